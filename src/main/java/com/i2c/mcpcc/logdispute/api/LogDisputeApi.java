/*
 * Retrofit endpoints for logging a transaction dispute. Lookups of additional data, disputable
 * transactions, dispute data and allowed reasons go as form-encoded field maps, and the submission
 * goes as a multipart request. Callers build the field and part maps themselves; the interface
 * fixes only the paths, encodings and reply types.
 */
package com.i2c.mcpcc.logdispute.api;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.logdispute.model.AddiotionalInfoResponse;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mcpcc.logdispute.model.TransactionReasonsResponse;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface LogDisputeApi {

	@FormUrlEncoded
	@POST("fetchLogDisputeAdditionalData.action")
	Call<ServerResponse<AddiotionalInfoResponse>> fetchLogDisputeAdditionalData(
			@Field("cardReferenceNo") String cardReferenceNo);

	@FormUrlEncoded
	@POST("fetchTransactionsForDispute.action")
	Call<ServerResponse<List<TransactionHistory>>> fetchTransactionsForDispute(
			@FieldMap Map<String, String> fieldMap);

	/**
	 * Both bulk methods post to the same path as multipart, with file parts in partList and named
	 * text parts in requestBodyMap; they differ only in the type the reply body is read into.
	 */
	@Multipart
	@POST("logDisputeBulk.action")
	Call<ServerResponse<ResponseCodes>> submitDisputeBulk(
			@Part List<MultipartBody.Part> partList, 
			@PartMap Map<String, RequestBody> requestBodyMap);

	@FormUrlEncoded
	@POST("fetchLogDisputeData.action")
	Call<ServerResponse<LogDisputeData>> fetchLogDisputeData(
			@FieldMap Map<String, String> fieldMap);

	/**
	 * Same request as submitDisputeBulk, but the reply is read as DisputeSuccessResponse instead
	 * of ResponseCodes.
	 */
	@Multipart
	@POST("logDisputeBulk.action")
	Call<ServerResponse<DisputeSuccessResponse>> submitDisputeBulkResult(
			@Part List<MultipartBody.Part> partList,
			@PartMap Map<String, RequestBody> requestBodyMap);

	@FormUrlEncoded
	@POST("fetchAllowedReasons.action")
	Call<ServerResponse<TransactionReasonsResponse>> fetchAllowedReasons(@FieldMap Map<String, String> fieldMap);
}
