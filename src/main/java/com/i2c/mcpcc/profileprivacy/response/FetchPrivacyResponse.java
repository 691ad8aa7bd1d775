/*
 * Response model that adds one ProfileListData, named profileBean, to BaseModel, exposed through a
 * plain getter and setter.
 */
package com.i2c.mcpcc.profileprivacy.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.manage_profile.response.ProfileListData;

/**
 * Model class for parsing the fetch privacy response
 */

public class FetchPrivacyResponse extends BaseModel {


    /**
     * Stays null if never set.
     */
    private ProfileListData profileBean;

    public ProfileListData getProfileBean() {
        return profileBean;
    }

    public void setProfileBean(ProfileListData profileBean) {
        this.profileBean = profileBean;
    }


}
