package com.i2c.mcpcc.billpayment.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

public interface FeeServiceApi {
    /**
     * The fee comes back as a raw String, and any parsing is left to the caller.
     */
    @e_2
    @n_2("fetchFeeService.action")
    d_2<ServerResponse<String>> fetchFeeService(@c("cardReferenceNo")String cardReferenceNo,
                                                       @c("serviceId")String serviceId
    );
}
