/*
 * Holds two external code identifiers, one for email and one for SMS, as independent Strings that
 * stay null until their setters run.
 */
package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;

public class GenerateExternalCodesResponse extends BaseModel {
    /**
     * Kept as a String, so any numeric id is carried as text without parsing.
     */
    private String emailExternalCodeId;
    private String smsExternalCodeId;

    public String getEmailExternalCodeId() {
        return this.emailExternalCodeId;
    }

    public String getSmsExternalCodeId() {
        return this.smsExternalCodeId;
    }

    public void setEmailExternalCodeId(String emailExternalCodeId) {
        this.emailExternalCodeId = emailExternalCodeId;
    }

    public void setSmsExternalCodeId(String smsExternalCodeId) {
        this.smsExternalCodeId = smsExternalCodeId;
    }
}
