/*
 * Carries a card enrollment result as a flat set of String values on top of BaseModel, with one
 * getter and one setter for each of its 27 fields and no other logic. Nothing is derived or
 * checked here. Each getter returns exactly what the matching setter last stored, or null if that
 * setter was never called, so any formatting or parsing happens in the code that fills or reads
 * the object.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

public class CardEnrSuccessResp extends BaseModel {
    /**
     * Flag-like values such as this one are kept as String, not boolean, so the class never
     * interprets them. Whatever text the producer sets, including null, is what readers get back
     * and must compare against.
     */
    private String allowReAuth;
    private String authHostId;
    private String cardProgramId;
    private String chAuthBatchNo;
    private String chAuthRecordId;
    private String completePriorShipAddress;
    private String completeShippingAddress;
    private String currencySymbol;
    private String encUsrId;
    private String encUsrIdPwd;
    private String flowId;
    /**
     * This field and those from firstName down to externalVerificationCodeKey have no private
     * modifier. Classes in the same package can read or write them directly without going through
     * the setters, so renaming or retyping them can reach beyond this class.
     */
    String maskedCardNumber;
    /**
     * The three card status fields are stored separately. Setting one does not fill in or update
     * the others, so a caller that changes the status must set each of them it relies on.
     */
    private String cardStatusDesc;
    private String cardStatusAbrv;
    private String cardStatus;
    private String hideCardInfoOnSuccess;
    private String enableLoadFundsBtn;
    /**
     * Kept apart from maskedCardNumber: neither value is derived from the other, and the class
     * changes neither string, so each holds exactly what was set.
     */
    private String fullMaskedCardNumber;
    private String shippingMessage;
    /**
     * Independent of currencySymbol. The class does not map a code to a symbol, so the two can
     * disagree if only one is set.
     */
    private String currencyCode;
    String firstName;
    String lastName;
    String completeAddress;
    String email;
    String referenceId;
    String externalVerificationCode;
    /**
     * Stored independently of externalVerificationCode; nothing ties the pair together, so setting
     * one leaves the other as it was.
     */
    String externalVerificationCodeKey;

    public String getAllowReAuth() {
        return allowReAuth;
    }

    public String getAuthHostId() {
        return authHostId;
    }

    public String getCardProgramId() {
        return cardProgramId;
    }

    public String getChAuthBatchNo() {
        return chAuthBatchNo;
    }

    public String getChAuthRecordId() {
        return chAuthRecordId;
    }

    public String getCompletePriorShipAddress() {
        return completePriorShipAddress;
    }

    public String getCompleteShippingAddress() {
        return completeShippingAddress;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getEncUsrId() {
        return encUsrId;
    }

    public String getEncUsrIdPwd() {
        return encUsrIdPwd;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getCardStatusDesc() {
        return cardStatusDesc;
    }

    public String getCardStatusAbrv() {
        return cardStatusAbrv;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getHideCardInfoOnSuccess() {
        return hideCardInfoOnSuccess;
    }

    public String getEnableLoadFundsBtn() {
        return enableLoadFundsBtn;
    }

    public String getFullMaskedCardNumber() {
        return fullMaskedCardNumber;
    }

    public String getShippingMessage() {
        return shippingMessage;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getExternalVerificationCode() {
        return externalVerificationCode;
    }

    public String getExternalVerificationCodeKey() {
        return externalVerificationCodeKey;
    }

    /**
     * Like every setter below, this stores the argument as given, with no trimming, validation or
     * null check, and a later call replaces the earlier value.
     */
    public void setAllowReAuth(String allowReAuth) {
        this.allowReAuth = allowReAuth;
    }

    public void setAuthHostId(String authHostId) {
        this.authHostId = authHostId;
    }

    public void setCardProgramId(String cardProgramId) {
        this.cardProgramId = cardProgramId;
    }

    public void setChAuthBatchNo(String chAuthBatchNo) {
        this.chAuthBatchNo = chAuthBatchNo;
    }

    public void setChAuthRecordId(String chAuthRecordId) {
        this.chAuthRecordId = chAuthRecordId;
    }

    public void setCompletePriorShipAddress(String completePriorShipAddress) {
        this.completePriorShipAddress = completePriorShipAddress;
    }

    public void setCompleteShippingAddress(String completeShippingAddress) {
        this.completeShippingAddress = completeShippingAddress;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setEncUsrId(String encUsrId) {
        this.encUsrId = encUsrId;
    }

    public void setEncUsrIdPwd(String encUsrIdPwd) {
        this.encUsrIdPwd = encUsrIdPwd;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public void setCardStatusDesc(String cardStatusDesc) {
        this.cardStatusDesc = cardStatusDesc;
    }

    public void setCardStatusAbrv(String cardStatusAbrv) {
        this.cardStatusAbrv = cardStatusAbrv;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setHideCardInfoOnSuccess(String hideCardInfoOnSuccess) {
        this.hideCardInfoOnSuccess = hideCardInfoOnSuccess;
    }

    public void setEnableLoadFundsBtn(String enableLoadFundsBtn) {
        this.enableLoadFundsBtn = enableLoadFundsBtn;
    }

    public void setFullMaskedCardNumber(String fullMaskedCardNumber) {
        this.fullMaskedCardNumber = fullMaskedCardNumber;
    }

    public void setShippingMessage(String shippingMessage) {
        this.shippingMessage = shippingMessage;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setExternalVerificationCode(String externalVerificationCode) {
        this.externalVerificationCode = externalVerificationCode;
    }

    public void setExternalVerificationCodeKey(String externalVerificationCodeKey) {
        this.externalVerificationCodeKey = externalVerificationCodeKey;
    }
}
