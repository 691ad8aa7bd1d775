package com.i2c.mcpcc.cardrestrictions.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardrestrictions.response.CardRestrictionsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * The Interface CardRestrictionsApi.
 */
public interface CardRestrictionsApi {

    /**
     *
     * @param crn         crn
     * @param fieldsModel fieldsModel
     * @return the call
     */
    @e_2
    @n_2("updateCardRestrictions.action")
    public d_2<ServerResponse<BaseModel>> updateCardRestrictions(@c("cardReferenceNo") String crn,
                                                                 @o.b0.d_2 Map<String, String> fieldsModel);

    /**
     *
     * @param crn crn
     * @return the call
     */
    @e_2
    @n_2("fetchCardRestrictions.action")
    public d_2<ServerResponse<CardRestrictionsResponse>> fetchCardRestrictions(@c("cardReferenceNo") String crn);

    /**
     * @param crn         cardReferenceNo
     * @param copyFromCrn crn of card to be copied
     * @return the call
     */
    @e_2
    @n_2("copyCardRestrictions.action")
    public d_2<ServerResponse<CardRestrictionsResponse>> copyCardRestrictions(@c("cardReferenceNo") String crn,
                                                                              @c("fromCardReferenceNo") String copyFromCrn);
}
