package com.i2c.mobile.base.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.dashboard.DashboardView;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.thirdparty.quickaction.Popover;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BitmapUtil;
import com.i2c.mobile.base.util.UIUtil;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains views for the toolbar menu and more icon. This class
 * also contain a {@link PopupMenu}. This popup will be shown when more button
 * is clicked.
 */
public class BottombarView extends LinearLayout implements IOnMenuClickListener, View.OnClickListener {

    /**
     * Button[] itemsInToolbar represent the array of items that have to be shown
     * in the toolbar.
     */
    private Button[] itemsInToolbar;
    /**
     * View btnMore will be used to show another menu.
     */
    private View btnMore;
    /**
     * LinearLayout bottomBar represent root layout for the menu toolbar.
     */
    private LinearLayout bottomBar;
    /**
     * {@link DashboardConfig} configurations to configure the menu in given style.
     */
    private DashboardConfig configurations;
    /**
     * {@link PopupMenu} popup to show the child menu.
     */
    private PopupMenu popupMenu;

    public BottombarView(Context context) {
        super(context);
    }

    public BottombarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method adds a button(menu) along with a vertical separator.
     *
     * @param button button to add in the bottom bar.
     * @param width  width of the button.
     * @param height height of the button.
     * @param weight weight of the button, or -1 for no weight.
     */
    private void addButton(View button, int width, int height, float weight) {
        // A weight of -1 means the button keeps its own width; any other value shares the leftover
        // width of the bar in that proportion.
        if (weight == -1) bottomBar.addView(button, new LinearLayout.LayoutParams(width, height));
        else bottomBar.addView(button, new LinearLayout.LayoutParams(width, height, weight));
        // Each button is followed by a 2px separator, so the bar always ends with a separator
        // after its last button.
        View v = new View(getContext());
        v.setLayoutParams(new LayoutParams(2, LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(getContext().getResources().getColor(R.color.separator));
        bottomBar.addView(v);
    }

    /**
     * This method paints all views based on the configurations.
     */
    private void configureView() {
        // A configuration applied again replaces the border and button row of the one before.
        removeAllViews();

        // With no menus the whole bar is hidden and bottomBar stays null, so setItemSelected and
        // unSelectAllItems must not run before a non-empty configuration is applied.
        if (configurations.getMenus() == null || configurations.getMenus().isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        this.setOrientation(LinearLayout.VERTICAL);

        // A height of 0 means no fixed height: the bar wraps its content, and the inner row below
        // wraps too instead of filling.
        if (configurations.getBottomBarHeight() == 0)
            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        else
            this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, configurations.getBottomBarHeight()));
        this.setGravity(Gravity.TOP);

        // A 1px strip in the border color is placed above the button row as the top border.
        FrameLayout view = new FrameLayout(getContext());
        view.setBackgroundColor(configurations.getBorderColor());
        this.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

        bottomBar = new LinearLayout(getContext());
        bottomBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, configurations.getBottomBarHeight() == 0 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(configurations.getBackgroundColor());
        this.setBackgroundColor(configurations.getBackgroundColor());
        bottomBar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.addView(bottomBar);

        List<?> menus = configurations.getMenus();

        // moreItems starts as a copy of all menus; each item placed in the bar is removed, so it
        // ends up holding only the overflow shown by the more button.
        List<Object> moreItems = new ArrayList<>();

        moreItems.addAll(menus);

        // Only the first min(max, size) menus get buttons. For example, 7 menus with a maximum of
        // 4 gives 4 buttons, and the other 3 go to the more popup.
        itemsInToolbar = new Button[Math.min(configurations.getMaxItemsToShowInBottomBar(), menus.size())];
        for (int i = 0; i < itemsInToolbar.length; i++) {
            // Every menu entry is assumed to be a DashboardMenuItem; any other type fails this
            // cast.
            DashboardMenuItem item = (DashboardMenuItem) menus.get(i);
            Button button = (Button) LayoutInflater.from(getContext()).inflate(configurations.getBottomBarButtonResId(), null);
            button.setBackgroundResource(configurations.getBottomBarButtonBackgroundResId());
            button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            button.setText(item.getMenuName());

            // An icon is added only when the task id maps to a nonzero resource id; 0 means no
            // icon.
            if (BaseApplication.getMenuIconResIdForTaskId(item.getTaskId()) != 0) {
                Drawable drawable = BaseApplication.getContext().getResources().getDrawable(BaseApplication.getMenuIconResIdForTaskId(item.getTaskId()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, updateImage(drawable), null, null);
            }
            // The tag carries the menu item so that onClick can recover it.
            button.setTag(item);
            button.setOnClickListener(this);
            itemsInToolbar[i] = button;
            addButton(button, 0, LayoutParams.MATCH_PARENT, 1);
            moreItems.remove(item);
        }


        /*
         * more button show in case of menu size is greater than maximum
         * items to be shown.
         */
        if (menus.size() > configurations.getMaxItemsToShowInBottomBar()) {
            // This condition matches the one for moreItems, so the more button exists only when
            // moreItems is non-empty.
            btnMore = LayoutInflater.from(getContext()).inflate(configurations.getMoreButtonResId(), null);

            if (btnMore instanceof Button) {
                ((Button) btnMore).setCompoundDrawablesWithIntrinsicBounds(0, configurations.getMoreButtonImageresId(), 0, 0);
                // The top compound drawable is recolored to match the button text color; any
                // failure is logged and the button keeps its uncolored icon.
                try {
                    Drawable drawable = ((Button) btnMore).getCompoundDrawables()[1];
                    drawable = BitmapUtil.changeDrawableColor(getContext(), drawable, ((Button) btnMore).getCurrentTextColor());
                    ((Button) btnMore).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    ((Button) btnMore).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                } catch (Exception e) {
                    BaseMethods.debugLogE(BottombarView.class.getSimpleName(), e.getMessage());
                }
            } else if (btnMore instanceof ImageButton) {
                ((ImageButton) btnMore).setImageResource(configurations.getMoreButtonImageresId());
                Drawable drawable = BitmapUtil.changeDrawableColor(getContext(), ((ImageButton) btnMore).getDrawable(), configurations.getMoreButtonImageColor());
                ((ImageButton) btnMore).setImageDrawable(drawable);
            }
            addButton(btnMore, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, -1);
            btnMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overflow list captured here is passed to the popup when the more button
                    // is clicked.
                    showSubMenu(v, moreItems, configurations);
                }
            });
        }
    }

    /**
     * This method updates an image according to the properties provided in {@link DashboardConfig}.
     *
     * @param drawable drawable to update
     * @return updated drawable.
     */
    private Drawable updateImage(Drawable drawable) {
        // Integer.MAX_VALUE means no icon color is set, so the drawable keeps its own colors.
        if (configurations.getMenuIconColor() != Integer.MAX_VALUE)
            drawable = BitmapUtil.changeDrawableColor(getContext(), drawable, configurations.getMenuIconColor());
        if (configurations.getMenuIconSize() != null) {
            Point size = configurations.getMenuIconSize();
            // Resizing assumes a BitmapDrawable; other drawable types throw ClassCastException
            // here.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * This method returns {@link DashboardConfig} instance.
     *
     * @return instance of {@link DashboardConfig}
     */
    public DashboardConfig getConfigurations() {
        return configurations;
    }

    @Override
    public void onClick(View view) {
        // Only bar buttons carry a DashboardMenuItem tag; views without a tag are ignored.
        final DashboardMenuItem item = (DashboardMenuItem) view.getTag();
        if (item != null) {
            // The order of checks is: child items open a submenu first, then the item's own
            // listener is called, then the config listener as a fallback.
            if (item.getChildItemList() != null && !item.getChildItemList().isEmpty()) {
                showSubMenu(view, item.getChildItemList(), configurations);
            } else if (item.getListener() != null) {
                item.getListener().onMenuClicked(item, null, view, 0, 0);
            } else {
                if (configurations != null) {
                    // The config listener must be set, or this call fails.
                    configurations.getListener().onMenuClicked(item, null, view, 0, 0);
                }
            }
        }
    }

    @Override
    public void onMenuClicked(DashboardMenuItem parentMenuItem, DashboardMenuItem menuItem, View v, int pos, long id) {
        // Picking a popup entry closes the popup before the click is passed on.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        if (menuItem != null && menuItem.getListener() != null) {
            menuItem.getListener().onMenuClicked(parentMenuItem, menuItem, v, pos, id);
        } else if (configurations != null) {
            configurations.getListener().onMenuClicked(parentMenuItem, menuItem, v, pos, id);
        }
        // The parent item decides which bar button is highlighted; the more button is selected if
        // no bar button matches.
        setItemSelected(parentMenuItem);
    }

    /**
     * This method sets the configuration object to configure views of the toolbar.
     *
     * @param configurations object of {@link DashboardConfig}
     */
    public void setConfigurations(DashboardConfig configurations) {
        // A null configuration is ignored and leaves the current view as it was.
        if (configurations == null) return;
        this.configurations = configurations;
        // configureView removes the views of an earlier configuration before it adds its own.
        configureView();
    }

    /**
     * This method do the following.
     * <ul>
     * <li>It select the button that matches the item provided.
     * <li>It select more button if no button found that matches the item provided.
     * </ul>
     *
     * @param item item to select that was clicked in any popup.
     */
    public void setItemSelected(DashboardMenuItem item) {
        if (item == null) return;
        boolean isFound = false;
        for (Button button : itemsInToolbar) {

            // Buttons are matched to the item by displayed text, ignoring case, not by identity;
            // two menus with the same name would both be selected.
            if (button.getText().toString().equalsIgnoreCase(item.getMenuName())) {
                button.setSelected(true);
                isFound = true;
            } else {
                button.setSelected(false);
            }
        }
        // the more button only exists when there are more menus than fit in the bar
        if (btnMore != null) {
            btnMore.setSelected(!isFound);
        }
    }

    /**
     * This method shows a popup menu according to the items list and config object
     * provided.
     *
     * @param anchor Anchor view that will be used to show the popup window
     * @param items  items list that will be shown in menu popup
     * @param config menu configuration object
     */
    protected void showSubMenu(View anchor, List<?> items, DashboardConfig config) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // The popup gets a copy of the passed config holding the submenu items, so the bar's own
        // configuration keeps its menu list.
        try {
            config = config.clone();
        } catch (CloneNotSupportedException e) {
            // DashboardConfig is Cloneable, so this does not happen.
        }
        config.setMenus(items);
        // A new popup is built on every call; any previous one was already dismissed above.
        popupMenu = new PopupMenu(getContext(), config);
        popupMenu.show(anchor);
    }

    /**
     * This method unselects all items from the toolbar.
     */
    public void unSelectAllItems() {
        for (Button button : itemsInToolbar) {
            button.setSelected(false);
        }
        if (btnMore != null) {
            btnMore.setSelected(false);
        }
    }

    /**
     * Wraps a DashboardView inside a Popover that is anchored to a bar button.
     */
    private class PopupMenu {

        private final Context context;
        private final DashboardView dashboardMenu;
        private final DashboardConfig configurations;
        private Popover popupWindow;

        public PopupMenu(Context context, DashboardConfig configs) {
            this.context = context;
            this.configurations = configs;
            dashboardMenu = new DashboardView(context);
            dashboardMenu.setConfigurations(configs);
            // The display size is read here but never used.
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            manager.getDefaultDisplay().getSize(size);

            dashboardMenu.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            if (this.configurations != null)
                dashboardMenu.setBackgroundColor(this.configurations.getBackgroundColor());

        }

        public void dismiss() {
            if (popupWindow != null) popupWindow.dismiss();
        }

        public void show(View anchor) {
            popupWindow = new Popover(context, dashboardMenu);
            popupWindow.setBackground(configurations.getBorderColor());
            popupWindow.setArrowVisibility(configurations.isShowMenuLeftArrow());
            // The popup is shown with no horizontal offset and a vertical offset of 15dp,
            // converted to pixels.
            popupWindow.show(anchor, 0, (int) UIUtil.dipToPixels(context, 15));
        }
    }
}
