package com.i2c.mobile.base.networking.service;

import com.i2c.mobile.base.manager.BaseManager;
import com.i2c.mobile.base.networking.httpclient.HttpClientConfig;

/**
 * Base ServiceManager class that maintains all the services
 */
public abstract class BaseServiceManager extends BaseManager {
    /**
     * Initialize Retrofit builder and http client
     *
     * @param httpClientConfig holds config for http client and service initialization
     **/
    public abstract void init(HttpClientConfig httpClientConfig);

    /**
     * No-op; initialization happens through {@link #init(HttpClientConfig)}.
     **/
    @Override
    public final void init() {
        //DO NOTHING
    }

    /**
     * Creates Service
     *
     * @param cls Class of the service being created
     * @return Service
     */
    public <T> T getService(Class<T> cls) {
        // The cast fails with ClassCastException if createObject hands back an object that is not
        // an instance of cls, so a wrong implementation surfaces here rather than at the caller.
        return cls.cast(createObject(cls));
    }

    /**
     * Create the service
     *
     * @param cls Class of the service being created
     * @return Service
     */
    protected abstract <T> T createObject(Class<T> cls);

}
