/*
 * Carries a profile and verification snapshot for a redeem-points response as a mutable bean. Each
 * setter stores its argument as given and the matching getter returns that same reference, with no
 * validation, conversion or derived value anywhere. Most fields are typed Object, so a value comes
 * back unchanged and the reader must cast it, while the grouping and use-case fields are Strings
 * and three counters are Integers. Fields never depend on each other, so calls may come in any
 * order and a field left unset reads as null.
 */
package com.i2c.mcpcc.rewards_catalog.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

public class ProfileDataForRedeemPointsResponse extends BaseModel {

    /**
     * Declared as Object, this and the other Object fields accept any value, such as a String, a
     * number, a collection or null. Reading code has to check or cast the type itself, and a wrong
     * cast fails only at that reader, with ClassCastException.
     */
    private Object accessCode;
    private Object brandId;
    /**
     * Kept apart from cardAccountSelectedIndex and cardAcountListEmpty. Setting the list updates
     * neither of them, so the index is not bounds-checked against the list and the empty marker is
     * not recomputed when the list changes.
     */
    private Object cardAccountList;
    private Object cardAccountSelectedIndex;
    private Object cardAcountListEmpty;
    private Object cardPrgId;
    private Object cardReferenceNo;
    /**
     * Stored separately from maskedCardNo and cardReferenceNo. Setting one never fills in or
     * rewrites the others, so a caller that changes the card must set each related field itself.
     */
    private Object cardno;
    private Object chId;
    private Object channelsList;
    private Object currencySymbol;
    private Object customerEmail;
    private Object customerMobileNo;
    private Object dateOfBirth;
    /**
     * The min and max lengths, with the regex in fieldValidRegex, are only carried. This class
     * never compares them with each other or applies them to any value.
     */
    private Object fieldMaxLength;
    private Object fieldMinLength;
    private Object fieldOTPEnabled;
    private Object fieldValidRegex;
    /**
     * homeOrMobileNoLastFourDigit, last4CellNo and last4OfHomeOrMobileNo are separate slots. None
     * is computed from homePhone or customerMobileNo, so each stays null until it is set directly.
     */
    private Object homeOrMobileNoLastFourDigit;
    private Object homePhone;
    private Object isActive;
    private Object isMandatory;
    private Object last4CellNo;
    private Object last4OfHomeOrMobileNo;
    private Object maskedCardNo;
    /**
     * Boxed Integer, so it reads as null until set, and unboxing that null into an int, as in int
     * order = getOrderBy(), throws NullPointerException. The same holds for pinDispTimeSecconds
     * and seretCodeId.
     */
    private Integer orderBy;
    /**
     * password, pin and verificationCode are kept exactly as set, and their getters return them as
     * is. Nothing in this class masks or clears them.
     */
    private Object password;
    private Object pin;
    private Integer pinDispTimeSecconds;
    private Object procFieldId;
    /**
     * procGroupDesc, procGroupId and procGroupName are Strings held independently. The id is text
     * rather than a number, so ids are compared with equals, not ==.
     */
    private String procGroupDesc;
    private String procGroupId;
    private String procGroupName;
    /**
     * The explicit null is the same as the default, so no empty list exists until
     * setProcOptFieldList is called.
     */
    private List<ProcOptFieldList> procOptFieldList = null;
    private Object procOptId;
    private Object selectedCardSerial;
    private Object selectedChannel;
    private Integer seretCodeId;
    private String showGroupDesc;
    /**
     * useCaseDescription, useCaseId and useCaseNo are independent Strings. Setting one neither
     * checks nor fills in the others.
     */
    private String useCaseDescription;
    private String useCaseId;
    private String useCaseNo;
    private Object verificationCode;

    public Object getAccessCode() {
        return accessCode;
    }

    public Object getBrandId() {
        return brandId;
    }

    public Object getCardAccountList() {
        return cardAccountList;
    }

    public Object getCardAccountSelectedIndex() {
        return cardAccountSelectedIndex;
    }

    public Object getCardAcountListEmpty() {
        return cardAcountListEmpty;
    }

    public Object getCardPrgId() {
        return cardPrgId;
    }

    public Object getCardReferenceNo() {
        return cardReferenceNo;
    }

    public Object getCardno() {
        return cardno;
    }

    public Object getChId() {
        return chId;
    }

    public Object getChannelsList() {
        return channelsList;
    }

    public Object getCurrencySymbol() {
        return currencySymbol;
    }

    public Object getCustomerEmail() {
        return customerEmail;
    }

    public Object getCustomerMobileNo() {
        return customerMobileNo;
    }

    public Object getDateOfBirth() {
        return dateOfBirth;
    }

    public Object getFieldMaxLength() {
        return fieldMaxLength;
    }

    public Object getFieldMinLength() {
        return fieldMinLength;
    }

    public Object getFieldOTPEnabled() {
        return fieldOTPEnabled;
    }

    public Object getFieldValidRegex() {
        return fieldValidRegex;
    }

    public Object getHomeOrMobileNoLastFourDigit() {
        return homeOrMobileNoLastFourDigit;
    }

    public Object getHomePhone() {
        return homePhone;
    }

    public Object getIsActive() {
        return isActive;
    }

    public Object getIsMandatory() {
        return isMandatory;
    }

    public Object getLast4CellNo() {
        return last4CellNo;
    }

    public Object getLast4OfHomeOrMobileNo() {
        return last4OfHomeOrMobileNo;
    }

    public Object getMaskedCardNo() {
        return maskedCardNo;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public Object getPassword() {
        return password;
    }

    public Object getPin() {
        return pin;
    }

    public Integer getPinDispTimeSecconds() {
        return pinDispTimeSecconds;
    }

    public Object getProcFieldId() {
        return procFieldId;
    }

    public String getProcGroupDesc() {
        return procGroupDesc;
    }

    public String getProcGroupId() {
        return procGroupId;
    }

    public String getProcGroupName() {
        return procGroupName;
    }

    /**
     * Returns the stored list itself rather than a copy, so elements a caller adds or removes
     * change what this object holds. The result is null when the list was never set.
     */
    public List<ProcOptFieldList> getProcOptFieldList() {
        return procOptFieldList;
    }

    public Object getProcOptId() {
        return procOptId;
    }

    public Object getSelectedCardSerial() {
        return selectedCardSerial;
    }

    public Object getSelectedChannel() {
        return selectedChannel;
    }

    public Integer getSeretCodeId() {
        return seretCodeId;
    }

    public String getShowGroupDesc() {
        return showGroupDesc;
    }

    public String getUseCaseDescription() {
        return useCaseDescription;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    public String getUseCaseNo() {
        return useCaseNo;
    }

    public Object getVerificationCode() {
        return verificationCode;
    }

    public void setAccessCode(Object accessCode) {
        this.accessCode = accessCode;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public void setCardAccountList(Object cardAccountList) {
        this.cardAccountList = cardAccountList;
    }

    public void setCardAccountSelectedIndex(Object cardAccountSelectedIndex) {
        this.cardAccountSelectedIndex = cardAccountSelectedIndex;
    }

    public void setCardAcountListEmpty(Object cardAcountListEmpty) {
        this.cardAcountListEmpty = cardAcountListEmpty;
    }

    public void setCardPrgId(Object cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setCardReferenceNo(Object cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public void setCardno(Object cardno) {
        this.cardno = cardno;
    }

    public void setChId(Object chId) {
        this.chId = chId;
    }

    public void setChannelsList(Object channelsList) {
        this.channelsList = channelsList;
    }

    public void setCurrencySymbol(Object currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCustomerEmail(Object customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerMobileNo(Object customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public void setDateOfBirth(Object dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFieldMaxLength(Object fieldMaxLength) {
        this.fieldMaxLength = fieldMaxLength;
    }

    public void setFieldMinLength(Object fieldMinLength) {
        this.fieldMinLength = fieldMinLength;
    }

    public void setFieldOTPEnabled(Object fieldOTPEnabled) {
        this.fieldOTPEnabled = fieldOTPEnabled;
    }

    public void setFieldValidRegex(Object fieldValidRegex) {
        this.fieldValidRegex = fieldValidRegex;
    }

    public void setHomeOrMobileNoLastFourDigit(Object homeOrMobileNoLastFourDigit) {
        this.homeOrMobileNoLastFourDigit = homeOrMobileNoLastFourDigit;
    }

    public void setHomePhone(Object homePhone) {
        this.homePhone = homePhone;
    }

    public void setIsActive(Object isActive) {
        this.isActive = isActive;
    }

    public void setIsMandatory(Object isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setLast4CellNo(Object last4CellNo) {
        this.last4CellNo = last4CellNo;
    }

    public void setLast4OfHomeOrMobileNo(Object last4OfHomeOrMobileNo) {
        this.last4OfHomeOrMobileNo = last4OfHomeOrMobileNo;
    }

    public void setMaskedCardNo(Object maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public void setPin(Object pin) {
        this.pin = pin;
    }

    public void setPinDispTimeSecconds(Integer pinDispTimeSecconds) {
        this.pinDispTimeSecconds = pinDispTimeSecconds;
    }

    public void setProcFieldId(Object procFieldId) {
        this.procFieldId = procFieldId;
    }

    public void setProcGroupDesc(String procGroupDesc) {
        this.procGroupDesc = procGroupDesc;
    }

    public void setProcGroupId(String procGroupId) {
        this.procGroupId = procGroupId;
    }

    public void setProcGroupName(String procGroupName) {
        this.procGroupName = procGroupName;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * through getProcOptFieldList. Passing null clears the field.
     */
    public void setProcOptFieldList(List<ProcOptFieldList> procOptFieldList) {
        this.procOptFieldList = procOptFieldList;
    }

    public void setProcOptId(Object procOptId) {
        this.procOptId = procOptId;
    }

    public void setSelectedCardSerial(Object selectedCardSerial) {
        this.selectedCardSerial = selectedCardSerial;
    }

    public void setSelectedChannel(Object selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    public void setSeretCodeId(Integer seretCodeId) {
        this.seretCodeId = seretCodeId;
    }

    public void setShowGroupDesc(String showGroupDesc) {
        this.showGroupDesc = showGroupDesc;
    }

    public void setUseCaseDescription(String useCaseDescription) {
        this.useCaseDescription = useCaseDescription;
    }

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }

    public void setUseCaseNo(String useCaseNo) {
        this.useCaseNo = useCaseNo;
    }

    public void setVerificationCode(Object verificationCode) {
        this.verificationCode = verificationCode;
    }
}
