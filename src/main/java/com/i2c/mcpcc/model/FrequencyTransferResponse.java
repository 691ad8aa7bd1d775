/*
 * Holds a response made of many String fields and one typed list of Frequency entries. Each field
 * has a plain getter and setter that store and return the value unchanged, with no checks and no
 * links between fields. Unlike FetchC2BDataResponse, it extends no base class, so only the fields
 * declared here exist. Setting one field never clears or changes another, so a caller can fill an
 * error message and data fields in the same object.
 */
package com.i2c.mcpcc.model;

import java.util.List;

public class FrequencyTransferResponse {

    /**
     * Every field but frequencyList is a plain String, even where the name points to a bean, map,
     * count or list. Whatever structure such text has must be parsed by callers.
     */
    private String cardInfo;
    private String cardStatus;
    private String cashBackTransactionBean;
    private String cashbackSummaryBean;
    /**
     * Stored on its own; setting it does not reset the other fields, so an instance can hold an
     * error and data at once.
     */
    private String errorMessage;
    private String isDuplicateProfile;
    private String isEmailExist;
    private String isSameUserLogin;
    private String moduleParamsMap;
    private String rewardsInfo;
    private String showEmailIdParam;
    private String showMenuPopUp;
    private String showUserCreationScreen;
    /**
     * A count carried as text; nothing checks it against the size of frequencyList.
     */
    private String totalTransactionsCount;
    private String transactionPeriodOptions;
    private String transactionStatusOptions;
    private String userList;
    /**
     * The only typed collection here. It starts null, and the setter stores the given reference
     * itself.
     */
    private List<Frequency> frequencyList;

    /**
     * Returns the stored list itself, so changes made to it show up in this object.
     */
    public List<Frequency> getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(List<Frequency> frequencyList) {
        this.frequencyList = frequencyList;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCashBackTransactionBean() {
        return cashBackTransactionBean;
    }

    public void setCashBackTransactionBean(String cashBackTransactionBean) {
        this.cashBackTransactionBean = cashBackTransactionBean;
    }

    public String getCashbackSummaryBean() {
        return cashbackSummaryBean;
    }

    public void setCashbackSummaryBean(String cashbackSummaryBean) {
        this.cashbackSummaryBean = cashbackSummaryBean;
    }

    /**
     * Returns whatever was last set, or null if the setter was never called.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getIsDuplicateProfile() {
        return isDuplicateProfile;
    }

    public void setIsDuplicateProfile(String isDuplicateProfile) {
        this.isDuplicateProfile = isDuplicateProfile;
    }

    public String getIsEmailExist() {
        return isEmailExist;
    }

    public void setIsEmailExist(String isEmailExist) {
        this.isEmailExist = isEmailExist;
    }

    public String getIsSameUserLogin() {
        return isSameUserLogin;
    }

    public void setIsSameUserLogin(String isSameUserLogin) {
        this.isSameUserLogin = isSameUserLogin;
    }

    public String getModuleParamsMap() {
        return moduleParamsMap;
    }

    public void setModuleParamsMap(String moduleParamsMap) {
        this.moduleParamsMap = moduleParamsMap;
    }

    public String getRewardsInfo() {
        return rewardsInfo;
    }

    public void setRewardsInfo(String rewardsInfo) {
        this.rewardsInfo = rewardsInfo;
    }

    public String getShowEmailIdParam() {
        return showEmailIdParam;
    }

    public void setShowEmailIdParam(String showEmailIdParam) {
        this.showEmailIdParam = showEmailIdParam;
    }

    public String getShowMenuPopUp() {
        return showMenuPopUp;
    }

    public void setShowMenuPopUp(String showMenuPopUp) {
        this.showMenuPopUp = showMenuPopUp;
    }

    public String getShowUserCreationScreen() {
        return showUserCreationScreen;
    }

    public void setShowUserCreationScreen(String showUserCreationScreen) {
        this.showUserCreationScreen = showUserCreationScreen;
    }

    /**
     * No parsing happens here; the count comes back as the exact String that was set.
     */
    public String getTotalTransactionsCount() {
        return totalTransactionsCount;
    }

    public void setTotalTransactionsCount(String totalTransactionsCount) {
        this.totalTransactionsCount = totalTransactionsCount;
    }

    public String getTransactionPeriodOptions() {
        return transactionPeriodOptions;
    }

    public void setTransactionPeriodOptions(String transactionPeriodOptions) {
        this.transactionPeriodOptions = transactionPeriodOptions;
    }

    public String getTransactionStatusOptions() {
        return transactionStatusOptions;
    }

    public void setTransactionStatusOptions(String transactionStatusOptions) {
        this.transactionStatusOptions = transactionStatusOptions;
    }

    /**
     * The user list is returned as a single String, not a collection.
     */
    public String getUserList() {
        return userList;
    }

    public void setUserList(String userList) {
        this.userList = userList;
    }
}
