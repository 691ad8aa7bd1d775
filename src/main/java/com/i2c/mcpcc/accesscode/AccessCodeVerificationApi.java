/*
 * Retrofit form-encoded POST declarations for access-code verification. One fetches the parameters
 * for a card by its reference number. The other submits the caller's field map, with each entry
 * sent as a form field, and gets back a BaseModel payload.
 */
package com.i2c.mcpcc.accesscode;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.manageaccesscode.response.AccessCodeProcFieldsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface AccessCodeVerificationApi {

    @FormUrlEncoded()
    @POST(value = "fetchAccessCodeVerificationParamsV2.action")
    Call<ServerResponse<AccessCodeProcFieldsResponse>> fetchAccessCodeVerificationParams(@Field(value = "cardReferenceNo")String cardReferneceNo);

    @FormUrlEncoded()
    @POST(value = "verifySendAccessCodeV2.action")
    Call<ServerResponse<BaseModel>> verifySendAccessCodeV2(@FieldMap Map<String, String> fieldsMap);

}
