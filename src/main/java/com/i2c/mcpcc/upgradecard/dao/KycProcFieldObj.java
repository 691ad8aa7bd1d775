/*
 * Carries the verification (KYC) settings for a processing field. These are two access-code
 * delivery flags for email and SMS, a preferred-channel parameter, and the list of verification
 * fields to collect. All members are plain accessors, and the flags are kept as Strings.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;
import java.util.List;

public class KycProcFieldObj extends NewBaseModel implements Serializable {
    private static final long serialVersionUID = -5461222099348315854L;
    /**
     * Held as text, so whatever reads these flags decides which values mean allowed.
     */
    private String allowSendAccessCodeEmail;
    private String allowSendAccessCodeSMS;
    private String preferedChanlOptParam;
    /**
     * Stored and returned by reference, with no copy and null when unset.
     */
    private List<VerificationFieldObj> verificationFields;

    public String getAllowSendAccessCodeEmail() {
        return this.allowSendAccessCodeEmail;
    }

    public String getAllowSendAccessCodeSMS() {
        return this.allowSendAccessCodeSMS;
    }

    public String getPreferedChanlOptParam() {
        return this.preferedChanlOptParam;
    }

    public List<VerificationFieldObj> getVerificationFields() {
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

    public void setVerificationFields(List<VerificationFieldObj> verificationFields) {
        this.verificationFields = verificationFields;
    }
}
