/*
 * Plain response model for multi-purse fee data: a fee amount, a free-purse count, a maximum and a
 * display flag, each with its own getter and setter.
 */
package com.i2c.mcpcc.managewallets.response;

import com.i2c.mcpcc.base.BaseModel;

public class MultiPurseFeesResponse extends BaseModel {
    private String feeAmount;
    /**
     * Only numeric field: it defaults to 0 when never set, while every String field here defaults
     * to null.
     */
    private int freePurseAlwdCount;
    /**
     * Held as text, unlike the int count above; nothing in this class converts or compares the
     * two.
     */
    private String maxFreePursesAllowed;
    private String showFeeMsg;

    public String getFeeAmount() {
        return this.feeAmount;
    }

    public int getFreePurseAlwdCount() {
        return this.freePurseAlwdCount;
    }

    public String getMaxFreePursesAllowed() {
        return this.maxFreePursesAllowed;
    }

    public String getShowFeeMsg() {
        return this.showFeeMsg;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFreePurseAlwdCount(int freePurseAlwdCount) {
        this.freePurseAlwdCount = freePurseAlwdCount;
    }

    public void setMaxFreePursesAllowed(String maxFreePursesAllowed) {
        this.maxFreePursesAllowed = maxFreePursesAllowed;
    }

    public void setShowFeeMsg(String showFeeMsg) {
        this.showFeeMsg = showFeeMsg;
    }
}
