/*
 * Holds one promotion entry as a mutable set of private fields, each read and written through its
 * own getter and setter pair. No method checks, converts or combines values, so whatever a caller
 * stores is handed back unchanged. Numeric fields start at 0 and text fields at null until set.
 * Amounts are split between double fields and String fields, so callers must know which type each
 * one uses before doing arithmetic.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

/**
 * Extends NewBaseModel and adds no logic of its own, only stored values and their accessors.
 */
public class MyPromotionsListItem extends NewBaseModel {

    private String faqs;

    /**
     * promoId and uniqueIdentifier are separate int fields; nothing here ties one to the other,
     * and both read 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int promoId;

    private int uniqueIdentifier;

    private String displayName;

    /**
     * This amount, like aprRate, fcCharges, principalOutstandingAmt and paymentAmount, is a
     * double, so sums done by callers carry binary rounding: 0.1 plus 0.2 gives
     * 0.30000000000000004.
     */
    private double paidDeferredAmount;

    private String approvalStsDesc;

    private String aprApplyOption;

    private double aprRate;

    /**
     * deferredPeriod is a plain int count with no unit or range check, so a negative value is
     * stored as given.
     */
    private int deferredPeriod;

    /**
     * processedInstallments and totalNoOfInstallments are independent, and nothing keeps processed
     * at or below total; a caller working out the remaining count as 12 minus 3 = 9 must guard
     * against processed exceeding total itself.
     */
    private int processedInstallments;

    private double principalOutstandingAmt;

    /**
     * Unlike the double amounts, promoTerminationFee, existingDefBalance, totalPrincipalAmount and
     * remainingPaymentAmount are Strings, so any arithmetic on them needs parsing by the caller,
     * and null means the value was never set.
     */
    private String promoTerminationFee;

    private String merchantName;

    private int totalNoOfInstallments;

    private String existingDefBalance;

    private String deferredPeriodExpiry;

    private int reqId;

    private String useCaseId;

    /**
     * Kept as a String rather than a boolean, so the caller decides which text values mean the
     * link is shown.
     */
    private String showPromoTerminationLink;

    private double fcCharges;

    private String aprOption;

    private String totalPrincipalAmount;

    private String approvalSts;

    private String promotionNickName;

    private String remainingPaymentAmount;

    private double paymentAmount;

    /**
     * Getters return the field as stored with no defaulting: an unset String comes back null and
     * an unset number as 0.
     */
    public String getApprovalSts() {
        return approvalSts;
    }

    public String getApprovalStsDesc() {
        return approvalStsDesc;
    }

    public String getAprApplyOption() {
        return aprApplyOption;
    }

    public String getAprOption() {
        return aprOption;
    }

    public double getAprRate() {
        return aprRate;
    }

    public int getDeferredPeriod() {
        return deferredPeriod;
    }

    public String getDeferredPeriodExpiry() {
        return deferredPeriodExpiry;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExistingDefBalance() {
        return existingDefBalance;
    }

    public String getFaqs() {
        return faqs;
    }

    public double getFcCharges() {
        return fcCharges;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public double getPaidDeferredAmount() {
        return paidDeferredAmount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public double getPrincipalOutstandingAmt() {
        return principalOutstandingAmt;
    }

    public int getProcessedInstallments() {
        return processedInstallments;
    }

    public int getPromoId() {
        return promoId;
    }

    public String getPromoTerminationFee() {
        return promoTerminationFee;
    }

    public String getPromotionNickName() {
        return promotionNickName;
    }

    public String getRemainingPaymentAmount() {
        return remainingPaymentAmount;
    }

    public int getReqId() {
        return reqId;
    }

    public String getShowPromoTerminationLink() {
        return showPromoTerminationLink;
    }

    public int getTotalNoOfInstallments() {
        return totalNoOfInstallments;
    }

    public String getTotalPrincipalAmount() {
        return totalPrincipalAmount;
    }

    public int getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    /**
     * Setters assign without null, range or format checks and overwrite any earlier value.
     */
    public void setApprovalSts(String approvalSts) {
        this.approvalSts = approvalSts;
    }

    public void setApprovalStsDesc(String approvalStsDesc) {
        this.approvalStsDesc = approvalStsDesc;
    }

    public void setAprApplyOption(String aprApplyOption) {
        this.aprApplyOption = aprApplyOption;
    }

    public void setAprOption(String aprOption) {
        this.aprOption = aprOption;
    }

    public void setAprRate(double aprRate) {
        this.aprRate = aprRate;
    }

    public void setDeferredPeriod(int deferredPeriod) {
        this.deferredPeriod = deferredPeriod;
    }

    public void setDeferredPeriodExpiry(String deferredPeriodExpiry) {
        this.deferredPeriodExpiry = deferredPeriodExpiry;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExistingDefBalance(String existingDefBalance) {
        this.existingDefBalance = existingDefBalance;
    }

    public void setFaqs(String faqs) {
        this.faqs = faqs;
    }

    public void setFcCharges(double fcCharges) {
        this.fcCharges = fcCharges;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPaidDeferredAmount(double paidDeferredAmount) {
        this.paidDeferredAmount = paidDeferredAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPrincipalOutstandingAmt(double principalOutstandingAmt) {
        this.principalOutstandingAmt = principalOutstandingAmt;
    }

    public void setProcessedInstallments(int processedInstallments) {
        this.processedInstallments = processedInstallments;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public void setPromoTerminationFee(String promoTerminationFee) {
        this.promoTerminationFee = promoTerminationFee;
    }

    public void setPromotionNickName(String promotionNickName) {
        this.promotionNickName = promotionNickName;
    }

    public void setRemainingPaymentAmount(String remainingPaymentAmount) {
        this.remainingPaymentAmount = remainingPaymentAmount;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public void setShowPromoTerminationLink(String showPromoTerminationLink) {
        this.showPromoTerminationLink = showPromoTerminationLink;
    }

    public void setTotalNoOfInstallments(int totalNoOfInstallments) {
        this.totalNoOfInstallments = totalNoOfInstallments;
    }

    public void setTotalPrincipalAmount(String totalPrincipalAmount) {
        this.totalPrincipalAmount = totalPrincipalAmount;
    }

    public void setUniqueIdentifier(int uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }
}
