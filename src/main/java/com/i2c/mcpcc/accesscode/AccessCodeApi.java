/*
 * Retrofit declarations for the access-code endpoints. Each method builds a form-encoded POST to a
 * relative action path and returns an unexecuted Call, so the caller chooses whether to execute it
 * or enqueue it. The map-based methods send every map entry as its own form field.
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

public interface AccessCodeApi {

    /**
     * Returns a raw ServerResponse with no typed payload, unlike the other methods here.
     */
    @FormUrlEncoded()
    @POST(value = "verifyAccessCode.action")
    Call<ServerResponse> verifyAccessCode(@FieldMap Map<String, String> fieldsMap);

    /**
     * Only the card reference is sent, as the single form field cardReferenceNo.
     */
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
