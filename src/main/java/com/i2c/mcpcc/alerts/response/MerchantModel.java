/*
 * Represents one merchant category by code and name, with two selection flags and a position. Code
 * and name are final and set only by the two constructors; the other fields change through
 * setters.
 */
package com.i2c.mcpcc.alerts.response;

import com.i2c.mcpcc.base.BaseModel;

public class MerchantModel extends BaseModel {

    private final String catCode;
    private final String catName;
    private boolean isAlreadySelected;
    private boolean isMerchantSelected;
    private int position;

    /**
     * Leaves position at 0; use the three-argument constructor to set it at creation.
     */
    public MerchantModel(String catCode, String catName) {
        this.catCode = catCode;
        this.catName = catName;
    }

    /**
     * Returns "" instead of null, so callers can compare or display the value without a null
     * check; getCatName does the same.
     */
    public String getCatCode() {
        return catCode == null ? "" : catCode;
    }

    public String getCatName() {
        return catName == null ? "" : catName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isAlreadySelected() {
        return isAlreadySelected;
    }

    public boolean isMerchantSelected() {
        return isMerchantSelected;
    }

    public void setAlreadySelected(boolean alreadySelected) {
        isAlreadySelected = alreadySelected;
    }

    public void setMerchantSelected(boolean merchantSelected) {
        isMerchantSelected = merchantSelected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MerchantModel(String catCode, String catName, int position) {
        this.catCode = catCode;
        this.catName = catName;
        this.position = position;
    }


}
