/*
 * Retrofit calls for the expense analyzer: analyzer, category and transaction data, receipt
 * images, file export, and transaction splitting. Form calls send fields as key-value pairs in the
 * body. Multipart calls send an sdkReq part plus a map whose keys become part names. The
 * split-related calls identify a transaction by card reference and trace audit numbers. Edit and
 * single unsplit also need the split id. Receipt upload, receipt removal and every split call
 * return CategoryTransactionResponse, so callers refresh one model type.
 */
package com.i2c.mcpcc.expenseanalyzer.network;

import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpCategoryData;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAnalyzerData;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseTransData;
import com.i2c.mcpcc.expenseanalyzer.models.ExportChartDataResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ReceiptResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface ExpenseAnalyzerApi {
    @FormUrlEncoded
    @POST("fetchExpAnalyzerData.action")
    Call<ServerResponse<ExpenseAnalyzerData>> fetchExpAnalyzerData(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("fetchExpCategoryData.action")
    Call<ServerResponse<ExpCategoryData>> fetchExpCategoryData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("fetchExpTransData.action")
    Call<ServerResponse<ExpenseTransData>> fetchExpTransData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("fetchReceiptImage.action")
    Call<ServerResponse<ReceiptResponse>> fetchReceiptImage(@FieldMap Map<String, String> params);

    /**
     * The caller builds sdkReq as a ready MultipartBody.Part, and each map entry is sent as a
     * separate part named by its key.
     */
    @Multipart
    @POST("fetchExpTransFile.action")
    Call<ServerResponse<ExportChartDataResponse>> fetchExpTransFile(@Part MultipartBody.Part sdkReq, @PartMap Map<String, RequestBody> map);

    /**
     * Uses the same multipart shape as the export call, with the receipt content supplied in the
     * parts.
     */
    @Multipart
    @POST("uploadReceiptImage.action")
    Call<ServerResponse<CategoryTransactionResponse>> uploadReceiptImage(@Part MultipartBody.Part sdkReq, @PartMap Map<String, RequestBody> map);


    @FormUrlEncoded
    @POST("removeReceiptImage.action")
    Call<ServerResponse<CategoryTransactionResponse>> removeReceiptImage(@FieldMap Map<String, String> params);

    /**
     * The fixed fields carry the requestBean prefix, and the map adds the remaining split details.
     * Retrofit rejects null keys or values in a FieldMap.
     */
    @FormUrlEncoded
    @POST("splitTransaction.action")
    Call<ServerResponse<CategoryTransactionResponse>> splitTransaction(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                       @Field("requestBean.traceAuditNo") String traceAuditNo,
                                                       @FieldMap Map<String, String> params);

    /**
     * Targets one existing split by its splitTransId, alongside the transaction's card reference
     * and trace audit numbers.
     */
    @FormUrlEncoded
    @POST("editSplittedTransaction.action")
    Call<ServerResponse<CategoryTransactionResponse>>  editSplittedTransaction(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                       @Field("requestBean.traceAuditNo") String traceAuditNo,
                                                       @Field("requestBean.splitTransDetails.splitTransId") String splitTransId,
                                                       @FieldMap Map<String, String> params);

    /**
     * Removes one split, identified by the same three fields as an edit, with no extra map.
     */
    @FormUrlEncoded
    @POST("unsplitTransaction.action")
    Call<ServerResponse<CategoryTransactionResponse>> unsplitTransaction(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                         @Field("requestBean.traceAuditNo") String traceAuditNo,
                                                         @Field("requestBean.splitTransDetails.splitTransId") String splitTransId);

    /**
     * Needs only the card reference and trace audit numbers, since it clears every split of that
     * transaction.
     */
    @FormUrlEncoded
    @POST("unsplitAllTransactions.action")
    Call<ServerResponse<CategoryTransactionResponse>> unsplitAllTransactions(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                          @Field("requestBean.traceAuditNo") String traceAuditNo);
}
