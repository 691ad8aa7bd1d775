/*
 * Retrofit interface for two wallet calls, currency conversion and wallet-to-wallet transfer; each
 * posts the given map as form-encoded fields and returns a Call that the caller must execute or
 * enqueue.
 */
package com.i2c.mcpcc.wallet;

import com.i2c.mcpcc.walletToWalletTransfer.Model.CurrencyConversionResponse;
import com.i2c.mcpcc.walletToWalletTransfer.Model.WalletTransferResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Apis Related to Wallet
 */
public interface WalletApi {

    /**
     * The path is relative to the base URL of the Retrofit instance that creates this interface.
     */
    @FormUrlEncoded
    @POST("convertWalletCurrencyV2.action")
    Call<ServerResponse<CurrencyConversionResponse>> convertWalletCurrency(
            @retrofit2.http.FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("walletTransfer.action")
    Call<ServerResponse<WalletTransferResponse>> walletTransfer(
            @retrofit2.http.FieldMap Map<String, String> data);
}
