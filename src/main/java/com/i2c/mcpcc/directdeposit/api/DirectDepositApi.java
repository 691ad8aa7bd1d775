/*
 * Declares three Retrofit form POSTs for direct deposit. Two take a card reference and return
 * parsed ServerResponse models. downloadDirectDepositForm sends a field map and returns the raw
 * body, so the caller reads the bytes itself.
 */
package com.i2c.mcpcc.directdeposit.api;

import com.i2c.mcpcc.directdeposit.model.DirectDepositConfig;
import com.i2c.mcpcc.directdeposit.model.DirectDepositResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface DirectDepositApi {

    @POST("getDirectDepositInfo.action")
    @FormUrlEncoded
    Call<ServerResponse<DirectDepositResponse>> fetchDirectDepositInfo(
            @Field("cardReferenceNo") String card);

    /**
     * ResponseBody is returned unparsed, and the caller must consume and close it to release the
     * connection.
     */
    @POST("downloadDirectDepositForm.action")
    @FormUrlEncoded
    Call<ResponseBody> downloadDirectDepositForm(@FieldMap ConcurrentHashMap<String, String> formFields);

    @POST("fetchDirectDepositConfigs.action")
    @FormUrlEncoded
    Call<ServerResponse<DirectDepositConfig>> fetchDirectDepositConfigs(
            @Field("cardReferenceNo") String card);

}
