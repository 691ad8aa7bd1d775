/*
 * Describes one payee category: its ids, abbreviation, description, payee count, virtual payee
 * value and an expanded flag. The count is held as an int but handed out as text.
 */
package com.i2c.mcpcc.billpayment.response;

import com.i2c.mcpcc.base.BaseModel;

public class SystemPayeesItems extends BaseModel {
    /**
     * The group id and the category id are independent strings.
     */
    private String categoryGroupId;
    private String payeeCategoryAbbreviation;
    private String payeeCategoryDesc;
    private String payeeCategoryId;
    /**
     * Defaults to 0 until setPayeeCount is called.
     */
    private int payeeCount;
    /**
     * Starts false; read with isPayeeViewExpded.
     */
    private boolean payeeViewExpded;
    private String virtualPayee;

    public String getCategoryGroupId() {
        return categoryGroupId;
    }

    public String getPayeeCategoryAbbreviation() {
        return payeeCategoryAbbreviation;
    }

    public String getPayeeCategoryDesc() {
        return payeeCategoryDesc;
    }

    public String getPayeeCategoryId() {
        return payeeCategoryId;
    }

    /**
     * Converts on each call with String.valueOf, so it never returns null: after setPayeeCount(12)
     * it returns "12", and on a fresh object it returns "0". The getter and setter types differ,
     * String out and int in.
     */
    public String getPayeeCount() {
        return String.valueOf(payeeCount);
    }

    public String getVirtualPayee() {
        return virtualPayee;
    }

    public boolean isPayeeViewExpded() {
        return payeeViewExpded;
    }

    public void setCategoryGroupId(String categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public void setPayeeCategoryAbbreviation(String payeeCategoryAbbreviation) {
        this.payeeCategoryAbbreviation = payeeCategoryAbbreviation;
    }

    public void setPayeeCategoryDesc(String payeeCategoryDesc) {
        this.payeeCategoryDesc = payeeCategoryDesc;
    }

    public void setPayeeCategoryId(String payeeCategoryId) {
        this.payeeCategoryId = payeeCategoryId;
    }

    public void setPayeeCount(int payeeCount) {
        this.payeeCount = payeeCount;
    }

    public void setPayeeViewExpded(boolean payeeViewExpded) {
        this.payeeViewExpded = payeeViewExpded;
    }

    public void setVirtualPayee(String virtualPayee) {
        this.virtualPayee = virtualPayee;
    }
}
