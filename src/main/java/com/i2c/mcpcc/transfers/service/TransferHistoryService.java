package com.i2c.mcpcc.transfers.service;

import com.i2c.mcpcc.model.AttachmentResponseData;
import com.i2c.mcpcc.model.RecTransDetailDao;
import com.i2c.mcpcc.model.TransferHistoryResponse;
import com.i2c.mcpcc.response.MiscListOfDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Several endpoints take a raw map, so field names are the caller's responsibility there.
 */
public interface TransferHistoryService {

    @n_2("fetchSecureMiscListOfData.action")
    @e_2
    d_2<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@o.b0.d_2 Map<String, String> payload);

    @n_2("fetchChequeDepositAttatchemntData.action")
    @e_2
    d_2<ServerResponse<AttachmentResponseData>> fetchChequeDepositAttachmentData(@o.b0.d_2 Map<String, String> payload);

    /**
     * The C2B cancel sends a transfer id and type, while B2C sends a recurring id plus transfer
     * id; the two are not interchangeable.
     */
    @n_2("cancelRecurringC2BTransfer.action")
    @e_2
    d_2<ServerResponse<String>> cancelRecurringC2BTransfer(@c("recurringTrnsfrReqBean.transferId") String transferId, @c("transferType") String transferType);

    @n_2("fetchScheduledTransferHistory.action")
    @e_2
    d_2<ServerResponse<TransferHistoryResponse>> fetchScheduledTransferHistory(@o.b0.d_2 Map<String, String> data);

    @n_2("cancelRecurringB2CTransfer.action")
    @e_2
    d_2<ServerResponse<String>> cancelRecurringB2CTransfer(@c("recurringTrnsfrReqBean.recurringTransId") String recurringTransId, @c("recurringTrnsfrReqBean.transferId") String transferId);

    @n_2("fetchTransferHistory.action")
    @e_2
    d_2<ServerResponse<TransferHistoryResponse>> fetchTransferHistory(@o.b0.d_2 Map<String, String> data);

    /**
     * isExternalCard is sent as a string, not a boolean, so the caller chooses its literal form.
     */
    @n_2("cancelTransfer.action")
    @e_2
    d_2<ServerResponse<String>> cancelTransfer(@c("transferId") String transferId, @c("isExternalCard") String isExternalCard);

    //fetch recurring detail
    @n_2("fetchRecTransDetail.action")
    @e_2
    d_2<ServerResponse<RecTransDetailDao>> fetchRecTransDetail(@c("recurringTrnsfrReqBean.cardReferenceNo") String cardRefNo,
                                                               @c("recurringTrnsfrReqBean.recurringTransId") String recTransId);
}
