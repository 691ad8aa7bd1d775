package com.i2c.mcpcc.wallet;

import com.i2c.mcpcc.walletToWalletTransfer.Model.CurrencyConversionResponse;
import com.i2c.mcpcc.walletToWalletTransfer.Model.WalletTransferResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Apis Related to Wallet
 */
public interface WalletApi {

    /**
     * Both calls post the given map as form fields to the named action; the map's keys become the
     * request's field names as they stand.
     */
    @e_2
    @n_2("convertWalletCurrencyV2.action")
    d_2<ServerResponse<CurrencyConversionResponse>> convertWalletCurrency(
            @o.b0.d_2 Map<String, String> data);

    @e_2
    @n_2("walletTransfer.action")
    d_2<ServerResponse<WalletTransferResponse>> walletTransfer(
            @o.b0.d_2 Map<String, String> data);
}
