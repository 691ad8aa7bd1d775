/*
 * Declares two Retrofit form POSTs for one card reference: a paged transaction-history query and a
 * fetch of statement filter options.
 */
package com.i2c.mcpcc.statement.api;

import com.i2c.mcpcc.accountactivity.response.StatementFilterResponse;
import com.i2c.mcpcc.accountactivity.response.transactionHistory.TransactionHistoryResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatementApi
{

    /**
     * Every parameter, including the page number and the dates, is sent as a string exactly as the
     * caller formats it. The reply holds a list of TransactionHistoryResponse entries.
     */
    @POST("fetchPaginatedTransactionHistoryAdvance.action")
    @FormUrlEncoded
    Call<ServerResponse<List<TransactionHistoryResponse>>> fetchTransactionHistory
            (
                    @Field("cardReferenceNo") String cardReferenceNo,
                    @Field("historyStatementType") String historyStatementType,
                    @Field("dateFrom") String dateFrom,
                    @Field("dateTo") String dateTo,
                    @Field("pageNo") String pageNumber
            );


    @POST("fetchStatementFilterList.action")
    @FormUrlEncoded
    Call<ServerResponse<StatementFilterResponse>> fetchStatementFilterList(
            @Field("cardReferenceNo") String cardReferenceNo
    );
}
