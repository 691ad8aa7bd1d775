package com.i2c.mcpcc.availability.api;

import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.setupaccountinformation.model.UserAvailability;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Each call posts a parameter map to the named server action.
 */
public interface UserAvailabilityApi {
    @e_2
    @n_2("checkUserIdAvailable.action")
    d_2<ServerResponse<UserAvailability>> checkUserIdAvailable(@o.b0.d_2 Map<String, String> params);

    @e_2
    @n_2("checkUserAvailability.action")
    d_2<ServerResponse<UserAvailability>> checkUserAvailability(@o.b0.d_2 Map<String, String> params);

    /**
     * Unlike the two availability checks, registration returns a login response, presumably so the
     * user can continue straight from it.
     */
    @e_2
    @n_2("userregistration.action")
    d_2<ServerResponse<CreditLoginResponse>> registerUser(@o.b0.d_2 Map<String, String> params);
}
