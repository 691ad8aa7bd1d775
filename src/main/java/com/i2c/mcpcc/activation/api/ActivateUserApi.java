/*
 * Retrofit endpoint definitions for user activation: loading the activation form data, loading the
 * success data, and submitting the activation. The two load calls return an ActivateUserModel and
 * the submit call returns a plain string, each wrapped in ServerResponse.
 */
package com.i2c.mcpcc.activation.api;

import com.i2c.mcpcc.activateUser.model.ActivateUserModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface ActivateUserApi {

    /**
     * The map is sent as form-encoded fields, one field per entry, so callers must put every field
     * the server expects into it.
     */
    @FormUrlEncoded
    @POST("loadActivateUser.action")
    Call<ServerResponse<ActivateUserModel>> loadActivateUser(@retrofit2.http.FieldMap Map<String,String> params);

    /**
     * Takes no parameters, which is why no form encoding is declared for this call.
     */
    @POST("loadActivateUserSuccess.action")
    Call<ServerResponse<ActivateUserModel>> loadActivateUserSuccess();

    @FormUrlEncoded
    @POST("activateUser.action")
    Call<ServerResponse<String>> activateUser(@retrofit2.http.FieldMap Map<String,String> params);
}
