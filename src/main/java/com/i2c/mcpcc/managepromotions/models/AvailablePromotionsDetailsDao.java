/*
 * Bundles card and statement figures with a list of installment plans and a nested PromotionDao,
 * all set and read through plain accessors. Balances, dates and the installment count stay as
 * strings, so any arithmetic or date handling falls to the caller. The list and the nested bean
 * are shared by reference rather than copied.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AvailablePromotionsDetailsDao extends BaseModel {

    /**
     * Flag kept as text; its allowed values are not checked here.
     */
    private String balTransferAutoPayAllowed;
    private String cardBalance;
    private String nextStatementDate;
    /**
     * An installment count kept as text; it is not checked against the size of
     * promotionInstallmentPlanVoList.
     */
    private String noOfInstallments;
    private String statementBalance;
    private String statementDate;
    /**
     * Null until set; the getter returns this same list instance.
     */
    private List<PromotionInstallmentPlanDao> promotionInstallmentPlanVoList;
    /**
     * Nested PromotionDao, null until setPursePromotionBean is called and returned by reference.
     */
    private PromotionDao pursePromotionBean;

    public String getBalTransferAutoPayAllowed() {
        return balTransferAutoPayAllowed;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public String getNextStatementDate() {
        return nextStatementDate;
    }

    public String getNoOfInstallments() {
        return noOfInstallments;
    }

    public List<PromotionInstallmentPlanDao> getPromotionInstallmentPlanVoList() {
        return promotionInstallmentPlanVoList;
    }

    public PromotionDao getPursePromotionBean() {
        return pursePromotionBean;
    }

    public String getStatementBalance() {
        return statementBalance;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public void setBalTransferAutoPayAllowed(String balTransferAutoPayAllowed) {
        this.balTransferAutoPayAllowed = balTransferAutoPayAllowed;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setNextStatementDate(String nextStatementDate) {
        this.nextStatementDate = nextStatementDate;
    }

    public void setNoOfInstallments(String noOfInstallments) {
        this.noOfInstallments = noOfInstallments;
    }

    public void setPromotionInstallmentPlanVoList(List<PromotionInstallmentPlanDao> promotionInstallmentPlanVoList) {
        this.promotionInstallmentPlanVoList = promotionInstallmentPlanVoList;
    }

    public void setPursePromotionBean(PromotionDao pursePromotionBean) {
        this.pursePromotionBean = pursePromotionBean;
    }

    public void setStatementBalance(String statementBalance) {
        this.statementBalance = statementBalance;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }
}
