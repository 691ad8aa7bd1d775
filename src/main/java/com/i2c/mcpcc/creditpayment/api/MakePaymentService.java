package com.i2c.mcpcc.creditpayment.api;

import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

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
    @POST("fetchMakePaymentData.action")
    @FormUrlEncoded
    Call<ServerResponse<MakePaymentResponse>> fetchMakePaymentData(@Field("appReqBean.includeOtherOption") String includeOtherOtp
            , @Field("cardReferenceNo") String cardRefNo, @Field("returnPostingMethodList") String postingMethodList);

    /**
     * The request will be used to submit the Make Payment
     *
     * @return Call with Model Class on success response
     */
    @POST("submitMakePayment.action")
    @FormUrlEncoded
    Call<ServerResponse<MakePaymentResponse>> submitMakePayment(@retrofit2.http.FieldMap Map<String, String> hashMap);

    /**
     * The request will be used to edit the Make Payment
     *
     * @return Call with Model Class on success response
     */
    @POST("editMakePayment.action")
    @FormUrlEncoded
    Call<ServerResponse<MakePaymentResponse>> editMakePayment(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The request will be used to submit the secure deposit make payment
     *
     * @return Call with Model Class on success response
     */
    @POST("submitSecureDepositMakePayment.action")
    @FormUrlEncoded
    Call<ServerResponse<MakePaymentResponse>> submitSecureDepositMakePayment(@retrofit2.http.FieldMap Map<String, String> body);


}
