/*
 * Carries the values of a card registration as plain Strings, with one getter and one setter per
 * field. There is no constructor logic, defaulting or validation, so every field is null until its
 * setter runs and holds exactly the text it was given. Flag-like fields such as isEmail or isSSN
 * are also Strings, so callers compare text; this class does not define which values count as
 * true. The fields do not depend on each other: setting one never changes another.
 */
package com.i2c.mobile.base.model;

public class RegisterCard {
    /**
     * The address3 to address5 fields are independent of mailingAddress3 to mailingAddress5; none
     * is copied into the other.
     */
    private String address3;
    private String address4;
    private String address5;
    private String brandingId;
    /**
     * Stored as given, with no length, digit or format check.
     */
    private String cardNo;
    private String cardPrgId;
    private String cardRegMethod;
    private String company;
    private String deviceType;
    /**
     * This field and the other "is" fields below hold text, not booleans, so a null and an empty
     * string are different states a caller must handle.
     */
    private String isCampaign;
    private String isDLAllowed;
    private String isEmail;
    /**
     * Setting this field does not copy or clear the mailing address fields; a caller that relies
     * on it must fill or ignore those fields itself.
     */
    private String isMailingInfoSame;
    private String isPersonalized;
    private String isSSN;
    private String isSSNAllowed;
    /**
     * No check is made that the value has four characters or only digits.
     */
    private String last4OfHomeOrMobileNo;
    private String mailingAddress3;
    private String mailingAddress4;
    private String mailingAddress5;
    private String ofacsStatus;
    private String roleId;
    private String showSecretQuestion;
    /**
     * Stored separately from userId; setting this flag does not fill userId from any email value.
     */
    private String useEmailAsUserId;
    private String userCategory;
    private String userId;
    /**
     * The values of this field and verifyType are not interpreted or checked against each other
     * here.
     */
    private String verifyLabelControl;
    private String verifyType;

    public String getAddress3() {
        return address3;
    }

    public String getAddress4() {
        return address4;
    }

    public String getAddress5() {
        return address5;
    }

    public String getBrandingId() {
        return brandingId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPrgId() {
        return cardPrgId;
    }

    public String getCardRegMethod() {
        return cardRegMethod;
    }

    public String getCompany() {
        return company;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIsCampaign() {
        return isCampaign;
    }

    public String getIsDLAllowed() {
        return isDLAllowed;
    }

    public String getIsEmail() {
        return isEmail;
    }

    public String getIsMailingInfoSame() {
        return isMailingInfoSame;
    }

    public String getIsPersonalized() {
        return isPersonalized;
    }

    public String getIsSSN() {
        return isSSN;
    }

    public String getIsSSNAllowed() {
        return isSSNAllowed;
    }

    public String getLast4OfHomeOrMobileNo() {
        return last4OfHomeOrMobileNo;
    }

    public String getMailingAddress3() {
        return mailingAddress3;
    }

    public String getMailingAddress4() {
        return mailingAddress4;
    }

    public String getMailingAddress5() {
        return mailingAddress5;
    }

    public String getOfacsStatus() {
        return ofacsStatus;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getShowSecretQuestion() {
        return showSecretQuestion;
    }

    public String getUseEmailAsUserId() {
        return useEmailAsUserId;
    }

    public String getUserCategory() {
        return userCategory;
    }

    public String getUserId() {
        return userId;
    }

    public String getVerifyLabelControl() {
        return verifyLabelControl;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public void setAddress5(String address5) {
        this.address5 = address5;
    }

    public void setBrandingId(String brandingId) {
        this.brandingId = brandingId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setCardRegMethod(String cardRegMethod) {
        this.cardRegMethod = cardRegMethod;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsCampaign(String isCampaign) {
        this.isCampaign = isCampaign;
    }

    public void setIsDLAllowed(String isDLAllowed) {
        this.isDLAllowed = isDLAllowed;
    }

    public void setIsEmail(String isEmail) {
        this.isEmail = isEmail;
    }

    public void setIsMailingInfoSame(String isMailingInfoSame) {
        this.isMailingInfoSame = isMailingInfoSame;
    }

    public void setIsPersonalized(String isPersonalized) {
        this.isPersonalized = isPersonalized;
    }

    public void setIsSSN(String isSSN) {
        this.isSSN = isSSN;
    }

    public void setIsSSNAllowed(String isSSNAllowed) {
        this.isSSNAllowed = isSSNAllowed;
    }

    public void setLast4OfHomeOrMobileNo(String last4OfHomeOrMobileNo) {
        this.last4OfHomeOrMobileNo = last4OfHomeOrMobileNo;
    }

    public void setMailingAddress3(String mailingAddress3) {
        this.mailingAddress3 = mailingAddress3;
    }

    public void setMailingAddress4(String mailingAddress4) {
        this.mailingAddress4 = mailingAddress4;
    }

    public void setMailingAddress5(String mailingAddress5) {
        this.mailingAddress5 = mailingAddress5;
    }

    public void setOfacsStatus(String ofacsStatus) {
        this.ofacsStatus = ofacsStatus;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setShowSecretQuestion(String showSecretQuestion) {
        this.showSecretQuestion = showSecretQuestion;
    }

    public void setUseEmailAsUserId(String useEmailAsUserId) {
        this.useEmailAsUserId = useEmailAsUserId;
    }

    public void setUserCategory(String userCategory) {
        this.userCategory = userCategory;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyLabelControl(String verifyLabelControl) {
        this.verifyLabelControl = verifyLabelControl;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
