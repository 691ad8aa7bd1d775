/*
 * Declares fetch and update calls for profile privacy. Both identify the card and task through the
 * same two requestBean fields and return FetchPrivacyResponse.
 */
package com.i2c.mcpcc.profileprivacy.api;

import com.i2c.mcpcc.profileprivacy.response.FetchPrivacyResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface ProfilePrivacyApi {

    @FormUrlEncoded
    @POST("fetchUserProfilePrivacyInfo.action")
    Call<ServerResponse<FetchPrivacyResponse>> fetchUserProfilePrivacyInfo(
            @Field("requestBean.cardReferenceNo") String cardRefNo,
            @Field("requestBean.taskId") String taskId);

    /**
     * The update repeats both identifying fields and appends the map's entries. A map key matching
     * either field name would send that field twice.
     */
    @FormUrlEncoded
    @POST("updateUserProfilePrivacyInfo.action")
    Call<ServerResponse<FetchPrivacyResponse>> updateUserProfilePrivacyInfo(
            @Field("requestBean.cardReferenceNo") String cardRefNo,
            @Field("requestBean.taskId") String taskId,
            @FieldMap Map<String, String> updateUserProfilePrivacyReq);
}
