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

import o.b0.c;
import o.b0.e_2;
import o.b0.k_2;
import o.b0.n_2;
import o.b0.p;
import o.d_2;

import okhttp3.q;
import okhttp3.w;

/**
 * Profile endpoints; most updates pair a field map with the task id and card reference under
 * requestBean.
 */
public interface ProfileApi {

    /**
     * Get all dropdown data for profile
     *
     * @param reqlists request key for fetching profile data list
     * @return Server Object
     */
    @e_2
    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<ProfileListData>> fetchSecureListData(@c("reqLists") String reqlists);

    /**
     * Server call for  profile image
     */
    @e_2
    @n_2("getProfileImage.action")
    d_2<w> getProfileImage(@c("userId") String userid);

    /**
     * Change user password
     */
    @e_2
    @n_2("changePassword.action")
    d_2<ServerResponse<BaseModel>> changePassword(@c("oldPassword") String oldpass,
                                                                  @c("userPassword") String userpass,
                                                                  @c("confirmUserPassword") String confirmpass);

    /*
       Verify Profile info
         @param queries
         @param cardReference No
        @return Server Object
     */
    @e_2
    @n_2("verifyProfileInfo.action")
    d_2<ServerResponse<VerifyProfileInfoModel>> verifyProfileInfo(@o.b0.d_2 Map<String, String> map,
                                                                                  @c("appReqBean.cardReferenceNo") String cardReferenceNo);

    /*
      Fetch Security Info
        @return Server Object
     */
    @e_2
    @n_2("fetchUserProfileSecurityInfo.action")
    d_2<ServerResponse<UserProfileInfo>> fetchSecurityInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                           @c("requestBean.taskId") String taskId);
    /*
             Fetch Security question Info
               @return Server Object
            */
    @e_2
    @n_2("fetchUserProfileSecQuestionInfo.action")
    d_2<ServerResponse<UserProfileInfo>> fetchSecurityQuestionInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                                   @c("requestBean.taskId") String taskId);

    /*
       Fetch Profile Info
         @return Server Object
      */
    @e_2
    @n_2("fetchUserProfileInfo.action")
    d_2<ServerResponse<UserProfileInfo>> fetchProfileInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                          @c("requestBean.taskId") String taskId);

    /*
       Update Profile Pic
         @return Server Object
      */

    @k_2
    @n_2("editProfilePic.action")
    d_2<ServerResponse<String>> editProfilePic(@p  q.c part);

    /*
           Update Preference info
             @return Server Object
          */
    @e_2
    @n_2("updateUserProfilePreferenceInfo.action")
    d_2<ServerResponse<UserProfileInfo>> updatePreferenceInfo(@o.b0.d_2 Map<String, String> map,
                                                                              @c("requestBean.taskId") String taskId,
                                                                              @c("requestBean.cardReferenceNo") String cardReferenceNo);

    /**
     * The country code selects which states are returned.
     */
    @e_2
    @n_2("statesList.action")
    d_2<ServerResponse<List<ListResponse>>> fetchStatesList(@c("countryCode") String code);

    /*
                Update Security Question info
                  @return Server Object
               */
    @e_2
    @n_2("updateUserProfileSecQuestonInfo.action")
    d_2<ServerResponse<UserProfileInfo>> updateSecurityQuestionInfo(@o.b0.d_2 Map<String, String> map,
                                                                                    @c("requestBean.taskId") String taskId,
                                                                                    @c("requestBean.cardReferenceNo") String cardRefernceNo);

    /*
           Update Profile  info
             @return Server Object
          */
    @e_2
    @n_2("updateUserProfileInfo.action")
    d_2<ServerResponse<UserProfileInfo>> updateProfileInfo(@o.b0.d_2 Map<String, String> map,
                                                                           @c("requestBean.taskId") String taskId,
                                                                           @c("requestBean.cardReferenceNo") String cardRefernceNo);

    /*
                      Force Change Password
                        @return Server Object
                     */
    @e_2
    @n_2("forceChangePassword.action")
    d_2<ServerResponse<ForceChangePasswordResponse>> forceChangePassword(@c("userPassword") String usePassword,
                                                                                         @c("confirmUserPassword") String passwordConfirm);

    /*
       Update Security   info
         @return Server Object
      */
    @e_2
    @n_2("updateUserProfileSecurityInfo.action")
    d_2<ServerResponse<UserProfileInfo>> updateSecurityInfo(@o.b0.d_2 Map<String, String> map,
                                                                            @c("requestBean.taskId") String taskId,
                                                                            @c("requestBean.cardReferenceNo") String cardReferenceNo);

    /*
           Fetch Preference info
             @return Server Object
          */
    @e_2
    @n_2("fetchUserProfilePreferenceInfo.action")
    d_2<ServerResponse<UserProfileInfo>> fetchPreferenceInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                             @c("requestBean.taskId") String taskId);
}
