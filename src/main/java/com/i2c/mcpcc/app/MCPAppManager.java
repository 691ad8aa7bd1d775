package com.i2c.mcpcc.app;

import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.service.BaseServiceManager;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;

public class MCPAppManager extends AppManager {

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
