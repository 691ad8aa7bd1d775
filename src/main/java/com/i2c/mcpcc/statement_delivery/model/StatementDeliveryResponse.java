/*
 * Carries statement delivery settings and fees: generation mode strings, paper and paperless fee
 * strings, selection and show flags, and four untyped charges beans. Every member is a plain
 * getter or setter with no validation, so nothing ties the flags, fees and beans to each other.
 */
package com.i2c.mcpcc.statement_delivery.model;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Response Model containing Account Statement Information and Charges Bean Info
 */
public class StatementDeliveryResponse extends BaseModel {

    /**
     * Both mode values are stored as raw strings; this class does not interpret or check them.
     */
    private String acctStmtAllowCHsetGenMode;
    private String acctStmtGenMode;
    /**
     * The four charges beans are typed as Object, so a caller must know the runtime type and cast
     * before reading anything, and a wrong cast fails only at run time with ClassCastException.
     */
    private Object emailChargesBean;
    private Object faxChargesBean;
    private Object mailChargesBean;
    /**
     * Fees are kept as strings and never parsed here, so any numeric use needs parsing by the
     * caller.
     */
    private String paperLessStmtFee;
    /**
     * These are Boolean wrappers, so each flag can be null when never set, and unboxing an unset
     * one into a boolean throws NullPointerException.
     */
    private Boolean paperStatement;
    private String paperStmtFee;
    private Boolean paperlessStatement;
    private Object paperlessStmtChargesBean;
    /**
     * The three show flags are independent fields; the setters do not keep the both flag
     * consistent with the paper and paperless ones.
     */
    private Boolean shwBothStatement;
    private Boolean shwPaperStatement;
    private Boolean shwPaperlessStatement;

    public String getAcctStmtAllowCHsetGenMode() {
        return acctStmtAllowCHsetGenMode;
    }

    public String getAcctStmtGenMode() {
        return acctStmtGenMode;
    }

    public Object getEmailChargesBean() {
        return emailChargesBean;
    }

    public Object getFaxChargesBean() {
        return faxChargesBean;
    }

    public Object getMailChargesBean() {
        return mailChargesBean;
    }

    public String getPaperLessStmtFee() {
        return paperLessStmtFee;
    }

    public Boolean getPaperStatement() {
        return paperStatement;
    }

    public String getPaperStmtFee() {
        return paperStmtFee;
    }

    public Boolean getPaperlessStatement() {
        return paperlessStatement;
    }

    public Object getPaperlessStmtChargesBean() {
        return paperlessStmtChargesBean;
    }

    public Boolean getShwBothStatement() {
        return shwBothStatement;
    }

    public Boolean getShwPaperStatement() {
        return shwPaperStatement;
    }

    public Boolean getShwPaperlessStatement() {
        return shwPaperlessStatement;
    }

    public void setAcctStmtAllowCHsetGenMode(String acctStmtAllowCHsetGenMode) {
        this.acctStmtAllowCHsetGenMode = acctStmtAllowCHsetGenMode;
    }

    public void setAcctStmtGenMode(String acctStmtGenMode) {
        this.acctStmtGenMode = acctStmtGenMode;
    }

    public void setEmailChargesBean(Object emailChargesBean) {
        this.emailChargesBean = emailChargesBean;
    }

    public void setFaxChargesBean(Object faxChargesBean) {
        this.faxChargesBean = faxChargesBean;
    }

    public void setMailChargesBean(Object mailChargesBean) {
        this.mailChargesBean = mailChargesBean;
    }

    public void setPaperLessStmtFee(String paperLessStmtFee) {
        this.paperLessStmtFee = paperLessStmtFee;
    }

    public void setPaperStatement(Boolean paperStatement) {
        this.paperStatement = paperStatement;
    }

    public void setPaperStmtFee(String paperStmtFee) {
        this.paperStmtFee = paperStmtFee;
    }

    public void setPaperlessStatement(Boolean paperlessStatement) {
        this.paperlessStatement = paperlessStatement;
    }

    public void setPaperlessStmtChargesBean(Object paperlessStmtChargesBean) {
        this.paperlessStmtChargesBean = paperlessStmtChargesBean;
    }

    public void setShwBothStatement(Boolean shwBothStatement) {
        this.shwBothStatement = shwBothStatement;
    }

    public void setShwPaperStatement(Boolean shwPaperStatement) {
        this.shwPaperStatement = shwPaperStatement;
    }

    public void setShwPaperlessStatement(Boolean shwPaperlessStatement) {
        this.shwPaperlessStatement = shwPaperlessStatement;
    }
}
