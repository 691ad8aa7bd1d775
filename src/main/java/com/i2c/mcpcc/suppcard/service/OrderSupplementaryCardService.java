package com.i2c.mcpcc.suppcard.service;

import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkTypeResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.suplementrycard.response.OrderSupplementaryCardResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.j_2;
import o.b0.n_2;
import o.d_2;

import okhttp3.ResponseBody;

/**
 * Terms submission and order are separate calls, so their order is left to the caller.
 */
public interface OrderSupplementaryCardService {

    @n_2("orderSupplementaryCardV2.action")
    @e_2
    d_2<ServerResponse<OrderSupplementaryCardResponse>> orderSupplementaryCard(@o.b0.d_2 Map<String, String> values);

    @e_2
    @n_2("submitTermsAndConditionInfo.action")
    d_2<ServerResponse<TermsConditionResponse>> submitTermsAndConditionInfo(@o.b0.d_2 Map<String,String> values);

    @n_2("fetchCardLinkTypesV2.action")
    d_2<ServerResponse<CardLinkTypeResponse>> fetchCardLinkTypes();

    @e_2
    @n_2("fetchOrderSuppCardConfig.action")
    d_2<ServerResponse<OrderSuppScreenResponse>> fetchOrderSuppCardConfig(@o.b0.d_2 Map<String,String> data);

    /**
     * Returns the raw ResponseBody rather than a ServerResponse, so the caller parses the design
     * data itself; the header overrides the content type.
     */
    @e_2
    @n_2("fetchSuppCardDesignDetail.action")
    @j_2("Content-Type:application/octet-stream")
    d_2<ResponseBody> fetchSuppCardDesignDetail(@o.b0.d_2 Map<String,String> values);

}
