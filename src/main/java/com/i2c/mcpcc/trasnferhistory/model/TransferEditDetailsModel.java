/*
 * Serializable data holder for one transfer's details, with no logic beyond plain getters and
 * setters. Every String field starts as a non-null default, the three float amounts start at 0,
 * and scheduled starts false. Callers fill it through the setters and read it back through the
 * getters.
 */
package com.i2c.mcpcc.trasnferhistory.model;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class TransferEditDetailsModel extends BaseModel implements Serializable {

    /**
     * The fixed serial version keeps previously serialized instances readable as long as the field
     * layout stays compatible. Changing it breaks deserialization of existing data.
     */
    private static final long serialVersionUID = -6029397723673808081L;

    /**
     * Defaults to false. Its getter uses the is-prefix form, isScheduled.
     */
    private boolean scheduled;
    /**
     * One of only three numeric amount fields, alongside serviceFee and toAmount. The other
     * money-like values are Strings that callers must parse themselves.
     */
    private float amount = 0f;

    /**
     * Kept as text, unlike amount. An empty string means no value was set, not zero.
     */
    private String amountTransfered = "";

    private String comments = "";

    /**
     * Stored as text rather than a boolean, so callers compare string values to interpret it.
     */
    private String continueOnFail = "";

    /**
     * Exchange rate and the from-side amount, currency and card reference are all free text. No
     * consistency between them is checked here.
     */
    private String exchangeRate = "";
    private String firstNameTo = "";
    private String fromAmount = "";
    private String fromCardCurrency = "";
    private String fromCardReferenceNo = "";
    private String lastNameTo = "";
    private String lnkStatus = "";

    /**
     * The maximum is text, and nothing in this class compares it with amount or fromAmount.
     */
    private String maxAmount = "";
    private String nameFrom = "var ";
    private String nameTo = "";
    /**
     * Net amount is held independently as text. It is not derived from amount and serviceFee
     * anywhere in this class.
     */
    private String netAmount = "";
    private String numberFrom = "";
    private String numberTo = "";
    private String ownerAchType = "";
    private String recType = "";
    /**
     * Numeric fee, defaulting to 0.
     */
    private float serviceFee = 0f;
    private String statusDescription = "";
    /**
     * Status id and description are set separately, so nothing keeps them in agreement.
     */
    private String statusId = "";
    /**
     * The destination amount is numeric while fromAmount is text, so a from/to comparison needs a
     * parse on one side.
     */
    private float toAmount = 0f;
    private String toCardCurrency = "";
    private String toCardReferenceNo = "";
    /**
     * transId and transferId are two independent fields, each with its own getter and setter.
     */
    private String transId = "";
    private String transferDate = "";
    private String transferId = "";

    /**
     * Getters return the stored values directly. String getters give the default empty text until
     * a setter supplies something else.
     */
    public float getAmount() {
        return amount;
    }

    public String getAmountTransfered() {
        return amountTransfered;
    }

    public String getComments() {
        return comments;
    }

    public String getContinueOnFail() {
        return continueOnFail;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getFirstNameTo() {
        return firstNameTo;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public String getFromCardCurrency() {
        return fromCardCurrency;
    }

    public String getFromCardReferenceNo() {
        return fromCardReferenceNo;
    }

    public String getLastNameTo() {
        return lastNameTo;
    }

    public String getLnkStatus() {
        return lnkStatus;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getNameFrom() {
        return nameFrom;
    }

    public String getNameTo() {
        return nameTo;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getNumberFrom() {
        return numberFrom;
    }

    public String getNumberTo() {
        return numberTo;
    }

    public String getOwnerAchType() {
        return ownerAchType;
    }

    public String getRecType() {
        return recType;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getStatusId() {
        return statusId;
    }

    public float getToAmount() {
        return toAmount;
    }

    public String getToCardCurrency() {
        return toCardCurrency;
    }

    public String getToCardReferenceNo() {
        return toCardReferenceNo;
    }

    public String getTransId() {
        return transId;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public String getTransferId() {
        return transferId;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    /**
     * Setters assign without validation. Passing null to a String setter replaces its non-null
     * default with null.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAmountTransfered(String amountTransfered) {
        this.amountTransfered = amountTransfered;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContinueOnFail(String continueOnFail) {
        this.continueOnFail = continueOnFail;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFirstNameTo(String firstNameTo) {
        this.firstNameTo = firstNameTo;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public void setFromCardCurrency(String fromCardCurrency) {
        this.fromCardCurrency = fromCardCurrency;
    }

    public void setFromCardReferenceNo(String fromCardReferenceNo) {
        this.fromCardReferenceNo = fromCardReferenceNo;
    }

    public void setLastNameTo(String lastNameTo) {
        this.lastNameTo = lastNameTo;
    }

    public void setLnkStatus(String lnkStatus) {
        this.lnkStatus = lnkStatus;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setNameFrom(String nameFrom) {
        this.nameFrom = nameFrom;
    }

    public void setNameTo(String nameTo) {
        this.nameTo = nameTo;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setNumberFrom(String numberFrom) {
        this.numberFrom = numberFrom;
    }

    public void setNumberTo(String numberTo) {
        this.numberTo = numberTo;
    }

    public void setOwnerAchType(String ownerAchType) {
        this.ownerAchType = ownerAchType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setToAmount(float toAmount) {
        this.toAmount = toAmount;
    }

    public void setToCardCurrency(String toCardCurrency) {
        this.toCardCurrency = toCardCurrency;
    }

    public void setToCardReferenceNo(String toCardReferenceNo) {
        this.toCardReferenceNo = toCardReferenceNo;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

}
