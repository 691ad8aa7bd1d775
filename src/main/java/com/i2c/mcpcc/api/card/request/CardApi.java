package com.i2c.mcpcc.api.card.request;

import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * The response is a raw ServerResponse with no body type. Both ids go out as strings under the
 * names shown, and one of them uses the loadFundsReqObj prefix.
 */
public interface CardApi {

    @e_2
    @n_2("deleteCard.action")
    d_2<ServerResponse> deleteCard(@c("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @c("creditCardIndex") String creditCardIndex);

}
