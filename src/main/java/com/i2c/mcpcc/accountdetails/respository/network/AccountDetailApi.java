package com.i2c.mcpcc.accountdetails.respository.network;

import com.i2c.mcpcc.accountdetails.models.AccountDetailsDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.n_2;
import o.d_2;

/**
 * Service for the bank account and IBAN lookup, which takes no parameters.
 */
public interface AccountDetailApi {

    @n_2("fetchBankAccntNIBAN.action")
    d_2<ServerResponse<AccountDetailsDao>> fetchAccountDetails();
}
