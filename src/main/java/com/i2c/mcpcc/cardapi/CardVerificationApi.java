/*
 * Declares the Retrofit calls for card verification and card registration. Each call sends the
 * caller's map as form-encoded POST fields to its own action path. Each returns a ServerResponse
 * that wraps the shared activation/registration response payload.
 */
package com.i2c.mcpcc.cardapi;

import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Retro builder interface for Card Verification Api
 */
public interface CardVerificationApi {
    /**
     * Every map entry is sent as one form field to the verification action.
     */
    @FormUrlEncoded
    @POST("cardverification.action")
    Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> verifyCard(@retrofit2.http.FieldMap Map<String, String> requestMap);

    /**
     * Sends the same kind of form map, but to the registration action.
     */
    @FormUrlEncoded
    @POST("cardregistration.action")
    Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> registerCard(@retrofit2.http.FieldMap Map<String, String> requestMap);
}
