package com.i2c.mcpcc.cardapi;

import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Retro builder interface for Card Verification Api
 */
public interface CardVerificationApi {
    /**
     * Posts the map as form fields to the card verification endpoint; the caller owns the map and
     * supplies every field.
     */
    @e_2
    @n_2("cardverification.action")
    d_2<ServerResponse<ActivateRegisterUserCreationGenericResponse>> verifyCard(@o.b0.d_2 Map<String, String> requestMap);

    /**
     * Same form-encoded shape as verifyCard, but posts to the registration endpoint.
     */
    @e_2
    @n_2("cardregistration.action")
    d_2<ServerResponse<ActivateRegisterUserCreationGenericResponse>> registerCard(@o.b0.d_2 Map<String, String> requestMap);
}
