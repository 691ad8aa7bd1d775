/*
 * Declares the Retrofit calls for account-statement delivery. Each method posts a form-encoded
 * body to a relative action path, which is resolved against the Retrofit instance's base URL. Each
 * reply is wrapped in ServerResponse. Every parameter travels as a string form field, and every
 * call carries the card reference as cardReferenceNo. Nothing is sent until the returned Call is
 * executed or enqueued.
 */
package com.i2c.mcpcc.i2.statementdelivery;

import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.statement_delivery.model.AccountStmtFeeData;
import com.i2c.mcpcc.statement_delivery.model.FetchAccountStatementResponse;
import com.i2c.mcpcc.statement_delivery.model.FetchAcctStatServiceFeeResponse;
import com.i2c.mcpcc.statement_delivery.model.StatementDeliveryResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface StatementDeliveryApi {
    /**
     * The payload is typed Object, so no model class shapes it and callers must inspect what Gson
     * produced.
     */
    @POST("saveActStmtSubscriptionV2.action")
    @FormUrlEncoded
    Call<ServerResponse<Object>> saveStatementSubscription(@Field("cardReferenceNo") String cardReference, @Field("deliveryFlag") String deliveryFlag);

    /**
     * Year and page number are sent as strings, so callers must convert numeric values before
     * calling.
     */
    @POST("fetchPaginatedFilteredAccountStatements.action")
    @FormUrlEncoded
    Call<ServerResponse<FetchAccountStatementResponse>> fetchFilteredStatements(
            @Field("cardReferenceNo") String cardReferenceNo,
            @Field("year") String year,
            @Field("pageNo") String page);

    /**
     * Each delivery channel is a separate string flag in its own form field; the values the
     * callers pass decide which channels are requested.
     */
    @POST("generateAccountStatementV2.action")
    @FormUrlEncoded
    Call<ServerResponse<Object>> generateStatement(@Field("cardReferenceNo") String cardReference,
                                                  @Field("fileId") String fileId,
                                                  @Field("sendAccountStmtOnEmail") String sendViaEmail,
                                                  @Field("sendAccountStmtOnFax") String sendViaFax,
                                                  @Field("sendAccountStmtOnMail") String sendViaMail);

    @POST("fetchAcctStmtServiceFee.action")
    @FormUrlEncoded
    Call<ServerResponse<FetchAcctStatServiceFeeResponse>> fetchStatementServiceFee(@Field("cardReferenceNo") String cardReference);

    @POST("fetchActStmtSubData.action")
    @FormUrlEncoded
    Call<ServerResponse<StatementDeliveryResponse>> fetchStatementSubscriptionData(@Field("cardReferenceNo") String cardReference);

    @POST("fetchActStmtFeeData.action")
    @FormUrlEncoded
    Call<ServerResponse<AccountStmtFeeData>> fetchStatementFeeData(@Field("cardReferenceNo") String cardReference, @Field("cardProgramId") String cardProgramId);

    /**
     * The file id goes under the literal dotted key appReqBean.binaryFileId, and the reply is
     * parsed as a MessageAttachment.
     */
    @POST("fetchActStmtBinaryData.action")
    @FormUrlEncoded
    Call<ServerResponse<MessageAttachment>> fetchStatementBinaryData(@Field("cardReferenceNo") String cardReference, @Field("appReqBean.binaryFileId") String fileId);
}
