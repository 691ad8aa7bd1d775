/*
 * Holds a list of SocialMediaContact entries on a BaseModel subclass. The setter stores the given
 * list reference and the getter returns it unchanged, so a null list stays null.
 */
package com.i2c.mcpcc.sendmoney.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class SocialMediaContactResponse extends BaseModel {
    private List<SocialMediaContact> socialMedialContactsList;

    public List<SocialMediaContact> getSocialMedialContactsList() {
        return socialMedialContactsList;
    }

    public void setSocialMedialContactsList(List<SocialMediaContact> socialMedialContactsList) {
        this.socialMedialContactsList = socialMedialContactsList;
    }
}
