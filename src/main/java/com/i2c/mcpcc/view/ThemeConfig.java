/*
 * Holder for theme values for tabs, module titles and upper buttons, read from a map of
 * ViewControllerDao entries keyed by property name. A getter returns its built-in default when
 * setProperties has not been called or its key is absent. Present entries are returned as stored,
 * even null or empty, except in getBackAndPagerTintColor, which also falls back on empty values.
 * The float getters parse the stored text.
 */
package com.i2c.mcpcc.view;

import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;

public final class ThemeConfig {

    /**
     * Created on the first getInstance call and kept in a static field, so every caller shares one
     * properties map.
     */
    private static ThemeConfig instance;
    private Map<String, ViewControllerDao> properties;

    private ThemeConfig() {
    }

    public static ThemeConfig getInstance() {
        if (instance == null) {
            instance = new ThemeConfig();
        }
        return instance;
    }

    public String getBackAndPagerTintColor() {
        // Three-step fallback: a non-empty map entry wins, then a non-empty nav_bar_tint_color app
        // property, otherwise "#FFFFFF". For example, an entry holding "" with the app property
        // set to "#112233" returns "#112233".
        ViewControllerDao controllerDao = properties != null ? properties.get("back_and_pager_tint_color") : null;
        return controllerDao != null && !BaseMethods.isNullOrEmptyString(controllerDao.getPropertyValue()) ?
                controllerDao.getPropertyValue() :
                !BaseMethods.isNullOrEmptyString(Methods.getAppProperty("nav_bar_tint_color")) ? Methods.getAppProperty("nav_bar_tint_color") : "#FFFFFF";
    }

    public String getModuleTitleFontName() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("module_title_font_name");
            if (controllerDao != null) {
                return controllerDao.getPropertyValue();
            }
        }
        return "SFProText-Bold";
    }

    public float getModuleTitleFontSize() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("module_title_font_size");
            if (controllerDao != null) {
                // Float.parseFloat throws NumberFormatException for non-numeric text and
                // NullPointerException for null, so the default 18 applies only when the key is
                // absent.
                return Float.parseFloat(controllerDao.getPropertyValue());
            }
        }
        return 18;
    }

    public String getModuleTitleTextColor() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("module_title_text_color");
            if (controllerDao != null) {
                return controllerDao.getPropertyValue();
            }
        }
        return "#000000";
    }

    public String getNavBarTitleFont() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("nav_bar_title_font");
            if (controllerDao != null) {
                return controllerDao.getPropertyValue();
            }
        }
        return "SFProText-Bold";
    }

    public float getNavBarTitleFontSize() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("nav_bar_title_font_size");
            if (controllerDao != null) {
                // Feeds the tab text size in TabsPagerAdapter, with the same parsing rule and a
                // default of 24.
                return Float.parseFloat(controllerDao.getPropertyValue());
            }
        }
        return 24;
    }

    public String getNavBarSelectedColor() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("nav_bar_selected_color");
            if (controllerDao != null) {
                // TabsPagerAdapter passes both nav bar colors straight to Color.parseColor, so a
                // stored value must be a color string that method accepts.
                return controllerDao.getPropertyValue();
            }
        }
        return "#000000";
    }

    public String getNavBarUnselectedColor() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("nav_bar_unselected_color");
            if (controllerDao != null) {
                return controllerDao.getPropertyValue();
            }
        }
        return "#4D000000";
    }

    public String getTabBarScroll() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("tab_bar_scroll");
            if (controllerDao != null) {
                // TabsPagerAdapter enables scrolling-mode tabs only for "1", so the default "0" or
                // any other value keeps tabs non-scrolling.
                return controllerDao.getPropertyValue();
            }
        }
        return "0";
    }

    public String getUprBtnFontName() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("upr_btn_font_name");
            if (controllerDao != null) {
                return controllerDao.getPropertyValue();
            }
        }
        return "SFProText-Semibold";
    }

    public float getUprBtnFontSize() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("upr_btn_font_size");
            if (controllerDao != null) {
                return Float.parseFloat(controllerDao.getPropertyValue());
            }
        }
        return 14;
    }

    public String getUprBtnTextColor() {
        if (properties != null) {
            ViewControllerDao controllerDao = properties.get("upr_btn_text_color");
            if (controllerDao != null) {
                return controllerDao.getPropertyValue();
            }
        }
        return "#4D000000";
    }

    public void setProperties(Map<String, ViewControllerDao> properties) {
        // Replaces the whole map reference, so later getter calls read the new map, and passing
        // null brings back every default.
        this.properties = properties;
    }
}
