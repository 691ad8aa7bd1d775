package com.i2c.mcpcc.cards.network;

import com.i2c.mcpcc.mycard.response.BenefitDetailResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Looks up benefit recipient details for one card, sent under the "appReqBean.cardReferenceNo"
 * key.
 */
public interface BenefitDetailService {
    @e_2
    @n_2("fetchBenefitRecipientDetail.action")
    d_2<ServerResponse<BenefitDetailResponse>> fetchBenefitRecipientDetail
            (@c("appReqBean.cardReferenceNo") String cardRefNo);
}
