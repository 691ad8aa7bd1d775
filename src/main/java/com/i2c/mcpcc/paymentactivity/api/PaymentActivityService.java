package com.i2c.mcpcc.paymentactivity.api;

import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivityResponse;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentHistoryDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Payment activity endpoints; fetch and delete take their fields as a ConcurrentHashMap, which
 * holds no nulls.
 */
public interface PaymentActivityService {

    /**
     * This request used to fetch the payment activity
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchPaymentActivity.action")
    @e_2
    d_2<ServerResponse<PaymentActivityResponse>> fetchPaymentActivity(@o.b0.d_2 ConcurrentHashMap<String, String> hashMap);

    /**
     * The request will be used to delete the payment
     *
     * @return Call with Model Class on success response
     */
    @n_2("deletePayment.action")
    @e_2
    d_2<ServerResponse<Object>> deletePayment(@o.b0.d_2 ConcurrentHashMap<String, String> hashMap);

    /**
     * The request will fetch the payment history data
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchPaymentHistoryData.action")
    @e_2
    d_2<ServerResponse<PaymentHistoryDataResponse>> fetchPaymentHistoryData(@c("appReqBean.includeOtherOption") String otherOption
            , @c("cardReferenceNo") String cardRefNo);

}
