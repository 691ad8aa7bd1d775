/*
 * Retrofit endpoints for card payments: fetching terms and conditions for a location code,
 * fetching payment data for a card, and submitting several payments in one bulk request. All three
 * are form-encoded POSTs that carry the card reference number and return typed ServerResponse
 * bodies.
 */
package com.i2c.mcpcc.payment.api;

import com.i2c.mcpcc.additionalcardpayment.response.MakeBulkPaymentsResponse;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentApi {

    @FormUrlEncoded
    @POST("fetchTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(@Field("cardReferenceNo") String cardRefId,
                                                                            @Field("termsAndConditionReqObj.tncLocationCode") String locationCode);


    /**
     * The include flags are sent as strings under the appReqBean prefix.
     */
    @FormUrlEncoded
    @POST("fetchMakePaymentData.action")
    Call<ServerResponse<MakePaymentResponse>> fetchMakePaymentData(@Field("appReqBean.includeOtherOption") String includeOtherOptions,
                                                                   @Field("cardReferenceNo") String cardReferenceNo,
                                                                   @Field("appReqBean.includeMinPmtOpts") String includeMinPmtOpts);

    /**
     * Each entry of paymentRequestList becomes its own form field, sent beside the card reference
     * and the terms acceptance flag.
     */
    @FormUrlEncoded
    @POST("submitBulkMakePayment.action")
    Call<ServerResponse<MakeBulkPaymentsResponse>> submitBulkMakePayment(@Field("cardReferenceNo") String cardReferenceNo,
                                                                         @FieldMap Map<String, String> paymentRequestList,
                                                                         @Field("bulkPaymentReqInfo.acceptTermCondition") String isTermsAccepted);
}
