/*
 * Models one mini-statement entry as a flat set of transaction fields: identifiers, dates, amount,
 * currency code and symbol, merchant and acceptor details, device data and an icon object. All
 * fields except the device type and the icon are strings kept exactly as set, so amounts and dates
 * are neither parsed nor validated here. Every field starts as null and has one getter and setter
 * pair.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.IconURLObj;

/**
 * @Class MiniStatement Object
 * @return <getter> Class will have getter function to return data
 *
 */

public class MiniStatementDao extends BaseModel {

    private String transTypeId;
    private String transId;
    private String description;
    /**
     * MCC and ARN are upper-case field names, so their accessors are getMCC/setMCC and
     * getARN/setARN. Renaming either field changes the accessor names that callers use.
     */
    private String MCC;
    /**
     * businessDate and transDate are separate strings, and this class keeps no rule that relates
     * one to the other.
     */
    private String businessDate;
    private String transDate;
    /**
     * currencyCode and currencySymbol are stored independently, so nothing here keeps them
     * consistent with each other.
     */
    private String currencyCode;
    private String additional;
    private String deviceId;
    /**
     * DeviceType comes from this same package; this class only stores the reference.
     */
    private DeviceType deviceType;
    /**
     * The amount stays as text, so callers must parse it before doing arithmetic or comparing
     * values. As strings, "10" sorts before "9".
     */
    private String amount;
    private String ARN;
    private String merchantName;
    private String messageTypeIdentifier;
    private String cardAcceptorId;
    private String acceptorNameAndLocation;
    private String accountNumber;
    private String currencySymbol;
    /**
     * The icon object comes from the disputed-cases models and may be null. The getter returns the
     * stored reference itself.
     */
    private IconURLObj iconURLObj;

    public String getARN() {
        return ARN;
    }

    public String getAcceptorNameAndLocation() {
        return acceptorNameAndLocation;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAdditional() {
        return additional;
    }

    public String getAmount() {
        return amount;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public String getCardAcceptorId() {
        return cardAcceptorId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public IconURLObj getIconURLObj() {
        return iconURLObj;
    }

    public String getMCC() {
        return MCC;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMessageTypeIdentifier() {
        return messageTypeIdentifier;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransTypeId() {
        return transTypeId;
    }

    public void setARN(String ARN) {
        this.ARN = ARN;
    }

    public void setAcceptorNameAndLocation(String acceptorNameAndLocation) {
        this.acceptorNameAndLocation = acceptorNameAndLocation;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public void setCardAcceptorId(String cardAcceptorId) {
        this.cardAcceptorId = cardAcceptorId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setIconURLObj(IconURLObj iconURLObj) {
        this.iconURLObj = iconURLObj;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMessageTypeIdentifier(String messageTypeIdentifier) {
        this.messageTypeIdentifier = messageTypeIdentifier;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransTypeId(String transTypeId) {
        this.transTypeId = transTypeId;
    }
}
