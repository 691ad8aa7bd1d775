/*
 * Holds one account statement entry as plain string fields plus a local expanded flag; every
 * accessor just reads or writes its own field, with no checks or conversion.
 */
package com.i2c.mcpcc.statement_delivery.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * It contains methods to set and get the values of statement details.
 */
@SuppressWarnings("unused")
public class AccountStatementModel extends BaseModel {
    /**
     * All eight string fields are null until a setter runs, and the getters return them unchanged,
     * so callers must handle null.
     */
    private String toDate;
    private String startEndDateDesc;
    /**
     * The mail, fax and email check values are strings, not booleans, so whatever text the caller
     * sets is stored as is.
     */
    private String mailCheck;
    private String mailDeliveryStatus;
    private String faxCheck;
    private String fromDate;
    private String emailCheck;
    private String fileId;

    /**
     * Starts false and changes only through setExpanded; because the accessors are named
     * isExpanded and setExpanded, bean-style tools see the property as expanded rather than
     * isExpanded.
     */
    private boolean isExpanded = false;

    public String getEmailCheck() {
        return emailCheck;
    }

    public String getFaxCheck() {
        return faxCheck;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getMailCheck() {
        return mailCheck;
    }

    public String getMailDeliveryStatus() {
        return mailDeliveryStatus;
    }

    public String getStartEndDateDesc() {
        return startEndDateDesc;
    }

    public String getToDate() {
        return toDate;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setEmailCheck(String emailCheck) {
        this.emailCheck = emailCheck;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFaxCheck(String faxCheck) {
        this.faxCheck = faxCheck;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setMailCheck(String mailCheck) {
        this.mailCheck = mailCheck;
    }

    public void setMailDeliveryStatus(String mailDeliveryStatus) {
        this.mailDeliveryStatus = mailDeliveryStatus;
    }

    public void setStartEndDateDesc(String startEndDateDesc) {
        this.startEndDateDesc = startEndDateDesc;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
