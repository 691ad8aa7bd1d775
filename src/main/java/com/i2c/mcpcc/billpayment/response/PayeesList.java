/*
 * Describes a single payee entry as a Row, so it can sit in the same list as Section rows. It
 * holds identifiers, names, last-payment details, address lists and per-payee amounts. Each value
 * is stored and returned unchanged through plain accessors, with no validation or conversion. Many
 * fields are typed Object, so whatever value is set comes back as is, and readers must check its
 * type themselves.
 */
package com.i2c.mcpcc.billpayment.response;

import java.util.List;

public class PayeesList extends Row {

    private String addressFlag;
    /**
     * Separate from addressInfoList below: getAddressInfo and setAddressInfo touch only this
     * field, so setting one list leaves the other as it was.
     */
    private List<AddressInfo> AddressInfo;
    private List<AddressInfo> addressInfoList;
    private String allowedCategory;
    /**
     * Typed Object, like chId, consumerAccountNumber, currencyCode, lastProcessedtan, orderNumber,
     * payeeNick, payeeVoiceNick and switchId; any value, including a number or null, is kept
     * exactly as set.
     */
    private Object bankCode;
    private Object chId;
    private Object consumerAccountNumber;
    private Object currencyCode;
    /**
     * Kept as text rather than a boolean, so the stored string is returned exactly as given.
     */
    private String isActive;
    /**
     * The last-payment amount and date are plain strings; nothing here parses or formats them.
     */
    private String lastProcessedAmount;
    private String lastProcessedOn;
    private Object lastProcessedtan;
    private Object orderNumber;
    private String payeeId;
    private String payeeLabel;
    private String payeeName;
    private Object payeeNick;
    /**
     * payeeId and payeeSrNo are separate strings; setting one never changes the other.
     */
    private String payeeSrNo;
    private String payeeType;
    private Object payeeVoiceNick;
    private String processorId;
    private String regionalFlag;
    private String stateList;
    private Object switchId;
    /**
     * Null until setBpPayeeAmountsObj is called, so callers of the getter must handle null rather
     * than expect an empty list.
     */
    private List<PayeeAmounts> bpPayeeAmountsObj = null;
    /**
     * Defaults to false; accessed as isExpanded and setExpanded, matching PayeeGroup.
     */
    private boolean isExpanded;

    public String getAddressFlag() {
        return addressFlag;
    }

    public List<AddressInfo> getAddressInfo() {
        return AddressInfo;
    }

    public List<AddressInfo> getAddressInfoList() {
        return addressInfoList;
    }

    public String getAllowedCategory() {
        return allowedCategory;
    }

    public Object getBankCode() {
        return bankCode;
    }

    public List<PayeeAmounts> getBpPayeeAmountsObj() {
        return bpPayeeAmountsObj;
    }

    public Object getChId() {
        return chId;
    }

    public Object getConsumerAccountNumber() {
        return consumerAccountNumber;
    }

    public Object getCurrencyCode() {
        return currencyCode;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getLastProcessedAmount() {
        return lastProcessedAmount;
    }

    public String getLastProcessedOn() {
        return lastProcessedOn;
    }

    public Object getLastProcessedtan() {
        return lastProcessedtan;
    }

    public Object getOrderNumber() {
        return orderNumber;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public String getPayeeLabel() {
        return payeeLabel;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public Object getPayeeNick() {
        return payeeNick;
    }

    public String getPayeeSrNo() {
        return payeeSrNo;
    }

    public String getPayeeType() {
        return payeeType;
    }

    public Object getPayeeVoiceNick() {
        return payeeVoiceNick;
    }

    public String getProcessorId() {
        return processorId;
    }

    public String getRegionalFlag() {
        return regionalFlag;
    }

    public String getStateList() {
        return stateList;
    }

    public Object getSwitchId() {
        return switchId;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAddressFlag(String addressFlag) {
        this.addressFlag = addressFlag;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getAddressInfo.
     */
    public void setAddressInfo(List<AddressInfo> addressInfo) {
        this.AddressInfo = addressInfo;
    }

    /**
     * Also keeps the given list reference, and it does not touch the AddressInfo field.
     */
    public void setAddressInfoList(List<AddressInfo> addressInfoList) {
        this.addressInfoList = addressInfoList;
    }

    public void setAllowedCategory(String allowedCategory) {
        this.allowedCategory = allowedCategory;
    }

    public void setBankCode(Object bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Passing null here returns the field to its initial state.
     */
    public void setBpPayeeAmountsObj(List<PayeeAmounts> bpPayeeAmountsObj) {
        this.bpPayeeAmountsObj = bpPayeeAmountsObj;
    }

    public void setChId(Object chId) {
        this.chId = chId;
    }

    public void setConsumerAccountNumber(Object consumerAccountNumber) {
        this.consumerAccountNumber = consumerAccountNumber;
    }

    public void setCurrencyCode(Object currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Changes only this entry's flag; nothing here updates a containing group.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setLastProcessedAmount(String lastProcessedAmount) {
        this.lastProcessedAmount = lastProcessedAmount;
    }

    public void setLastProcessedOn(String lastProcessedOn) {
        this.lastProcessedOn = lastProcessedOn;
    }

    public void setLastProcessedtan(Object lastProcessedtan) {
        this.lastProcessedtan = lastProcessedtan;
    }

    public void setOrderNumber(Object orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public void setPayeeLabel(String payeeLabel) {
        this.payeeLabel = payeeLabel;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setPayeeNick(Object payeeNick) {
        this.payeeNick = payeeNick;
    }

    public void setPayeeSrNo(String payeeSrNo) {
        this.payeeSrNo = payeeSrNo;
    }

    public void setPayeeType(String payeeType) {
        this.payeeType = payeeType;
    }

    public void setPayeeVoiceNick(Object payeeVoiceNick) {
        this.payeeVoiceNick = payeeVoiceNick;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public void setRegionalFlag(String regionalFlag) {
        this.regionalFlag = regionalFlag;
    }

    public void setStateList(String stateList) {
        this.stateList = stateList;
    }

    public void setSwitchId(Object switchId) {
        this.switchId = switchId;
    }
}
