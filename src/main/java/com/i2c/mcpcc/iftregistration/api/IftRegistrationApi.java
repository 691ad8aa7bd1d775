/*
 * Declares two parameterless GET endpoints, one registering the customer and one checking
 * registration status, both returning RegistrationStatusResponse.
 */
package com.i2c.mcpcc.iftregistration.api;

import com.i2c.mcpcc.intrfndsransfer.fragments.datamodels.RegistrationStatusResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.GET;
import retrofit2.Call;

public interface IftRegistrationApi {
    @GET("registerCustForIft.action")
    Call<ServerResponse<RegistrationStatusResponse>> registerCustForIft();

    @GET("checkCustIFTRegStatus.action")
    Call<ServerResponse<RegistrationStatusResponse>> checkCustIftRegStatus();
}
