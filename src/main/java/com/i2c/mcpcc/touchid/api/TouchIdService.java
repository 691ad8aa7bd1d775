package com.i2c.mcpcc.touchid.api;

import com.i2c.mcpcc.TouchId.model.DefineTouchIDModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Touch ID endpoints; each call returns the server reply wrapped in ServerResponse with a
 * DefineTouchIDModel payload.
 */
public interface TouchIdService {
    /**
     * This request used to configure Touch ID
     *
     * @return Call with Model Class on success response
     */
    @POST("configureTouchID.action")
    @FormUrlEncoded
    Call<ServerResponse<DefineTouchIDModel>> configureTouchId(@Field("userId") String userId,
                                                             @Field("userPassword") String userPassword,
                                                             @Field("touchIdStatus") String touchIdStatus,
                                                             @Field("touchIdToken") String touchIdToken,
                                                             @Field("deviceName") String deviceName);


    /**
     * This request used to disable Touch ID
     *
     * @return Call with Model Class on success response
     */
    @POST("disableTouchID.action")
    @FormUrlEncoded
    Call<ServerResponse<DefineTouchIDModel>> disableTouchId(@Field("touchIdToken") String touchIdToken,
                                                           @Field("deviceName") String deviceName,
                                                           @Field("bioMetricAuthMode") String requestedRole);


}
