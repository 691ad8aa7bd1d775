/*
 * Carries the options for sending an access code by email or SMS, a preferred channel parameter
 * and a list of ProcGroup verification field groups, each through a plain getter and setter.
 */
package com.i2c.mcpcc.activatecard.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcGroup;

import java.util.List;

public class ResponsePayload extends BaseModel {
    /**
     * Both allow flags are Strings left null until set; this class attaches no meaning to their
     * values.
     */
    private String allowSendAccessCodeEmail;
    private String allowSendAccessCodeSMS;
    private String preferedChanlOptParam;
    /**
     * Explicitly null, so callers must check for null before iterating; the setter stores the
     * given list without copying.
     */
    private List<ProcGroup> verificationFields = null;

    public String getAllowSendAccessCodeEmail() {
        return this.allowSendAccessCodeEmail;
    }

    public String getAllowSendAccessCodeSMS() {
        return this.allowSendAccessCodeSMS;
    }

    public String getPreferedChanlOptParam() {
        return this.preferedChanlOptParam;
    }

    public List<ProcGroup> getVerificationFields() {
        return this.verificationFields;
    }

    public void setAllowSendAccessCodeEmail(String allowSendAccessCodeEmail) {
        this.allowSendAccessCodeEmail = allowSendAccessCodeEmail;
    }

    public void setAllowSendAccessCodeSMS(String allowSendAccessCodeSMS) {
        this.allowSendAccessCodeSMS = allowSendAccessCodeSMS;
    }

    public void setPreferedChanlOptParam(String preferedChanlOptParam) {
        this.preferedChanlOptParam = preferedChanlOptParam;
    }

    public void setVerificationFields(List<ProcGroup> verificationFields) {
        this.verificationFields = verificationFields;
    }
}
