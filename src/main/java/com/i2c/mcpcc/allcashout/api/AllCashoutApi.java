/*
 * Retrofit endpoints for the all-cashout flow, each sent as a form-encoded POST whose path is
 * resolved against the client's base URL. Each method returns a Call that the caller must execute
 * or enqueue. The card reference number keys the exchange-rate and fee lookups, while
 * processAllCashout sends whatever field map the caller builds.
 */
package com.i2c.mcpcc.allcashout.api;

import com.i2c.mcpcc.allcashout.model.CardDetails;
import com.i2c.mcpcc.allcashout.model.FetchListResponse;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AllCashoutApi {

	@FormUrlEncoded
	@POST("fetchList.action")
	public Call<ServerResponse<FetchListResponse>> fetchList(@Field("taskId") String taskId);

	@FormUrlEncoded
	@POST("processAllCashout.action")
	public Call<ServerResponse<BaseModel>> processAllCashout(@FieldMap() Map<String, String> request);

	@FormUrlEncoded
	@POST("fetchPurseExchangeRate.action")
	public Call<ServerResponse<CardDetails>> fetchPurseExchangeRate(
			@Field("cardReferenceNo") String cardReferenceNo);

	/**
	 * Declared with a raw ServerResponse, so no payload model type is given for this reply.
	 */
	@FormUrlEncoded
	@POST("fetchFeeService.action")
	public Call<ServerResponse> fetchFeeService(@Field("taskId") String taskId,
													@Field("serviceId") String serviceId,
													@Field("cardReferenceNo") String cardReferenceNo,
													@Field("cardProgramId") String cardProgramId);
}
