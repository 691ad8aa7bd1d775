package com.i2c.mcpcc.trusteddevices.api;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.managesecuredevices.response.FetchTrustedDeviceResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Trusted device endpoints.
 */
public interface TrustedDevicesService {
    /**
     * This request is used to fetch the trusted devices
     *
     * @return Call with Model Class on success response
     */
    @n_2("fetchTrustedDevices.action")
    d_2<ServerResponse<FetchTrustedDeviceResponse>> fetchTrustedDevices();


    /**
     * deviceSrNo is marked Nullable, so callers may pass null for the device serial number.
     */
    @n_2("removeTrustedDevices.action")
    @e_2
    d_2<ServerResponse<Object>> removeTrustedDevices(@c("deviceSrNo") @Nullable String deviceSrNo);

}
