/*
 * Holds one bank account's details as a mutable bean whose fields are each reached through a plain
 * getter and setter. Values are stored and returned with no checks, conversion or copying, so any
 * value, null included, passes straight through. Instances are collected in
 * PaymentHistoryDataResponse's account list, and every field stays null until its setter is
 * called.
 */
package com.i2c.mcpcc.creditpayment.paymentactivity.model;

import com.i2c.mcpcc.base.BaseModel;

public class AchAccount extends BaseModel {

    private String achSrNo;
    private String achType;
    /**
     * adminTrans, appId and applyFee are typed Object, so they accept any value. Code that reads
     * them must test the runtime type before casting, since no setter narrows it.
     */
    private Object adminTrans;
    private Object appId;
    private Object applyFee;
    private String bankAccountNickName;
    private String bankAccountNo;
    private String bankAccountTitle;
    private String bankAccountType;
    private String bankAccountTypeDesc;
    private String bankName;
    private String bankRoutingNo;
    /**
     * branchName is an Object while bankName is a String, so the two cannot be read the same way
     * without a type check.
     */
    private Object branchName;
    /**
     * cardHolderRequest is a boxed Boolean with three states: true, false and null. Unboxing it
     * directly in a condition throws NullPointerException while it is unset.
     */
    private Boolean cardHolderRequest;
    /**
     * hideBankRoutingNo is stored apart from bankRoutingNo, and setting either one leaves the
     * other unchanged.
     */
    private Object hideBankRoutingNo;
    /**
     * signFileId is a boxed Integer, so it defaults to null rather than zero.
     */
    private Integer signFileId;
    private Object stakeHolderId;

    public String getAchSrNo() {
        return achSrNo;
    }

    public String getAchType() {
        return achType;
    }

    public Object getAdminTrans() {
        return adminTrans;
    }

    public Object getAppId() {
        return appId;
    }

    public Object getApplyFee() {
        return applyFee;
    }

    public String getBankAccountNickName() {
        return bankAccountNickName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBankAccountTitle() {
        return bankAccountTitle;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public String getBankAccountTypeDesc() {
        return bankAccountTypeDesc;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankRoutingNo() {
        return bankRoutingNo;
    }

    public Object getBranchName() {
        return branchName;
    }

    public Boolean getCardHolderRequest() {
        return cardHolderRequest;
    }

    public Object getHideBankRoutingNo() {
        return hideBankRoutingNo;
    }

    public Integer getSignFileId() {
        return signFileId;
    }

    public Object getStakeHolderId() {
        return stakeHolderId;
    }

    /**
     * The setters assign the argument without trimming or validation, so an empty string or null
     * is stored exactly as given.
     */
    public void setAchSrNo(String achSrNo) {
        this.achSrNo = achSrNo;
    }

    public void setAchType(String achType) {
        this.achType = achType;
    }

    public void setAdminTrans(Object adminTrans) {
        this.adminTrans = adminTrans;
    }

    public void setAppId(Object appId) {
        this.appId = appId;
    }

    public void setApplyFee(Object applyFee) {
        this.applyFee = applyFee;
    }

    public void setBankAccountNickName(String bankAccountNickName) {
        this.bankAccountNickName = bankAccountNickName;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankAccountTitle(String bankAccountTitle) {
        this.bankAccountTitle = bankAccountTitle;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public void setBankAccountTypeDesc(String bankAccountTypeDesc) {
        this.bankAccountTypeDesc = bankAccountTypeDesc;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankRoutingNo(String bankRoutingNo) {
        this.bankRoutingNo = bankRoutingNo;
    }

    public void setBranchName(Object branchName) {
        this.branchName = branchName;
    }

    public void setCardHolderRequest(Boolean cardHolderRequest) {
        this.cardHolderRequest = cardHolderRequest;
    }

    public void setHideBankRoutingNo(Object hideBankRoutingNo) {
        this.hideBankRoutingNo = hideBankRoutingNo;
    }

    public void setSignFileId(Integer signFileId) {
        this.signFileId = signFileId;
    }

    public void setStakeHolderId(Object stakeHolderId) {
        this.stakeHolderId = stakeHolderId;
    }

}
