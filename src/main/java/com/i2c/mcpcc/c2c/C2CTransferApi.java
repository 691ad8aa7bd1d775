package com.i2c.mcpcc.c2c;

import com.i2c.mcpcc.sharefunds.response.C2CResponse;
import com.i2c.mcpcc.sharefunds.response.ConvertCurrencyResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.HashMap;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * The field names toCardRefference and the action checkCard2CardAlowed are spelled as the server
 * expects; correcting the spelling would change the request.
 */
public interface C2CTransferApi {

    @n_2("checkCard2CardAlowed.action")
    @e_2
    d_2<ServerResponse<Object>> checkCard2CardAllowed(
            @c("fromCardReference") String fromCardRef,
            @c("toCardRefference") String toCardRef);

    /**
     * The amount travels as a String, so its formatting is left to the caller.
     */
    @n_2("fetchC2CFeeExchRate.action")
    @e_2
    d_2<ServerResponse<HashMap<String, String>>> fetchC2CFeeExchangeRate(@c("serviceId") String serviceId,
                                                                         @c("cardReferenceNo") String cardRefNo,
                                                                         @c("toCardRefference") String toCardRef,
                                                                         @c("fromCurrency") String fromCurrency,
                                                                         @c("toCurrency") String toCurrency,
                                                                         @c("currencyCode") String currencyCode,
                                                                         @c("amount") String amount);

    /**
     * editC2CTransfer sends these same fields plus transferId; any change to one signature should
     * be mirrored in the other.
     */
    @n_2("makeC2CTransferExchRate.action")
    @e_2
    d_2<ServerResponse<C2CResponse>> makeC2CTransfer(@c("serviceId") String serviceId,
                                                     @c("cardReferenceNo") String cardRefNo,
                                                     @c("toCardRefference") String toCardRef,
                                                     @c("parentCardReferenceNo") String parentCardRef,
                                                     @c("amount") String amount,
                                                     @c("transferOption") String transferOption,
                                                     @c("transferDate") String transferDate,
                                                     @c("currencyCode") String currencyCode,
                                                     @c("comments") String comments);

    @n_2("editC2CTransfer.action")
    @e_2
    d_2<ServerResponse<C2CResponse>> editC2CTransfer(@c("transferId") String transferId,
                                                     @c("serviceId") String serviceId,
                                                     @c("cardReferenceNo") String cardRefNo,
                                                     @c("toCardRefference") String toCardRef,
                                                     @c("parentCardReferenceNo") String parentCardRef,
                                                     @c("amount") String amount,
                                                     @c("transferOption") String transferOption,
                                                     @c("transferDate") String transferDate,
                                                     @c("currencyCode") String currencyCode,
                                                     @c("comments") String comments);

    /**
     * This is the same currency pair and amount as the fee lookup, but without serviceId.
     */
    @n_2("convertCurrencyExchRate.action")
    @e_2
    d_2<ServerResponse<ConvertCurrencyResponse>> convertCurrencyExchangeRate(@c("cardReferenceNo") String cardRefNo,
                                                                              @c("fromCurrency") String fromCurrency,
                                                                              @c("toCurrency") String toCurrency,
                                                                              @c("currencyCode") String currencyCode,
                                                                              @c("amount") String amount,
                                                                              @c("toCardRefference") String toCardRef);
}
