/*
 * Builds the menu configurations that dashboard screens render, taking menu lists from the shared
 * cache and display switches from app properties. A single lazily created instance holds the
 * chosen menu style. setMenuStyle should run before the slider builders, because they hand back
 * the grid-style public or secure configuration only when the style is BOTTOM_SHEET; a style that
 * is still null takes the list path. Each builder starts from a fresh DashboardConfig, so callers
 * get independent objects. Public slider and bottom-bar menus can pass through a filter on each
 * item's show option first.
 */
package com.i2c.mcpcc.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.MenuFooterView;
import com.i2c.mcpcc.view.PublicMenuHeaderView;
import com.i2c.mcpcc.view.SecureMenuHeaderView;
import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.manager.BaseManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dashboard menu configurations for the public and secure areas.
 * Menu style values passed to setMenuStyle:
 * 1 = SLIDING,
 * 2 = DASHBOARD,
 * 3 = DASHBOARD_SLIDING,
 * 4 = BOTTOM_SHEET;
 * any other value falls back to SLIDING.
 */
public class DashboardManager extends BaseManager {

    /**
     * Created on the first getInstance call and never cleared in this class.
     */
    private static DashboardManager instance;
    /**
     * Null until setMenuStyle runs; the slider builders compare it only against BOTTOM_SHEET.
     */
    private MenuStyle menuStyle;

    /**
     * Does no setup; the only state, menuStyle, is set through setMenuStyle.
     */
    @Override
    public void init() {

    }

    // Keeps items whose show option is empty, "1" or "2".
    private List<DashboardMenuItem> filterSliderMenus(List<DashboardMenuItem> sliderMenus) {
        // A new list is returned on every call, so a null or empty input yields an empty list
        // rather than null.
        List<DashboardMenuItem> filteredDashBoardMenuItems = new ArrayList<DashboardMenuItem>();
        if (sliderMenus != null && !sliderMenus.isEmpty()) {
            for (DashboardMenuItem dashboardMenuItem : sliderMenus) {
                // Example: items with options "", "1", "2" and "3" keep the first three; "3" is
                // non-empty and not "1", so it reaches the inner check, fails the "2" test and is
                // dropped.
                if (!BaseMethods.isNullOrEmptyString(dashboardMenuItem.getShowMenuOpts())
                        && !"1".equalsIgnoreCase(dashboardMenuItem.getShowMenuOpts())) {
                    if ("2".equalsIgnoreCase(dashboardMenuItem.getShowMenuOpts()))
                        filteredDashBoardMenuItems.add(dashboardMenuItem);
                } else {
                    filteredDashBoardMenuItems.add(dashboardMenuItem);
                }
            }
        }
        return filteredDashBoardMenuItems;
    }

    /**
     * Returns the same instance after the first call, so a style set once is seen by every later
     * caller.
     */
    public static DashboardManager getInstance() {
        if (instance == null) {
            instance = new DashboardManager();
        }
        return instance;
    }

    /**
     * Grid-layout configuration used when the public slider builder sees BOTTOM_SHEET; menu type
     * "2" selects the filtered public slider list, anything else the full public list, and the
     * menu icon flag is fixed at "1".
     */
    private DashboardConfig buildPublicConfig() {
        DashboardConfig dashboardConfig = new DashboardConfig();
        dashboardConfig.setMenuItemResId(R.layout.grid_item_parent);
        dashboardConfig.setSubMenuItemResId(R.layout.grid_item_parent);
        if ("2".equals(AppManager.getCacheManager().menuType)) {
            dashboardConfig.setMenus(filterSliderMenus(CacheManager.getInstance().getPublicSliderMenus()));
        } else {
            dashboardConfig.setMenus(CacheManager.getInstance().getPublicMenus());
        }
        dashboardConfig.setExpandable(true);
        dashboardConfig.setViewResId(R.layout.dashboard_menu);
        dashboardConfig.setShouldShowMenuIcon("1");
        return dashboardConfig;
    }

    /**
     * Grid-layout secure configuration for BOTTOM_SHEET; unlike the public one, secure menus are
     * not filtered and the expanded-menu display follows the is_to_show_expanded_menu property.
     */
    private DashboardConfig buildSecureConfig(Context context) {
        DashboardConfig dashboardConfig = new DashboardConfig();
        dashboardConfig.setMenus(CacheManager.getInstance().getSecureMenus());
        dashboardConfig.setViewResId(R.layout.dashboard_menu);
        dashboardConfig.setMenuItemResId(R.layout.grid_item_parent);
        dashboardConfig.setExpandable(true);
        dashboardConfig.setSubMenuItemResId(R.layout.grid_item_parent);
        dashboardConfig.setShouldShowMenuIcon("1");
        dashboardConfig.setShouldShowExpandedMenu(Methods.readAppProperty(context, "is_to_show_expanded_menu"));
        return dashboardConfig;
    }

    public MenuStyle getMenuStyle() {
        return menuStyle;
    }

    /**
     * Side-menu configuration for public screens with a public header, an optional footer and list
     * layouts; with BOTTOM_SHEET the grid configuration is returned instead and none of the header
     * or footer work below runs.
     */
    public DashboardConfig buildPublicSliderConfig(Context context) {
        if (menuStyle == MenuStyle.BOTTOM_SHEET) {
            return buildPublicConfig();
        }
        DashboardConfig dashboardConfig = new DashboardConfig();
        dashboardConfig.setMenuItemResId(R.layout.list_item_parent);
        dashboardConfig.setSubMenuItemResId(R.layout.list_item_child);
        dashboardConfig.setHeaderView(new PublicMenuHeaderView(context));
        // The footer is built only when one of the two properties equals "1", compared
        // case-insensitively.
        MenuFooterView footerView = null;
        String footerProperty = Methods.getAppProperty("shw_app_version");
        String footerLogoProperty = Methods.getAppProperty("shw_logo_Leftmenu");
        if ("1".equalsIgnoreCase(footerProperty)) {
            footerView = new MenuFooterView(context);
            footerView.getTvIssuerStatement().setText(BaseMethods.getMessages(context, "3059"));
            footerView.getTvVersionInfo().setText(BaseMethods.getMessages(context, "2474")
                    + " 3.0.2 " + BaseMethods.getMessages(context, "3319") + " ");
        }
        if ("1".equalsIgnoreCase(footerLogoProperty)) {
            // Reuses the footer made for the version text, so enabling both properties still
            // yields a single footer showing text and logo together.
            if (footerView == null) {
                footerView = new MenuFooterView(context);
            }
            footerView.getImgLogo().setVisibility(View.VISIBLE);
            footerView.getImgLogo().setImageResource(com.i2c.mcpcc.lascoV32.R.drawable.visa_logo);
        }
        // With neither property set to "1", no footer view is set on the configuration.
        if (footerView != null)
            dashboardConfig.setFooterView(footerView);
        // Only the filtered slider list is expandable; the full public list is shown with
        // expansion turned off.
        if ("2".equals(AppManager.getCacheManager().menuType)) {
            dashboardConfig.setMenus(filterSliderMenus(CacheManager.getInstance().getPublicSliderMenus()));
            dashboardConfig.setExpandable(true);
        } else {
            dashboardConfig.setMenus(CacheManager.getInstance().getPublicMenus());
            dashboardConfig.setExpandable(false);
        }
        dashboardConfig.setExpandedMenuColor(Methods.readAppProperty(context, "expanded_menu_color"));
        dashboardConfig.setViewResId(R.layout.dashboard_menu);
        dashboardConfig.setShouldShowMenuIcon(Methods.readAppProperty(context, "is_to_show_menu_icon"));
        return dashboardConfig;
    }

    /**
     * Bottom-bar configuration built from the cached secure bottom-bar menus after the same
     * show-option filter. The bar holds at most four items, with a more-button layout and popup
     * menu layouts configured alongside.
     */
    public DashboardConfig buildBottomBarConfig() {
        DashboardConfig dashboardConfig = new DashboardConfig();
        dashboardConfig.setMenus(filterSliderMenus(CacheManager.getInstance().getSecureBottomBarMenus()));
        dashboardConfig.setBottomBarButtonResId(com.i2c.mcpcc.lascoV32.R.layout.public_toolbar_button);
        dashboardConfig.setBottomBarButtonBackgroundResId(com.i2c.mcpcc.lascoV32.R.drawable.selector_public_toolbar_button);
        dashboardConfig.setBorderColor(com.i2c.mcpcc.lascoV32.R.color.separator);
        dashboardConfig.setMenuIconColor(Color.BLACK);
        dashboardConfig.setMoreButtonImageColor(Color.BLACK);
        dashboardConfig.setMoreButtonResId(com.i2c.mcpcc.lascoV32.R.layout.public_toolbar_more_button);
        dashboardConfig.setMoreButtonImageresId(com.i2c.mcpcc.lascoV32.R.drawable.icon_dashboard_android_more);
        dashboardConfig.setViewResId(R.layout.dashboard_sub_menu);
        dashboardConfig.setMenuItemResId(com.i2c.mcpcc.lascoV32.R.layout.public_popup_menu_item);
        // Sizes are read from dimension resources through the application context, and the int
        // cast drops the fraction, e.g. 56.7 becomes 56.
        dashboardConfig.setMenuItemHeight((int) BaseApplication.getContext().getResources().getDimension(com.i2c.mcpcc.lascoV32.R.dimen.bottom_bar_menu_item_height));
        dashboardConfig.setMenuItemWidth((int) BaseApplication.getContext().getResources().getDimension(com.i2c.mcpcc.lascoV32.R.dimen.bottom_bar_menu_item_width));
        dashboardConfig.setSubMenuItemResId(com.i2c.mcpcc.lascoV32.R.layout.public_popup_menu_item);
        dashboardConfig.setSubMenuViewResId(com.i2c.mcpcc.lascoV32.R.layout.public_popup_menu);
        dashboardConfig.setExpandable(false);
        dashboardConfig.setMaxItemsToShowInBottomBar(4);
        dashboardConfig.setBottomBarHeight((int) BaseApplication.getContext().getResources().getDimension(com.i2c.mcpcc.lascoV32.R.dimen.bottom_bar_height));
        dashboardConfig.setShouldShowMenuIcon("1");
        return dashboardConfig;
    }

    /**
     * Side-menu configuration for secure screens, returning the grid secure configuration for
     * BOTTOM_SHEET. The header shows the user's name and a second line of either last-login or
     * default-card text, and the footer follows the same rules as the public builder.
     */
    public DashboardConfig buildSecureSliderConfig(Context context) {
        if (menuStyle == MenuStyle.BOTTOM_SHEET) {
            return buildSecureConfig(context);
        }
        DashboardConfig dashboardConfig = new DashboardConfig();
        dashboardConfig.setMenus(CacheManager.getInstance().getSecureMenus());
        dashboardConfig.setViewResId(R.layout.dashboard_menu);
        dashboardConfig.setMenuItemResId(R.layout.list_item_parent);
        dashboardConfig.setExpandable(true);
        dashboardConfig.setSubMenuItemResId(com.i2c.mcpcc.lascoV32.R.layout.list_child_item);
        SecureMenuHeaderView secureMenuHeaderView = new SecureMenuHeaderView(context);
        MenuFooterView footerView = null;
        // Fetched up front, but used only when the last-login branch below is not taken.
        CardDao defaultCard = Methods.getDefaultCard(null);
        CreditLoginResponse logGenericResponse = MCPAppManager.getMcpManager().getUser();
        // With no user the name text is not touched; a user with an empty full name gets "".
        if (logGenericResponse != null) {
            secureMenuHeaderView.getTxtUserName().setText(!BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getUser().getFullName()) ? MCPAppManager.getMcpManager().getUser().getFullName() : "");
        }
        String lastLogin = Methods.getAppProperty("shw_last_login_info_on_slider");
        // Last-login text appears only when the property is "2" and a user exists; otherwise the
        // line falls back to card text even for a logged-in user. The date part is blank when the
        // date is missing or prints as empty.
        if (!BaseMethods.isNullOrEmptyString(lastLogin) && lastLogin.equalsIgnoreCase("2") && MCPAppManager.getMcpManager().getUser() != null) {
            secureMenuHeaderView.getTxtEmail().setText(BaseMethods.getMessages(context, "2732") + ": " + (MCPAppManager.getMcpManager().getUser().getLastLoginDate() != null && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getUser().getLastLoginDate().toString()) ? Methods.formatDateLong(MCPAppManager.getMcpManager().getUser().getLastLoginDate().toString(), context) : ""));
        } else {
            // Shows the program name, then the message text and what Methods.lastFourDigit takes
            // from the masked number, inside parentheses; a missing card or program name leaves
            // the line empty.
            secureMenuHeaderView.getTxtEmail().setText(defaultCard != null && defaultCard.getCardProgrameName() != null ? defaultCard.getCardProgrameName() + " ( " + BaseMethods.getMessages(context, "709") + " " + Methods.lastFourDigit(defaultCard.getMaskedCardNo(), 4) + " ) " : "");
        }
        dashboardConfig.setHeaderView(secureMenuHeaderView);
        String footerProperty = Methods.getAppProperty("shw_app_version");
        String footerLogoProperty = Methods.getAppProperty("shw_logo_Leftmenu");
        if ("1".equalsIgnoreCase(footerProperty)) {
            footerView = new MenuFooterView(context);
            footerView.getTvIssuerStatement().setText(BaseMethods.getMessages(context, "3059"));
            footerView.getTvVersionInfo().setText(BaseMethods.getMessages(context, "2474")
                    + " 3.0.2 " + BaseMethods.getMessages(context, "3319") + " ");
        }
        if ("1".equalsIgnoreCase(footerLogoProperty)) {
            if (footerView == null) {
                footerView = new MenuFooterView(context);
            }
            footerView.getImgLogo().setVisibility(View.VISIBLE);
            footerView.getImgLogo().setImageResource(com.i2c.mcpcc.lascoV32.R.drawable.visa_logo);
        }
        if (footerView != null)
            dashboardConfig.setFooterView(footerView);
        // The settings button on the secure header is hidden on every call.
        secureMenuHeaderView.getBtnSettings().setVisibility(View.GONE);
        String shouldShowMenuIcon = Methods.readAppProperty(context, "is_to_show_menu_icon");
        // Unlike the public slider, the expanded-menu switch is read here too, and the secure
        // menus stay expandable whatever the menu type.
        dashboardConfig.setShouldShowExpandedMenu(Methods.readAppProperty(context, "is_to_show_expanded_menu"));
        dashboardConfig.setExpandedMenuColor(Methods.readAppProperty(context, "expanded_menu_color"));
        dashboardConfig.setShouldShowMenuIcon(shouldShowMenuIcon);

        return dashboardConfig;
    }

    /**
     * After any call menuStyle is non-null, and only code 4 changes what the slider builders
     * return.
     */
    public void setMenuStyle(int style) {
        switch (style) {
            case 1:
                menuStyle = MenuStyle.SLIDING;
                break;
            case 2:
                menuStyle = MenuStyle.DASHBOARD;
                break;
            case 3:
                menuStyle = MenuStyle.DASHBOARD_SLIDING;
                break;
            case 4:
                menuStyle = MenuStyle.BOTTOM_SHEET;
                break;
            default:
                menuStyle = MenuStyle.SLIDING;
        }
    }

    /**
     * Of the four values, only BOTTOM_SHEET changes builder output in this class; the others are
     * just stored and exposed through getMenuStyle.
     */
    public enum MenuStyle {
        SLIDING,
        DASHBOARD,
        DASHBOARD_SLIDING,
        BOTTOM_SHEET
    }
}
