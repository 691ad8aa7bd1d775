/*
 * Holds the settings, limits and choices returned for loading funds into a purse: allowed methods,
 * minimum and maximum amounts, payment types, saved credit cards, display and behaviour flags, and
 * card-number check maps. Each field has a plain getter and setter pair with no validation. No
 * constructor is declared, so references start as null and primitive doubles as 0.0 until a setter
 * runs. Only the payment-type getter does more than return its field: each read passes the stored
 * list through the shared LoadFundsUtil singleton.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.dao;

import com.i2c.mcpcc.loadfunds.util.LoadFundsUtil;
import com.i2c.mcpcc.base.BaseModel;

import java.util.List;
import java.util.Map;

public class PurseLoadFundsResponse extends BaseModel {

    private String alwdLoadFundsMethods;
    /**
     * Boxed Double, unlike the minimum below, so the maximum can be absent: left unset it stays
     * null rather than 0.0.
     */
    private Double availableMaxLimit;
    /**
     * Primitive, so an unset minimum reads as 0.0 and cannot be told apart from an explicit zero.
     */
    private double availableMinLimit;
    /**
     * Raw list exactly as set; callers only see it after it passes through the helper in
     * getPaymentTypesList.
     */
    private List<PaymentType> paymentTypesList;
    private List<CreditCardDao> creditCardsList;
    private double pendingAccumulation;
    /**
     * These settings are kept as text rather than booleans or numbers, so the values they accept
     * and any parsing belong to the code that reads them.
     */
    private String showLoadFundsTnC;
    private String chShwDbtCrdPaymDiscl;
    private String shwLoadFndDisclmrMsg;
    private String addFeeToAmount;
    private String alw3dScurPursLodFnds;
    private String serviceFee;
    private String allowPromoCode;
    /**
     * A separate primitive value from availableMaxLimit; it defaults to 0.0 and is never null.
     */
    private double maxParam;
    private String useAdvCpnQualifction;
    private String loadAmountUnit;
    private String saveMaxCreditCardCount;
    private String aplyCrDrValdatnRegex;
    private String creditCardStoreOption;
    private String editAddressForCreditCard;
    private String editableNameOnCard;
    /**
     * Minutes held as text; converting to a number, and handling a null or non-numeric value, is
     * left to the caller.
     */
    private String quoteTimeoutInMins;
    /**
     * Maps each key to a single CardVerificationDao, while the next field maps a key to a list.
     * They are set independently, and nothing here keeps the two consistent.
     */
    private Map<String, CardVerificationDao> dynamicCreditCardStrtNoRegexMap;
    private Map<String, List<CardVerificationDao>> dynamicCreditCardStrtNoRegexListMap;


    public String getAddFeeToAmount() {
        return addFeeToAmount;
    }

    public String getAllowPromoCode() {
        return allowPromoCode;
    }

    public String getAlw3dScurPursLodFnds() {
        return alw3dScurPursLodFnds;
    }

    public String getAlwdLoadFundsMethods() {
        return alwdLoadFundsMethods;
    }

    public String getAplyCrDrValdatnRegex() {
        return aplyCrDrValdatnRegex;
    }

    /**
     * Returns the boxed value; unboxing it into a primitive double when it is null throws
     * NullPointerException.
     */
    public Double getAvailableMaxLimit() {
        return availableMaxLimit;
    }

    public double getAvailableMinLimit() {
        return availableMinLimit;
    }

    public String getChShwDbtCrdPaymDiscl() {
        return chShwDbtCrdPaymDiscl;
    }

    public String getCreditCardStoreOption() {
        return creditCardStoreOption;
    }

    public List<CreditCardDao> getCreditCardsList() {
        return creditCardsList;
    }

    public Map<String, List<CardVerificationDao>> getDynamicCreditCardStrtNoRegexListMap() {
        return dynamicCreditCardStrtNoRegexListMap;
    }

    public Map<String, CardVerificationDao> getDynamicCreditCardStrtNoRegexMap() {
        return dynamicCreditCardStrtNoRegexMap;
    }

    public String getEditAddressForCreditCard() {
        return editAddressForCreditCard;
    }

    public String getEditableNameOnCard() {
        return editableNameOnCard;
    }

    public String getLoadAmountUnit() {
        return loadAmountUnit;
    }

    public double getMaxParam() {
        return maxParam;
    }

    // The stored list is passed through the shared helper before being returned
    public List<PaymentType> getPaymentTypesList() {
        // The helper runs on every call, so repeated reads repeat its work and may return a list
        // different from the one given to setPaymentTypesList. This class exposes no other
        // accessor for the unfiltered list.
        return LoadFundsUtil.getInstance().filterPaymentTypes(paymentTypesList);
    }

    public double getPendingAccumulation() {
        return pendingAccumulation;
    }

    public String getQuoteTimeoutInMins() {
        return quoteTimeoutInMins;
    }

    public String getSaveMaxCreditCardCount() {
        return saveMaxCreditCardCount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getShowLoadFundsTnC() {
        return showLoadFundsTnC;
    }

    public String getShwLoadFndDisclmrMsg() {
        return shwLoadFndDisclmrMsg;
    }

    public String getUseAdvCpnQualifction() {
        return useAdvCpnQualifction;
    }


    public void setAddFeeToAmount(String addFeeToAmount) {
        this.addFeeToAmount = addFeeToAmount;
    }

    public void setAllowPromoCode(String allowPromoCode) {
        this.allowPromoCode = allowPromoCode;
    }

    public void setAlw3dScurPursLodFnds(String alw3dScurPursLodFnds) {
        this.alw3dScurPursLodFnds = alw3dScurPursLodFnds;
    }

    public void setAlwdLoadFundsMethods(String alwdLoadFundsMethods) {
        this.alwdLoadFundsMethods = alwdLoadFundsMethods;
    }

    public void setAplyCrDrValdatnRegex(String aplyCrDrValdatnRegex) {
        this.aplyCrDrValdatnRegex = aplyCrDrValdatnRegex;
    }

    /**
     * Accepts null and stores it unchanged, which marks the maximum as absent.
     */
    public void setAvailableMaxLimit(Double availableMaxLimit) {
        this.availableMaxLimit = availableMaxLimit;
    }

    public void setAvailableMinLimit(double availableMinLimit) {
        this.availableMinLimit = availableMinLimit;
    }

    public void setChShwDbtCrdPaymDiscl(String chShwDbtCrdPaymDiscl) {
        this.chShwDbtCrdPaymDiscl = chShwDbtCrdPaymDiscl;
    }

    public void setCreditCardStoreOption(String creditCardStoreOption) {
        this.creditCardStoreOption = creditCardStoreOption;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getCreditCardsList.
     */
    public void setCreditCardsList(List<CreditCardDao> creditCardsList) {
        this.creditCardsList = creditCardsList;
    }

    /**
     * Like the other collection setters, this keeps the given map reference rather than a copy.
     */
    public void setDynamicCreditCardStrtNoRegexListMap(Map<String, List<CardVerificationDao>> dynamicCreditCardStrtNoRegexListMap) {
        this.dynamicCreditCardStrtNoRegexListMap = dynamicCreditCardStrtNoRegexListMap;
    }

    public void setDynamicCreditCardStrtNoRegexMap(Map<String, CardVerificationDao> dynamicCreditCardStrtNoRegexMap) {
        this.dynamicCreditCardStrtNoRegexMap = dynamicCreditCardStrtNoRegexMap;
    }

    public void setEditAddressForCreditCard(String editAddressForCreditCard) {
        this.editAddressForCreditCard = editAddressForCreditCard;
    }

    public void setEditableNameOnCard(String editableNameOnCard) {
        this.editableNameOnCard = editableNameOnCard;
    }

    public void setLoadAmountUnit(String loadAmountUnit) {
        this.loadAmountUnit = loadAmountUnit;
    }

    public void setMaxParam(double maxParam) {
        this.maxParam = maxParam;
    }

    /**
     * Only the reference is stored here; the helper is applied on read, not on write, so setting a
     * list and reading it back can give different contents.
     */
    public void setPaymentTypesList(List<PaymentType> paymentTypesList) {
        this.paymentTypesList = paymentTypesList;
    }

    public void setPendingAccumulation(double pendingAccumulation) {
        this.pendingAccumulation = pendingAccumulation;
    }

    public void setQuoteTimeoutInMins(String quoteTimeoutInMins) {
        this.quoteTimeoutInMins = quoteTimeoutInMins;
    }

    /**
     * The count is kept as text, so any numeric limit it expresses is enforced by whatever parses
     * it.
     */
    public void setSaveMaxCreditCardCount(String saveMaxCreditCardCount) {
        this.saveMaxCreditCardCount = saveMaxCreditCardCount;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setShowLoadFundsTnC(String showLoadFundsTnC) {
        this.showLoadFundsTnC = showLoadFundsTnC;
    }

    public void setShwLoadFndDisclmrMsg(String shwLoadFndDisclmrMsg) {
        this.shwLoadFndDisclmrMsg = shwLoadFndDisclmrMsg;
    }

    public void setUseAdvCpnQualifction(String useAdvCpnQualifction) {
        this.useAdvCpnQualifction = useAdvCpnQualifction;
    }
}
