package com.i2c.mcpcc.cashback;

import com.i2c.mcpcc.cardsummary.model.CashBackAttributes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Endpoint for cashback attributes of a card.
 */
public interface CashbackApi {

    @e_2
    @n_2("fetchCashbackAttributes.action")
    d_2<ServerResponse<CashBackAttributes>> fetchCashbackAttributes(@c("CardRefNo") String cardRefNo, @c("cardReferenceNo") String cardReferenceNo);

}
