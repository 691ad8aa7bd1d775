/*
 * Retrofit declarations for transaction history calls: paginated history, emailing or downloading
 * a transaction file, a fee summary, and enabling statement subscription. The first three take a
 * map that the caller builds, so the caller sets both the field names and their values.
 */
package com.i2c.mcpcc.transactions.network;

import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.model.FeeSummaryResponse;
import com.i2c.mcpcc.transactionhistory.model.EmailTransaction;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface TransactionHistoryService {

    /**
     * All request criteria come from the map entries, and each entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("fetchPaginatedTransactionHistoryAdvance.action")
    Call<ServerResponse<List<TransactionHistory>>> fetchTransactionHistoryAdvance(@retrofit2.http.FieldMap Map<String, String> reqBean);

    @FormUrlEncoded
    @POST("emailTransactionFile.action")
    Call<ServerResponse<EmailTransaction>> emailTransactionFile(@retrofit2.http.FieldMap Map<String, String> reqBean);

    @FormUrlEncoded
    @POST("downloadTransactionFile.action")
    Call<ServerResponse<MessageAttachment>> downloadTransactionFile(@retrofit2.http.FieldMap Map<String, String> reqBean);


    /**
     * The card reference goes under the feeReqBean prefix rather than as a plain cardReferenceNo
     * field.
     */
    @FormUrlEncoded
    @POST("fetchFeeSummary.action")
    Call<ServerResponse<List<FeeSummaryResponse>>> fetchFeeSummary(@Field("feeReqBean.cardReferenceNo") String cardRefNo);


    @POST("enableAccountStmtSubscription.action")
    Call<ServerResponse<List<String>>> enableStatementSubscription();

}
