/*
 * Plain holder for verification contact settings: a masked email and phone, a message text, and
 * flags for whether SMS and email are enabled. Values are stored exactly as set, and nothing here
 * masks the contact values or checks that an enabled channel has one.
 */
package com.i2c.mcpcc.config.verification;

public class VerificationSettings  {

    private String maskedEmail;
    private String verificationMessage;
    private String maskedPhone;
    /**
     * Both flags default to false.
     */
    private boolean smsEnabled;
    private boolean emailEnabled;
    public String getMaskedEmail() {
        return maskedEmail;
    }

    public String getVerificationMessage() {
        return verificationMessage;
    }

    public String getMaskedPhone() {
        return maskedPhone;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }


    public void setMaskedEmail(String maskedEmail) {
        this.maskedEmail = maskedEmail;
    }

    public void setVerificationMessage(String verificationMessage) {
        this.verificationMessage = verificationMessage;
    }

    public void setMaskedPhone(String maskedPhone) {
        this.maskedPhone = maskedPhone;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }
}
