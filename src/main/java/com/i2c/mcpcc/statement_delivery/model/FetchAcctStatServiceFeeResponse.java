/*
 * Carries per-channel statement fees as strings, an address, and show flags for email, fax and
 * mail, and computes a combined fee for the channels a user has checked.
 */
package com.i2c.mcpcc.statement_delivery.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.util.BaseMethods;

/**
 * Response model for Statement Fee Info
 */
public class FetchAcctStatServiceFeeResponse extends BaseModel {

    private String address;
    private String emailFee;
    private String faxFee;
    private String mailFee;
    /**
     * The show flags are Boolean wrappers, so they are null until set, and unboxing an unset one
     * would throw.
     */
    private Boolean showEmail;
    private Boolean showFax;
    private Boolean showMail;

    public String getAddress() {
        return address;
    }

    public String getEmailFee() {
        return emailFee;
    }

    public String getFaxFee() {
        return faxFee;
    }

    public String getMailFee() {
        return mailFee;
    }

    public Boolean getShowEmail() {
        return showEmail;
    }

    public Boolean getShowFax() {
        return showFax;
    }

    public Boolean getShowMail() {
        return showMail;
    }

    /**
     * Adds the fee of each checked channel whose fee string is non-empty, parsing it as a double;
     * unchecked or empty channels add nothing. For example, mail checked with "2.5" and email
     * checked with "1" gives "3.5", and no checked channel gives "0.0". A fee string that is not a
     * number makes Double.parseDouble throw NumberFormatException.
     */
    public String getTotalFee(boolean isEmailChecked, boolean isMailChecked, boolean isFaxChecked) {

        double totalFee = 0.0;

        if (isMailChecked && !BaseMethods.isNullOrEmptyString(mailFee)) {
            totalFee += Double.parseDouble(mailFee);
        }

        if (isEmailChecked && !BaseMethods.isNullOrEmptyString(emailFee)) {
            totalFee += Double.parseDouble(emailFee);
        }

        if (isFaxChecked && !BaseMethods.isNullOrEmptyString(faxFee)) {
            totalFee += Double.parseDouble(faxFee);
        }

        return String.valueOf(totalFee);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmailFee(String emailFee) {
        this.emailFee = emailFee;
    }

    public void setFaxFee(String faxFee) {
        this.faxFee = faxFee;
    }

    public void setMailFee(String mailFee) {
        this.mailFee = mailFee;
    }

    public void setShowEmail(Boolean showEmail) {
        this.showEmail = showEmail;
    }

    public void setShowFax(Boolean showFax) {
        this.showFax = showFax;
    }

    public void setShowMail(Boolean showMail) {
        this.showMail = showMail;
    }
}
