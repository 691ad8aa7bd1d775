/*
 * Retrofit interface for transfer history. It fetches past and scheduled transfers, lookup lists,
 * cheque deposit attachments and recurring transfer detail, and it cancels one-time or recurring
 * transfers. The fetches take a caller-built field map, while the cancels and the recurring detail
 * call send fixed named fields. Both history fetches decode into TransferHistoryResponse.
 */
package com.i2c.mcpcc.transfers.service;

import com.i2c.mcpcc.model.AttachmentResponseData;
import com.i2c.mcpcc.model.RecTransDetailDao;
import com.i2c.mcpcc.model.TransferHistoryResponse;
import com.i2c.mcpcc.response.MiscListOfDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface TransferHistoryService {

    @POST("fetchSecureMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@retrofit2.http.FieldMap Map<String, String> payload);

    @POST("fetchChequeDepositAttatchemntData.action")
    @FormUrlEncoded
    Call<ServerResponse<AttachmentResponseData>> fetchChequeDepositAttachmentData(@retrofit2.http.FieldMap Map<String, String> payload);

    /**
     * The two recurring cancels send different fields. The C2B call sends a transfer id plus a
     * transfer type, while the B2C call sends the recurring transaction id and the transfer id,
     * both inside recurringTrnsfrReqBean.
     */
    @POST("cancelRecurringC2BTransfer.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> cancelRecurringC2BTransfer(@Field("recurringTrnsfrReqBean.transferId") String transferId, @Field("transferType") String transferType);

    @POST("fetchScheduledTransferHistory.action")
    @FormUrlEncoded
    Call<ServerResponse<TransferHistoryResponse>> fetchScheduledTransferHistory(@retrofit2.http.FieldMap Map<String, String> data);

    @POST("cancelRecurringB2CTransfer.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> cancelRecurringB2CTransfer(@Field("recurringTrnsfrReqBean.recurringTransId") String recurringTransId, @Field("recurringTrnsfrReqBean.transferId") String transferId);

    @POST("fetchTransferHistory.action")
    @FormUrlEncoded
    Call<ServerResponse<TransferHistoryResponse>> fetchTransferHistory(@retrofit2.http.FieldMap Map<String, String> data);

    /**
     * isExternalCard is passed as a String, so the text form of the flag is up to the caller.
     */
    @POST("cancelTransfer.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> cancelTransfer(@Field("transferId") String transferId, @Field("isExternalCard") String isExternalCard);

    //fetch recurring detail
    @POST("fetchRecTransDetail.action")
    @FormUrlEncoded
    Call<ServerResponse<RecTransDetailDao>> fetchRecTransDetail(@Field("recurringTrnsfrReqBean.cardReferenceNo") String cardRefNo,
                                                               @Field("recurringTrnsfrReqBean.recurringTransId") String recTransId);
}
