/*
 * Keeps the chrome around a module's content in one activity: footer buttons found by resource
 * name at run time, a bottom menu widget built from stored widget properties, a bottom-sheet menu
 * opened from a floating button, and the fading edge. Modules work through tags. They bind layout
 * views to tags, then set text, images, visibility, badges and listeners by tag. Listeners are
 * also kept in a per-module map, so a listener set before its button is bound still reaches it.
 * removeActionButtons clears the views' tags and listeners when a module is left. Every lookup
 * accepts a missing view and then does nothing.
 */
package com.i2c.mobile.base.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.i2c.mobile.R;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.menu.AbstractMenuWidget;
import com.i2c.mobile.base.widget.menu.DefaultBarMenuWidget;
import com.i2c.mobile.base.widget.menu.MenuConstants;
import com.i2c.mobile.base.widget.menu.MenuDisplayStyle;
import com.i2c.mobile.modules.dashboard.BottomSheetFragmentNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base screen that owns the controls around the content: the footer action buttons of the
 * current module (left, center, right and their sub buttons, bound by tag), the bottom menu
 * widget chosen by the menu_display_style property, the default bottom-sheet menu with its
 * floating buttons, and the fading edge above the bottom menu.
 * <p>
 * Footer buttons are views of the activity layout; a module binds each one to a tag with
 * {@link #setMenuBtnTag(int, String)} and later addresses it by that tag. The left, center and
 * right buttons are the views whose ids are named btnLeftMenu, btnCenterMenu and btnRightMenu.
 */
public abstract class AppControlsActivity extends AppCompatActivity {
    private static final String DEFAULT_MENU_TAG = "MENU";
    /**
     * These are names, not ids. They are resolved with getIdentifier at call time, so a layout
     * without such an id gives null and any method acting on it does nothing.
     */
    private static final String ID_LEFT_MENU_BTN = "btnLeftMenu";
    private static final String ID_CENTER_MENU_BTN = "btnCenterMenu";
    private static final String ID_RIGHT_MENU_BTN = "btnRightMenu";
    private static final String ID_TYPE = "id";
    private static final String DRAWABLE_TYPE = "drawable";
    /**
     * Property ids looked up in the module's childVCMap; their values are drawable names.
     */
    private static final String KEY_LEFT_ACTIVE_IMG = "lft_menu_btn_active_img";
    private static final String KEY_LEFT_INACTIVE_IMG = "lft_menu_btn_inactive_img";
    private static final String KEY_RIGHT_ACTIVE_IMG = "ryt_menu_btn_active_img";
    private static final String KEY_RIGHT_INACTIVE_IMG = "ryt_menu_btn_inactive_img";
    /**
     * A badge's tag is the button's tag plus this suffix, so a button tagged Send gets a badge
     * tagged SendBadge.
     */
    private static final String BADGE_SUFFIX = "Badge";

    private ViewGroup appLayout;
    private LinearLayout menuWidgetLayout;
    /**
     * Null until initializeMenuWidget finds a menu widget, and again after a call that finds none.
     * Every user checks for null.
     */
    private AbstractMenuWidget menuWidget;
    private View fadingEdgeView;
    private LinearLayout fabLayout;
    /**
     * Set by initializeFAB, and shown and hidden together with the bottom menu.
     */
    private View fabMenuBtn;
    private View fabSubMenuBtn;
    /**
     * Stored by initializeDefaultMenu; openDefaultMenu does nothing while it is null.
     */
    private DashboardConfig defaultMenuConfig;
    /**
     * Kept apart from the widget so it can be reapplied when a new widget is built or a menu
     * closes.
     */
    private DashboardMenuItem selectedMenu;
    /**
     * Null when no bar item has its child menus open. handleMenuClose clears it.
     */
    private Integer defaultBarSelectedItem;
    private boolean loggedIn;
    /**
     * Inactive images named by the module when it last activated the left and right buttons.
     */
    private String leftInactiveImage;
    private String rightInactiveImage;
    /**
     * Footer buttons and separators bound by the current module, in binding order.
     */
    private final List<View> actionButtons = new ArrayList<>();
    /**
     * Listeners the screens set for the footer buttons, by tag: the map of the module shown now.
     */
    private Map<String, View.OnClickListener> tagListeners = new HashMap<>();

    //region --> content, menu widget and bottom menu

    /**
     * Sets the content area; with null the activity's content root is used.
     */
    public void setAppLayoutResource(ViewGroup appLayout) {
        this.appLayout = appLayout;
    }

    protected ViewGroup getAppLayout() {
        return appLayout != null ? appLayout : (ViewGroup) findViewById(android.R.id.content);
    }

    public void setMenuWidget(AbstractMenuWidget menuWidget) {
        this.menuWidget = menuWidget;
    }

    public AbstractMenuWidget getMenuWidget() {
        return menuWidget;
    }

    public void setMenuWidgetLayout(LinearLayout menuWidgetLayout) {
        this.menuWidgetLayout = menuWidgetLayout;
    }

    public LinearLayout getMenuWidgetLayout() {
        return menuWidgetLayout;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Builds the bottom menu widget of the configured menu display style into the menu widget
     * layout. The default style has no widget: the layout is emptied. The widget reads from the
     * module's shared data whether the user is logged in ("Y") or not ("N").
     */
    public void initializeMenuWidget(String isLoggedIn, BaseFragment fragment, BaseModuleContainerCallback moduleContainerCallback) {
        // Set before the layout check, so isLoggedIn is right even with no widget layout. Any
        // value other than Y or y, null included, counts as logged out.
        loggedIn = "Y".equalsIgnoreCase(isLoggedIn);
        if (menuWidgetLayout == null) {
            return;
        }
        // Any earlier widget is dropped first, so a call with no usable style leaves the area
        // empty and getMenuWidget null.
        menuWidgetLayout.removeAllViews();
        setMenuWidget(null);
        MenuDisplayStyle style = getMenuDisplayStyle();
        if (style == null || BaseMethods.isNullOrEmptyString(style.getMenuView())) {
            return;
        }
        if (moduleContainerCallback != null) {
            // Written before the widgets below are built.
            moduleContainerCallback.addWidgetSharedData(MenuConstants.LOGGED_IN, loggedIn ? "Y" : "N");
        }
        Map<String, Map<String, String>> menuProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(style.getMenuView());
        // The map's iteration order decides which widget wins. The first one whose view is an
        // AbstractMenuWidget is added and the loop stops; the other BaseWidgetViews built on the
        // way are dropped.
        for (String widgetIdentifier : menuProperties.keySet()) {
            BaseWidgetView widgetView = new BaseWidgetView(this, fragment);
            widgetView.setWidgetIdentifier(widgetIdentifier);
            widgetView.setAppWidgetsProperties(menuProperties, fragment);
            if (widgetView.getWidgetView() instanceof AbstractMenuWidget) {
                menuWidgetLayout.addView(widgetView);
                setMenuWidget((AbstractMenuWidget) widgetView.getWidgetView());
                // Reapplies the screen's menu item, which may have been chosen before the widget
                // existed.
                if (selectedMenu != null) {
                    menuWidget.setSelectedMenuItem(selectedMenu);
                }
                break;
            }
        }
    }

    private MenuDisplayStyle getMenuDisplayStyle() {
        String styleValue = BaseMethods.getAppProperty(MenuConstants.MENU_DISPLAY_STYLE);
        for (MenuDisplayStyle style : MenuDisplayStyle.values()) {
            // Matches the app property against each style's value, ignoring case. No match, or a
            // missing property, gives null.
            if (style.getPropertyValue().equalsIgnoreCase(styleValue)) {
                return style;
            }
        }
        return null;
    }

    public DashboardMenuItem getSelectedMenu() {
        return selectedMenu;
    }

    /**
     * Remembers the menu item whose screen is shown and highlights it in the menu widget.
     */
    public void setSelectedMenu(DashboardMenuItem selectedMenu) {
        // Stored even without a widget, so a widget built later still gets it.
        this.selectedMenu = selectedMenu;
        if (menuWidget != null) {
            menuWidget.setSelectedMenuItem(selectedMenu);
        }
    }

    /**
     * @return the menus of the menu widget, empty when there is no widget
     */
    public List<DashboardMenuItem> getSliderMenus() {
        return menuWidget != null ? menuWidget.getSliderMenus() : Collections.emptyList();
    }

    public Integer getDefaultBarSelectedItem() {
        return defaultBarSelectedItem;
    }

    /**
     * Position in the menu bar of the item whose child menus are open.
     */
    public void setDefaultBarSelectedItem(int position) {
        defaultBarSelectedItem = position;
    }

    /**
     * Highlights (or clears) the menu bar item at the position; other menu widgets have no
     * positions and are left as they are.
     */
    public void handleMenuSelection(Integer position, boolean selected) {
        if (menuWidget instanceof DefaultBarMenuWidget) {
            ((DefaultBarMenuWidget) menuWidget).handleSelection(position, selected);
        }
    }

    /**
     * A menu opened from the menu widget was closed: the footer comes back and the widget
     * highlights the item of the screen shown again.
     */
    public void handleMenuClose() {
        // The footer comes back first. The bar item of the closed menu is then unhighlighted
        // before defaultBarSelectedItem is cleared, and handleMenuSelection receives whatever was
        // stored, possibly null.
        showFooterView();
        handleMenuSelection(defaultBarSelectedItem, false);
        defaultBarSelectedItem = null;
        if (menuWidget != null) {
            menuWidget.setSelectedMenuItem(selectedMenu);
            // Reapplies the highlight of the shown screen after the bar item was cleared above.
            menuWidget.handleSelection();
        }
    }

    public void showBottomMenu() {
        setVisibility(menuWidgetLayout, true);
        setVisibility(fabMenuBtn, true);
        setVisibility(fabSubMenuBtn, true);
    }

    public void hideBottomMenu() {
        setVisibility(menuWidgetLayout, false);
        setVisibility(fabMenuBtn, false);
        setVisibility(fabSubMenuBtn, false);
        // The sub-button layout is only hidden here. showBottomMenu leaves it closed, so it must
        // be reopened from its button.
        setVisibility(fabLayout, false);
    }

    public void setFadingEdgeView(View fadingEdgeView) {
        this.fadingEdgeView = fadingEdgeView;
    }

    public void showFadingEdge() {
        setVisibility(fadingEdgeView, true);
    }

    public void hideFadingEdge() {
        setVisibility(fadingEdgeView, false);
    }

    public void showFooterView() {
        // R.id.footerView is looked up on every call, and a layout without it makes these calls do
        // nothing.
        setVisibility(findViewById(R.id.footerView), true);
    }

    public void hideFooterView() {
        setVisibility(findViewById(R.id.footerView), false);
    }
    //endregion

    //region --> default (bottom sheet) menu and its floating buttons

    /**
     * Keeps the configuration of the bottom-sheet menu that the menu button opens.
     */
    public void initializeDefaultMenu(DashboardConfig dashboardConfig, Context context) {
        // Only stored. The sheet is built on each tap of the menu button from the config kept
        // last.
        this.defaultMenuConfig = dashboardConfig;
    }

    public void setFABLayout(LinearLayout fabLayout) {
        this.fabLayout = fabLayout;
        // Starts hidden; the sub-menu button toggles it.
        setVisibility(fabLayout, false);
    }

    /**
     * Wires the floating buttons: the menu button opens the bottom-sheet menu, the other button
     * opens and closes the layout of sub buttons, and a tap on any sub button closes that layout.
     */
    public void initializeFAB(View menuBtn, View subMenuBtn, View... subMenuItems) {
        this.fabMenuBtn = menuBtn;
        this.fabSubMenuBtn = subMenuBtn;
        if (menuBtn != null) {
            // With no config stored yet, a tap does nothing.
            menuBtn.setOnClickListener(v -> openDefaultMenu());
        }
        if (subMenuBtn != null) {
            subMenuBtn.setOnClickListener(v -> {
                // The fading edge is toggled together with the layout, dimming the content while
                // the sub buttons show.
                boolean open = fabLayout != null && fabLayout.getVisibility() == View.VISIBLE;
                setVisibility(fabLayout, !open);
                setVisibility(fadingEdgeView, !open);
            });
        }
        if (subMenuItems != null) {
            for (View item : subMenuItems) {
                if (item != null) {
                    // setOnClickListener replaces listeners. A listener set on an item before this
                    // call is lost, and one set after it stops the layout from closing on tap.
                    item.setOnClickListener(v -> closeSubMenuLayout());
                }
            }
        }
    }

    public FloatingActionButton getBottomNavigationButton() {
        // Null when the menu button is some other kind of view or is not set.
        return fabMenuBtn instanceof FloatingActionButton ? (FloatingActionButton) fabMenuBtn : null;
    }

    private void openDefaultMenu() {
        // Showing the sheet commits a fragment transaction, and committing after the state is
        // saved would throw an IllegalStateException, so the tap is ignored then.
        if (defaultMenuConfig == null || isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // The sub-button layout and edge close first, so the sheet does not open over them.
        closeSubMenuLayout();
        BottomSheetFragmentNew defaultMenu = new BottomSheetFragmentNew();
        // Passes this activity as listener and as BaseActivity only when it is one; otherwise null
        // is passed.
        defaultMenu.setBottomMenuView(this instanceof DialogListener ? (DialogListener) this : null,
                defaultMenuConfig, null, this instanceof BaseActivity ? (BaseActivity) this : null);
        // The tag lets closeDefaultMenu find this sheet again.
        defaultMenu.show(getSupportFragmentManager(), DEFAULT_MENU_TAG);
    }

    private void closeSubMenuLayout() {
        // Acts only while the layout is open, so a fading edge shown for something else is not
        // hidden.
        if (fabLayout != null && fabLayout.getVisibility() == View.VISIBLE) {
            setVisibility(fabLayout, false);
            setVisibility(fadingEdgeView, false);
        }
    }

    /**
     * Closes the bottom-sheet menu and the layout of floating sub buttons when they are open.
     */
    public void closeDefaultMenu(Context context) {
        closeSubMenuLayout();
        Fragment menu = getSupportFragmentManager().findFragmentByTag(DEFAULT_MENU_TAG);
        // dismiss after state saving would throw, so in that case the sheet is left open.
        if (menu instanceof BottomSheetFragmentNew && !getSupportFragmentManager().isStateSaved()) {
            ((BottomSheetFragmentNew) menu).dismiss();
        }
    }
    //endregion

    //region --> footer action buttons

    /**
     * Binds the footer view with the resource id to the tag; id 0 (no such view) is ignored.
     */
    public void setMenuBtnTag(int resId, String tag) {
        View button = resId != 0 ? findViewById(resId) : null;
        if (button != null) {
            // Every by-tag method matches on this tag. If two views are bound to the same tag,
            // findActionButton returns the one bound first.
            button.setTag(tag);
            // A view bound again gets the new tag but stays in the list once.
            if (!actionButtons.contains(button)) {
                actionButtons.add(button);
            }
            // A listener set earlier for this tag is applied now.
            if (tag != null && tagListeners.containsKey(tag)) {
                button.setOnClickListener(tagListeners.get(tag));
            }
        }
    }

    public void setSeparatorTag(int resId, String tag) {
        // Separators are tracked like buttons. setMenuBtnVisibility finds the separator of tag T
        // by T plus MenuConstants.SEPARATOR.
        setMenuBtnTag(resId, tag);
    }

    /**
     * Hides the left, center and right footer buttons and every button bound so far; their tags
     * stay.
     */
    public void hideActionButtons() {
        // The three main buttons are found by name, since they need not be bound to a tag.
        setVisibility(findButtonById(ID_LEFT_MENU_BTN), false);
        setVisibility(findButtonById(ID_CENTER_MENU_BTN), false);
        setVisibility(findButtonById(ID_RIGHT_MENU_BTN), false);
        for (View button : actionButtons) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the sub buttons of the left and right buttons and their separators (the views named
     * btnLeftSub1, sepBtnLeftSub1, btnRightSub1, ... as far as the layout has them).
     */
    public void hideSubMenus() {
        String[] prefixes = {MenuConstants.LEFT_SUB_BTN_WGT, MenuConstants.LEFT_SUB_SEP,
                MenuConstants.RIGHT_SUB_BTN_WGT, MenuConstants.RIGHT_SUB_SEP};
        for (String prefix : prefixes) {
            // Counts up from 1 until a name has no id in the app's resources. A gap stops the
            // walk, so with sub1 and sub3 present but sub2 missing, sub3 is left visible.
            for (int i = 1; getResources().getIdentifier(prefix + i, ID_TYPE, getPackageName()) != 0; i++) {
                setVisibility(findButtonById(prefix + i), false);
            }
        }
    }

    /**
     * Hides the footer buttons of the module left behind and forgets their tags and listeners (the
     * listeners kept by tag stay with their module: setMenuBtnListeners).
     */
    public void removeActionButtons() {
        for (View button : actionButtons) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            button.setTag(null);
        }
        // With the list emptied, by-tag calls find nothing until the next module binds its views.
        actionButtons.clear();
    }

    private View findActionButton(String tag) {
        if (tag == null) {
            return null;
        }
        for (View button : actionButtons) {
            // Tags are compared with equals, so they match by value and a view whose tag is not a
            // String never matches.
            if (tag.equals(button.getTag())) {
                return button;
            }
        }
        return null;
    }

    private View findButtonById(String idName) {
        // getIdentifier looks the name up in this app's package at run time and returns 0 when
        // there is none.
        int resId = getResources().getIdentifier(idName, ID_TYPE, getPackageName());
        return resId != 0 ? findViewById(resId) : null;
    }

    public View getRightMenuBtn() {
        return findButtonById(ID_RIGHT_MENU_BTN);
    }

    public void setMenuBtnTitle(String title, String tag) {
        View button = findActionButton(tag);
        if (button instanceof TextView) {
            ((TextView) button).setText(title);
        }
        if (button != null) {
            // The content description is set for any view, so screen readers read the title even
            // on an image button.
            button.setContentDescription(title);
        }
    }

    /**
     * Shows or hides the button with the tag and its separator.
     */
    public void setMenuBtnVisibility(String tag, Boolean visible, Map<String, ViewControllerDao> childVCMap) {
        // A null visible counts as hidden.
        boolean show = visible != null && visible;
        setVisibility(findActionButton(tag), show);
        setVisibility(findActionButton(tag + MenuConstants.SEPARATOR), show);
    }

    /**
     * Shows the image (drawable name) that stands for the button's current state.
     */
    public void setMenuBtnState(String tag, String imageName, Map<String, ViewControllerDao> childVCMap) {
        // State and image work the same way: both put the named drawable on the tagged button.
        setButtonImage(findActionButton(tag), imageName);
    }

    public void setMenuBtnImage(String imageName, String tag, Map<String, ViewControllerDao> childVCMap) {
        setButtonImage(findActionButton(tag), imageName);
    }

    /**
     * Keeps the footer listeners by tag in the map of the module now shown, so that a module's
     * listeners neither reach another module's buttons nor are lost under a module opened on top.
     */
    public void setMenuBtnListeners(Map<String, View.OnClickListener> listeners) {
        // Uses the caller's map itself. Later setMenuBtnListener calls write into that module's
        // map, and tags bound afterwards take their listeners from it.
        tagListeners = listeners;
    }

    /**
     * Sets the listener of the button with the tag; a screen may set it before its module binds the
     * tag to a button, so it is kept and handed to the button bound to the tag later.
     */
    public void setMenuBtnListener(View.OnClickListener listener, String tag, Map<String, ViewControllerDao> childVCMap) {
        if (tag != null) {
            // Stored even when no button is bound yet. A null listener is stored too, and clears
            // the one set earlier when the tag is bound.
            tagListeners.put(tag, listener);
        }
        View button = findActionButton(tag);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Shows the count on the button with the tag; an empty count or "0" hides it.
     */
    public void setMenuBtnBadge(String tag, String count) {
        View button = findActionButton(tag);
        // The badge is a sibling of the button, so a button without a ViewGroup parent gets none.
        if (button == null || !(button.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) button.getParent();
        // findViewWithTag compares tags with equals and searches the parent and everything under
        // it.
        TextView badge = parent.findViewWithTag(tag + BADGE_SUFFIX);
        // Example: 3 shows, while an empty count or one that trims to 0 hides. The text set is the
        // count untrimmed.
        boolean show = !BaseMethods.isNullOrEmptyString(count) && !"0".equals(count.trim());
        if (badge == null) {
            // No badge is created only to be hidden.
            if (!show) {
                return;
            }
            badge = new TextView(this);
            badge.setTag(tag + BADGE_SUFFIX);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setGravity(Gravity.CENTER);
            // Inserted right after the button. In a FrameLayout it is drawn above the button at
            // the top end corner; in other groups it simply follows the button.
            int index = parent.indexOfChild(button) + 1;
            if (parent instanceof FrameLayout) {
                parent.addView(badge, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            } else {
                parent.addView(badge, index);
            }
        }
        badge.setText(count);
        badge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBottomLeftBtnImage(String imageName) {
        // An empty name hides the left button instead of leaving an old image on it.
        setImageOrHide(findButtonById(ID_LEFT_MENU_BTN), imageName);
    }

    public void setBottomRightBtnImage(String imageName) {
        setImageOrHide(findButtonById(ID_RIGHT_MENU_BTN), imageName);
    }

    public void setBottomRightBtnDynamicMsg(String message) {
        // Same text and description handling as setMenuBtnTitle, but for the right button found by
        // name.
        View button = findButtonById(ID_RIGHT_MENU_BTN);
        if (button instanceof TextView) {
            ((TextView) button).setText(message);
        }
        if (button != null) {
            button.setContentDescription(message);
        }
    }

    public void setLeftMenuBtnClickListener(View.OnClickListener listener) {
        // The listener goes straight onto the view found by name, outside tagListeners, so
        // removeActionButtons clears it only if that view was also bound to a tag.
        View button = findButtonById(ID_LEFT_MENU_BTN);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setRightMenuBtnClickListener(View.OnClickListener listener) {
        View button = findButtonById(ID_RIGHT_MENU_BTN);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setRightSubMenuBtn1ClickListener(View.OnClickListener listener) {
        // The name is the sub-button prefix plus 1, as in the names hideSubMenus walks.
        View button = findButtonById(MenuConstants.RIGHT_SUB_BTN_WGT + 1);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setRightSubMenuBtn2ClickListener(View.OnClickListener listener) {
        View button = findButtonById(MenuConstants.RIGHT_SUB_BTN_WGT + 2);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void hideRightSubMenuBtn2(boolean hide) {
        // Hides or shows the second right sub button together with its separator.
        setVisibility(findButtonById(MenuConstants.RIGHT_SUB_BTN_WGT + 2), !hide);
        setVisibility(findButtonById(MenuConstants.RIGHT_SUB_SEP + 2), !hide);
    }

    public void showLeftMenuBtn() {
        setVisibility(findButtonById(ID_LEFT_MENU_BTN), true);
    }

    public void hideLeftMenuBtn() {
        setVisibility(findButtonById(ID_LEFT_MENU_BTN), false);
    }

    public void showRightMenuBtn() {
        setVisibility(findButtonById(ID_RIGHT_MENU_BTN), true);
    }

    public void hideRightMenuBtn() {
        setVisibility(findButtonById(ID_RIGHT_MENU_BTN), false);
    }

    public void enableLeftMenuBtn() {
        // Changes the view's enabled state through setEnabled, unlike activate and deActivate,
        // which only swap images.
        setEnabled(findButtonById(ID_LEFT_MENU_BTN), true);
    }

    public void disableLeftMenuBtn() {
        setEnabled(findButtonById(ID_LEFT_MENU_BTN), false);
    }

    /**
     * Shows the left button's active image from the module's properties. Activation and the button
     * state are a look: the button takes taps either way (screens set a listener on a deactivated
     * button, e.g. the wallet list's add button).
     */
    public void activateLeftMenuBtn(Map<String, ViewControllerDao> childVCMap) {
        setButtonImage(findButtonById(ID_LEFT_MENU_BTN), propertyValue(childVCMap, KEY_LEFT_ACTIVE_IMG));
        // The inactive name is stored now, so deActivateLeftMenuBtn can show it later without the
        // module map.
        leftInactiveImage = propertyValue(childVCMap, KEY_LEFT_INACTIVE_IMG);
    }

    public void activateRightMenuBtn(Map<String, ViewControllerDao> childVCMap) {
        setButtonImage(findButtonById(ID_RIGHT_MENU_BTN), propertyValue(childVCMap, KEY_RIGHT_ACTIVE_IMG));
        rightInactiveImage = propertyValue(childVCMap, KEY_RIGHT_INACTIVE_IMG);
    }

    /**
     * Shows the inactive image of the left button's last activation.
     */
    public void deActivateLeftMenuBtn() {
        // If no activation has stored a name yet, it is null and the image stays as it is.
        setButtonImage(findButtonById(ID_LEFT_MENU_BTN), leftInactiveImage);
    }

    public void deActivateRightMenuBtn() {
        setButtonImage(findButtonById(ID_RIGHT_MENU_BTN), rightInactiveImage);
    }

    public void setLeftMenuButtonState(boolean enabled, Map<String, ViewControllerDao> childVCMap) {
        // Reads the image straight from the given map and does not touch the stored inactive name.
        setButtonImage(findButtonById(ID_LEFT_MENU_BTN),
                propertyValue(childVCMap, enabled ? KEY_LEFT_ACTIVE_IMG : KEY_LEFT_INACTIVE_IMG));
    }

    public void setRightMenuButtonState(boolean enabled, Map<String, ViewControllerDao> childVCMap) {
        setButtonImage(findButtonById(ID_RIGHT_MENU_BTN),
                propertyValue(childVCMap, enabled ? KEY_RIGHT_ACTIVE_IMG : KEY_RIGHT_INACTIVE_IMG));
    }

    private static String propertyValue(Map<String, ViewControllerDao> childVCMap, String propertyId) {
        // A missing map or property gives null, which setButtonImage treats as no change.
        if (childVCMap == null || childVCMap.get(propertyId) == null) {
            return null;
        }
        return childVCMap.get(propertyId).getPropertyValue();
    }

    private void setImageOrHide(View button, String imageName) {
        if (button == null) {
            return;
        }
        // An empty name hides the button. Otherwise the image is set and the button is shown, even
        // when the name matches no drawable.
        if (BaseMethods.isNullOrEmptyString(imageName)) {
            button.setVisibility(View.GONE);
        } else {
            setButtonImage(button, imageName);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the drawable with the name on the button: as its image for an image view, else as the
     * drawable above its text. An unknown name changes nothing.
     */
    private void setButtonImage(View button, String imageName) {
        if (button == null || BaseMethods.isNullOrEmptyString(imageName)) {
            return;
        }
        // Resolves the drawable by name at run time. A name that is not a drawable of this app
        // gives 0.
        int drawableId = getResources().getIdentifier(imageName, DRAWABLE_TYPE, getPackageName());
        if (drawableId == 0) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(this, drawableId);
        // An ImageView gets the drawable as its image. A TextView, including a Button, gets it
        // above its text. Any other view gets it as its background.
        if (button instanceof ImageView) {
            ((ImageView) button).setImageDrawable(drawable);
        } else if (button instanceof TextView) {
            ((TextView) button).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            button.setBackground(drawable);
        }
    }

    private static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    private static void setVisibility(View view, boolean visible) {
        if (view != null) {
            // Hidden always means GONE here, so the view's room in the layout is freed.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    //endregion
}
