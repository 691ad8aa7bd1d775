/*
 * Carries the result of a transfer history request: a list of TransferDAO records plus a set of
 * related values, each with a plain getter and setter. Only singleTransfersBeanList is typed as a
 * list; every other field, including counts, flags and values named as beans or maps, is kept as a
 * String, so callers parse or compare the text themselves. No field is validated or derived from
 * another, and all start null until set.
 */
package com.i2c.mcpcc.model;

import java.util.List;

/**
 * Declares no constructor, so instances come from the implicit no-argument one and are filled
 * field by field.
 */
public class TransferHistoryResponse {
    private String serviceFee;
    private String toCardDesc;
    private String moduleParamsMap;
    private String cardStatus;
    private String cardInfo;
    private String rewardsInfo;
    private String cashBackTransactionBean;
    /**
     * A separate field from the list: nothing in this class sets it or clears the list on failure,
     * so a caller checking for errors has to look at both.
     */
    private String errorMessage;
    /**
     * The only field holding TransferDAO records; it stays null, not empty, until
     * setSingleTransfersBeanList is called.
     */
    private List<TransferDAO> singleTransfersBeanList;
    /**
     * Held as text and independent of singleTransfersBeanList; nothing here ties it to the list's
     * size.
     */
    private String totalTransactionsCount;
    private String cashbackSummaryBean;
    private String frequencyList;
    private String showEmailIdParam;
    /**
     * This and the neighbouring show and is fields are strings, not booleans, so callers test them
     * by comparing text and a null means the value was never set.
     */
    private String isEmailExist;
    private String showMenuPopUp;
    private String isSameUserLogin;
    private String isDuplicateProfile;
    private String showUserCreationScreen;


    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getModuleParamsMap() {
        return moduleParamsMap;
    }

    public void setModuleParamsMap(String moduleParamsMap) {
        this.moduleParamsMap = moduleParamsMap;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getRewardsInfo() {
        return rewardsInfo;
    }

    public void setRewardsInfo(String rewardsInfo) {
        this.rewardsInfo = rewardsInfo;
    }

    public String getCashBackTransactionBean() {
        return cashBackTransactionBean;
    }

    public void setCashBackTransactionBean(String cashBackTransactionBean) {
        this.cashBackTransactionBean = cashBackTransactionBean;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this response's contents.
     */
    public List<TransferDAO> getSingleTransfersBeanList() {
        return singleTransfersBeanList;
    }

    /**
     * Keeps the reference it is given without copying, so later changes to the caller's list show
     * up through the getter.
     */
    public void setSingleTransfersBeanList(List<TransferDAO> singleTransfersBeanList) {
        this.singleTransfersBeanList = singleTransfersBeanList;
    }

    public String getTotalTransactionsCount() {
        return totalTransactionsCount;
    }

    public void setTotalTransactionsCount(String totalTransactionsCount) {
        this.totalTransactionsCount = totalTransactionsCount;
    }

    public String getCashbackSummaryBean() {
        return cashbackSummaryBean;
    }

    public void setCashbackSummaryBean(String cashbackSummaryBean) {
        this.cashbackSummaryBean = cashbackSummaryBean;
    }

    public String getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(String frequencyList) {
        this.frequencyList = frequencyList;
    }

    public String getShowEmailIdParam() {
        return showEmailIdParam;
    }

    public void setShowEmailIdParam(String showEmailIdParam) {
        this.showEmailIdParam = showEmailIdParam;
    }

    public String getIsEmailExist() {
        return isEmailExist;
    }

    public void setIsEmailExist(String isEmailExist) {
        this.isEmailExist = isEmailExist;
    }

    public String getShowMenuPopUp() {
        return showMenuPopUp;
    }

    public void setShowMenuPopUp(String showMenuPopUp) {
        this.showMenuPopUp = showMenuPopUp;
    }

    public String getIsSameUserLogin() {
        return isSameUserLogin;
    }

    public void setIsSameUserLogin(String isSameUserLogin) {
        this.isSameUserLogin = isSameUserLogin;
    }

    public String getIsDuplicateProfile() {
        return isDuplicateProfile;
    }

    public void setIsDuplicateProfile(String isDuplicateProfile) {
        this.isDuplicateProfile = isDuplicateProfile;
    }

    public String getShowUserCreationScreen() {
        return showUserCreationScreen;
    }

    public void setShowUserCreationScreen(String showUserCreationScreen) {
        this.showUserCreationScreen = showUserCreationScreen;
    }

    /**
     * Placed last though its field is declared second; it reads the toCardDesc text as set, or
     * null.
     */
    public String getToCardDesc() {
        return toCardDesc;
    }

    public void setToCardDesc(String toCardDesc) {
        this.toCardDesc = toCardDesc;
    }
}
