/*
 * Holds one selectable transaction row: card, cardholder name parts, amount, date, trace audit
 * number, description and a selection flag. Besides the plain accessors, it builds a display name
 * from the two name parts.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mobile.base.util.BaseMethods;

/**
 * All values are Strings except isSelected, which starts as false.
 */
public class TransactionItem extends NewBaseModel {
    private String maskedCardNo;

    private String firstName;
    private String lastName;
    private String amount;
    private String transDate;
    private String traceAuditNo;
    private boolean isSelected;

    private String description;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Drops a part when isNullOrEmptyString is true for it, and puts the space before lastName.
     * First name "Ann" with last name "Lee" gives "Ann Lee"; a missing first name with "Lee" gives
     * " Lee" with a leading space; both missing give "".
     */
    public String getFullName() {
        return (BaseMethods.isNullOrEmptyString(firstName) ? "" : firstName) +
                (BaseMethods.isNullOrEmptyString(lastName) ? "" : " " + lastName);
    }

    public String getLastName() {
        return lastName;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getTraceAuditNo() {
        return traceAuditNo;
    }

    public String getTransDate() {
        return transDate;
    }

    /**
     * The accessor pair isSelected() and setSelected() exposes this to JavaBeans introspection as
     * the property "selected".
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    /**
     * The parameter name differs from the field, so no this. prefix is needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTraceAuditNo(String traceAuditNo) {
        this.traceAuditNo = traceAuditNo;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }
}
