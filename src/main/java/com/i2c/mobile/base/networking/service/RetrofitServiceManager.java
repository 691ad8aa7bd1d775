package com.i2c.mobile.base.networking.service;

import com.i2c.mobile.base.networking.httpclient.HttpClientConfig;
import com.i2c.mobile.base.networking.httpclient.OKHTTPClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class to maintain Retrofit services
 */
public class RetrofitServiceManager extends BaseServiceManager {
    /**
     * Lazily created and never synchronized, so two threads calling getInstance at once can each
     * build a separate manager.
     */
    protected static RetrofitServiceManager instance;
    /**
     * Shared by every instance; stays null until init(HttpClientConfig) runs, so createObject
     * throws NullPointerException before that.
     */
    private static Retrofit retrofit;

    /**
     * Method to return the single instance of the class
     *
     * @return instance of {@link RetrofitServiceManager}
     */
    public static RetrofitServiceManager getInstance() {
        if (instance == null) {
            instance = new RetrofitServiceManager();
        }
        return instance;
    }

    /**
     * Creates the Service Instance using Retrofit and user defined interface
     *
     * @param cls Class of the service being created
     * @return Service
     */
    @Override
    protected <T> T createObject(Class<T> cls) {
        // Requires init(HttpClientConfig) to have been called first; each call builds a service
        // from the single shared builder result.
        return retrofit.create(cls);
    }

    /**
     * Initialize Retrofit builder and http client
     *
     * @param httpClientConfig holds config for http client and service initialization
     * @see HttpClientConfig for reference
     **/
    @Override
    public void init(HttpClientConfig httpClientConfig) {
        // Fails fast on a null config before any client or builder state is touched.
        if (httpClientConfig == null)
            throw new IllegalStateException("httpClientConfig must not be null");
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        // The HTTP client must be initialized from the config before its client is read into the
        // builder below.
        OKHTTPClient.getInstance().init(httpClientConfig);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // base url, converter factory and http client
        retrofitBuilder.baseUrl(httpClientConfig.getBaseUrl());
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(OKHTTPClient.getInstance().getClient());
        // Replaces any earlier instance, so calling init again switches every later getService
        // call to the new base url and client.
        retrofit = retrofitBuilder.build();
    }
}
