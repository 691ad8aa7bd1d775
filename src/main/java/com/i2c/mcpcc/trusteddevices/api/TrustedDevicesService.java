package com.i2c.mcpcc.trusteddevices.api;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.managesecuredevices.response.FetchTrustedDeviceResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Trusted device endpoints.
 */
public interface TrustedDevicesService {
    /**
     * This request is used to fetch the trusted devices
     *
     * @return Call with Model Class on success response
     */
    @POST("fetchTrustedDevices.action")
    Call<ServerResponse<FetchTrustedDeviceResponse>> fetchTrustedDevices();


    /**
     * deviceSrNo is marked Nullable, so callers may pass null for the device serial number.
     */
    @POST("removeTrustedDevices.action")
    @FormUrlEncoded
    Call<ServerResponse<Object>> removeTrustedDevices(@Field("deviceSrNo") @Nullable String deviceSrNo);

}
