package com.i2c.mcpcc.splash;

import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.MenusList;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;

import retrofit2.http.POST;

/**
 * The interface Menu service.
 */
public interface MenuService {
    /**
     * Load brand menus server call.
     *
     * @return the server call
     */
    @POST("listBrandMenus.action")
    retrofit2.Call<ServerResponse<ArrayList<DashboardMenuItem>>> loadBrandMenus();

    /**
     * Fetch public menus server call.
     *
     * @return the server call
     */
    @POST("fetchPublicMenus.action")
    retrofit2.Call<ServerResponse<MenusList>> fetchPublicMenus();
}
