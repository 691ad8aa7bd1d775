/*
 * Displays a flat list of dashboard menu items in a RecyclerView, binding each row's icon, name,
 * arrow and selected state from a DashboardConfig. A row click goes one of three ways:
 * view-controller menus and leaf items are forwarded to the IOnMenuClickListener, and items with
 * sub-menus are handed to the MenuExpandCallback instead. setMenuClickListener must be called
 * before the first click, since that listener is only set there. updateList refills the adapter's
 * own list and rebinds every row.
 */
package com.i2c.mobile.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BitmapUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<DashboardMenuItem> mItemList;
    private DashboardConfig config;
    private IOnMenuClickListener menuClickListener;
    private MenuExpandCallback expandListener;
    /**
     * Per-widget property maps, handed unchanged to each view holder's base class.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;


    public MenuAdapter(Context ctx, DashboardConfig dashboardConfig, List<DashboardMenuItem> mItemList, Map<String, Map<String, String>> appWidgetsProperties, MenuExpandCallback expandListener) {
        this.ctx = ctx;
        this.config = dashboardConfig;
        this.mItemList = mItemList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.expandListener = expandListener;
    }

    public DashboardConfig getConfig() {
        return config;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final DashboardMenuItem menuItem = mItemList.get(position);

        // Icons are shown only when the flag equals "1", ignoring case; items with no task id, or
        // whose task id maps to resource 0, are left untouched.
        if ("1".equalsIgnoreCase(config.isShouldShowMenuIcon())) {
            if (!BaseMethods.isNullOrEmptyString(menuItem.getTaskId()) && BaseApplication.getMenuIconResIdForTaskId(menuItem.getTaskId()) != 0) {
                ((MainViewHodler) holder).setMenuIcon(BaseApplication.getMenuIconResIdForTaskId(menuItem.getTaskId()), config);
            }
        } else {
            // With icons turned off, the image view inside the selector widget is hidden, if the
            // layout has one.
            if (((MainViewHodler) holder).getImgMenu() != null) {
                ((MainViewHodler) holder).getImgMenu().setVisibility(View.GONE);
            }
        }

        // In bottom-sheet mode the row is highlighted when its task id equals the config's
        // selected menu task id, ignoring case; a missing selected menu or task id clears the
        // highlight.
        if (config.isBottomSheetMenu()) {
            ((MainViewHodler) holder).setSelected(config.getSelectedMenu() != null
                    && config.getSelectedMenu().getTaskId() != null
                    && config.getSelectedMenu().getTaskId().equalsIgnoreCase(menuItem.getTaskId()));
        }

        ((MainViewHodler) holder).showButtonRightArrow(menuItem.getSubMenus() != null && menuItem.getSubMenus().size() > 0);
        ((MainViewHodler) holder).setMenuName(menuItem.getMenuName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view-controller menu has its task id overwritten with "m_SubMenu" before it is
                // forwarded, so the item keeps that id on later binds and clicks; this path passes
                // the clicked view's id as the last argument, while the leaf path passes the
                // position twice.
                if (menuItem.openAsViewControllerMenu()) {
                    menuItem.setTaskId("m_SubMenu");
                    menuClickListener.onMenuClicked(menuItem, null, v, position, v.getId());
                } else if (menuItem.getSubMenus() != null && menuItem.getSubMenus().size() > 0) {//it means sub menu available
                    // Items with sub-menus are not forwarded as clicks; the expand callback
                    // receives the item with true.
                    expandListener.expandMenuCallback(menuItem, true);

                } else {// perform item click
                    menuClickListener.onMenuClicked(menuItem, null, v, position, position);
                }
            }
        });

        // Row and inner button get separate tags built from the task id, with "Menu:" and
        // "Button:" prefixes.
        holder.itemView.setTag("Menu:" + menuItem.getTaskId());
        ((MainViewHodler) holder).selectorButtonWidget.setTag("Button:" + menuItem.getTaskId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout comes from the config and must hold a view with id gridSelectorMenuItem,
        // which the holder looks up.
        View view = LayoutInflater.from(ctx).inflate(config.getMenuItemResId(), parent, false);
        return new MainViewHodler(view);
    }


    public void setMenuClickListener(IOnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Wraps the selector button widget and exposes setters that each do nothing when the widget or
     * its inner view is absent.
     */
    class MainViewHodler extends BaseRecycleViewHolder {
        private BaseWidgetView selectorButtonWidget;

        public MainViewHodler(View itemView) {
            super(itemView, appWidgetsProperties);
            selectorButtonWidget = (BaseWidgetView) itemView.findViewById(R.id.gridSelectorMenuItem);
            if (selectorButtonWidget != null && getImgMenu() != null) {
                // The image gets 10 (passed through heightAdjustment) of top and bottom padding
                // only when both the widget and its image view exist.
                getImgMenu().setPadding(0, BaseMethods.heightAdjustment("10", ctx), 0, BaseMethods.heightAdjustment("10", ctx));
            }

            if (BaseMethods.isSingleColumn()) {
                // In single-column mode the button is fixed at 50 dp tall; the cast requires the
                // widget's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectorButtonWidget.getLayoutParams();
                params.height = BaseMethods.dpToPx(50);
                selectorButtonWidget.setLayoutParams(params);
            }
        }

        private ImageView getImgMenu() {
            if (selectorButtonWidget != null && selectorButtonWidget.getWidgetView() != null) {
                // Looked up on every call through the widget's inner view, which is assumed to be
                // a SelectorButtonWidget.
                return ((SelectorButtonWidget) selectorButtonWidget.getWidgetView()).getImageView();
            }
            return null;
        }

        public void setMenuIcon(int menuIcon, DashboardConfig config) {
            if (getImgMenu() != null) {
                Drawable drawable = BaseMethods.resizeImageDrawable(ctx, menuIcon, 0, 0);
                getImgMenu().setImageDrawable(drawable);
            }

            // Integer.MAX_VALUE means no tint colour is configured; otherwise the drawable just
            // set is re-coloured and replaced.
            if (getImgMenu() != null && config.getMenuIconColor() != Integer.MAX_VALUE) {
                Drawable drawable = BitmapUtil.changeDrawableColor(ctx, getImgMenu().getDrawable(), config.getMenuIconColor());
                getImgMenu().setImageDrawable(drawable);
            }
        }

        public void setMenuName(String menuName) {
            if (selectorButtonWidget != null && selectorButtonWidget.getWidgetView() != null) {
                ((SelectorButtonWidget) selectorButtonWidget.getWidgetView()).setText(menuName);
            }
        }

        public void setSelected(boolean isSelected) {
            if (selectorButtonWidget != null && selectorButtonWidget.getWidgetView() != null) {
                selectorButtonWidget.getWidgetView().setSelected(isSelected);
            }
        }

        public void showButtonRightArrow(boolean isArrowVisible) {
            if (selectorButtonWidget != null && selectorButtonWidget.getWidgetView() != null) {
                ((SelectorButtonWidget) selectorButtonWidget.getWidgetView()).showRightArrow(isArrowVisible);
            }
        }
    }

    public void updateList(List<DashboardMenuItem> list) {
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        // Clears and refills the list held since construction, which is the caller's original
        // list, then rebinds everything; list must not be null.
        mItemList.clear();
        mItemList.addAll(list);
        notifyDataSetChanged();
    }

}
