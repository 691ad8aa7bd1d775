/*
 * Holds account-level settings for managing beneficiaries: fees as raw strings, edit and delete
 * flags as strings, registration status, and a list of ProcOptFieldList entries. It has accessors
 * only, with no validation.
 */
package com.i2c.mcpcc.iftmanagebnf.datamodels;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.List;

public class IftAccountDetailDao extends BaseModel {
    private String addRecipientFee;
    private String deleteAllowed;
    private String editAllowed;
    /**
     * A primitive, so it is false when never set. Gson matches it by the field name
     * isUserRegistered, not by the accessor names.
     */
    private boolean isUserRegistered;
    private List<ProcOptFieldList> recepiantProcList;
    private String userRegFee;

    public String getAddRecipientFee() {
        return addRecipientFee;
    }

    public String getDeleteAllowed() {
        return deleteAllowed;
    }

    public String getEditAllowed() {
        return editAllowed;
    }

    public List<ProcOptFieldList> getRecepiantProcList() {
        return recepiantProcList;
    }

    public String getUserRegFee() {
        return userRegFee;
    }

    public boolean isUserRegistered() {
        return isUserRegistered;
    }

    public void setAddRecipientFee(String addRecipientFee) {
        this.addRecipientFee = addRecipientFee;
    }

    public void setDeleteAllowed(String deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
    }

    public void setEditAllowed(String editAllowed) {
        this.editAllowed = editAllowed;
    }

    public void setRecepiantProcList(List<ProcOptFieldList> recepiantProcList) {
        this.recepiantProcList = recepiantProcList;
    }

    public void setUserRegFee(String userRegFee) {
        this.userRegFee = userRegFee;
    }

    public void setUserRegistered(boolean userRegistered) {
        isUserRegistered = userRegistered;
    }
}
