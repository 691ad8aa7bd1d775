/*
 * Retrofit interface for ordering a supplementary card. It loads the order screen configuration
 * and card link types, submits terms and conditions, places the order and fetches card design
 * detail. Most calls send a caller-built map as form fields and decode the reply into a
 * ServerResponse model.
 */
package com.i2c.mcpcc.suppcard.service;

import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkTypeResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.suplementrycard.response.OrderSupplementaryCardResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface OrderSupplementaryCardService {

    @POST("orderSupplementaryCardV2.action")
    @FormUrlEncoded
    Call<ServerResponse<OrderSupplementaryCardResponse>> orderSupplementaryCard(@retrofit2.http.FieldMap Map<String, String> values);

    @FormUrlEncoded
    @POST("submitTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> submitTermsAndConditionInfo(@retrofit2.http.FieldMap Map<String,String> values);

    @POST("fetchCardLinkTypesV2.action")
    Call<ServerResponse<CardLinkTypeResponse>> fetchCardLinkTypes();

    @FormUrlEncoded
    @POST("fetchOrderSuppCardConfig.action")
    Call<ServerResponse<OrderSuppScreenResponse>> fetchOrderSuppCardConfig(@retrofit2.http.FieldMap Map<String,String> data);

    /**
     * The result is a raw ResponseBody rather than a ServerResponse, so the caller reads and
     * interprets the bytes itself.
     */
    @FormUrlEncoded
    @POST("fetchSuppCardDesignDetail.action")
    @Headers("Content-Type:application/octet-stream")
    Call<ResponseBody> fetchSuppCardDesignDetail(@retrofit2.http.FieldMap Map<String,String> values);

}
