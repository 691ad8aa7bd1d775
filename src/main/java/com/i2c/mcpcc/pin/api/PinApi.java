package com.i2c.mcpcc.pin.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Both calls send caller-built field maps and return an untyped response.
 */
public interface PinApi {
    @e_2
    @n_2("updatePin.action")
    d_2<ServerResponse> updatePin(@o.b0.d_2 Map<String, String> map);

    @e_2
    @n_2("verifyCurrentPin.action")
    d_2<ServerResponse> verifyCurrentPin(@o.b0.d_2 Map<String, String> map);
}
