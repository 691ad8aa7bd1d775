/*
 * Bundles what a verification step carries: an auth method id, masked card, email and mobile
 * values, an extra parameter string, and lists of secret questions, verification fields and
 * states. Every member is a plain field with a matching getter and setter, with no checks or
 * copying, so whatever a setter receives is exactly what the getter later returns.
 */
package com.i2c.mcpcc.UserAdditionalAuthentication.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class VerificationFields extends BaseModel {
    /**
     * Boxed Integer, so it may be null when unset; unboxing it into an int would then throw
     * NullPointerException.
     */
    private Integer authMethodId;
    private String maskedCardNo;
    private String maskedEmail;
    private String maskedMobileNo;
    private String prefReqLvlDataParam;
    /**
     * The three lists start as null rather than empty, so callers must null-check before
     * iterating; setters keep the given list itself, so later changes to that list show through
     * the getter.
     */
    private List<SecretQuestion> secretQuestions = null;
    private List<ProcOptFieldList> additionaAuthVerificationFields = null;
    private List<KeyValuePair> stateList = null;

    public List<ProcOptFieldList> getAdditionaAuthVerificationFields() {
        return additionaAuthVerificationFields;
    }

    public Integer getAuthMethodId() {
        return authMethodId;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getMaskedEmail() {
        return maskedEmail;
    }

    public String getMaskedMobileNo() {
        return maskedMobileNo;
    }

    public String getPrefReqLvlDataParam() {
        return prefReqLvlDataParam;
    }

    public List<SecretQuestion> getSecretQuestions() {
        return secretQuestions;
    }

    public List<KeyValuePair> getStateList() {
        return stateList;
    }

    public void setAdditionaAuthVerificationFields(List<ProcOptFieldList> additionaAuthVerificationFields) {
        this.additionaAuthVerificationFields = additionaAuthVerificationFields;
    }

    public void setAuthMethodId(Integer authMethodId) {
        this.authMethodId = authMethodId;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setMaskedEmail(String maskedEmail) {
        this.maskedEmail = maskedEmail;
    }

    public void setMaskedMobileNo(String maskedMobileNo) {
        this.maskedMobileNo = maskedMobileNo;
    }

    public void setPrefReqLvlDataParam(String prefReqLvlDataParam) {
        this.prefReqLvlDataParam = prefReqLvlDataParam;
    }

    public void setSecretQuestions(List<SecretQuestion> secretQuestions) {
        this.secretQuestions = secretQuestions;
    }

    public void setStateList(List<KeyValuePair> stateList) {
        this.stateList = stateList;
    }
}
