package com.i2c.mcpcc.verification.api2;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The Interface {@link VerificationCodeApi} is used to perform <b>Communicate Verification code API's</b>.
 *
 */
public interface VerificationCodeApi {

    /**
     *  Public verification code.
     *
     * @param params The params required for the API call
     * @return The server response
     */
    @FormUrlEncoded
    @POST("generatePublicVerificationCode.action")
    Call<ServerResponse> generatePublicVerificationCode(@FieldMap Map<String, String> params);

    /**
     *  Generates a verification code.
     *
     * @param params The params required for the API call
     * @return The server response
     */
    @FormUrlEncoded
    @POST("generateVerificationCodeV2.action")
    Call<ServerResponse> generateVerificationCodeV2(@FieldMap Map<String, String> params);

    /**
     * Request action.
     *
     * @param action The name of the action to perform
     * @param params The params required for the API call
     * @return The server response
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<Object>> requestAction(@Path("action") String action, @FieldMap Map<String, Object> params);

    /**
     * Request action.
     *
     * @param action The name of the action to perform
     * @param params The params required for the API call
     * @return The server response
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<HashMap<String,Object>>> requestActionMap(@Path("action") String action, @FieldMap Map<String, Object> params);
}
