package com.i2c.mcpcc.paymentactivity.api;

import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivityResponse;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentHistoryDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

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
    @POST("fetchPaymentActivity.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentActivityResponse>> fetchPaymentActivity(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> hashMap);

    /**
     * The request will be used to delete the payment
     *
     * @return Call with Model Class on success response
     */
    @POST("deletePayment.action")
    @FormUrlEncoded
    Call<ServerResponse<Object>> deletePayment(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> hashMap);

    /**
     * The request will fetch the payment history data
     *
     * @return Call with Model Class on success response
     */
    @POST("fetchPaymentHistoryData.action")
    @FormUrlEncoded
    Call<ServerResponse<PaymentHistoryDataResponse>> fetchPaymentHistoryData(@Field("appReqBean.includeOtherOption") String otherOption
            , @Field("cardReferenceNo") String cardRefNo);

}
