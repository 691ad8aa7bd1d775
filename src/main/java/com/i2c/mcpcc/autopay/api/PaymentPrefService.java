package com.i2c.mcpcc.autopay.api;

import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Endpoints for payment preferences, auto pay and smart pay. The dotted appReqBean keys are sent
 * literally as the field names.
 */
public interface PaymentPrefService {
    /**
     * The request is API is to fetch the list of credit payments
     *
     * @return Call with Model Class on success response
     */
    @POST("fetchCreditPaymentsData.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> fetchCreditPaymentsData(@Field("appReqBean.autoPayReqObj.achListRequired") String autoPayReq
            , @Field("cardReferenceNo") String cardRefNo);

    /**
     * The request is API is to fetch the auto payment data
     *
     * @return Call with Model Class on success response
     */
    @POST("fetchAutoPayData.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> fetchAutoPayData(@Field("cardReferenceNo") String cardRefNo,
                                                              @Field("appReqBean.autoPayReqObj.achListRequired") String autoPayReq,
                                                              @Field("appReqBean.includeOtherOption") String otherIncludeOption);

    /**
     * The request is API is to fetch the Smart Pay Data
     *
     * @return Call with Model Class on success response
     */
    @POST("fetchSmartPayData.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> fetchSmartPayData(@Field("cardReferenceNo") String cardRefNo,
                                                               @Field("appReqBean.autoPayReqObj.achListRequired") String autoPayReq
            , @Field("appReqBean.includeOtherOption") String includedOtherOption);

    /**
     * The request is API is to submit the auto pay
     *
     * @return Call with Model Class on success response
     */
    @POST("submitAutoPay.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> submitAutoPay(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The request is API is to delete the auto pay
     *
     * @return Call with Model Class on success response
     */
    @POST("deleteAutoPay.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> deleteAutoPay(@Field("cardReferenceNo") String cardRefNo,
                                                           @Field("appReqBean.autoPayReqObj.autoPayBean.transId") String transactionId);

    /**
     * The request is API is to edit the auto pay
     *
     * @return Call with Model Class on success response
     */
    @POST("editSubmitAutoPay.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> editSubmitAutoPay(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The request is API is to edit the smart pay
     *
     * @return Call with Model Class on success response
     */
    @POST("editSubmitSmartPay.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> editSubmitSmartPay(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The request is API is to submit the smart pay
     *
     * @return Call with Model Class on success response
     */
    @POST("submitSmartPay.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentPrefResponse>> submitSmartPay(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The request is API is to fetch the terms and conditions info
     *
     * @return Call with Model Class on success response
     */
    @POST("fetchTermsAndConditionInfo.action")
    @FormUrlEncoded
    Call<ServerResponse<TermsAndConditionsInfoDAO>> fetchTermsAndConditionInfo(@Field("cardReferenceNo") String cardRefNo,
                                                                              @Field("termsAndConditionReqObj.tncLocationCode") String locationCode);
}
