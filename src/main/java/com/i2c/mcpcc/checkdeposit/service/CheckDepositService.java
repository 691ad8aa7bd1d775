package com.i2c.mcpcc.checkdeposit.service;

import com.i2c.mcpcc.checkdeposit.models.CheckDepositInfo;
import com.i2c.mcpcc.checkdeposit.models.SubmitCheckDepositInfo;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.k_2;
import o.b0.n_2;
import o.b0.p;
import o.d_2;

import okhttp3.q;
import okhttp3.u;

/**
 * The CheckDepositService API Interface
 */

public interface CheckDepositService {
    /**
     * Method to fetch check deposit info
     *
     * @param params request parameters
     * @return the server response wrapped in the Wrapper object
     */
    @e_2
    @n_2("fetchChequeDepositInfo.action")
    d_2<ServerResponse<CheckDepositInfo>> fetchDepositInfo(@o.b0.d_2 Map<String, String> params);

    /**
     * Method to submit the check deposit
     *
     * @param frnt   check front image
     * @param back   check back image
     * @param params request parameters
     * @return the server response wrapped in the Wrapper object
     */
    @k_2
    @n_2("submitChequeDepositInfo.action")
    d_2<ServerResponse<SubmitCheckDepositInfo>> submitDepositInfo(@p q.c frnt, @p q.c back, @o.b0.q Map<String, u> params);
}
