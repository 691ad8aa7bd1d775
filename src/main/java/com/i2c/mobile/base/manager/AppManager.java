/*
 * Static access to app-wide singletons: the cache manager, the SQLite-backed config manager and
 * the Retrofit-backed service manager, each obtained through its class's getInstance.
 */
package com.i2c.mobile.base.manager;

import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.config.ConfigManager;
import com.i2c.mobile.base.config.SQLiteConfigManager;
import com.i2c.mobile.base.networking.service.BaseServiceManager;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;

public class AppManager extends BaseManager {

    public static CacheManager getCacheManager() {
        return CacheManager.getInstance();
    }

    public static ConfigManager getConfigManager() {
        return SQLiteConfigManager.getInstance();
    }

    public static BaseServiceManager getServiceManager() {
        return RetrofitServiceManager.getInstance();
    }

    /**
     * Called from the BaseManager constructor; does nothing here.
     */
    @Override
    public void init() {

    }
}
