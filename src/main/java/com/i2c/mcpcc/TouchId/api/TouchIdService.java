package com.i2c.mcpcc.touchid.api;

import com.i2c.mcpcc.TouchId.model.DefineTouchIDModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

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
    @n_2("configureTouchID.action")
    @e_2
    d_2<ServerResponse<DefineTouchIDModel>> configureTouchId(@c("userId") String userId,
                                                             @c("userPassword") String userPassword,
                                                             @c("touchIdStatus") String touchIdStatus,
                                                             @c("touchIdToken") String touchIdToken,
                                                             @c("deviceName") String deviceName);


    /**
     * This request used to disable Touch ID
     *
     * @return Call with Model Class on success response
     */
    @n_2("disableTouchID.action")
    @e_2
    d_2<ServerResponse<DefineTouchIDModel>> disableTouchId(@c("touchIdToken") String touchIdToken,
                                                           @c("deviceName") String deviceName,
                                                           @c("bioMetricAuthMode") String requestedRole);


}
