/*
 * Retrofit calls for MovoCoin cards: listing them, creating one with an amount and nickname, fee
 * and exchange-rate lookups, transfers, CVC2 retrieval, renaming and service fee retrieval. Most
 * calls identify the card by its reference number in a form field. The rest take a free-form
 * parameter map.
 */
package com.i2c.mcpcc.movocoin.network;

import com.i2c.mcpcc.movocoin.model.CVC2Response;
import com.i2c.mcpcc.movocoin.model.MovoCoinPayload;
import com.i2c.mcpcc.movocoin.model.ServiceFeeResponse;
import com.i2c.mcpcc.movocoin.model.SuccessResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MovoCoinApi {

    @FormUrlEncoded
    @POST("fetchMovoCoinCardsV2.action")
    Call<ServerResponse<MovoCoinPayload>> fetchMovoCoinCards(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Retrofit sends the double amount as its string form, so 25.0 is posted as "25.0".
     */
    @FormUrlEncoded
    @POST("createMovoCoin.action")
    Call<ServerResponse<SuccessResponse>> createMovoCoin(@Field("cardReferenceNo") String cardReferenceNo, @Field("amount") double amount, @Field("cardNickName") String cardNickName);

    @FormUrlEncoded
    @POST("fetchMovoFee.action")
    Call<ServerResponse<ServiceFeeResponse>> fetchMovoFee(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("makeMovoTransfer.action")
    Call<ServerResponse<SuccessResponse>> makeMovoTransfer(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("fetchCVC2V2.action")
    Call<ServerResponse<CVC2Response>> fetchCVC2(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * The fee lookup and the transfer that follows both take a caller-built map, and the lookup
     * parses the same fee model as fetchMovoFee.
     */
    @FormUrlEncoded
    @POST("fetchC2CFeeExchRate.action")
    Call<ServerResponse<ServiceFeeResponse>> fetchC2CFeeExchRate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("makeC2CTransferExchRate.action")
    Call<ServerResponse<SuccessResponse>>  makeC2CTransferExchRate(@FieldMap Map<String, String> params);

    /**
     * The response type is Object, so the data is parsed without a specific model.
     */
    @FormUrlEncoded
    @POST("updateMovoNick.action")
    Call<ServerResponse<Object>> updateMovoNick(@Field("cardReferenceNo") String cardReferenceNo, @Field("cardNickName") String cardNickName);

    /**
     * The service fee comes back as a plain String, and the caller must interpret it.
     */
    @FormUrlEncoded
    @POST("retrieveServiceFee.action")
    Call<ServerResponse<String>> retrieveServiceFee(@Field("cardReferenceNo") String cardReferenceNo, @Field("serviceId") String serviceId);
}
