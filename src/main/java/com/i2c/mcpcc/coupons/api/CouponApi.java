/*
 * A Retrofit service interface for three form-encoded POST calls. Each method returns an
 * unexecuted Call, and the body of that Call parses into a ServerResponse wrapping the typed
 * result. Arguments go out as form fields under the names given in the Field annotations.
 */
package com.i2c.mcpcc.coupons.api;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.coupons.response.CouponsResponse;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface CouponApi {

	@FormUrlEncoded
	@POST("fetchSecureMiscListOfData.action")
	Call<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@Field("reqLists") String listType);

	/**
	 * Each argument becomes its own form field. Retrofit leaves a null argument out of the body.
	 */
	@FormUrlEncoded
	@POST("updateCouponStatus.action")
	Call<ServerResponse<ResponseCodes>> updateCouponStatus(@Field("cardReferenceNo") String cardReferenceNo,
			@Field("couponId") String couponId, @Field("status") String status, @Field("programId") String programId);

	/**
	 * The int page number is sent as its decimal text.
	 */
	@FormUrlEncoded
	@POST("fetchCouponsList.action")
	Call<ServerResponse<CouponsResponse>> fetchCouponsList(@Field("cardReferenceNo") String cardReferenceNo,
			@Field("pageNo") int pageNo, @Field("status") String status);
}
