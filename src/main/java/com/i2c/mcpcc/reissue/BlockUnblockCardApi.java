/*
 * Declares three form-encoded POST endpoints for Retrofit, each returning a Call that wraps a
 * ServerResponse with its own payload type. sendConfirmationMsg and fetchServiceFees send fixed
 * field names, while blockUnblockCard forwards a caller-built map, so the caller decides every
 * field name and value.
 */
package com.i2c.mcpcc.reissue;

import com.i2c.mcpcc.block_reissue.model.BlockUnblockCardResp;
import com.i2c.mcpcc.block_reissue.model.ResponsePayload;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Methods only build Call objects; no request is sent until the caller runs execute or enqueue on
 * one.
 */
public interface BlockUnblockCardApi {

    /**
     * API: sendConfirmationMsg.action
     */
    @FormUrlEncoded
    @POST("sendConfirmationMsg.action")
    Call<ServerResponse<ResponsePayload>> sendConfirmationMsg(
            @Field("appReqBean.cardReferenceNo") String cardReferenceNo,
            @Field("appReqBean.taskId") String taskId);


    /**
     * API: fetchServiceFees.action
     */
    @FormUrlEncoded
    @POST("fetchServiceFees.action")
    Call<ServerResponse<Map<String, String>>> fetchServiceFees(@Field("serviceFeeBean.serviceId") String serviceId);


    /**
     * API: blockUnblockCardV2.action
     */
    @FormUrlEncoded
    @POST("blockUnblockCardV2.action")
    Call<ServerResponse<BlockUnblockCardResp>> blockUnblockCard(@retrofit2.http.FieldMap Map<String, String> params);
}
