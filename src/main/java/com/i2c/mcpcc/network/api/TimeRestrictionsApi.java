package com.i2c.mcpcc.network.api;

import com.i2c.mcpcc.timeRestrictions.model.TimeRestrictionResponse;
import com.i2c.mcpcc.timeRestrictions.response.TimeRestrictionsConfig;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * API Interface to handle Time Restriction API Call
 */
public interface TimeRestrictionsApi {
    /**
     * Fetch Time Restrictions
     *
     * @param CardReferenceNo card reference number
     * @return ServerResponse or Exception
     */
    @e_2
    @n_2 ("fetchTimeRestrictionsV2.action")
    d_2<ServerResponse<TimeRestrictionResponse>> fetchTimeRestrictions(@c("cardReferenceNo") String CardReferenceNo);

    /**
     * Update Time Restrictions
     *
     * @param request Request Parameters to be updated
     * @return ServerResponse or Exception.
     */
    @e_2
    @n_2 ("updateTimeRestrictionsV2.action")
    d_2<ServerResponse<String>> updateTimeRestrictions(@o.b0.d_2 Map<String, String> request);

    /**
     * fetch TimeRestrictions Configs api
     */
    @n_2 ("fetchTimeRestrictionsConfigs.action")
    d_2<ServerResponse<TimeRestrictionsConfig>> fetchTimeRestrictionsConfigs();

}
