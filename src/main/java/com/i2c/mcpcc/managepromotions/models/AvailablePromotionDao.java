/*
 * Carries one promotion offer as a mutable bean: text, date and flag fields sit beside a numeric
 * APR, an int id and four nested lists of installment, fee, APR tier and installment plan models.
 * Callers fill it through setters and read it back through getters. The getters hand out stored
 * values and list references unchanged, except the promotion id, which is turned into text on the
 * way out. No field is checked against or derived from another.
 */
package com.i2c.mcpcc.managepromotions.models;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class AvailablePromotionDao extends BaseModel {
    private String termAndConditionsUrl;
    private String approvalDays;
    private String aprApplyOption;
    private String aprOption;
    /**
     * Numeric APR, unlike the text APR fields of sibling models; it reads 0.0 until setAprRate is
     * called.
     */
    private double aprRate;
    private String deferredPeriod;
    private String displayName;
    private String faqs;
    private String featuresDispText;
    /**
     * Kept as text rather than boolean, so any test of this flag is a string comparison made by
     * the caller.
     */
    private String isInstAllowed;
    private String merchantName;
    /**
     * Held as int, so an id that was never set is 0; getPromoId reports it as text.
     */
    private int promoId;
    private String promotionNickName;
    private String startDate;
    private String termAndConditions;
    private String useCaseId;
    private String validDate;
    /**
     * Starts false; under JavaBeans naming the isExpand and setExpand pair exposes this as a
     * property called expand, not isExpand.
     */
    private boolean isExpand = false;
    /**
     * The four lists start null and are stored by reference, so a list that was never set comes
     * back null, and changes made to a returned list show up in this object.
     */
    private List<AvailableInstallmentListDao> availInstallmentList;
    private List<FeeDetail> feeDetails;
    private List<PromotionAprTiersDao> promoAprTiersList;
    private List<PromotionInstallmentPlanDao> promoInstallmentPlansList;

    public String getApprovalDays() {
        return approvalDays;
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

    public List<AvailableInstallmentListDao> getAvailInstallmentList() {
        return availInstallmentList;
    }

    public String getDeferredPeriod() {
        return deferredPeriod;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFaqs() {
        return faqs;
    }

    public String getFeaturesDispText() {
        return featuresDispText;
    }

    /**
     * Returns the stored fee list itself, or null if setFeeDetails was never called.
     */
    public List<FeeDetail> getFeeDetails() {
        return feeDetails;
    }

    public String getIsInstAllowed() {
        return isInstAllowed;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public List<PromotionAprTiersDao> getPromoAprTiersList() {
        return promoAprTiersList;
    }

    /**
     * Converts with String.valueOf, so setPromoId(42) reads back as "42" and an unset id as "0";
     * the getter returns String while the setter takes int, so code that copies the value back
     * must parse it first.
     */
    public String getPromoId() {
        return String.valueOf(promoId);
    }

    public List<PromotionInstallmentPlanDao> getPromoInstallmentPlansList() {
        return promoInstallmentPlansList;
    }

    public String getPromotionNickName() {
        return promotionNickName;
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

    public String getUseCaseId() {
        return useCaseId;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * Returns the expand flag, which stays false unless setExpand(true) was called.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setApprovalDays(String approvalDays) {
        this.approvalDays = approvalDays;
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

    public void setAvailInstallmentList(List<AvailableInstallmentListDao> availInstallmentList) {
        this.availInstallmentList = availInstallmentList;
    }

    public void setDeferredPeriod(String deferredPeriod) {
        this.deferredPeriod = deferredPeriod;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFaqs(String faqs) {
        this.faqs = faqs;
    }

    public void setFeaturesDispText(String featuresDispText) {
        this.featuresDispText = featuresDispText;
    }

    public void setFeeDetails(List<FeeDetail> feeDetails) {
        this.feeDetails = feeDetails;
    }

    public void setIsInstAllowed(String isInstAllowed) {
        this.isInstAllowed = isInstAllowed;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPromoAprTiersList(List<PromotionAprTiersDao> promoAprTiersList) {
        this.promoAprTiersList = promoAprTiersList;
    }

    /**
     * Takes an int while getPromoId returns text; see that getter for the conversion.
     */
    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public void setPromoInstallmentPlansList(List<PromotionInstallmentPlanDao> promoInstallmentPlansList) {
        this.promoInstallmentPlansList = promoInstallmentPlansList;
    }

    public void setPromotionNickName(String promotionNickName) {
        this.promotionNickName = promotionNickName;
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

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
