/*
 * Declares Retrofit form-encoded POST calls for a multi-currency load-funds flow: fetching purse
 * data, converting currency, managing a cart, checking quote limits and promo codes, executing and
 * settling a load, and fetching terms and conditions. Each method only builds a Call, which does
 * nothing until the caller executes or enqueues it. Most fields are posted under the
 * "loadFundsReqObj." prefix, and every body comes back wrapped in ServerResponse. A quoteId
 * parameter is shared by the limit, promo, execute, cart-update and cart-delete calls.
 */
package com.i2c.mcpcc.loadfundsapi;

import com.i2c.mcpcc.loadfundsmulticurrency.dao.ConvertCurrencyResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CurrencyCart;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PromoCashBackResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.model.SettlePurseLoadFundModel;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoadFundsService {
    /**
     * Sends the two values exactly as given, under the res and req field names; the result is
     * parsed as SettlePurseLoadFundModel.
     */
    @FormUrlEncoded
    @POST("settlePurseLoadFunds.action")
    Call<ServerResponse<SettlePurseLoadFundModel>> settlePurseLoadFunds(@Field("loadFundsReqObj.res") String res, @Field("loadFundsReqObj.req") String req);

    /**
     * Uses a raw ServerResponse with no typed body, so callers can read only the wrapper.
     */
    @FormUrlEncoded
    @POST("evaluateQuoteLimits.action")
    Call<ServerResponse> evaluateQuoteLimits(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @Field("loadFundsReqObj.quoteId") String quoteId);

    @FormUrlEncoded
    @POST("fetchPurseLoadFundsData.action")
    Call<ServerResponse<PurseLoadFundsResponse>> fetchPurseLoadFundsData(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("purseConvertCurrency.action")
    Call<ServerResponse<ConvertCurrencyResponse>> purseConvertCurrency(@Field("loadFundsReqObj.fromCurrency") String fromCurrency, @Field("loadFundsReqObj.toCurrency") String toCurrency,@Field("loadFundsReqObj.toAmount") String toAmount
            , @Field("loadFundsReqObj.fromAmount") String fromAmount);

    /**
     * Posts the full payment request as fourteen string fields, including card number, security
     * code and expiry, so numeric values must be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("executePurseLoadFunds.action")
    Call<ServerResponse<MultiLoadFndsSuccessDao>> executePurseLoadFunds(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo,@Field("loadFundsReqObj.quoteId") String quoteId,
                                                                          @Field("loadFundsReqObj.creditCardNumber") String creditCardNumber,@Field("loadFundsReqObj.securityCode") String securityCode,
                                                                          @Field("loadFundsReqObj.expMonth") String expMonth, @Field("loadFundsReqObj.expYear") String expYear,
                                                                          @Field("loadFundsReqObj.cardType") String cardType,@Field("loadFundsReqObj.amount") String amount,
                                                                          @Field("loadFundsReqObj.methodId") String methodId,@Field("loadFundsReqObj.saveCardDetails") String saveCardDetails,
                                                                          @Field("loadFundsReqObj.totalQuoteAmount") String totalQuoteAmount, @Field("loadFundsReqObj.baseCurrencyCode") String baseCurrencyCode,
                                                                          @Field("loadFundsReqObj.creditCardIndex") String creditCardIndex,@Field("loadFundsReqObj.nickName") String nickName);

    @FormUrlEncoded
    @POST("fetchPromoDetail.action")
    Call<ServerResponse<PromoCashBackResponse>> fetchPromoDetail(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @Field("loadFundsReqObj.quoteId") String quoteId,@Field("loadFundsReqObj.promoCode") String promoCode);

    @FormUrlEncoded
    @POST("updateCart.action")
    Call<ServerResponse<CurrencyCart>> updateCart(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @FieldMap Map<String, String> parameters);

    /**
     * Posts to the same endpoint as updateCart but adds the quote under a bare "quoteId" key,
     * without the loadFundsReqObj prefix.
     */
    @FormUrlEncoded
    @POST("updateCart.action")
    Call<ServerResponse<CurrencyCart>> updateCartWithQuote(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @Field("quoteId") String quoteId,@FieldMap Map<String, String> parameters);

    /**
     * Like evaluateQuoteLimits, it returns an untyped ServerResponse.
     */
    @FormUrlEncoded
    @POST("deleteCart.action")
    Call<ServerResponse> deleteCart(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @Field("loadFundsReqObj.quoteId") String quoteId, @FieldMap Map<String, String> parameters);

    /**
     * Uses other field prefixes than the rest: a bare cardReferenceNo and
     * termsAndConditionReqObj.tncLocationCode.
     */
    @FormUrlEncoded
    @POST("fetchTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(@Field("cardReferenceNo") String cardReferenceNo,@Field("termsAndConditionReqObj.tncLocationCode") String tncCode);
}
