package com.i2c.mcpcc.sendmoney.api2;

import com.i2c.mcpcc.model.SendMoneyHistoryResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Send and receive money endpoints.
 */
public interface SendMoneyService {
    /**
     * The request will be used to get the send receive money history
     *
     * @return Call with Model Class on success response
     */
    @FormUrlEncoded
    @POST("fetchSendReceiveMoneyHistoryV2.action")
    Call<ServerResponse<SendMoneyHistoryResponse>> fetchSendReceiveMoneyHistory(@Field("cardReferenceNo") String cardReferenceNo,
                                                                               @Field("sendReceiveMoney.showTransCount") String showTxnCount,
                                                                               @Field("sendReceiveMoney.pageNo") int trasPageNo);
    /**
     * The request will be used to get the  reclaim Money
     *
     * @return Call with Model Class on success response
     */
    @FormUrlEncoded
    @POST("reclaimMoney.action")
    Call<ServerResponse> reclaimMoney(@Field("cardReferenceNo") String cardReferenceNo,
                                     @Field("sendReceiveMoney.transferId") Long transferId);

}
