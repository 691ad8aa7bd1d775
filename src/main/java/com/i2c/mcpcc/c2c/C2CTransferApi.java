/*
 * Declares the form-encoded Retrofit endpoints for card-to-card transfers between a source card
 * reference and a destination card reference. The calls cover checking whether a pair is allowed,
 * looking up fees and exchange rates, converting an amount, and creating or editing a transfer.
 * Nothing here enforces an order between these calls, and each one is an independent POST returned
 * as a Call that the caller must execute or enqueue. Amounts, currencies and dates all travel as
 * plain strings, so formatting and validating them is the caller's job.
 */
package com.i2c.mcpcc.c2c;

import com.i2c.mcpcc.sharefunds.response.C2CResponse;
import com.i2c.mcpcc.sharefunds.response.ConvertCurrencyResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface C2CTransferApi {

    /**
     * Only the two card references are posted. The payload is left untyped as Object, so no model
     * is parsed from the body.
     */
    @POST("checkCard2CardAlowed.action")
    @FormUrlEncoded
    Call<ServerResponse<Object>> checkCard2CardAllowed(
            @Field("fromCardReference") String fromCardRef,
            @Field("toCardRefference") String toCardRef);

    /**
     * The fee and rate data come back as a plain string map rather than a model class. The key
     * names therefore depend entirely on the server response. The destination key is sent exactly
     * as spelled, toCardRefference, so renaming it changes the request.
     */
    @POST("fetchC2CFeeExchRate.action")
    @FormUrlEncoded
    Call<ServerResponse<HashMap<String, String>>> fetchC2CFeeExchangeRate(@Field("serviceId") String serviceId,
                                                                         @Field("cardReferenceNo") String cardRefNo,
                                                                         @Field("toCardRefference") String toCardRef,
                                                                         @Field("fromCurrency") String fromCurrency,
                                                                         @Field("toCurrency") String toCurrency,
                                                                         @Field("currencyCode") String currencyCode,
                                                                         @Field("amount") String amount);

    /**
     * Creates a transfer. transferOption and transferDate are free strings, and
     * parentCardReferenceNo is sent alongside the source card reference.
     */
    @POST("makeC2CTransferExchRate.action")
    @FormUrlEncoded
    Call<ServerResponse<C2CResponse>> makeC2CTransfer(@Field("serviceId") String serviceId,
                                                     @Field("cardReferenceNo") String cardRefNo,
                                                     @Field("toCardRefference") String toCardRef,
                                                     @Field("parentCardReferenceNo") String parentCardRef,
                                                     @Field("amount") String amount,
                                                     @Field("transferOption") String transferOption,
                                                     @Field("transferDate") String transferDate,
                                                     @Field("currencyCode") String currencyCode,
                                                     @Field("comments") String comments);

    /**
     * Takes the same fields as makeC2CTransfer, with transferId added first to identify the
     * existing transfer. Both calls return C2CResponse.
     */
    @POST("editC2CTransfer.action")
    @FormUrlEncoded
    Call<ServerResponse<C2CResponse>> editC2CTransfer(@Field("transferId") String transferId,
                                                     @Field("serviceId") String serviceId,
                                                     @Field("cardReferenceNo") String cardRefNo,
                                                     @Field("toCardRefference") String toCardRef,
                                                     @Field("parentCardReferenceNo") String parentCardRef,
                                                     @Field("amount") String amount,
                                                     @Field("transferOption") String transferOption,
                                                     @Field("transferDate") String transferDate,
                                                     @Field("currencyCode") String currencyCode,
                                                     @Field("comments") String comments);

    /**
     * Sends the same currency fields as the fee lookup but without serviceId, and toCardRefference
     * comes last. Retrofit binds each value by its annotation, so parameter order matters only to
     * Java callers.
     */
    @POST("convertCurrencyExchRate.action")
    @FormUrlEncoded
    Call<ServerResponse<ConvertCurrencyResponse>> convertCurrencyExchangeRate(@Field("cardReferenceNo") String cardRefNo,
                                                                              @Field("fromCurrency") String fromCurrency,
                                                                              @Field("toCurrency") String toCurrency,
                                                                              @Field("currencyCode") String currencyCode,
                                                                              @Field("amount") String amount,
                                                                              @Field("toCardRefference") String toCardRef);
}
