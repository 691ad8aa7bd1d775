/*
 * Declares Retrofit form POSTs whose endpoint is chosen at call time: the action argument fills
 * the {action} path segment, which is resolved against the base URL. The methods differ only in
 * the fields they send and the response type they parse. The caller must therefore pair each
 * action with the method whose response type matches what that endpoint returns. Retrofit
 * URL-encodes the action value, so it should be a single path segment.
 */
package com.i2c.mcpcc.dynamic.network;

import com.i2c.mcpcc.forgotpassword.response.ForgotPswdCreditResponse;
import com.i2c.mcpcc.forgotpassword.response.GenerateVerificationCodeResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

/**
 * API Calls to a dynamically given action
 */
public interface DynamicActionApi {

    /**
     * dynamically make API Call
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<ArrayList<String>>> runActionForList(@Path("action") String action, @retrofit2.http.FieldMap Map<String, String> params);

    /**
     * dynamically make API Call
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<ArrayList<String>>> runActionWithExternalCode(@Path("action") String action, @Field("externalCode") String code, @Field("externalCodeId") String codeId);

    /**
     * dynamically make API Call
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<ForgotPswdCreditResponse>> runForgotPassword(@Path("action") String action, @retrofit2.http.FieldMap Map<String, String> params);


    /**
     * Same dynamic action pattern, with the reply parsed as GenerateVerificationCodeResponse.
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<GenerateVerificationCodeResponse>> generateVerificationCode(@Path("action") String action, @retrofit2.http.FieldMap Map<String, String> params);

}
