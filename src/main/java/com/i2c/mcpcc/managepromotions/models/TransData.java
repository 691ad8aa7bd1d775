/*
 * Holds five display strings for one transaction: name, masked card number, title, amount and
 * date. The values are all supplied together through the constructor and can be changed later
 * through the setters.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

/**
 * Declaring a five-argument constructor removes the implicit no-argument one, so every instance
 * must be created with all five values.
 */
public class TransData extends NewBaseModel {

    private String name;
    private String maskedCardNo;
    private String transTitle;
    private String amountVal;
    private String transDate;


    /**
     * Assigns the arguments in their declared order. Because all five parameters are Strings,
     * swapping two arguments compiles but puts values in the wrong fields.
     */
    public TransData(String name, String maskedCardNo, String transTitle, String amountVal, String transDate) {
        this.name = name;
        this.maskedCardNo = maskedCardNo;
        this.transTitle = transTitle;
        this.amountVal = amountVal;
        this.transDate = transDate;
    }

    public String getAmountVal() {
        return amountVal;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public String getName() {
        return name;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransTitle() {
        return transTitle;
    }

    public void setAmountVal(String amountVal) {
        this.amountVal = amountVal;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransTitle(String transTitle) {
        this.transTitle = transTitle;
    }
}
