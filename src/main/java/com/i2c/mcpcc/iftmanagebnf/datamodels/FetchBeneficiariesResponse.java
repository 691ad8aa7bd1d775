/*
 * Models the reply that lists saved beneficiaries. Gson fills the annotated fields by their JSON
 * keys, and recepiantsList supplies the items the adapter shows. Top-level edit and delete
 * permissions sit beside the per-item ones in each BeneficiaryRecepiantDao.
 */
package com.i2c.mcpcc.iftmanagebnf.datamodels;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchBeneficiariesResponse extends BaseModel {
    /**
     * Typed Object, unlike the per-item String flags, so the JSON may hold a boolean or a string
     * here and callers must test the runtime type.
     */
    @SerializedName("deleteAllowed")
    @com.google.gson.annotations.Expose
    private Object deleteAllowed;
    @SerializedName("editAllowed")
    @com.google.gson.annotations.Expose
    private Object editAllowed;
    @SerializedName("recepiantsList")
    @com.google.gson.annotations.Expose
    private List<BeneficiaryRecepiantDao> recepiantsList;
    @SerializedName("userRegFee")
    @com.google.gson.annotations.Expose
    private String userRegFee;
    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("userRegistered")
    @com.google.gson.annotations.Expose
    private Boolean userRegistered;
    private String vldteBnfryOnTrnsfer;

    public Object getDeleteAllowed() {
        return deleteAllowed;
    }

    public Object getEditAllowed() {
        return editAllowed;
    }

    public List<BeneficiaryRecepiantDao> getRecepiantsList() {
        return recepiantsList;
    }

    public String getUserRegFee() {
        return userRegFee;
    }

    public Boolean getUserRegistered() {
        return userRegistered;
    }

    public String getVldteBnfryOnTrnsfer() {
        return vldteBnfryOnTrnsfer;
    }

    public void setDeleteAllowed(Object deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
    }

    public void setEditAllowed(Object editAllowed) {
        this.editAllowed = editAllowed;
    }

    public void setRecepiantsList(List<BeneficiaryRecepiantDao> recepiantsList) {
        this.recepiantsList = recepiantsList;
    }

    public void setUserRegFee(String userRegFee) {
        this.userRegFee = userRegFee;
    }

    public void setUserRegistered(Boolean userRegistered) {
        this.userRegistered = userRegistered;
    }

    public void setVldteBnfryOnTrnsfer(String vldteBnfryOnTrnsfer) {
        this.vldteBnfryOnTrnsfer = vldteBnfryOnTrnsfer;
    }
}
