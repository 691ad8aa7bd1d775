/*
 * Holds the label and image values for one two-sided detail row, plus a flag marking the row as a
 * transaction id; with no constructor, every String starts null and the flag starts false until
 * its setter is called.
 */
package com.i2c.mcpcc.transactionhistory.model;

import com.i2c.mcpcc.base.BaseModel;

public class DetailTransactionHistory extends BaseModel {

    private String image;
    private boolean isTransId;
    private String leftSideLabel;
    private String rightSideLabel;
    private String rytDataImage;

    public String getImage() {
        return image;
    }

    /**
     * Boolean read with a get prefix, matching setIsTransId; returns false when never set.
     */
    public boolean getIsTransId() {
        return isTransId;
    }

    public String getLeftSideLabel() {
        return leftSideLabel;
    }

    public String getRightSideLabel() {
        return rightSideLabel;
    }

    public String getRytDataImage() {
        return rytDataImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsTransId(boolean isTransId) {
        this.isTransId = isTransId;
    }

    public void setLeftSideLabel(String leftSideLabel) {
        this.leftSideLabel = leftSideLabel;
    }

    public void setRightSideLabel(String rightSideLabel) {
        this.rightSideLabel = rightSideLabel;
    }

    public void setRytDataImage(String rytDataImage) {
        this.rytDataImage = rytDataImage;
    }
}
