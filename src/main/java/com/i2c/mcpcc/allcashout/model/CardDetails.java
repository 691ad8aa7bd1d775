/*
 * Data model for a card: an accumulative balance kept as a string and a list of PurseDetails.
 * Getters and setters do no checks, so the list may be null.
 */
package com.i2c.mcpcc.allcashout.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class CardDetails extends BaseModel {
    private String accumulativeBalance;
    private List<PurseDetails> purseList;

    public String getAccumulativeBalance() {
        return accumulativeBalance;
    }

    public List<PurseDetails> getPurseList() {
        return purseList;
    }

    public void setAccumulativeBalance(String accumulativeBalance) {
        this.accumulativeBalance = accumulativeBalance;
    }

    public void setPurseList(List<PurseDetails> purseList) {
        this.purseList = purseList;
    }
}
