/*
 * Retrofit interface that reads and updates a user's business profile information and fetches the
 * lookup lists its form needs. Fetch and update both decode into UserProfileInfo, so a screen can
 * refresh from the update's reply.
 */
package com.i2c.mcpcc.businessinfo.service;

import com.i2c.mcpcc.businessinformation.response.SecureMiscListResponse;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface UserProfileService {

    @FormUrlEncoded
    @POST("fetchUserProfileBusinessInfo.action")
    Call<ServerResponse<UserProfileInfo>> fetchUserProfileBusinessInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                      @Field("requestBean.taskId") String taskId);

    /**
     * This is the same list endpoint other services call, but here it is scoped by card program id
     * and decoded as SecureMiscListResponse.
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<SecureMiscListResponse>> fetchSecureMiscListData(@Field("reqLists") String reqLists,
                                                                        @Field("cardProgId") String cardProgId);

    /**
     * Fixed request bean fields name the card, the task and the field group. The map adds the
     * edited values as extra form fields under whatever keys the caller supplies.
     */
    @FormUrlEncoded
    @POST("updateUserProfileBussinessInfo.action")
    Call<ServerResponse<UserProfileInfo>> updateUserProfileBusinessInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                       @Field("requestBean.taskId") String taskId,
                                                                       @Field("requestBean.groupFieldId") String groupFieldId,
                                                                       @retrofit2.http.FieldMap Map<String, String> values);
}
