/*
 * Payload of PromoService.fetchMyPromotionDetail: installment info, a termination fee, the
 * promotion record and its transactions. It is a plain holder with no logic, so each setter
 * replaces a field and each getter returns it as stored.
 */
package com.i2c.mcpcc.managepromotions.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.managepromotions.models.InstallmentInfo;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;

import java.util.List;

public class MyPromotionDetailsDao extends NewBaseModel {

    private InstallmentInfo installmentInfo;
    /**
     * A primitive double, so it reads 0.0 if never set, and a zero fee looks the same as one that
     * was never filled in.
     */
    private double promoTerminationFee;
    private PromotionDao pursePromotionBean;
    private List<TransactionItem> transactionsList;

    public InstallmentInfo getInstallmentInfo() {
        return installmentInfo;
    }

    public double getPromoTerminationFee() {
        return promoTerminationFee;
    }

    public PromotionDao getPursePromotionBean() {
        return pursePromotionBean;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; it is
     * null until set.
     */
    public List<TransactionItem> getTransactionsList() {
        return transactionsList;
    }

    public void setInstallmentInfo(InstallmentInfo installmentInfo) {
        this.installmentInfo = installmentInfo;
    }

    public void setPromoTerminationFee(double promoTerminationFee) {
        this.promoTerminationFee = promoTerminationFee;
    }

    public void setPursePromotionBean(PromotionDao pursePromotionBean) {
        this.pursePromotionBean = pursePromotionBean;
    }

    public void setTransactionsList(List<TransactionItem> transactionsList) {
        this.transactionsList = transactionsList;
    }
}
