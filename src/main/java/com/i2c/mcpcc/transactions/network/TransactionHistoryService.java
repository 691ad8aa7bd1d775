package com.i2c.mcpcc.transactions.network;

import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.model.FeeSummaryResponse;
import com.i2c.mcpcc.transactionhistory.model.EmailTransaction;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

public interface TransactionHistoryService {

    /**
     * The map carries all request fields, so keys must match the names the server action expects.
     */
    @e_2
    @n_2("fetchPaginatedTransactionHistoryAdvance.action")
    d_2<ServerResponse<List<TransactionHistory>>> fetchTransactionHistoryAdvance(@o.b0.d_2 Map<String, String> reqBean);

    @e_2
    @n_2("emailTransactionFile.action")
    d_2<ServerResponse<EmailTransaction>> emailTransactionFile(@o.b0.d_2 Map<String, String> reqBean);

    @e_2
    @n_2("downloadTransactionFile.action")
    d_2<ServerResponse<MessageAttachment>> downloadTransactionFile(@o.b0.d_2 Map<String, String> reqBean);


    /**
     * The card reference is sent under the "feeReqBean.cardReferenceNo" key.
     */
    @e_2
    @n_2("fetchFeeSummary.action")
    d_2<ServerResponse<List<FeeSummaryResponse>>> fetchFeeSummary(@c("feeReqBean.cardReferenceNo") String cardRefNo);


    @n_2("enableAccountStmtSubscription.action")
    d_2<ServerResponse<List<String>>> enableStatementSubscription();

}
