/*
 * Holds three statement fee and delivery settings as strings, each with a plain getter and setter.
 */
package com.i2c.mcpcc.statement_delivery.model;

import com.i2c.mcpcc.base.BaseModel;

@SuppressWarnings("unused")
public class AccountStmtFeeData extends BaseModel {
    /**
     * All three fields are strings and null until set, so the caller must parse a fee or flag
     * before using it as a number or boolean.
     */
    private String paperLessStatementFee;
    private String paramAllowCrStatmentDelivery;
    private String paperStatement;

    public String getPaperLessStatementFee() {
        return paperLessStatementFee;
    }

    public String getPaperStatement() {
        return paperStatement;
    }

    public String getParamAllowCrStatmentDelivery() {
        return paramAllowCrStatmentDelivery;
    }

    public void setPaperLessStatementFee(String paperLessStatementFee) {
        this.paperLessStatementFee = paperLessStatementFee;
    }

    public void setPaperStatement(String paperStatement) {
        this.paperStatement = paperStatement;
    }

    public void setParamAllowCrStatmentDelivery(String paramAllowCrStatmentDelivery) {
        this.paramAllowCrStatmentDelivery = paramAllowCrStatmentDelivery;
    }
}
