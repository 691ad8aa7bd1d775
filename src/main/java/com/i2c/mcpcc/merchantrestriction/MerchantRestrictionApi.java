package com.i2c.mcpcc.merchantrestriction;

import com.i2c.mcpcc.merchant_restrictions.model.MerchantRestrictionModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

public interface MerchantRestrictionApi {

    @n_2("fetchMerchRestrictions.action")
    @e_2
    d_2<ServerResponse<MerchantRestrictionModel>> fetchMerchantRestrictions(@c("cardReferenceNo") String cardReference);

    /**
     * This call has no form annotation and sends no fields.
     */
    @n_2("fetchMerchRestrictionsConfigs.action")
    d_2<ServerResponse<Object>> fetchMerchantRestrictionsConfigs();

    @n_2("updateMerchRestrictions.action")
    @e_2
    d_2<ServerResponse<Object>> updateMerchantRestrictions(@c("cardReferenceNo") String cardReference,
                                                           @o.b0.d_2 Map<String, String> params);

    /**
     * The restrictions are copied from fromCardReferenceNo onto cardReferenceNo, and the resulting
     * model comes back.
     */
    @n_2("copyMerchRestrictions.action")
    @e_2
    d_2<ServerResponse<MerchantRestrictionModel>> copyMerchantRestrictions(
            @c("fromCardReferenceNo") String fromCardReference,
            @c("cardReferenceNo") String toCardReference
    );
}
