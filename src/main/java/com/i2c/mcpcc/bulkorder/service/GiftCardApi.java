/*
 * Retrofit interface for the gift card enrollment POST endpoints. One call fetches enrollment
 * data. The others send form-encoded fields to add or delete a line item, save address info or
 * process the enrollment, and each returns a typed ServerResponse.
 */
package com.i2c.mcpcc.bulkorder.service;

import com.i2c.mcpcc.bulkorder.model.AllProducts;
import com.i2c.mcpcc.bulkorder.model.LineItemPackage;
import com.i2c.mcpcc.bulkorder.model.SuccessResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Service calls for gift card enrollment and its line items.
 */
public interface GiftCardApi {

	@POST("fetchGiftCardEnrollmentData.action")
    Call<ServerResponse<AllProducts>> fetchEnrollmentData();

	@FormUrlEncoded
	@POST("addGiftCardLineItem.action")
	Call<ServerResponse<LineItemPackage>> addLineItem(@retrofit2.http.FieldMap Map<String, String> dataSet);

	@FormUrlEncoded
	@POST("processGiftCardEnrollment.action")
	Call<ServerResponse<SuccessResponse>> processEnrollment(@retrofit2.http.FieldMap Map<String, String> dataSet);

	@FormUrlEncoded
	@POST("processGiftCardAddressInfo.action")
	Call<ServerResponse> processAddressInfo(@retrofit2.http.FieldMap Map<String, String> dataSet);

	@FormUrlEncoded
	@POST("deleteGiftCardLineItem.action")
	Call<ServerResponse<LineItemPackage>> deleteLineItem(@Field("giftCardEnrollment.lineNo") String lineNo);
}
