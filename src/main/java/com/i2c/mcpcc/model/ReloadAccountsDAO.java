/*
 * Groups account lists and flags together with an account serial number into a serializable model
 * built on BaseModel. Four lists of ReloadBankDAO entries sit beside two parameter strings and two
 * status strings. All of them are set and read through plain accessors, with no copying or checks.
 */
package com.i2c.mcpcc.model;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ReloadAccountsDAO extends BaseModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits;
     * changing it makes their deserialization fail with InvalidClassException. Serializing also
     * needs the list implementations and the ReloadBankDAO entries to be serializable.
     */
    private static final long serialVersionUID = -7265517508075745873L;
    private String accountSerialNo;
    private List<ReloadBankDAO> b2CAccountsList;
    private String b2cParam;
    private List<ReloadBankDAO> c2BAccountsList;
    private String c2bParam;
    /**
     * Both flags are strings rather than booleans, so callers must compare against the text they
     * expect.
     */
    private String showSuccessMsg;
    private String status;
    private List<ReloadBankDAO> verifiedAchAccountsList;
    private List<ReloadBankDAO> verifiedC2BAccountsList;

    public String getAccountSerialNo() {
        return this.accountSerialNo;
    }

    public List<ReloadBankDAO> getB2CAccountsList() {
        return this.b2CAccountsList;
    }

    public String getB2cParam() {
        return this.b2cParam;
    }

    public List<ReloadBankDAO> getC2BAccountsList() {
        return this.c2BAccountsList;
    }

    public String getC2bParam() {
        return this.c2bParam;
    }

    public String getShowSuccessMsg() {
        return this.showSuccessMsg;
    }

    public String getStatus() {
        return this.status;
    }

    public List<ReloadBankDAO> getVerifiedAchAccountsList() {
        return this.verifiedAchAccountsList;
    }

    public List<ReloadBankDAO> getVerifiedC2BAccountsList() {
        return this.verifiedC2BAccountsList;
    }

    public void setAccountSerialNo(String accountSerialNo) {
        this.accountSerialNo = accountSerialNo;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter; the
     * same holds for the other three list setters.
     */
    public void setB2CAccountsList(List<ReloadBankDAO> b2CAccountsList) {
        this.b2CAccountsList = b2CAccountsList;
    }

    public void setB2cParam(String b2cParam) {
        this.b2cParam = b2cParam;
    }

    public void setC2BAccountsList(List<ReloadBankDAO> c2BAccountsList) {
        this.c2BAccountsList = c2BAccountsList;
    }

    public void setC2bParam(String c2bParam) {
        this.c2bParam = c2bParam;
    }

    public void setShowSuccessMsg(String showSuccessMsg) {
        this.showSuccessMsg = showSuccessMsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVerifiedAchAccountsList(List<ReloadBankDAO> verifiedAchAccountsList) {
        this.verifiedAchAccountsList = verifiedAchAccountsList;
    }

    public void setVerifiedC2BAccountsList(List<ReloadBankDAO> verifiedC2BAccountsList) {
        this.verifiedC2BAccountsList = verifiedC2BAccountsList;
    }
}
