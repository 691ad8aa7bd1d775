/*
 * Declares one Retrofit form POST that asks for a fee by card reference and service id, returning
 * the payload as a raw string inside ServerResponse.
 */
package com.i2c.mcpcc.billpayment.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface FeeServiceApi {
    @FormUrlEncoded
    @POST("fetchFeeService.action")
    Call<ServerResponse<String>> fetchFeeService(@Field("cardReferenceNo")String cardReferenceNo,
                                                       @Field("serviceId")String serviceId
    );
}
