package com.i2c.mcpcc.c2b.api;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.cardtobankfacelift.response.DefaultFinantialResponse;
import com.i2c.mcpcc.cardtobankfacelift.response.MiscListOfDataResponse;
import com.i2c.mcpcc.model.DynamicFeeResponse;
import com.i2c.mcpcc.model.FetchC2BDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit-style declarations for the card to bank transfer flow; each method returns a Call that
 * sends nothing until it is executed or enqueued.
 */
public interface C2BTransferApi {

    /**
     * API endpoint to fetch list of Card to Bank Transfer Data
     *
     * @return Call object to initiate network call
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscList(@Field("moduleCode") String moduleCode, @Field("reqLists") String reqlist);

    /**
     * API endpoint to make card to bank transfer
     *
     * @return Call object to initiate network call
     */
    @FormUrlEncoded
    @POST("makeC2BTransfer.action")
    Call<ServerResponse<DefaultFinantialResponse>> makeC2BTransfer(@FieldMap Map<String, String> params);

    /**
     * API endpoint to fetch Card to Bank transfer transactions
     *
     * @return Call object to initiate network call
     */
    @POST("fetchC2BData.action")
    Call<ServerResponse<FetchC2BDataResponse>> fetchC2BData();

    /**
     * API endpoint to fetch bank list
     *
     * @return Call object to initiate network call
     */
    @POST("fetchC2BAccountsList.action")
    Call<ServerResponse<List<ReloadBankDAO>>> fetchC2BAccountsList();

    /**
     * API endpoint to fetch review screen data
     *
     * @param srNo          serial number of account
     * @param crn           card reference number
     * @param date          achScheduledDate
     * @param taskId        task id
     * @param transferModel transfer amount
     * @return Call object to initiate network call
     */
    @FormUrlEncoded
    @POST("fetchReviewScreenData.action")
    Call<ServerResponse<DynamicFeeResponse>> fetchReviewScreenData(@Field("appReqBean.accountSerialNo") String srNo,
                                                                   @Field("appReqBean.cardReferenceNo") String crn,
                                                                   @Field("appReqBean.achScheduledDate") String date,
                                                                   @Field("appReqBean.taskId") String taskId,
                                                                   @Field("appReqBean.transferAmount") String transferModel);

    /**
     * API endpoint to update card to bank transfer transaction
     *
     * @param params parameters to be sent by http request
     * @return Call object to initiate network call
     */
    @FormUrlEncoded
    @POST("updateCardToBankTransfer.action")
    Call<ServerResponse<DefaultFinantialResponse>> updateCardToBankTransfer(@FieldMap Map<String, String> params);

}
