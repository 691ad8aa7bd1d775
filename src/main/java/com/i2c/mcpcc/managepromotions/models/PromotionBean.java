/*
 * Wraps a list of PromotionDao entries together with a String flag, exposed through getters and
 * setters that neither copy nor check values.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class PromotionBean extends BaseModel {

    private List<PromotionDao> pursePromotionBeanList;
    private String balTransferAutoPayAllowed;

    public PromotionBean() {
    }

    public String getBalTransferAutoPayAllowed() {
        return balTransferAutoPayAllowed;
    }

    /**
     * Returns the stored list itself, so changes made through it show up here, and null comes back
     * until the setter runs.
     */
    public List<PromotionDao> getPursePromotionBeanList() {
        return pursePromotionBeanList;
    }

    public void setBalTransferAutoPayAllowed(String balTransferAutoPayAllowed) {
        this.balTransferAutoPayAllowed = balTransferAutoPayAllowed;
    }

    public void setPursePromotionBeanList(List<PromotionDao> pursePromotionBeanList) {
        this.pursePromotionBeanList = pursePromotionBeanList;
    }

}
