package com.i2c.mcpcc.verification.api;

import com.i2c.mcpcc.transactionverification.model.TransDetail;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

public interface ThreeDsApi {

    /**
     * The public token goes out under the nested form field name the server binds to.
     */
    @n_2("fetch3DSTransactionDetail.action")
    @e_2
    d_2<ServerResponse<TransDetail>> fetch3DSTransactionDetail(@c("secureTransactionBean.publicToken") String publicToken);

    /**
     * All verification fields travel as form entries from the given map.
     */
    @n_2("verify3DSTransaction.action")
    @e_2
    d_2<ServerResponse<ResponseCodes>> verify3DSTransaction(@o.b0.d_2 Map<String, String> payload);
}
