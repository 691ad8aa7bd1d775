/*
 * Retrofit calls that end sessions. One posts a single login serial number, form-encoded. The
 * other posts with no body fields.
 */
package com.i2c.mcpcc.session2;

import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface SessionApi {
    @FormUrlEncoded()
    @POST(value = "killUserSession.action")
    Call<ServerResponse<Object>> killUserSession(@Field(value = "appReqBean.loginSerialNo")String loginSerialNo);
    @POST(value = "killAllUserSession.action")
    Call<ServerResponse<Object>> killAllUserSessions();

}
