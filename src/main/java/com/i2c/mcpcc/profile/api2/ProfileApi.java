/*
 * Declares the Retrofit endpoints behind the user profile screens: loading dropdown lists and
 * states, reading and updating profile, preference, security and security-question info, changing
 * or force-changing the password, verifying profile data, and loading or uploading the profile
 * picture. Most calls are form posts whose payloads arrive wrapped in ServerResponse;
 * getProfileImage instead returns the raw ResponseBody, and editProfilePic sends one multipart
 * part built by the caller. The fetch and update calls for each section share the
 * requestBean.cardReferenceNo and requestBean.taskId fields, and the updates add the edited values
 * through a field map.
 */
package com.i2c.mcpcc.profile.api2;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.changepassword.model.ForceChangePasswordResponse;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mcpcc.manage_profile.models.VerifyProfileInfoModel;
import com.i2c.mcpcc.manage_profile.response.ProfileListData;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ProfileApi {

    /**
     * Get all dropdown data for profile
     *
     * @param reqlists request key for fetching profile data list
     * @return Server Object
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<ProfileListData>> fetchSecureListData(@Field("reqLists") String reqlists);

    /**
     * Server call for  profile image
     */
    @FormUrlEncoded
    @POST("getProfileImage.action")
    Call<ResponseBody> getProfileImage(@Field("userId") String userid);

    /**
     * Change user password
     */
    @FormUrlEncoded
    @POST("changePassword.action")
    Call<ServerResponse<BaseModel>> changePassword(@Field("oldPassword") String oldpass,
                                                                  @Field("userPassword") String userpass,
                                                                  @Field("confirmUserPassword") String confirmpass);

    /*
       Verify Profile info
         @param queries
         @param cardReference No
        @return Server Object
     */
    @FormUrlEncoded
    @POST("verifyProfileInfo.action")
    Call<ServerResponse<VerifyProfileInfoModel>> verifyProfileInfo(@retrofit2.http.FieldMap Map<String, String> map,
                                                                                  @Field("appReqBean.cardReferenceNo") String cardReferenceNo);

    /*
      Fetch Security Info
        @return Server Object
     */
    @FormUrlEncoded
    @POST("fetchUserProfileSecurityInfo.action")
    Call<ServerResponse<UserProfileInfo>> fetchSecurityInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                           @Field("requestBean.taskId") String taskId);
    /*
             Fetch Security question Info
               @return Server Object
            */
    @FormUrlEncoded
    @POST("fetchUserProfileSecQuestionInfo.action")
    Call<ServerResponse<UserProfileInfo>> fetchSecurityQuestionInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                                   @Field("requestBean.taskId") String taskId);

    /*
       Fetch Profile Info
         @return Server Object
      */
    @FormUrlEncoded
    @POST("fetchUserProfileInfo.action")
    Call<ServerResponse<UserProfileInfo>> fetchProfileInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                          @Field("requestBean.taskId") String taskId);

    /*
       Update Profile Pic
         @return Server Object
      */

    @Multipart
    @POST("editProfilePic.action")
    Call<ServerResponse<String>> editProfilePic(@Part  MultipartBody.Part part);

    /*
           Update Preference info
             @return Server Object
          */
    @FormUrlEncoded
    @POST("updateUserProfilePreferenceInfo.action")
    Call<ServerResponse<UserProfileInfo>> updatePreferenceInfo(@retrofit2.http.FieldMap Map<String, String> map,
                                                                              @Field("requestBean.taskId") String taskId,
                                                                              @Field("requestBean.cardReferenceNo") String cardReferenceNo);

    /**
     * Returns the states for one country as a list of ListResponse entries. The parameter named
     * code is sent as countryCode with no prefix, unlike the requestBean fields of the profile
     * fetch and update calls.
     */
    @FormUrlEncoded
    @POST("statesList.action")
    Call<ServerResponse<List<ListResponse>>> fetchStatesList(@Field("countryCode") String code);

    /*
                Update Security Question info
                  @return Server Object
               */
    @FormUrlEncoded
    @POST("updateUserProfileSecQuestonInfo.action")
    Call<ServerResponse<UserProfileInfo>> updateSecurityQuestionInfo(@retrofit2.http.FieldMap Map<String, String> map,
                                                                                    @Field("requestBean.taskId") String taskId,
                                                                                    @Field("requestBean.cardReferenceNo") String cardRefernceNo);

    /*
           Update Profile  info
             @return Server Object
          */
    @FormUrlEncoded
    @POST("updateUserProfileInfo.action")
    Call<ServerResponse<UserProfileInfo>> updateProfileInfo(@retrofit2.http.FieldMap Map<String, String> map,
                                                                           @Field("requestBean.taskId") String taskId,
                                                                           @Field("requestBean.cardReferenceNo") String cardRefernceNo);

    /*
                      Force Change Password
                        @return Server Object
                     */
    @FormUrlEncoded
    @POST("forceChangePassword.action")
    Call<ServerResponse<ForceChangePasswordResponse>> forceChangePassword(@Field("userPassword") String usePassword,
                                                                                         @Field("confirmUserPassword") String passwordConfirm);

    /*
       Update Security   info
         @return Server Object
      */
    @FormUrlEncoded
    @POST("updateUserProfileSecurityInfo.action")
    Call<ServerResponse<UserProfileInfo>> updateSecurityInfo(@retrofit2.http.FieldMap Map<String, String> map,
                                                                            @Field("requestBean.taskId") String taskId,
                                                                            @Field("requestBean.cardReferenceNo") String cardReferenceNo);

    /*
           Fetch Preference info
             @return Server Object
          */
    @FormUrlEncoded
    @POST("fetchUserProfilePreferenceInfo.action")
    Call<ServerResponse<UserProfileInfo>> fetchPreferenceInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                             @Field("requestBean.taskId") String taskId);
}
