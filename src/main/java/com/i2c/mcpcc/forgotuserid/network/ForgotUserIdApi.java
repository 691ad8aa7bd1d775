package com.i2c.mcpcc.forgotuserid.network;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.forgotuserid.response.ForgotUserIdDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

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
    @e_2
    @n_2("verifyForgetUserIdV2.action")
    d_2<ServerResponse<BaseModel>> verifyForgetUserId(@o.b0.d_2 Map<String, String> params);

    /**
     * API: fetchVerifyForgetUserIdData.action
     *
     * @param params: form fields sent with the request
     */
    @e_2
    @n_2("fetchVerifyForgetUserIdData.action")
    d_2<ServerResponse<ForgotUserIdDataResponse>> fetchVerifyForgetUserIdData(@o.b0.d_2 Map<String, String> params);

}
