package com.i2c.mcpcc.accesscode;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.manageaccesscode.response.AccessCodeProcFieldsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.Field;
import o.b0.FieldMap;
import o.b0.FormUrlEncoded;
import o.b0.POST;
import o.Call;

public interface AccessCodeVerificationApi {

    @FormUrlEncoded()
    @POST(value = "fetchAccessCodeVerificationParamsV2.action")
    Call<ServerResponse<AccessCodeProcFieldsResponse>> fetchAccessCodeVerificationParams(@Field(value = "cardReferenceNo")String cardReferneceNo);

    @FormUrlEncoded()
    @POST(value = "verifySendAccessCodeV2.action")
    Call<ServerResponse<BaseModel>> verifySendAccessCodeV2(@FieldMap Map<String, String> fieldsMap);

}
