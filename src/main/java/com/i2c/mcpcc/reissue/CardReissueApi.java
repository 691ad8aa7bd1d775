package com.i2c.mcpcc.reissue;

import com.i2c.mcpcc.block_reissue.model.CardDesignResponse;
import com.i2c.mcpcc.block_reissue.model.ReissueResponseDAO;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Calls for loading card designs and submitting a card reissue. Every argument is sent as a named
 * form field.
 */
public interface CardReissueApi {

    /**
     * API: fetchSecureMiscListOfData.action
     *
     * @param cardReferenceNo String
     * @param cardProgId          String
     * @param reqLists            String
     */
    @e_2
    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<CardDesignResponse>> fetchCardDesign(@c("cardReferenceNo") String cardReferenceNo,
                                                            @c("cardProgId") String cardProgId,
                                                            @c("reqLists") String reqLists);


    /**
     * Card Reissue API
     */
    @e_2
    @n_2("reissueCardV2.action")
    d_2<ServerResponse<ReissueResponseDAO>> reissueCard(
            @c("appReqBean.cardReferenceNo") String cardReferenceNo,
            @c("appReqBean.shippingMethod") String shippingMethod,
            @c("appReqBean.cardDesignId") String cardDesignId,
            @c("appReqBean.reissueReasonId") String reissueReason,
            @c("appReqBean.reissueOption") String reissueOption);
}
