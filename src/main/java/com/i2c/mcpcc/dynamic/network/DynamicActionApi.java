package com.i2c.mcpcc.dynamic.network;

import com.i2c.mcpcc.forgotpassword.response.ForgotPswdCreditResponse;
import com.i2c.mcpcc.forgotpassword.response.GenerateVerificationCodeResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.b0.r;
import o.d_2;

/**
 * API Calls to a dynamically given action
 */
public interface DynamicActionApi {

    /**
     * dynamically make API Call
     */
    @e_2
    @n_2("{action}")
    d_2<ServerResponse<ArrayList<String>>> runActionForList(@r("action") String action, @o.b0.d_2 Map<String, String> params);

    /**
     * dynamically make API Call
     */
    @e_2
    @n_2("{action}")
    d_2<ServerResponse<ArrayList<String>>> runActionWithExternalCode(@r("action") String action, @c("externalCode") String code, @c("externalCodeId") String codeId);

    /**
     * dynamically make API Call
     */
    @e_2
    @n_2("{action}")
    d_2<ServerResponse<ForgotPswdCreditResponse>> runForgotPassword(@r("action") String action, @o.b0.d_2 Map<String, String> params);


    /**
     * The action string fills the {action} slot, so callers must pass the complete action name.
     * Every method here relies on the caller for the endpoint and the request keys.
     */
    @e_2
    @n_2("{action}")
    d_2<ServerResponse<GenerateVerificationCodeResponse>> generateVerificationCode(@r("action") String action, @o.b0.d_2 Map<String, String> params);

}
