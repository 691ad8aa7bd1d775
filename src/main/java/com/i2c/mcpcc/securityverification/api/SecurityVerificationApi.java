/*
 * Retrofit endpoints for security verification: loadSecurityVerification fetches a
 * LoadSecurityVerificationResponse for a card reference, and submitSecurityVerification posts a
 * caller-built field map and returns a BaseModel.
 */
package com.i2c.mcpcc.securityverification.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.secretverification.response.LoadSecurityVerificationResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface SecurityVerificationApi {

    @FormUrlEncoded
    @POST("securityVerification.action")
    Call<ServerResponse<BaseModel>> submitSecurityVerification(@retrofit2.http.FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("loadSecurityVerification.action")
    Call<ServerResponse<LoadSecurityVerificationResponse>> loadSecurityVerification(@Field("cardReferenceNo") String cardReferenceNo);
}
