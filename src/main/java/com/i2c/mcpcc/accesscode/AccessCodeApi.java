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

public interface AccessCodeApi {

    @FormUrlEncoded()
    @POST(value = "verifyAccessCode.action")
    Call<ServerResponse> verifyAccessCode(@FieldMap Map<String, String> fieldsMap);

    @FormUrlEncoded()
    @POST(value = "fetchFrgtAccessCodeFields.action")
    Call<ServerResponse<AccessCodeProcFieldsResponse>> fetchAccessCodeFields(@Field(value = "cardReferenceNo")String cardReferneceNo);

    @FormUrlEncoded()
    @POST(value = "verifyCardInformation.action")
    Call<ServerResponse<BaseModel>> verifyCardInformation(@FieldMap Map<String, String> fieldsMap);

    @FormUrlEncoded()
    @POST(value = "updateAccessCodeFields.action")
    Call<ServerResponse<BaseModel>> updateAccessCodeFields(@FieldMap Map<String, String> fieldsMap);

    @FormUrlEncoded()
    @POST(value = "changeAccessCode.action")
    Call<ServerResponse<BaseModel>> changeAccessCode(@FieldMap Map<String, String> fieldsMap);
}
