package com.i2c.mcpcc.friendsandfamily.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.ProfileImageDao;

/**
 * Pairs a ProfileImageDao with a searchIdentifier string, so the image and its identifier travel
 * together in one response. Both are plain fields with unchecked getters and setters.
 */
public class ProfilePicThumbnailResponse extends BaseModel {

    private ProfileImageDao profileImage;
    private String searchIdentifier;

    public ProfileImageDao getProfileImage() {
        return profileImage;
    }

    public String getSearchIdentifier() {
        return searchIdentifier;
    }

    public void setProfileImage(ProfileImageDao profileImage) {
        this.profileImage = profileImage;
    }

    public void setSearchIdentifier(String searchIdentifier) {
        this.searchIdentifier = searchIdentifier;
    }
}
