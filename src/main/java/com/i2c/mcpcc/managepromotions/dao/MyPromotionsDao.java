/*
 * Payload of fetchMyPromotions and terminatePromotion in PromoService: the list of promotion
 * records plus a balance-transfer auto-pay flag held as a string.
 */
package com.i2c.mcpcc.managepromotions.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;

import java.util.List;

public class MyPromotionsDao extends NewBaseModel {

    private String balTransferAutoPayAllowed;
    /**
     * Null until set; the getter hands back this same list, not a copy.
     */
    private List<PromotionDao> pursePromotionBeanList;

    public String getBalTransferAutoPayAllowed() {
        return balTransferAutoPayAllowed;
    }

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
