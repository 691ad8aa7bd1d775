/*
 * Describes one installment plan option for a promotion: its promo id, APR percentage, active and
 * min-pay flags, and installment count. The count is stored as an int but read back as a String.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

/**
 * The promoId here is a String, whereas PromotionDao stores its promoId as an int.
 */
public class PromotionInstallmentPlanDao extends BaseModel {

//promo id, aprPercentage, isActive, isIncldMinPay, noOfInst

    private String promoId ;
    private double aprPercentage;
    private String isActive ;
    private String isIncldMinPay ;
    private int noOfInst ;

    public double getAprPercentage() {
        return aprPercentage;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsIncldMinPay() {
        return isIncldMinPay;
    }

    /**
     * Converts on every read, so 12 becomes "12" and an unset count becomes "0". The getter
     * returns a String while setNoOfInst takes an int, so JavaBeans introspection sees mismatched
     * types for this property.
     */
    public String getNoOfInst() {
        return String.valueOf(noOfInst);
    }

    public String getPromoId() {
        return promoId;
    }

    public void setAprPercentage(double aprPercentage) {
        this.aprPercentage = aprPercentage;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsIncldMinPay(String isIncldMinPay) {
        this.isIncldMinPay = isIncldMinPay;
    }

    public void setNoOfInst(int noOfInst) {
        this.noOfInst = noOfInst;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }
}
