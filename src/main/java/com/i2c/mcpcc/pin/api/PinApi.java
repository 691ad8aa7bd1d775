/*
 * Retrofit endpoints for changing a PIN and checking the current one; both post whatever fields
 * the caller's map holds and return an untyped ServerResponse.
 */
package com.i2c.mcpcc.pin.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface PinApi {
    @FormUrlEncoded
    @POST("updatePin.action")
    Call<ServerResponse> updatePin(@retrofit2.http.FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("verifyCurrentPin.action")
    Call<ServerResponse> verifyCurrentPin(@retrofit2.http.FieldMap Map<String, String> map);
}
