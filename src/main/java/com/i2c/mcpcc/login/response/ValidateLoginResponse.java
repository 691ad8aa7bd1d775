/*
 * A plain data holder for one reply: user identity and contact fields, card, purse, bank-account
 * and BuddyDao lists, menu items, and default currency, screen and timeout settings. Each value
 * sits in a private field with a matching getter and setter, and no method checks or converts
 * anything, so a field stays null until it is set. Almost every scalar is a String, even ones that
 * read like flags, amounts, dates or minute counts, so callers must parse them. getFullName is the
 * only derived value, and toString joins most of the fields into one line.
 */
package com.i2c.mcpcc.login.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.BankAccountDao;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.CreditCardInfo;
import com.i2c.mcpcc.model.PurseAccount;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.StringUtil;

import java.util.List;

/**
 * Inherits from BaseModel; the getters hand back stored references unchanged, so a list that was
 * never set comes back as null rather than empty.
 */
public class ValidateLoginResponse extends BaseModel {
    private String defaultCurrencySymbol;

    /**
     * Text, not a boolean; no method here interprets it, so callers decide which string values
     * count as true.
     */
    private String showSetPinScreen;

    /**
     * Typed as one String rather than a Map, so any key-value structure inside it has to be parsed
     * by the caller.
     */
    private String maskCardsMap;

    private String defaultScreen;

    /**
     * Has no getter or setter of its own name; getCardDao and setCardDao are the only way in, and
     * it is kept apart from cardsList.
     */
    private List<CardDao> ccCardsList;

    private String loginLocked;

    private List<CardDao> cardsList;

    private List<PurseAccount> availablePurseAccountList;

    private List<BuddyDao> fnfCardsList;

    private String showCardPlanScreen;

    private List<PurseAccount> purseAccountList;

    private String userId;

    private List<CreditCardInfo> creditCardsList;

    /**
     * Date kept as unparsed text; no format is assumed or checked by this class.
     */
    private String lastLoginDate;

    /**
     * Text, with no parsing here; any comparison against expected values is done by callers.
     */
    private String isPwdChanged;

    private List<DashboardMenuItem> brandMenus;

    private String lockTime;

    private String gatewayCurrencyCode;

    private String customerId;

    private String email;

    /**
     * Balance stays as text, so no rounding, currency formatting or numeric check happens here;
     * defaultCurrencySymbol and defaultCurrencyCode are also separate strings.
     */
    private String accumulativeBalance;

    private String dashboardOption;

    private String defaultCardPrgId;

    /**
     * A Group of Bank Accounts
     */
    private List<BankAccountDao> achAccountsList;

    private String languageCode;

    private String lastName;

    private String role;

    /**
     * Minutes are stored as text; turning this into a number, and deciding what to do with a blank
     * or non-numeric value, falls to the caller. quoteTimeoutInMins below works the same way.
     */
    private String quoteIntervalInMins;

    private String defaultCurrencyCode;

    private String quoteTimeoutInMins;

    private String defaultCardNo;

    /**
     * Timeout kept as a String with no unit recorded in this class, so any conversion belongs to
     * the code that reads it.
     */
    private String appInactiveTimeout;

    private String firstName;

    public String getAccumulativeBalance() {
        return accumulativeBalance;
    }

    public List<BankAccountDao> getAchAccountsList() {
        return achAccountsList;
    }

    public String getAppInactiveTimeout() {
        return appInactiveTimeout;
    }

    public List<PurseAccount> getAvailablePurseAccountList() {
        return availablePurseAccountList;
    }

    public List<DashboardMenuItem> getBrandMenus() {
        return brandMenus;
    }

    /**
     * Returns ccCardsList, not cardsList; the two are independent lists, and setting one never
     * changes the other.
     */
    public List<CardDao> getCardDao() {
        return ccCardsList;
    }

    public List<CardDao> getCardsList() {
        return cardsList;
    }

    public List<CreditCardInfo> getCreditCardsList() {
        return creditCardsList;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDashboardOption() {
        return dashboardOption;
    }

    public String getDefaultCardNo() {
        return defaultCardNo;
    }

    public String getDefaultCardPrgId() {
        return defaultCardPrgId;
    }

    public String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }

    public String getDefaultCurrencySymbol() {
        return defaultCurrencySymbol;
    }

    public String getDefaultScreen() {
        return defaultScreen;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<BuddyDao> getFnfCardsList() {
        return fnfCardsList;
    }

    /**
     * Builds the name by appending firstName plus a space, then lastName, skipping any part for
     * which StringUtil.isNullOrEmptyString returns true. If both pass that check, "Ann" and "Lee"
     * give "Ann Lee"; with only "Ann" passing the result is "Ann " with a trailing space; with
     * only "Lee" it is "Lee"; with neither it is an empty string, not null.
     */
    public String getFullName() {
        String fullName = "";
        if(!StringUtil.isNullOrEmptyString(firstName)) {
            // concat returns a new String and leaves fullName untouched, so the result must be
            // reassigned here or the appended part would be lost.
            fullName = fullName.concat(firstName + " ");
        }
        if (!StringUtil.isNullOrEmptyString(lastName)) {
            fullName = fullName.concat(lastName);
        }
        return fullName;
    }

    public String getGatewayCurrencyCode() {
        return gatewayCurrencyCode;
    }

    public String getIsPwdChanged() {
        return isPwdChanged;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLockTime() {
        return lockTime;
    }

    public String getLoginLocked() {
        return loginLocked;
    }

    public String getMaskCardsMap() {
        return maskCardsMap;
    }

    public List<PurseAccount> getPurseAccountList() {
        return purseAccountList;
    }

    public String getQuoteIntervalInMins() {
        return quoteIntervalInMins;
    }

    public String getQuoteTimeoutInMins() {
        return quoteTimeoutInMins;
    }

    public String getRole() {
        return role;
    }

    public String getShowCardPlanScreen() {
        return showCardPlanScreen;
    }

    public String getShowSetPinScreen() {
        return showSetPinScreen;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccumulativeBalance(String accumulativeBalance) {
        this.accumulativeBalance = accumulativeBalance;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list are
     * visible through getAchAccountsList; the other list setters behave the same.
     */
    public void setAchAccountsList(List<BankAccountDao> achAccountsList) {
        this.achAccountsList = achAccountsList;
    }

    public void setAppInactiveTimeout(String appInactiveTimeout) {
        this.appInactiveTimeout = appInactiveTimeout;
    }

    public void setAvailablePurseAccountList(List<PurseAccount> availablePurseAccountList) {
        this.availablePurseAccountList = availablePurseAccountList;
    }

    public void setBrandMenus(List<DashboardMenuItem> brandMenus) {
        this.brandMenus = brandMenus;
    }

    /**
     * Writes ccCardsList, the field getCardDao reads; cardsList is set only by setCardsList.
     */
    public void setCardDao(List<CardDao> ccCardsList) {
        this.ccCardsList = ccCardsList;
    }

    public void setCardsList(List<CardDao> cardsList) {
        this.cardsList = cardsList;
    }

    public void setCreditCardsList(List<CreditCardInfo> creditCardsList) {
        this.creditCardsList = creditCardsList;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDashboardOption(String dashboardOption) {
        this.dashboardOption = dashboardOption;
    }

    public void setDefaultCardNo(String defaultCardNo) {
        this.defaultCardNo = defaultCardNo;
    }

    public void setDefaultCardPrgId(String defaultCardPrgId) {
        this.defaultCardPrgId = defaultCardPrgId;
    }

    public void setDefaultCurrencyCode(String defaultCurrencyCode) {
        this.defaultCurrencyCode = defaultCurrencyCode;
    }

    public void setDefaultCurrencySymbol(String defaultCurrencySymbol) {
        this.defaultCurrencySymbol = defaultCurrencySymbol;
    }

    public void setDefaultScreen(String defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFnfCardsList(List<BuddyDao> fnfCardsList) {
        this.fnfCardsList = fnfCardsList;
    }

    public void setGatewayCurrencyCode(String gatewayCurrencyCode) {
        this.gatewayCurrencyCode = gatewayCurrencyCode;
    }

    public void setIsPwdChanged(String isPwdChanged) {
        this.isPwdChanged = isPwdChanged;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public void setLoginLocked(String loginLocked) {
        this.loginLocked = loginLocked;
    }

    public void setMaskCardsMap(String maskCardsMap) {
        this.maskCardsMap = maskCardsMap;
    }

    public void setPurseAccountList(List<PurseAccount> purseAccountList) {
        this.purseAccountList = purseAccountList;
    }

    public void setQuoteIntervalInMins(String quoteIntervalInMins) {
        this.quoteIntervalInMins = quoteIntervalInMins;
    }

    public void setQuoteTimeoutInMins(String quoteTimeoutInMins) {
        this.quoteTimeoutInMins = quoteTimeoutInMins;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setShowCardPlanScreen(String showCardPlanScreen) {
        this.showCardPlanScreen = showCardPlanScreen;
    }

    public void setShowSetPinScreen(String showSetPinScreen) {
        this.showSetPinScreen = showSetPinScreen;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields print as "null" and each list prints
        // through its own toString. The label reads "ClassPojo" rather than the class name.
        return "ClassPojo [lockTime = " + lockTime + ", defaultCurrencySymbol = " + defaultCurrencySymbol + ", customerId = " + customerId +
                ", loginLocked = " + loginLocked + ", showSetPinScreen = " + showSetPinScreen + ", defaultScreen = " + defaultScreen +
                ", userId = " + userId + ", role = " + role + ", defaultCurrencyCode = " + defaultCurrencyCode +
                ", availablePurseAccountList = " + availablePurseAccountList + ", accumulativeBalance = " + accumulativeBalance +
                ", isPwdChanged = " + isPwdChanged + ", firstName = " + firstName + ", brandMenus = " + brandMenus + ", achAccountsList = " +
                achAccountsList + ", defaultCardPrgId = " + defaultCardPrgId + ", lastName = " + lastName + ", quoteIntervalInMins = " +
                quoteIntervalInMins + ", fnfCardsList = " + fnfCardsList + ", lastLoginDate = " + lastLoginDate + ", showCardPlanScreen = " +
                showCardPlanScreen + ", gatewayCurrencyCode = " + gatewayCurrencyCode + ", creditCardsList = " + creditCardsList +
                ", cardsList = " + cardsList + ", defaultCardNo = " + defaultCardNo + ", purseAccountList = " + purseAccountList +
                ", languageCode = " + languageCode + ", maskCardsMap = " + maskCardsMap + ", email = " + email + ", quoteTimeoutInMins = " +
                quoteTimeoutInMins + ", dashboardOption = " + dashboardOption + ", appInactiveTimeout = " + appInactiveTimeout + "]";
    }
}
