/*
 * Holds a control name, an amount string and two boolean flags through plain accessors.
 */
package com.i2c.mcpcc.spendingcontrols.response;

import com.i2c.mcpcc.base.BaseModel;

public class SpendingControlModel extends BaseModel {
    private String amount;
    private String controlName;

    /**
     * Defaults to false until set, because primitive boolean fields start as false; the amount
     * string is not checked against this flag.
     */
    public boolean isAmountRequired() {
        return isAmountRequired;
    }

    public void setAmountRequired(boolean amountRequired) {
        isAmountRequired = amountRequired;
    }

    private boolean isAmountRequired;

    public String getAmount() {
        return amount;
    }

    public String getControlName() {
        return controlName;
    }

    /**
     * Also false by default.
     */
    public boolean isChecked() {
        return isChecked;
    }

    private boolean isChecked;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }
}
