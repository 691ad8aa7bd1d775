package com.i2c.mcpcc.creditpayment.api;

import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Make Payment endpoints. The fetch call sends named fields; submit, edit and secure deposit pass
 * their whole field set as a map.
 */
public interface MakePaymentService {

    /**
     * The request will be used to fetch the Make Payment Data
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchMakePaymentData.action")
    @e_2
    d_2<ServerResponse<MakePaymentResponse>> fetchMakePaymentData(@c("appReqBean.includeOtherOption") String includeOtherOtp
            , @c("cardReferenceNo") String cardRefNo, @c("returnPostingMethodList") String postingMethodList);

    /**
     * The request will be used to submit the Make Payment
     *
     * @return Call with Model Class on success response
     */
    @n_2("submitMakePayment.action")
    @e_2
    d_2<ServerResponse<MakePaymentResponse>> submitMakePayment(@o.b0.d_2 Map<String, String> hashMap);

    /**
     * The request will be used to edit the Make Payment
     *
     * @return Call with Model Class on success response
     */
    @n_2("editMakePayment.action")
    @e_2
    d_2<ServerResponse<MakePaymentResponse>> editMakePayment(@o.b0.d_2 Map<String, String> params);

    /**
     * The request will be used to submit the secure deposit make payment
     *
     * @return Call with Model Class on success response
     */
    @n_2("submitSecureDepositMakePayment.action")
    @e_2
    d_2<ServerResponse<MakePaymentResponse>> submitSecureDepositMakePayment(@o.b0.d_2 Map<String, String> body);


}
