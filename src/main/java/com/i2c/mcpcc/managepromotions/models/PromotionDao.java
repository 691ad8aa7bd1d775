/*
 * Holds one promotion's details as a mutable bean: approval status, APR settings and tiers,
 * installment plans, fees, deferred-period figures, merchant and bank details, and display text.
 * It only stores values: every method either returns a field or assigns one, with no validation,
 * conversion or derived values. Amounts are kept in two forms, double fields such as paymentAmount
 * and String fields such as remainingPaymentAmountStr, and nothing here keeps them consistent.
 * Lists are held by reference, so the getter returns the same object the setter received. Callers
 * fill it through the setters in any order and read it back through the getters.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.NewBaseModel;

import java.util.List;

/**
 * Primitive fields start at 0, 0.0 or false, and object fields start at null. A getter on an unset
 * int or double therefore returns 0, which looks the same as a real zero from the source.
 */
public class PromotionDao extends NewBaseModel {

    /**
     * The approval fields are three separate Strings, so a code in approvalSts and its text in
     * approvalStsDesc can disagree unless the caller sets both together.
     */
    private String approvalDays;
    private String approvalSts;
    private String approvalStsDesc;
    private String aprApplyOption;
    private String aprOption;
    /**
     * A plain double with no range check, so negative or fractional values are stored as given; an
     * unset rate reads back as 0.0.
     */
    private double aprRate;
    /**
     * Stored by reference with no defensive copy. Adding to the list returned by
     * getAvailInstallmentList changes this object's contents directly.
     */
    private List<AvailInstallmentItem> availInstallmentList;

    private String availPromoModeDesc;

    private String displayName;
    private String rateApplicableTill;
    private String startDate;
    private String validDate;

    /**
     * Kept as an int count, while its expiry in deferredPeriodExpiry is free-form text, so the two
     * are not derived from each other.
     */
    private int deferredPeriod;
    private String deferredPeriodExpiry;

    private String featuresDispText;
    private String faqs;
    private String termAndConditions;
    private String termAndConditionsUrl;
    private List<FeeDetail> feeDetails;

    private String useCaseId;
    private int promoId;
    private int reqId;
    /**
     * The fcChargesStr, upfrontChargesStr and recurringFeeStr fields are kept only as text. Any
     * arithmetic on these charges has to parse them first.
     */
    private String fcChargesStr;

    private String upfrontChargesStr;

    private String recurringFeeStr;


    /**
     * The accessors are named isExpand() and setExpand(), so JavaBeans introspection reports the
     * property as "expand" while the field itself is named isExpand.
     */
    private boolean isExpand = false;

    private String promoProcessingFee;
    private String promoTerminationFee;
    /**
     * The processedInstallments, chNoOfInst and totalNoOfInstallments counts are independent ints.
     * Nothing checks that processed stays at or below the total, for example 3 processed of 12.
     */
    private int processedInstallments;
    private int chNoOfInst;
    /**
     * This yes/no value and the show... flags below are Strings, not booleans, and the class does
     * not interpret them. Whatever text a caller sets is returned unchanged.
     */
    private String isInstAllowed;
    private List<PromotionInstallmentPlanDao> promoInstallmentPlansList;
    private String showMakePaymentButton;
    private String showPaymentActivityTabs;
    private String showPromoTerminationLink;
    /**
     * The paidDeferredAmount and paymentAmount amounts are doubles, whereas the remaining and
     * outstanding amounts below are Strings. Comparing or subtracting across them needs the String
     * side parsed first.
     */
    private double paidDeferredAmount;
    private double paymentAmount;
    private String existingDefBalance;
    private String remainingPaymentAmountStr;
    private String principalOutstandingAmtStr;
    private String balTransferAutoPayAllowed;
    private String chInstIsFor;
    private String chApprovedAmt;
    private String chReqAmt;
    private String chBankName;
    private String chBankAddr;
    private String chBankActNo;
    private String merchantName;
    private String merchantLocation;
    private int totalNoOfInstallments;
    private String promotionNickName;
    /**
     * Like the other lists, this is held by reference and is null until setPromoAprTiersList is
     * called.
     */
    private List<PromotionAprTiersDao> promoAprTiersList;
    private String totalPrincipalAmount;
    /**
     * An int that defaults to 0 when unset, so several unset instances would share the same
     * identifier value.
     */
    private int uniqueIdentifier;

    public String getApprovalDays() {
        return approvalDays;
    }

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

    /**
     * Returns the stored reference itself, which is null if setAvailInstallmentList was never
     * called.
     */
    public List<AvailInstallmentItem> getAvailInstallmentList() {
        return availInstallmentList;
    }

    public String getAvailPromoModeDesc() {
        return availPromoModeDesc;
    }

    public String getBalTransferAutoPayAllowed() {
        return balTransferAutoPayAllowed;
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

    public int getChNoOfInst() {
        return chNoOfInst;
    }

    public String getChReqAmt() {
        return chReqAmt;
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

    public String getFcChargesStr() {
        return fcChargesStr;
    }

    public String getFeaturesDispText() {
        return featuresDispText;
    }

    /**
     * Returns the stored list itself, so changing it changes this object; the value is null until
     * setFeeDetails is called.
     */
    public List<FeeDetail> getFeeDetails() {
        return feeDetails;
    }

    public String getIsInstAllowed() {
        return isInstAllowed;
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

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public String getPrincipalOutstandingAmtStr() {
        return principalOutstandingAmtStr;
    }

    public int getProcessedInstallments() {
        return processedInstallments;
    }

    public List<PromotionAprTiersDao> getPromoAprTiersList() {
        return promoAprTiersList;
    }

    public int getPromoId() {
        return promoId;
    }

    /**
     * Gives back the same list that setPromoInstallmentPlansList received. Its elements expose
     * noOfInst as a String even though they store it as an int.
     */
    public List<PromotionInstallmentPlanDao> getPromoInstallmentPlansList() {
        return promoInstallmentPlansList;
    }

    public String getPromoProcessingFee() {
        return promoProcessingFee;
    }

    public String getPromoTerminationFee() {
        return promoTerminationFee;
    }

    public String getPromotionNickName() {
        return promotionNickName;
    }

    public String getRateApplicableTill() {
        return rateApplicableTill;
    }


    public String getRemainingPaymentAmountStr() {
        return remainingPaymentAmountStr;
    }

    public int getReqId() {
        return reqId;
    }

    public String getShowMakePaymentButton() {
        return showMakePaymentButton;
    }

    public String getShowPaymentActivityTabs() {
        return showPaymentActivityTabs;
    }

    public String getShowPromoTerminationLink() {
        return showPromoTerminationLink;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTermAndConditions() {
        return termAndConditions;
    }

    public String getTermAndConditionsUrl() {
        return termAndConditionsUrl;
    }

    public int getTotalNoOfInstallments() {
        return totalNoOfInstallments;
    }

    public String getTotalPrincipalAmount() {
        return totalPrincipalAmount;
    }

    public String getUpfrontChargesStr() {
        return upfrontChargesStr;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    public String getValidDate() {
        return validDate;
    }


    /**
     * The getter for the boolean that defaults to false until setExpand(true) is called.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setApprovalDays(String approvalDays) {
        this.approvalDays = approvalDays;
    }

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

    public void setAvailInstallmentList(List<AvailInstallmentItem> availInstallmentList) {
        this.availInstallmentList = availInstallmentList;
    }

    public void setAvailPromoModeDesc(String availPromoModeDesc) {
        this.availPromoModeDesc = availPromoModeDesc;
    }

    public void setBalTransferAutoPayAllowed(String balTransferAutoPayAllowed) {
        this.balTransferAutoPayAllowed = balTransferAutoPayAllowed;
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

    public void setChNoOfInst(int chNoOfInst) {
        this.chNoOfInst = chNoOfInst;
    }

    public void setChReqAmt(String chReqAmt) {
        this.chReqAmt = chReqAmt;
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

    /**
     * The parameter name differs from the field name, so the plain assignment needs no this.
     * prefix.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFaqs(String faqs) {
        this.faqs = faqs;
    }

    public void setFcChargesStr(String fcChargesStr) {
        this.fcChargesStr = fcChargesStr;
    }

    public void setFeaturesDispText(String featuresDispText) {
        this.featuresDispText = featuresDispText;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * show up through getFeeDetails.
     */
    public void setFeeDetails(List<FeeDetail> feeDetails) {
        this.feeDetails = feeDetails;
    }

    public void setIsInstAllowed(String isInstAllowed) {
        this.isInstAllowed = isInstAllowed;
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

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPrincipalOutstandingAmtStr(String principalOutstandingAmtStr) {
        this.principalOutstandingAmtStr = principalOutstandingAmtStr;
    }

    /**
     * Accepts any int, including negatives, with no check against totalNoOfInstallments.
     */
    public void setProcessedInstallments(int processedInstallments) {
        this.processedInstallments = processedInstallments;
    }

    public void setPromoAprTiersList(List<PromotionAprTiersDao> promoAprTiersList) {
        this.promoAprTiersList = promoAprTiersList;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    /**
     * Replaces the whole list reference, and passing null clears it.
     */
    public void setPromoInstallmentPlansList(List<PromotionInstallmentPlanDao> promoInstallmentPlansList) {
        this.promoInstallmentPlansList = promoInstallmentPlansList;
    }

    public void setPromoProcessingFee(String promoProcessingFee) {
        this.promoProcessingFee = promoProcessingFee;
    }

    public void setPromoTerminationFee(String promoTerminationFee) {
        this.promoTerminationFee = promoTerminationFee;
    }

    public void setPromotionNickName(String promotionNickName) {
        this.promotionNickName = promotionNickName;
    }

    public void setRateApplicableTill(String rateApplicableTill) {
        this.rateApplicableTill = rateApplicableTill;
    }

    public void setRemainingPaymentAmountStr(String remainingPaymentAmountStr) {
        this.remainingPaymentAmountStr = remainingPaymentAmountStr;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public void setShowMakePaymentButton(String showMakePaymentButton) {
        this.showMakePaymentButton = showMakePaymentButton;
    }

    public void setShowPaymentActivityTabs(String showPaymentActivityTabs) {
        this.showPaymentActivityTabs = showPaymentActivityTabs;
    }

    public void setShowPromoTerminationLink(String showPromoTerminationLink) {
        this.showPromoTerminationLink = showPromoTerminationLink;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTermAndConditions(String termAndConditions) {
        this.termAndConditions = termAndConditions;
    }

    public void setTermAndConditionsUrl(String termAndConditionsUrl) {
        this.termAndConditionsUrl = termAndConditionsUrl;
    }

    public void setTotalNoOfInstallments(int totalNoOfInstallments) {
        this.totalNoOfInstallments = totalNoOfInstallments;
    }

    public void setTotalPrincipalAmount(String totalPrincipalAmount) {
        this.totalPrincipalAmount = totalPrincipalAmount;
    }

    public void setUpfrontChargesStr(String upfrontChargesStr) {
        this.upfrontChargesStr = upfrontChargesStr;
    }

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Returns 0 for an instance whose setter was never called.
     */
    public int getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(int uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }


    /**
     * Returns the recurring fee as stored text, with no formatting applied here.
     */
    public String getRecurringFeeStr() {
        return recurringFeeStr;
    }

    public void setRecurringFeeStr(String recurringFeeStr) {
        this.recurringFeeStr = recurringFeeStr;
    }
}
