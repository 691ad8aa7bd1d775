package com.i2c.mcpcc.businessinfo.service;

import com.i2c.mcpcc.businessinformation.response.SecureMiscListResponse;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Profile calls address a card and task through requestBean fields.
 */
public interface UserProfileService {

    @e_2
    @n_2("fetchUserProfileBusinessInfo.action")
    d_2<ServerResponse<UserProfileInfo>> fetchUserProfileBusinessInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                      @c("requestBean.taskId") String taskId);

    /**
     * reqLists is a single string naming the lists wanted; cardProgId is sent beside it.
     */
    @e_2
    @n_2("fetchSecureMiscListOfData.action")
    d_2<ServerResponse<SecureMiscListResponse>> fetchSecureMiscListData(@c("reqLists") String reqLists,
                                                                        @c("cardProgId") String cardProgId);

    /**
     * groupFieldId selects which field group is updated; the map carries that group's values as
     * extra form fields.
     */
    @e_2
    @n_2("updateUserProfileBussinessInfo.action")
    d_2<ServerResponse<UserProfileInfo>> updateUserProfileBusinessInfo(@c("requestBean.cardReferenceNo") String cardReferenceNo,
                                                                       @c("requestBean.taskId") String taskId,
                                                                       @c("requestBean.groupFieldId") String groupFieldId,
                                                                       @o.b0.d_2 Map<String, String> values);
}
