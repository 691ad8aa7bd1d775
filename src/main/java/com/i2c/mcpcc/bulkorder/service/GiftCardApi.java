package com.i2c.mcpcc.bulkorder.service;

import com.i2c.mcpcc.bulkorder.model.AllProducts;
import com.i2c.mcpcc.bulkorder.model.LineItemPackage;
import com.i2c.mcpcc.bulkorder.model.SuccessResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Service calls for gift card enrollment and its line items.
 */
public interface GiftCardApi {

	/**
	 * Takes no form fields; the other calls are form-encoded and send their fields from the
	 * supplied map.
	 */
	@n_2("fetchGiftCardEnrollmentData.action")
    d_2<ServerResponse<AllProducts>> fetchEnrollmentData();

	@e_2
	@n_2("addGiftCardLineItem.action")
	d_2<ServerResponse<LineItemPackage>> addLineItem(@o.b0.d_2 Map<String, String> dataSet);

	@e_2
	@n_2("processGiftCardEnrollment.action")
	d_2<ServerResponse<SuccessResponse>> processEnrollment(@o.b0.d_2 Map<String, String> dataSet);

	/**
	 * The response carries no typed payload, so callers get a raw ServerResponse.
	 */
	@e_2
	@n_2("processGiftCardAddressInfo.action")
	d_2<ServerResponse> processAddressInfo(@o.b0.d_2 Map<String, String> dataSet);

	/**
	 * Sends only the line number, under the form key giftCardEnrollment.lineNo.
	 */
	@e_2
	@n_2("deleteGiftCardLineItem.action")
	d_2<ServerResponse<LineItemPackage>> deleteLineItem(@c("giftCardEnrollment.lineNo") String lineNo);
}
