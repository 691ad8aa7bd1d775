package com.i2c.mcpcc.session2;

import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.Field;
import o.b0.FormUrlEncoded;
import o.b0.POST;
import o.Call;

public interface SessionApi {
    @FormUrlEncoded()
    @POST(value = "killUserSession.action")
    Call<ServerResponse<Object>> killUserSession(@Field(value = "appReqBean.loginSerialNo")String loginSerialNo);
    @POST(value = "killAllUserSession.action")
    Call<ServerResponse<Object>> killAllUserSessions();

}
