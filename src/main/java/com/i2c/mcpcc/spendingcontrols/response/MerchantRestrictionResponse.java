/*
 * A response model that holds a string option and a list of restriction entries.
 */
package com.i2c.mcpcc.spendingcontrols.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class MerchantRestrictionResponse extends BaseModel {

    private String cardReceiptOpts;
    /**
     * The list is stored and returned by reference, so changes to it are shared with the caller;
     * it is null until set.
     */
    private List<RestrictionsDao> restrictionsList;

    public String getCardReceiptOpts() {
        return cardReceiptOpts;
    }

    public List<RestrictionsDao> getRestrictionsList() {
        return restrictionsList;
    }

    public void setCardReceiptOpts(String cardReceiptOpts) {
        this.cardReceiptOpts = cardReceiptOpts;
    }

    public void setRestrictionsList(List<RestrictionsDao> restrictionsList) {
        this.restrictionsList = restrictionsList;
    }
}
