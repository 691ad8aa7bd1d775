/*
 * Retrofit endpoints, each a form-encoded POST whose fields are named with the
 * spendingLimitReqObj. prefix; every call takes the card reference number and returns a Call that
 * does nothing until it is executed or enqueued.
 */
package com.i2c.mcpcc.spendinglimit;

import com.i2c.mcpcc.spendingLimit.response.FetchCreditOverLimitResponse;
import com.i2c.mcpcc.spendingLimit.response.SpendingLimitsConfig;
import com.i2c.mcpcc.spendingLimit.response.UpdateSpendingLimits;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Endpoints of a card's spending limits: the limits and their ranges, the cardholder's credit and
 * cash advance limits, and the over-limit opt-in.
 */
public interface SpendingLimitApi {

    /**
     * Sends only the card reference number; the answer is parsed into SpendingLimitsConfig.
     */
    @FormUrlEncoded
    @POST("fetchSpendingLimitsConfig.action")
    Call<ServerResponse<SpendingLimitsConfig>> fetchSpendingLimitsConfigs(@Field("spendingLimitReqObj.cardReferenceNo") String cardReferenceNo);

    /**
     * limits holds the limit being changed (spendingLimitReqObj.chCreditLimit or
     * spendingLimitReqObj.chCashAdvLimit).
     */
    @FormUrlEncoded
    @POST("updateSpendingLimits.action")
    Call<ServerResponse<UpdateSpendingLimits>> updateSpendingLimits(@Field("spendingLimitReqObj.cardReferenceNo") String cardReferenceNo,
                                                                    @FieldMap Map<String, String> limits);

    /**
     * Uses the same card field as the other calls; the answer is parsed into
     * FetchCreditOverLimitResponse.
     */
    @FormUrlEncoded
    @POST("fetchCreditOverLimit.action")
    Call<ServerResponse<FetchCreditOverLimitResponse>> fetchOverLimit(@Field("spendingLimitReqObj.cardReferenceNo") String cardReferenceNo);

    /**
     * The answer has a raw ServerResponse type with no payload class, so only its generic parts
     * can be read; the opt-in value is sent as the String it is given.
     */
    @FormUrlEncoded
    @POST("updateCreditOverLimit.action")
    Call<ServerResponse> updateOverLimit(@Field("spendingLimitReqObj.cardReferenceNo") String cardReferenceNo,
                                         @Field("spendingLimitReqObj.creditOverLimitOptIn") String creditOverLimitOptIn);
}
