package com.i2c.mcpcc.autopay.api;

import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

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
    @n_2("fetchCreditPaymentsData.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> fetchCreditPaymentsData(@c("appReqBean.autoPayReqObj.achListRequired") String autoPayReq
            , @c("cardReferenceNo") String cardRefNo);

    /**
     * The request is API is to fetch the auto payment data
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchAutoPayData.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> fetchAutoPayData(@c("cardReferenceNo") String cardRefNo,
                                                              @c("appReqBean.autoPayReqObj.achListRequired") String autoPayReq,
                                                              @c("appReqBean.includeOtherOption") String otherIncludeOption);

    /**
     * The request is API is to fetch the Smart Pay Data
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchSmartPayData.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> fetchSmartPayData(@c("cardReferenceNo") String cardRefNo,
                                                               @c("appReqBean.autoPayReqObj.achListRequired") String autoPayReq
            , @c("appReqBean.includeOtherOption") String includedOtherOption);

    /**
     * The request is API is to submit the auto pay
     *
     * @return Call with Model Class on success response
     */
    @n_2("submitAutoPay.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> submitAutoPay(@o.b0.d_2 Map<String, String> params);

    /**
     * The request is API is to delete the auto pay
     *
     * @return Call with Model Class on success response
     */
    @n_2("deleteAutoPay.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> deleteAutoPay(@c("cardReferenceNo") String cardRefNo,
                                                           @c("appReqBean.autoPayReqObj.autoPayBean.transId") String transactionId);

    /**
     * The request is API is to edit the auto pay
     *
     * @return Call with Model Class on success response
     */
    @n_2("editSubmitAutoPay.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> editSubmitAutoPay(@o.b0.d_2 Map<String, String> params);

    /**
     * The request is API is to edit the smart pay
     *
     * @return Call with Model Class on success response
     */
    @n_2("editSubmitSmartPay.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> editSubmitSmartPay(@o.b0.d_2 Map<String, String> params);

    /**
     * The request is API is to submit the smart pay
     *
     * @return Call with Model Class on success response
     */
    @n_2("submitSmartPay.action")
    @e_2
    d_2<ServerResponse<PaymentPrefResponse>> submitSmartPay(@o.b0.d_2 Map<String, String> params);

    /**
     * The request is API is to fetch the terms and conditions info
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchTermsAndConditionInfo.action")
    @e_2
    d_2<ServerResponse<TermsAndConditionsInfoDAO>> fetchTermsAndConditionInfo(@c("cardReferenceNo") String cardRefNo,
                                                                              @c("termsAndConditionReqObj.tncLocationCode") String locationCode);
}
