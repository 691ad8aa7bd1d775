package com.i2c.mobile.base.listener;

import com.i2c.mobile.base.menu.DashboardMenuItem;

/**
 * Menu Shrink/Expand Call back Interface
 * Use this interface to respond to user menu item selection.
 */

public interface MenuExpandCallback {

    /**
     * Method called when a menu item gets touch on.
     *
     * @param menuItem       the object of menu item that has been touched.
     * @param isMenuExpanded true if menu expanded else false
     */
    void expandMenuCallback(DashboardMenuItem menuItem, boolean isMenuExpanded);
}
