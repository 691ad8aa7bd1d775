/*
 * Retrofit interface with two gift card calls. One is a plain POST with no form fields that loads
 * gift card data. The other is a form-encoded POST that sends caller-built parameters to look up a
 * balance.
 */
package com.i2c.mcpcc.giftcards.service;

import com.i2c.mcpcc.giftcard.models.GiftCardBalanceResponse;
import com.i2c.mcpcc.giftcard.models.GiftCardVerificationResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface GiftCardService {

    @POST("fetchGiftCardData.action")
    Call<ServerResponse<GiftCardVerificationResponse>> fetchGiftCardData();

    // Get Gift Card balance
    @POST("getGiftCardBalance.action")
    @FormUrlEncoded
    Call<ServerResponse<GiftCardBalanceResponse>> getGiftCardBalance(@retrofit2.http.FieldMap Map<String, String> params);
}
