/*
 * Holds one buddy record as string properties, an int profileImage and two boolean visibility
 * flags, and supplies the label used when the record is listed in a selector. Every property goes
 * through a plain getter and setter with no checks or conversion; only getAccountNickNameSelector
 * combines fields. createdOn can be filled through two setter names, and whichever runs last wins.
 */
package com.i2c.mcpcc.model;

import com.i2c.mobile.base.util.BaseMethods;

/**
 * As a CardDao subtype, a buddy can be passed wherever a CardDao is expected; its selector label
 * comes from the override below.
 */
public class BuddyDao extends CardDao{

    /**
     * Identifiers and numbers are kept as strings, so leading zeros and non-digit characters pass
     * through unchanged.
     */
    private String buddySerialNo;
    private String cardPrgId;
    private String socialSecurityNo;
    private String maskCardNo;
    private String createdOn;
    private String buddyState;
    private String userId;
    private String phoneOffice;
    private String confirmCardNumber;
    private String buddyAddress1;
    /**
     * Card number, confirm card number, default card number and user id each have a separate
     * enc-prefixed field; setting one never updates its partner, so both must be filled when both
     * are read.
     */
    private String cardNumber;
    private String comments;
    private String buddyCity;
    private String encCardNumber;
    private String fnfType;
    private String buddyAddress2;
    private String isExternalCard;
    private String defaultCardNo;
    private String encUserId;
    private String phoneRes;
    private String buddyCountry;
    private String encDefaultCardNo;
    private String buddyNick;
    private String encConfirmCardNumber;
    private String adress;
    /**
     * An int that defaults to 0 when never set, unlike the string fields, which default to null.
     */
    private int profileImage;
    private String cardReffrenceNo;
    private String buddyZip;
    private String homePhone;
    private String emailAddress;
    private String mobileNo;
    /**
     * Both visibility flags default to false, so a new record reads as not public until the
     * setters run.
     */
    private boolean isAddressPublic;
    private boolean isPicturePublic;

    /**
     * Starts from buddyNick and appends the email after a spaced dash only when
     * BaseMethods.isNullOrEmptyString does not flag it; nick N with email E gives N - E, and with
     * no email the label is N alone. The email goes in as stored, with no masking or trimming,
     * unlike the masked account number in BankAccountDao.
     */
    @Override
    public String getAccountNickNameSelector() {
        if(!BaseMethods.isNullOrEmptyString(getEmailAddress()))
            return getBuddyNick()+" - " +getEmailAddress();
        else return getBuddyNick();
    }

    /**
     * Spelled adress; it is its own field, separate from buddyAddress1 and buddyAddress2, and no
     * setter writes more than one of them.
     */
    public String getAdress() {
        return adress;
    }

    public String getBuddyAddress1() {
        return buddyAddress1;
    }

    public String getBuddyAddress2() {
        return buddyAddress2;
    }

    public String getBuddyCity() {
        return buddyCity;
    }

    public String getBuddyCountry() {
        return buddyCountry;
    }

    public String getBuddyNick() {
        return buddyNick;
    }

    public String getBuddySerialNo() {
        return buddySerialNo;
    }

    public String getBuddyState() {
        return buddyState;
    }

    public String getBuddyZip() {
        return buddyZip;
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

    public String getFnfType() {
        return fnfType;
    }

    public String getHomePhone() {
        return homePhone;
    }

    /**
     * isExternalCard holds a String, not a boolean, so its accessor uses the get prefix and
     * returns the text exactly as set.
     */
    public String getIsExternalCard() {
        return isExternalCard;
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
     * Boolean accessors use the is prefix and the setters drop it, so the bean properties are
     * named addressPublic and picturePublic even though the fields keep the is prefix.
     */
    public boolean isAddressPublic() {
        return isAddressPublic;
    }

    public boolean isPicturePublic() {
        return isPicturePublic;
    }

    /**
     * No this. is needed because the parameter name differs from the field name.
     */
    public void setAddressPublic(boolean addressPublic) {
        isAddressPublic = addressPublic;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setBuddyAddress1(String buddyAddress1) {
        this.buddyAddress1 = buddyAddress1;
    }

    public void setBuddyAddress2(String buddyAddress2) {
        this.buddyAddress2 = buddyAddress2;
    }

    public void setBuddyCity(String buddyCity) {
        this.buddyCity = buddyCity;
    }

    public void setBuddyCountry(String buddyCountry) {
        this.buddyCountry = buddyCountry;
    }

    public void setBuddyNick(String buddyNick) {
        this.buddyNick = buddyNick;
    }

    public void setBuddySerialNo(String buddySerialNo) {
        this.buddySerialNo = buddySerialNo;
    }

    public void setBuddyState(String buddyState) {
        this.buddyState = buddyState;
    }

    public void setBuddyZip(String buddyZip) {
        this.buddyZip = buddyZip;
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
     * Writes the same createdOn field as setCreatedOn, so a value arriving under either name lands
     * in one place; if both are called, only the later value is kept.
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

    public void setFnfType(String fnfType) {
        this.fnfType = fnfType;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setIsExternalCard(String isExternalCard) {
        this.isExternalCard = isExternalCard;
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
