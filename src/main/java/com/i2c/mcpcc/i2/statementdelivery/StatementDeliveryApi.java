package com.i2c.mcpcc.i2.statementdelivery;

import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.statement_delivery.model.AccountStmtFeeData;
import com.i2c.mcpcc.statement_delivery.model.FetchAccountStatementResponse;
import com.i2c.mcpcc.statement_delivery.model.FetchAcctStatServiceFeeResponse;
import com.i2c.mcpcc.statement_delivery.model.StatementDeliveryResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Every call posts its arguments as form fields to the named action path, and each string inside
 * an annotation is the literal key the server reads, so renaming a parameter in Java changes
 * nothing on the wire.
 */
public interface StatementDeliveryApi {
    @n_2("saveActStmtSubscriptionV2.action")
    @e_2
    d_2<ServerResponse<Object>> saveStatementSubscription(@c("cardReferenceNo") String cardReference, @c("deliveryFlag") String deliveryFlag);

    @n_2("fetchPaginatedFilteredAccountStatements.action")
    @e_2
    d_2<ServerResponse<FetchAccountStatementResponse>> fetchFilteredStatements(
            @c("cardReferenceNo") String cardReferenceNo,
            @c("year") String year,
            @c("pageNo") String page);

    /**
     * The three delivery flags are sent as strings, not booleans, so callers must pass the exact
     * text form the server expects for each channel.
     */
    @n_2("generateAccountStatementV2.action")
    @e_2
    d_2<ServerResponse<Object>> generateStatement(@c("cardReferenceNo") String cardReference,
                                                  @c("fileId") String fileId,
                                                  @c("sendAccountStmtOnEmail") String sendViaEmail,
                                                  @c("sendAccountStmtOnFax") String sendViaFax,
                                                  @c("sendAccountStmtOnMail") String sendViaMail);

    @n_2("fetchAcctStmtServiceFee.action")
    @e_2
    d_2<ServerResponse<FetchAcctStatServiceFeeResponse>> fetchStatementServiceFee(@c("cardReferenceNo") String cardReference);

    @n_2("fetchActStmtSubData.action")
    @e_2
    d_2<ServerResponse<StatementDeliveryResponse>> fetchStatementSubscriptionData(@c("cardReferenceNo") String cardReference);

    @n_2("fetchActStmtFeeData.action")
    @e_2
    d_2<ServerResponse<AccountStmtFeeData>> fetchStatementFeeData(@c("cardReferenceNo") String cardReference, @c("cardProgramId") String cardProgramId);

    /**
     * The file id goes out under a nested field name with a dot in it, unlike the plain fileId
     * that generateStatement sends.
     */
    @n_2("fetchActStmtBinaryData.action")
    @e_2
    d_2<ServerResponse<MessageAttachment>> fetchStatementBinaryData(@c("cardReferenceNo") String cardReference, @c("appReqBean.binaryFileId") String fileId);
}
