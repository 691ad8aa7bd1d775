package com.i2c.mcpcc.securityverification.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.secretverification.response.LoadSecurityVerificationResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Submission sends all answers as a field map, while loading needs only the card reference.
 */
public interface SecurityVerificationApi {

    @e_2
    @n_2("securityVerification.action")
    d_2<ServerResponse<BaseModel>> submitSecurityVerification(@o.b0.d_2 Map<String, String> map);

    @e_2
    @n_2("loadSecurityVerification.action")
    d_2<ServerResponse<LoadSecurityVerificationResponse>> loadSecurityVerification(@c("cardReferenceNo") String cardReferenceNo);
}
