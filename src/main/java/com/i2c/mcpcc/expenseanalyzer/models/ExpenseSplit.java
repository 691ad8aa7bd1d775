/*
 * Bean for one split of an expense: three strings for the split's id, amount and description, plus
 * the swipe flag. Because isSwiped is transient, serializers that honour that modifier, such as
 * Java serialization and Gson by default, leave it out. A freshly read split therefore starts with
 * the flag false. The amount is kept as text and nothing here parses it.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * One split part of an expense transaction, as listed in the transaction's listSplitTransVos.
 * The swiped flag is screen state only: it marks the row whose edit/delete actions are shown.
 */
public class ExpenseSplit extends BaseModel {

    private String splitTransId;

    private String splitAmount;

    private String description;

    private transient boolean isSwiped;

    public String getSplitTransId() {
        return splitTransId;
    }

    public void setSplitTransId(String splitTransId) {
        this.splitTransId = splitTransId;
    }

    public String getSplitAmount() {
        return splitAmount;
    }

    public void setSplitAmount(String splitAmount) {
        this.splitAmount = splitAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSwiped() {
        return isSwiped;
    }

    public void setSwiped(boolean swiped) {
        isSwiped = swiped;
    }
}
