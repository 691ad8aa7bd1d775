package com.i2c.mcpcc.forgotuserid.network;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.forgotuserid.response.ForgotUserIdDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Calls for the forgot-user-id flow. Each call sends a caller-built map in which every entry
 * becomes a form field.
 */
public interface ForgotUserIdApi {

    /**
     * API: verifyForgetUserIdV2.action
     *
     * @param params: form fields sent with the request
     */
    @FormUrlEncoded
    @POST("verifyForgetUserIdV2.action")
    Call<ServerResponse<BaseModel>> verifyForgetUserId(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * API: fetchVerifyForgetUserIdData.action
     *
     * @param params: form fields sent with the request
     */
    @FormUrlEncoded
    @POST("fetchVerifyForgetUserIdData.action")
    Call<ServerResponse<ForgotUserIdDataResponse>> fetchVerifyForgetUserIdData(@retrofit2.http.FieldMap Map<String, String> params);

}
