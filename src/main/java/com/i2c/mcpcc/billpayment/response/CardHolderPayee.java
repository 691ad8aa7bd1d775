/*
 * Holds one payee record for a card holder: ids, names, account and currency codes, last-processed
 * details, a nested AddressInfo, a list of PayeeAmounts and one boolean flag. Getters and setters
 * store and return references with no checks or copies. Display text for the address comes from
 * the nested AddressInfo's builder methods, not from this class.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class CardHolderPayee extends BaseModel {

    private Object addressFlag;
    /**
     * May be null until set, so check it before calling getAddressForMyPayees or
     * getAddressForSystemPayee on it. addressInfoList is a separate Object-typed value and is not
     * kept in step with this field.
     */
    private AddressInfo addressInfo;
    private Object addressInfoList;
    private String allowedCategory;
    private String alwdCardCat4CustomPayee;
    private Object bankCode;
    /**
     * Starts as null rather than an empty list, so check before iterating. The setter keeps the
     * given list, and edits to it show through the getter.
     */
    private List<PayeeAmounts> bpPayeeAmountsObj = null;
    private String chId;
    private String consumerAccountNumber;
    private String currencyCode;
    /**
     * Typed Object, not Boolean, so treating it as active or inactive means checking its runtime
     * type first; addressFlag and regionalFlag are the same.
     */
    private Object isActive;
    /**
     * lastProcessedAmount and lastProcessedOn are Strings, so numeric or date use needs parsing
     * first.
     */
    private String lastProcessedAmount;
    private String lastProcessedOn;
    private Object lastProcessedtan;
    private Object orderNumber;
    /**
     * payeeId, payeeSrNo and chId are Strings, while processorId, switchId and bankCode are
     * Objects. Compare the String ids with equals, not ==.
     */
    private String payeeId;
    private String payeeLabel;
    /**
     * payeeName, payeeNick and payeeLabel are independent Strings; none is filled in from another
     * when empty.
     */
    private String payeeName;
    private String payeeNick;
    private String payeeSrNo;
    private String payeeType;
    private Object payeeVoiceNick;
    private Object processorId;
    private Object regionalFlag;
    private Object stateList;
    private Object switchId;

    /**
     * Primitive, so unlike the Object flags above it is never null. It starts false and changes
     * only through setActionMenuVisible.
     */
    private boolean isActionMenuVisible;

    public Object getAddressFlag() {
        return addressFlag;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public Object getAddressInfoList() {
        return addressInfoList;
    }

    public String getAllowedCategory() {
        return allowedCategory;
    }

    public String getAlwdCardCat4CustomPayee() {
        return alwdCardCat4CustomPayee;
    }

    public Object getBankCode() {
        return bankCode;
    }

    public List<PayeeAmounts> getBpPayeeAmountsObj() {
        return bpPayeeAmountsObj;
    }

    public String getChId() {
        return chId;
    }

    public String getConsumerAccountNumber() {
        return consumerAccountNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Object getIsActive() {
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

    public String getPayeeNick() {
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

    public Object getProcessorId() {
        return processorId;
    }

    public Object getRegionalFlag() {
        return regionalFlag;
    }

    public Object getStateList() {
        return stateList;
    }

    public Object getSwitchId() {
        return switchId;
    }

    public boolean isActionMenuVisible() {
        return isActionMenuVisible;
    }

    public void setActionMenuVisible(boolean actionMenuVisible) {
        isActionMenuVisible = actionMenuVisible;
    }

    public void setAddressFlag(Object addressFlag) {
        this.addressFlag = addressFlag;
    }

    /**
     * Accepts null, after which getAddressInfo returns null.
     */
    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddressInfoList(Object addressInfoList) {
        this.addressInfoList = addressInfoList;
    }

    public void setAllowedCategory(String allowedCategory) {
        this.allowedCategory = allowedCategory;
    }

    public void setAlwdCardCat4CustomPayee(String alwdCardCat4CustomPayee) {
        this.alwdCardCat4CustomPayee = alwdCardCat4CustomPayee;
    }

    public void setBankCode(Object bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Passing null puts the field back to its initial state.
     */
    public void setBpPayeeAmountsObj(List<PayeeAmounts> bpPayeeAmountsObj) {
        this.bpPayeeAmountsObj = bpPayeeAmountsObj;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setConsumerAccountNumber(String consumerAccountNumber) {
        this.consumerAccountNumber = consumerAccountNumber;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setIsActive(Object isActive) {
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

    public void setPayeeNick(String payeeNick) {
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

    public void setProcessorId(Object processorId) {
        this.processorId = processorId;
    }

    public void setRegionalFlag(Object regionalFlag) {
        this.regionalFlag = regionalFlag;
    }

    public void setStateList(Object stateList) {
        this.stateList = stateList;
    }

    public void setSwitchId(Object switchId) {
        this.switchId = switchId;
    }
}
