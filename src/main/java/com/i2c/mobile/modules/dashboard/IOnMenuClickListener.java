/*
 * Callback for a menu tap, receiving the item, its parent, view, position and id.
 */
package com.i2c.mobile.modules.dashboard;

import android.view.View;

import com.i2c.mobile.base.menu.DashboardMenuItem;

public interface IOnMenuClickListener {
    void onMenuClicked(DashboardMenuItem menu, DashboardMenuItem parentMenu, View view, int position, long id);
}
