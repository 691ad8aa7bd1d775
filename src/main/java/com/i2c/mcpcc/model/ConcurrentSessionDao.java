/*
 * Holds one record built from the same buddy-style fields as BuddyDao, without its address, city,
 * state, zip, country, fnfType and isExternalCard fields, and supplies a selector label for it.
 * Every property passes through a plain getter and setter with no checks; only
 * getAccountNickNameSelector combines fields, and createdOn has two setter names writing to it.
 */
package com.i2c.mcpcc.model;

import com.i2c.mobile.base.util.BaseMethods;

/**
 * Extends CardDao directly rather than BuddyDao, so no code is shared with BuddyDao; a change to
 * one class's fields or label does not reach the other.
 */
public class ConcurrentSessionDao extends CardDao {

    private String buddySerialNo;
    private String cardPrgId;
    private String maskCardNo;
    private String createdOn;
    private String userId;
    private String confirmCardNumber;
    /**
     * Plain and enc-prefixed card, confirm card, default card and user id values are independent
     * fields; each must be set on its own.
     */
    private String cardNumber;
    private String comments;
    private String defaultCardNo;
    private String encCardNumber;
    private String encUserId;
    private String buddyNick;
    private String encDefaultCardNo;
    private String encConfirmCardNumber;
    private String adress;
    /**
     * Defaults to 0 when never set, while the String fields default to null.
     */
    private int profileImage;
    private String cardReffrenceNo;
    private String homePhone;
    private String emailAddress;
    private String mobileNo;
    private String phoneRes;
    private String socialSecurityNo;
    private String phoneOffice;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean isAddressPublic;
    private boolean isPicturePublic;

    /**
     * Same rule as in BuddyDao: buddyNick alone, or buddyNick, a spaced dash and the email when
     * BaseMethods.isNullOrEmptyString does not flag the email; nick N with email E gives N - E.
     */
    @Override
    public String getAccountNickNameSelector() {
        if(!BaseMethods.isNullOrEmptyString(getEmailAddress()))
            return getBuddyNick()+" - " +getEmailAddress();
        else return getBuddyNick();
    }

    /**
     * Spelled adress; there is no other address field in this class, and nothing here composes it
     * from parts.
     */
    public String getAdress() {
        return adress;
    }

    public String getBuddyNick() {
        return buddyNick;
    }

    public String getBuddySerialNo() {
        return buddySerialNo;
    }


    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPrgId() {
        return cardPrgId;
    }

    public String getCardReffrenceNo() {
        return cardReffrenceNo;
    }

    public String getComments() {
        return comments;
    }

    public String getConfirmCardNumber() {
        return confirmCardNumber;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDefaultCardNo() {
        return defaultCardNo;
    }


    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEncCardNumber() {
        return encCardNumber;
    }

    public String getEncConfirmCardNumber() {
        return encConfirmCardNumber;
    }

    public String getEncDefaultCardNo() {
        return encDefaultCardNo;
    }

    public String getEncUserId() {
        return encUserId;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getMaskCardNo() {
        return maskCardNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPhoneOffice() {
        return phoneOffice;
    }

    public String getPhoneRes() {
        return phoneRes;
    }

    public int getProfileImage() {
        return profileImage;
    }

    public String getSocialSecurityNo() {
        return socialSecurityNo;
    }

    public String getUserId() {
        return userId;
    }


    /**
     * The is prefix stays on the boolean getters and is dropped from the setters, giving bean
     * properties addressPublic and picturePublic.
     */
    public boolean isAddressPublic() {
        return isAddressPublic;
    }

    public boolean isPicturePublic() {
        return isPicturePublic;
    }

    /**
     * Assigns without this. since the parameter and field names differ.
     */
    public void setAddressPublic(boolean addressPublic) {
        isAddressPublic = addressPublic;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setBuddyNick(String buddyNick) {
        this.buddyNick = buddyNick;
    }

    public void setBuddySerialNo(String buddySerialNo) {
        this.buddySerialNo = buddySerialNo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setCardReffrenceNo(String cardReffrenceNo) {
        this.cardReffrenceNo = cardReffrenceNo;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setConfirmCardNumber(String confirmCardNumber) {
        this.confirmCardNumber = confirmCardNumber;
    }

    /**
     * Same target as setCreatedOn, so input under either name fills createdOn; the later of two
     * calls wins.
     */
    public void setCreatedAt(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDefaultCardNo(String defaultCardNo) {
        this.defaultCardNo = defaultCardNo;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEncCardNumber(String encCardNumber) {
        this.encCardNumber = encCardNumber;
    }

    public void setEncConfirmCardNumber(String encConfirmCardNumber) {
        this.encConfirmCardNumber = encConfirmCardNumber;
    }

    public void setEncDefaultCardNo(String encDefaultCardNo) {
        this.encDefaultCardNo = encDefaultCardNo;
    }

    public void setEncUserId(String encUserId) {
        this.encUserId = encUserId;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setMaskCardNo(String maskCardNo) {
        this.maskCardNo = maskCardNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPhoneOffice(String phoneOffice) {
        this.phoneOffice = phoneOffice;
    }

    public void setPhoneRes(String phoneRes) {
        this.phoneRes = phoneRes;
    }

    public void setPicturePublic(boolean picturePublic) {
        isPicturePublic = picturePublic;
    }

    public void setProfileImage(int profileImage) {
        this.profileImage = profileImage;
    }

    public void setSocialSecurityNo(String socialSecurityNo) {
        this.socialSecurityNo = socialSecurityNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
