/*
 * Mutable holder for one contact, filled field by field through its setters; all five fields are
 * Strings with no checks, so an unset one, such as a missing middle name, reads as null.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * A friend from the user's social media account that money can be sent to.
 */
public class SocialMediaContact extends BaseModel {

    private String userId;
    private String firstName;
    private String middleName;
    private String lastName;
    private String profilePictureURL;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The picture is kept as a URL string only; nothing here loads or checks it, so a missing or
     * broken link reaches whatever shows it.
     */
    public String getProfilePictureURL() {
        return profilePictureURL;
    }

    public void setProfilePictureURL(String profilePictureURL) {
        this.profilePictureURL = profilePictureURL;
    }
}
