/*
 * Retrofit endpoints for the merchant locator: a form-encoded load-center search with caller-built
 * fields, and a parameterless fetch of acquirer and distributor details.
 */
package com.i2c.mcpcc.merchantlocator.api;

import com.i2c.mcpcc.merchantlocator.model.FLAcquirer;
import com.i2c.mcpcc.merchantlocator.model.FLLoadCenters;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MerchantLocatorApi {
    @FormUrlEncoded
    @POST(value = "findLoadCenters.action")
    Call<ServerResponse<FLLoadCenters>> findLoadCenters(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters, so no form encoding is declared.
     */
    @POST(value = "fetchAcquirerAndDistDetails.action")
    Call<ServerResponse<FLAcquirer>> fetchAcquirerAndDistDetails();
}
