package com.i2c.mcpcc.coupons.api;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.coupons.response.CouponsResponse;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Form-encoded calls: each annotated parameter becomes one request field under the quoted name.
 */
public interface CouponApi {

	@e_2
	@n_2("fetchSecureMiscListOfData.action")
	d_2<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@c("reqLists") String listType);

	@e_2
	@n_2("updateCouponStatus.action")
	d_2<ServerResponse<ResponseCodes>> updateCouponStatus(@c("cardReferenceNo") String cardReferenceNo,
			@c("couponId") String couponId, @c("status") String status, @c("programId") String programId);

	@e_2
	@n_2("fetchCouponsList.action")
	d_2<ServerResponse<CouponsResponse>> fetchCouponsList(@c("cardReferenceNo") String cardReferenceNo,
			@c("pageNo") int pageNo, @c("status") String status);
}
