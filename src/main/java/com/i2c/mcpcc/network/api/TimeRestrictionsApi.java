package com.i2c.mcpcc.network.api;

import com.i2c.mcpcc.timeRestrictions.model.TimeRestrictionResponse;
import com.i2c.mcpcc.timeRestrictions.response.TimeRestrictionsConfig;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * API Interface to handle Time Restriction API Call
 */
public interface TimeRestrictionsApi {
    /**
     * Fetch Time Restrictions
     *
     * @param CardReferenceNo card reference number
     * @return ServerResponse or Exception
     */
    @FormUrlEncoded
    @POST ("fetchTimeRestrictionsV2.action")
    Call<ServerResponse<TimeRestrictionResponse>> fetchTimeRestrictions(@Field("cardReferenceNo") String CardReferenceNo);

    /**
     * Update Time Restrictions
     *
     * @param request Request Parameters to be updated
     * @return ServerResponse or Exception.
     */
    @FormUrlEncoded
    @POST ("updateTimeRestrictionsV2.action")
    Call<ServerResponse<String>> updateTimeRestrictions(@retrofit2.http.FieldMap Map<String, String> request);

    /**
     * fetch TimeRestrictions Configs api
     */
    @POST ("fetchTimeRestrictionsConfigs.action")
    Call<ServerResponse<TimeRestrictionsConfig>> fetchTimeRestrictionsConfigs();

}
