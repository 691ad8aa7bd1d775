package com.i2c.mcpcc.activation.api;

import com.i2c.mcpcc.activateUser.model.ActivateUserModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Each method names a server action; the map-taking calls send their entries as request
 * parameters.
 */
public interface ActivateUserApi {

    @e_2
    @n_2("loadActivateUser.action")
    d_2<ServerResponse<ActivateUserModel>> loadActivateUser(@o.b0.d_2 Map<String,String> params);

    /**
     * Takes no parameters, unlike the two calls on either side.
     */
    @n_2("loadActivateUserSuccess.action")
    d_2<ServerResponse<ActivateUserModel>> loadActivateUserSuccess();

    @e_2
    @n_2("activateUser.action")
    d_2<ServerResponse<String>> activateUser(@o.b0.d_2 Map<String,String> params);
}
