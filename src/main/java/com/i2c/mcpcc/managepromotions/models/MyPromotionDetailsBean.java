/*
 * Holds the details of one promotion: approval status, APR values, requested and approved amounts,
 * fee and charge fields, bank and merchant text, two show flags, and a list of
 * AvailInstallmentItem entries. Each member has a plain getter and setter that store and return
 * the value unchanged, with no validation, conversion or link between fields. Amounts are split
 * between doubles and strings, and the flags are strings, so parsing and flag tests are left to
 * calling code.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

import java.util.List;

public class MyPromotionDetailsBean extends NewBaseModel {
    private String approvalSts;
    private String aprOption;
    /**
     * Double APR that reads 0.0 until set; the text aprOption beside it is a separate value that
     * nothing here ties to the rate.
     */
    private double aprRate;
    private String availPromoModeDesc;
    /**
     * The ch-prefixed amount and bank fields are all free text with no format enforced here.
     */
    private String chApprovedAmt;
    private String chBankActNo;
    private String chBankAddr;
    private String chBankName;
    private String chInstIsFor;
    private String chReqAmt;
    /**
     * Int here, whereas AvailablePromotionDao keeps deferredPeriod as text; an unset value reads
     * 0.
     */
    private int deferredPeriod;
    private String displayName;
    private String faqs;
    private String fcCharges;
    private String featuresDispText;
    private String merchantLocation;
    private String merchantName;
    /**
     * Doubles default to 0.0, so a zero paidDeferredAmount or totalPrincipalAmount may mean either
     * unset or truly zero.
     */
    private double paidDeferredAmount;
    private String paymentAmount;
    private String principalOutstandingAmt;
    /**
     * Int with an int getter, unlike AvailablePromotionDao, whose getPromoId returns text; copying
     * an id between the two needs a conversion.
     */
    private int promoId;
    private String promoProcessingFee;
    private String promotionNickName;
    private String recurringFee;
    /**
     * Both show flags are strings whose values the bean does not restrict, so callers compare the
     * text themselves.
     */
    private String showMakePaymentButton;
    private String showPaymentActivityTabs;
    /**
     * Installment total as text; it is not checked against the size of availInstallmentList.
     */
    private String totalNoOfInstallments;
    private double totalPrincipalAmount;
    private String upfrontCharges;
    private String useCaseId;
    /**
     * Null until set and returned by reference, so edits to the returned list change this bean's
     * list.
     */
    private List<AvailInstallmentItem> availInstallmentList;

    public String getApprovalSts() {
        return approvalSts;
    }

    public String getAprOption() {
        return aprOption;
    }

    public double getAprRate() {
        return aprRate;
    }

    /**
     * Returns the stored list itself; a bean whose setAvailInstallmentList was never called
     * returns null.
     */
    public List<AvailInstallmentItem> getAvailInstallmentList() {
        return availInstallmentList;
    }

    public String getAvailPromoModeDesc() {
        return availPromoModeDesc;
    }

    public String getChApprovedAmt() {
        return chApprovedAmt;
    }

    public String getChBankActNo() {
        return chBankActNo;
    }

    public String getChBankAddr() {
        return chBankAddr;
    }

    public String getChBankName() {
        return chBankName;
    }

    public String getChInstIsFor() {
        return chInstIsFor;
    }

    public String getChReqAmt() {
        return chReqAmt;
    }

    /**
     * Returns 0 when setDeferredPeriod was never called.
     */
    public int getDeferredPeriod() {
        return deferredPeriod;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFaqs() {
        return faqs;
    }

    public String getFcCharges() {
        return fcCharges;
    }

    public String getFeaturesDispText() {
        return featuresDispText;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public double getPaidDeferredAmount() {
        return paidDeferredAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPrincipalOutstandingAmt() {
        return principalOutstandingAmt;
    }

    /**
     * Returns the stored int directly, or 0 if it was never set.
     */
    public int getPromoId() {
        return promoId;
    }

    public String getPromoProcessingFee() {
        return promoProcessingFee;
    }

    public String getPromotionNickName() {
        return promotionNickName;
    }

    public String getRecurringFee() {
        return recurringFee;
    }

    public String getShowMakePaymentButton() {
        return showMakePaymentButton;
    }

    public String getShowPaymentActivityTabs() {
        return showPaymentActivityTabs;
    }

    public String getTotalNoOfInstallments() {
        return totalNoOfInstallments;
    }

    public double getTotalPrincipalAmount() {
        return totalPrincipalAmount;
    }

    public String getUpfrontCharges() {
        return upfrontCharges;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    public void setApprovalSts(String approvalSts) {
        this.approvalSts = approvalSts;
    }

    public void setAprOption(String aprOption) {
        this.aprOption = aprOption;
    }

    public void setAprRate(double aprRate) {
        this.aprRate = aprRate;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through this bean.
     */
    public void setAvailInstallmentList(List<AvailInstallmentItem> availInstallmentList) {
        this.availInstallmentList = availInstallmentList;
    }

    public void setAvailPromoModeDesc(String availPromoModeDesc) {
        this.availPromoModeDesc = availPromoModeDesc;
    }

    public void setChApprovedAmt(String chApprovedAmt) {
        this.chApprovedAmt = chApprovedAmt;
    }

    public void setChBankActNo(String chBankActNo) {
        this.chBankActNo = chBankActNo;
    }

    public void setChBankAddr(String chBankAddr) {
        this.chBankAddr = chBankAddr;
    }

    public void setChBankName(String chBankName) {
        this.chBankName = chBankName;
    }

    public void setChInstIsFor(String chInstIsFor) {
        this.chInstIsFor = chInstIsFor;
    }

    public void setChReqAmt(String chReqAmt) {
        this.chReqAmt = chReqAmt;
    }

    public void setDeferredPeriod(int deferredPeriod) {
        this.deferredPeriod = deferredPeriod;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFaqs(String faqs) {
        this.faqs = faqs;
    }

    public void setFcCharges(String fcCharges) {
        this.fcCharges = fcCharges;
    }

    public void setFeaturesDispText(String featuresDispText) {
        this.featuresDispText = featuresDispText;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPaidDeferredAmount(double paidDeferredAmount) {
        this.paidDeferredAmount = paidDeferredAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPrincipalOutstandingAmt(String principalOutstandingAmt) {
        this.principalOutstandingAmt = principalOutstandingAmt;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public void setPromoProcessingFee(String promoProcessingFee) {
        this.promoProcessingFee = promoProcessingFee;
    }

    public void setPromotionNickName(String promotionNickName) {
        this.promotionNickName = promotionNickName;
    }

    public void setRecurringFee(String recurringFee) {
        this.recurringFee = recurringFee;
    }

    public void setShowMakePaymentButton(String showMakePaymentButton) {
        this.showMakePaymentButton = showMakePaymentButton;
    }

    public void setShowPaymentActivityTabs(String showPaymentActivityTabs) {
        this.showPaymentActivityTabs = showPaymentActivityTabs;
    }

    public void setTotalNoOfInstallments(String totalNoOfInstallments) {
        this.totalNoOfInstallments = totalNoOfInstallments;
    }

    public void setTotalPrincipalAmount(double totalPrincipalAmount) {
        this.totalPrincipalAmount = totalPrincipalAmount;
    }

    public void setUpfrontCharges(String upfrontCharges) {
        this.upfrontCharges = upfrontCharges;
    }

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }
}
