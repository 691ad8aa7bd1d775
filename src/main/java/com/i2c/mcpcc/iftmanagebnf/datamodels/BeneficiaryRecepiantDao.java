/*
 * Holds one saved beneficiary, with a plain getter and setter per field and no logic. The adapter
 * reads accountTitle, maskedAccountNo and recepiantAddress for the row labels, and reads
 * editAllowed and deleteAllowed to show or hide buttons. The remaining fields are not read by the
 * adapter. The fields carry no @SerializedName, so Gson matches JSON keys by these exact field
 * names.
 */
package com.i2c.mcpcc.iftmanagebnf.datamodels;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class BeneficiaryRecepiantDao extends BaseModel {
    private String accountTitle;
    private String ccSrNo;
    private String countryCode;
    private String currencyCode;
    private String currencySymbol;
    /**
     * Kept as strings rather than booleans; the adapter treats one as true only when
     * Methods.isTrueValue accepts its text.
     */
    private String deleteAllowed;
    private String desc;
    private String editAllowed;
    /**
     * Arrives already masked. The adapter replaces its first character with a "*** " prefix when
     * the value is longer than four characters.
     */
    private String maskedAccountNo;
    /**
     * Key/value pairs, each read only through KeyValuePair2's getters.
     */
    private List<KeyValuePair2> purposeOfPaymentList;
    /**
     * Shown in the row's bank-name label.
     */
    private String recepiantAddress;
    /**
     * Typed Object, so any JSON shape parses into it, and callers must check its runtime type
     * before use.
     */
    private Object recipientNickAcc;
    private String recipientSrNo;

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getCcSrNo() {
        return ccSrNo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDeleteAllowed() {
        return deleteAllowed;
    }

    public String getDesc() {
        return desc;
    }

    public String getEditAllowed() {
        return editAllowed;
    }

    public String getMaskedAccountNo() {
        return maskedAccountNo;
    }

    public List<KeyValuePair2> getPurposeOfPaymentList() {
        return purposeOfPaymentList;
    }

    public String getRecepiantAddress() {
        return recepiantAddress;
    }

    public Object getRecipientNickAcc() {
        return recipientNickAcc;
    }

    public String getRecipientSrNo() {
        return recipientSrNo;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setCcSrNo(String ccSrNo) {
        this.ccSrNo = ccSrNo;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDeleteAllowed(String deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEditAllowed(String editAllowed) {
        this.editAllowed = editAllowed;
    }

    public void setMaskedAccountNo(String maskedAccountNo) {
        this.maskedAccountNo = maskedAccountNo;
    }

    public void setPurposeOfPaymentList(List<KeyValuePair2> purposeOfPaymentList) {
        this.purposeOfPaymentList = purposeOfPaymentList;
    }

    public void setRecepiantAddress(String recepiantAddress) {
        this.recepiantAddress = recepiantAddress;
    }

    public void setRecipientNickAcc(Object recipientNickAcc) {
        this.recipientNickAcc = recipientNickAcc;
    }

    public void setRecipientSrNo(String recipientSrNo) {
        this.recipientSrNo = recipientSrNo;
    }
}
