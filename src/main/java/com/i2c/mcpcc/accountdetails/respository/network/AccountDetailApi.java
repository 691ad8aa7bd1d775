/*
 * Retrofit interface with one POST call that takes no parameters and returns account details
 * wrapped in ServerResponse.
 */
package com.i2c.mcpcc.accountdetails.respository.network;

import com.i2c.mcpcc.accountdetails.models.AccountDetailsDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.POST;
import retrofit2.Call;

public interface AccountDetailApi {

    @POST("fetchBankAccntNIBAN.action")
    Call<ServerResponse<AccountDetailsDao>> fetchAccountDetails();
}
