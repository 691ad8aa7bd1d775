/*
 * Holds one contact entry: the contact text, its type and a send-money option, all as strings.
 * Fields are filled either through the three-argument constructor or through setters after the
 * no-argument one.
 */
package com.i2c.mobile.base.bo;

public class PhoneBO {
    private String userContactInfo;
    private String type;
    private String sendMoneyOption;

    public String getSendMoneyOption() {
        return sendMoneyOption;
    }

    public String getType() {
        return type;
    }

    public String getUserContactInfo() {
        return userContactInfo;
    }

    public void setSendMoneyOption(String sendMoneyOption) {
        this.sendMoneyOption = sendMoneyOption;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserContactInfo(String userContactInfo) {
        this.userContactInfo = userContactInfo;
    }

    public PhoneBO() {

    }

    /**
     * Arguments map to fields in this order: contact info, type, send-money option.
     */
    public PhoneBO(String userContactInfo, String type, String sendMoneyOption) {
        this.userContactInfo = userContactInfo;
        this.type = type;
        this.sendMoneyOption = sendMoneyOption;
    }
}
