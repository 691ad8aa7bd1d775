package com.i2c.mcpcc.splash;

import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.MenusList;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;

import o.b0.n_2;

/**
 * The interface Menu service.
 */
public interface MenuService {
    /**
     * Load brand menus server call.
     *
     * @return the server call
     */
    @n_2("listBrandMenus.action")
    o.d_2<ServerResponse<ArrayList<DashboardMenuItem>>> loadBrandMenus();

    /**
     * Fetch public menus server call.
     *
     * @return the server call
     */
    @n_2("fetchPublicMenus.action")
    o.d_2<ServerResponse<MenusList>> fetchPublicMenus();
}
