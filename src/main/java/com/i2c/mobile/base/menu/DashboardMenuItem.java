/*
 * Models one dashboard menu entry that serves as a parent row in an expandable list, with subMenus
 * mapped to the JSON key "subMenu" for Gson. Its children come from one of two lists, chosen on
 * each call by CacheManager's menuType: childMenu when that equals MENU_VALUE_TYPE_NEW, else
 * subMenus. menuType also sets the weight that compareTo sorts by and drives the public and popup
 * checks. Most setters return this so calls can be chained.
 */
package com.i2c.mobile.base.menu;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.SerializedName;
import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DashboardMenuItem implements Serializable, Comparable<DashboardMenuItem>, ParentListItem, Cloneable {

    /**
     * A child whose showMenuOpts equals this exactly makes openAsViewControllerMenu return true.
     */
    public static final String SHOW_SUB_MENU_OPTS_SEPARATE_MODULE = "5";
    public static final String TRAGET_URL_EXTERNAL_GET = "E";
    public static final String TRAGET_URL_EXTERNAL_POST = "O";
    public static final String TRAGET_URL_EXTERNEL_FULLSCREEN_BROWSER = "X";
    public static final String TRAGET_URL_INTERNAL_GET = "G";
    public static final String TRAGET_URL_INTERNAL_POST = "P";
    public static final String TRAGET_URL_INTERNEL_BROWSER = "B";
    public static final String TRAGET_URL_INTERNEL_FULLSCREEN_BROWSER = "C";
    /**
     * menuType codes. getWeight, isPublic and isShouldShowInPopup compare them ignoring case, so
     * "M" matches TYPE_MENU just as "m" does.
     */
    public static final String TYPE_HARD_CODE = "H";
    public static final String TYPE_MENU = "m";
    public static final String TYPE_POPUP = "D";
    public static final String TYPE_PUBLIC = "p";
    public static final String TYPE_TOOLBAR = "t";
    public static final String TYPE_SECURE_TOOLBAR = "st";
    public static final String TYPE_SUB_MENU = "s";
    /**
     * Compared with CacheManager's menuType in getSubMenus to pick childMenu over subMenus.
     */
    public static final String MENU_VALUE_TYPE_NEW = "2";
    private static final long serialVersionUID = 1L;
    private String activityForTaskId;
    private String brandId;
    private String iconDrawableName;
    private int id;
    private String isPublic;
    private String isRoot;
    private IOnMenuClickListener listener;
    private String menuDesc;
    private String menuId;
    /**
     * Stays "-1" until setMenuMapIndex assigns a value.
     */
    private String menuMapIndex = "-1";
    private String menuName;
    private String menuOrder;

    /**
     * May be null: it is filled from JSON, by setSubMenus, or by addSubMenus, which creates it on
     * first use. childMenu, by contrast, starts as an empty list.
     */
    @SerializedName("subMenu")
    private List<DashboardMenuItem> subMenus;
    private String menuType;
    private String menuUrl;
    private DashboardMenuItem parent;
    private String parentMenuId;
    private String separatorNeeded;
    private int showAsActionFlag;
    private String taskId;
    private String toolTip;
    private int iconResId;
    private String minVersionNo;
    private String urlTarget;
    private Map<String, String> urlParamVelue;
    private String webViewTaskId;
    private String showMenuOpts;
    private String cardsFilterAllowed;
    private List<DashboardMenuItem> childMenu = new ArrayList<>();
    /**
     * Starts true; read through isToShowMenuEnabled.
     */
    private boolean isMenuEnable = true;

    /**
     * cardsFilterAllowed becomes "0" when the is_app_v4 boolean resource is true and "1"
     * otherwise, read through BaseApplication.getContext().
     */
    public DashboardMenuItem() {
        if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
            cardsFilterAllowed = "0";
        } else {
            cardsFilterAllowed = "1";
        }
    }

    /**
     * Applies the same cardsFilterAllowed rule as the no-arg constructor; every field not set here
     * keeps its default.
     */
    public DashboardMenuItem(String menuName, int iconResId, String taskId) {
        this.menuName = menuName;
        this.iconResId = iconResId;
        this.taskId = taskId;
        if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
            cardsFilterAllowed = "0";
        } else {
            cardsFilterAllowed = "1";
        }
    }

    /**
     * Appends only to subMenus. While MENU_VALUE_TYPE_NEW is active, getSubMenus returns
     * childMenu, so items added here are not seen through it.
     */
    public void addSubMenus(DashboardMenuItem dashboardMenuItem) {
        if (subMenus == null) {
            subMenus = new ArrayList<>();
        }
        subMenus.add(dashboardMenuItem);
    }

    public String getActivityForTaskId() {
        return activityForTaskId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCardsFilterAllowed() {
        return cardsFilterAllowed;
    }

    /**
     * Gives the expandable list whichever list getSubMenus picks, which can be null when subMenus
     * is chosen and was never filled.
     */
    @Override
    public List<?> getChildItemList() {
        return getSubMenus();
    }

    public List<DashboardMenuItem> getChildMenu() {
        return childMenu;
    }

    public String getIconDrawableName() {
        return iconDrawableName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public IOnMenuClickListener getListener() {
        return listener;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuMapIndex() {
        return menuMapIndex;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuOrder() {
        return menuOrder;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMinVersionNo() {
        return minVersionNo;
    }

    public DashboardMenuItem getParent() {
        return parent;
    }

    public String getParentMenuId() {
        return parentMenuId;
    }

    public String getSeparatorNeeded() {
        return separatorNeeded;
    }

    public int getShowAsActionFlag() {
        return showAsActionFlag;
    }

    public String getShowMenuOpts() {
        return showMenuOpts;
    }

    /**
     * Reads the shared cache on every call, so the result follows any change to CacheManager's
     * menuType. For example, "2" returns childMenu (empty by default), while any other value, null
     * included, returns subMenus (possibly null).
     */
    public List<DashboardMenuItem> getSubMenus() {

        if (MENU_VALUE_TYPE_NEW.equals(AppManager.getCacheManager().menuType)) {
            return childMenu;
        } else {
            return subMenus;
        }
    }

    /**
     * Trims surrounding spaces, e.g. " 12 " gives "12"; null stays null.
     */
    public String getTaskId() {
        return (taskId == null) ? null : taskId.trim();
    }

    public String getToolTip() {
        return toolTip;
    }

    public Map<String, String> getUrlParamVelue() {
        return urlParamVelue;
    }

    public String getUrlTarget() {
        return urlTarget;
    }

    public String getWebViewTaskId() {
        return webViewTaskId;
    }

    /**
     * Ranks menuType ignoring case: H 11, m 10, st 8, p 7, t 6, and any other value or null 0.
     * compareTo orders items by this rank.
     */
    public int getWeight() {
        if (TYPE_HARD_CODE.equalsIgnoreCase(getMenuType())) {
            return 11;
        } else if (TYPE_MENU.equalsIgnoreCase(getMenuType())) {
            return 10;
        } else if (TYPE_SECURE_TOOLBAR.equalsIgnoreCase(getMenuType())) {
            return 8;
        } else if (TYPE_TOOLBAR.equalsIgnoreCase(getMenuType())) {
            return 6;
        } else if (TYPE_PUBLIC.equalsIgnoreCase(getMenuType())) {
            return 7;
        }
        return 0;
    }

    public boolean isPublic() {
        return TYPE_PUBLIC.equalsIgnoreCase(getMenuType());
    }

    /**
     * Check if current object has same data as target
     *
     * @param dashboardMenuItem
     *         The target object
     *
     * @return {@link Boolean#TRUE} if the data is same. {@link Boolean#FALSE}
     * Otherwise
     */
    public boolean isSame(DashboardMenuItem dashboardMenuItem) {
        if (dashboardMenuItem == null) {
            return false;
        } else if (this == dashboardMenuItem) {
            return true;
        } else {
            // Uses the raw taskId on this side but the other item's trimmed getTaskId. So this "a"
            // matches the other " A ", this " a" does not match "A", and a null or empty id
            // matches only an id that is null or empty after trimming.
            if (TextUtils.isEmpty(taskId)) {
                return TextUtils.isEmpty(dashboardMenuItem.getTaskId());
            }
            return taskId.equalsIgnoreCase(dashboardMenuItem.getTaskId());
        }
    }

    public boolean isShouldShowInPopup() {
        return TYPE_POPUP.equalsIgnoreCase(getMenuType());
    }

    public boolean isToShowMenuEnabled() {
        return isMenuEnable;
    }

    /**
     * Returns true at the first child from getSubMenus whose showMenuOpts is exactly "5". A null
     * or empty child list gives false.
     */
    public boolean openAsViewControllerMenu() {
        if (getSubMenus() != null && !getSubMenus().isEmpty()) {
            for (DashboardMenuItem currentMenuItem : getSubMenus()) {
                if (SHOW_SUB_MENU_OPTS_SEPARATE_MODULE.equals(currentMenuItem.getShowMenuOpts())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Every item starts collapsed in the expandable list.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public DashboardMenuItem setActivityForTaskId(String activityForTaskId) {
        this.activityForTaskId = activityForTaskId;
        return this;
    }

    public DashboardMenuItem setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public void setCardsFilterAllowed(String cardsFilterAllowed) {
        this.cardsFilterAllowed = cardsFilterAllowed;
    }

    /**
     * Accepts null in place of the empty default, after which getSubMenus can return null under
     * MENU_VALUE_TYPE_NEW.
     */
    public void setChildMenu(List<DashboardMenuItem> childMenu) {
        this.childMenu = childMenu;
    }

    public void setIconDrawableName(String iconDrawableName) {
        this.iconDrawableName = iconDrawableName;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public DashboardMenuItem setId(int id) {
        this.id = id;
        return this;
    }

    public DashboardMenuItem setIsPublic(String isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    public DashboardMenuItem setIsRoot(String isRoot) {
        this.isRoot = isRoot;
        return this;
    }

    public DashboardMenuItem setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
        return this;
    }

    public void setMenuEnable(boolean menuEnable) {
        isMenuEnable = menuEnable;
    }

    public DashboardMenuItem setMenuId(String menuId) {
        this.menuId = menuId;
        return this;
    }

    public DashboardMenuItem setMenuMapIndex(String menuIndex) {
        this.menuMapIndex = menuIndex;
        return this;
    }

    public DashboardMenuItem setMenuName(String menuName) {
        this.menuName = menuName;
        return this;
    }

    public DashboardMenuItem setMenuOrder(String menuOrder) {
        this.menuOrder = menuOrder;
        return this;
    }

    public DashboardMenuItem setMenuType(String menuType) {
        this.menuType = menuType;
        return this;
    }

    public DashboardMenuItem setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
        return this;
    }

    public void setMinVersionNo(String minVersionNo) {
        this.minVersionNo = minVersionNo;
    }

    public DashboardMenuItem setOnClickListener(IOnMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setParent(DashboardMenuItem parent) {
        this.parent = parent;
    }

    public DashboardMenuItem setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
        return this;
    }

    public DashboardMenuItem setSeparatorNeeded(String separatorNeeded) {
        this.separatorNeeded = separatorNeeded;
        return this;
    }

    public DashboardMenuItem setShowAsActionFlag(int showAsActionFlag) {
        this.showAsActionFlag = showAsActionFlag;
        return this;
    }

    public void setShowMenuOpts(String showMenuOpts) {
        this.showMenuOpts = showMenuOpts;
    }

    public DashboardMenuItem setSubMenus(List<DashboardMenuItem> subMenus) {
        this.subMenus = subMenus;
        return this;
    }

    public DashboardMenuItem setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public DashboardMenuItem setToolTip(String toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public DashboardMenuItem setUrlParamVelue(Map<String, String> urlParamVelue) {
        this.urlParamVelue = urlParamVelue;
        return this;
    }

    public DashboardMenuItem setUrlTarget(String urlTarget) {
        this.urlTarget = urlTarget;
        return this;
    }

    public DashboardMenuItem setWebViewTaskId(String webViewTaskId) {
        this.webViewTaskId = webViewTaskId;
        return this;
    }

    /**
     * Object.clone makes a shallow copy: the clone shares subMenus, childMenu, urlParamVelue,
     * parent and listener with this item, so changing those lists through one copy shows in the
     * other.
     */
    @NonNull
    @Override
    public DashboardMenuItem clone() throws CloneNotSupportedException {
        return (DashboardMenuItem) super.clone();
    }

    /**
     * Orders by descending weight: this returns 1 when the other item is heavier, so an "H" item
     * (11) sorts before an "m" item (10). Equal weights compare as 0 whatever the names or ids.
     */
    @Override
    public int compareTo(DashboardMenuItem o) {
        int thisWeight = getWeight();
        int otherWeight = o.getWeight();
        if (thisWeight == otherWeight) {
            return 0;
        } else {
            return otherWeight > thisWeight ? 1 : -1;
        }
    }
}
