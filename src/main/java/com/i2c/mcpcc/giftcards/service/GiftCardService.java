package com.i2c.mcpcc.giftcards.service;

import com.i2c.mcpcc.giftcard.models.GiftCardBalanceResponse;
import com.i2c.mcpcc.giftcard.models.GiftCardVerificationResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * fetchGiftCardData sends no fields, while the balance call takes all its fields from the map.
 */
public interface GiftCardService {

    @n_2("fetchGiftCardData.action")
    d_2<ServerResponse<GiftCardVerificationResponse>> fetchGiftCardData();

    // Get Gift Card balance
    @n_2("getGiftCardBalance.action")
    @e_2
    d_2<ServerResponse<GiftCardBalanceResponse>> getGiftCardBalance(@o.b0.d_2 Map<String, String> params);
}
