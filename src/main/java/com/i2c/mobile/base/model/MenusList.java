/*
 * Holds the dashboard menu items split into five separate lists, one per menu group, each with its
 * own getter and setter. Every list starts null until its setter runs. Setters keep the caller's
 * list reference and getters return that same reference, so adding to or removing from a returned
 * list changes what this object holds.
 */
package com.i2c.mobile.base.model;

import com.i2c.mobile.base.menu.DashboardMenuItem;

import java.util.List;

public class MenusList {

    /**
     * None of these lists is created here, so each getter can return null; check before iterating.
     */
    private List<DashboardMenuItem> bottomBarMenus;
    private List<DashboardMenuItem> brandMenus;
    private List<DashboardMenuItem> loginMenus;
    private List<DashboardMenuItem> manageAccountMenus;
    private List<DashboardMenuItem> sliderMenus;

    public List<DashboardMenuItem> getBottomBarMenus() {
        return bottomBarMenus;
    }

    public List<DashboardMenuItem> getBrandMenus() {
        return brandMenus;
    }

    public List<DashboardMenuItem> getLoginMenus() {
        return loginMenus;
    }

    public List<DashboardMenuItem> getManageAccountMenus() {
        return manageAccountMenus;
    }

    public List<DashboardMenuItem> getSliderMenus() {
        return sliderMenus;
    }

    /**
     * Stores the reference rather than a copy, so later changes the caller makes to this list also
     * show through the getter.
     */
    public void setBottomBarMenus(List<DashboardMenuItem> bottomBarMenus) {
        this.bottomBarMenus = bottomBarMenus;
    }


    public void setBrandMenus(List<DashboardMenuItem> brandMenus) {
        this.brandMenus = brandMenus;
    }

    public void setLoginMenus(List<DashboardMenuItem> loginMenus) {
        this.loginMenus = loginMenus;
    }

    public void setManageAccountMenus(List<DashboardMenuItem> manageAccountMenus) {
        this.manageAccountMenus = manageAccountMenus;
    }

    public void setSliderMenus(List<DashboardMenuItem> sliderMenus) {
        this.sliderMenus = sliderMenus;
    }
}
