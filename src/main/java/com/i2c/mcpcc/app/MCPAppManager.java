package com.i2c.mcpcc.app;

import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.service.BaseServiceManager;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;

public class MCPAppManager extends AppManager {

    private static final MCPAppManager instance = new MCPAppManager();

    /**
     * Data handed from one task to the next when a screen opens another task; a new task clears it.
     */
    private Object navigationData;

    public static MCPAppManager getInstance() {
        return instance;
    }

    public void setNavigationData(Object navigationData) {
        this.navigationData = navigationData;
    }

    /**
     * Both accessors hand back process-wide singletons rather than creating new instances.
     */
    public static SessionCacheManager getMcpManager() {
        return SessionCacheManager.getInstance();
    }

    public static BaseServiceManager getServiceManager() {
        return RetrofitServiceManager.getInstance();
    }
}
