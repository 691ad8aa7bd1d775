/*
 * Retrofit declaration of one form-encoded POST that sends every entry of the given map as a form
 * field and returns a ServerResponse wrapping VBVEnrollUrl.
 */
package com.i2c.mcpcc.vbv.api;

import com.i2c.mcpcc.vbvEnrollment.responses.VBVEnrollUrl;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface VbvEnrollmentApi {
    @FormUrlEncoded
    @POST("prepare3DSEnrollmentURL.action")
    Call<ServerResponse<VBVEnrollUrl>> prepareEnrollmentUrl(@retrofit2.http.FieldMap Map<String, String> params);

}
