/*
 * Retrofit endpoints for sign-up: two availability checks that both return a UserAvailability
 * result, and a registration call that returns a CreditLoginResponse. Every call posts its form
 * fields from a caller-built map.
 */
package com.i2c.mcpcc.availability.api;

import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.setupaccountinformation.model.UserAvailability;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface UserAvailabilityApi {
    /**
     * The interface adds no fields of its own; each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("checkUserIdAvailable.action")
    Call<ServerResponse<UserAvailability>> checkUserIdAvailable(@retrofit2.http.FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkUserAvailability.action")
    Call<ServerResponse<UserAvailability>> checkUserAvailability(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * Unlike the two checks, the server answers this call with a CreditLoginResponse rather than
     * an availability result.
     */
    @FormUrlEncoded
    @POST("userregistration.action")
    Call<ServerResponse<CreditLoginResponse>> registerUser(@retrofit2.http.FieldMap Map<String, String> params);
}
