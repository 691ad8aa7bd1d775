/*
 * A mutable data holder for what a login returns for a credit-card user: profile values, several
 * card and purse lists, menu lists and many feature flags, most of them stored as strings. Nearly
 * every member is a plain getter and setter over one private field, and the class adds no
 * validation, copying or cross-field checks. Only two methods derive a value. getEnforcePasscode
 * lets an app property override the stored passcode flag, and getFullName joins the first and last
 * names. No call order is needed, and a field keeps its Java default until its setter runs, except
 * trustedDevice, which starts as true.
 */
package com.i2c.mcpcc.login.response;

import android.app.Activity;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.concurrentSession.model.ConcurrentSessionDao;
import com.i2c.mcpcc.login.model.CreditScoreDetails;
import com.i2c.mcpcc.model.AchList;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.PrimaryCreditCardsList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.StringUtil;

import java.util.List;

/**
 * Extends BaseModel, so it inherits whatever that base adds. Every setter here stores the
 * reference it is given, so a list passed in is shared with the caller, and later changes on
 * either side are seen by both.
 */
public class CreditLoginResponse extends BaseModel {

    /**
     * Reads availablePurseAccountList, declared further down. It is a separate field from
     * purseAccountList near the end of the class, so setting one list never fills the other.
     */
    public List<CardDao> getAvailablePurseAccountList() {
        return availablePurseAccountList;
    }

    public void setAvailablePurseAccountList(List<CardDao> availablePurseAccountList) {
        this.availablePurseAccountList = availablePurseAccountList;
    }

    /**
     * Flags such as shwRatingPrmpt, updateAllCards or showMakePayment are Strings, not booleans.
     * Within this class only getEnforcePasscode interprets one, comparing it case-insensitively
     * with "Y". Every other flag reaches callers as raw text, which may also be null.
     */
    private String role;
    private String shwRatingPrmpt;
    private String defaultCardPrgId;
    private String shouldCheckC2CAlwd;
    private String concurrentSessionRespCode;
    private String chHidCrdListUpdPrfil;
    private String paramMerchantCategory;
    private String biometricConfigResp;
    private String defaultScreen;
/**
 * Both quote values below are kept as Strings. Any numeric parsing happens in callers, which must
 * be ready for null or non-numeric text.
 */
private  String quoteIntervalInMins;
    private String updateAllCards;
private String quoteTimeoutInMins;
    private String defaultCurrencyCode;
    /**
     * Typed as Object, so whatever value was set is kept as is. Callers must check its runtime
     * type before casting. The same applies to the other Object fields, such as showSetPinScreen
     * and lastLoginDate.
     */
    private Object exchangeRateDateTime;
    private String acctStmtMaxNoOfYears;
    /**
     * The explicit null on list fields matches the Java default. A list that was never set
     * therefore stays null rather than empty, and callers must null-check it before iterating.
     */
    private List<BuddyDao> fnfCardsList = null;
    private List<Object> supplementeryCreditCardsList = null;
    private String languageCode;
    private List<DashboardMenuItem> brandMenus = null;
    private boolean secQstnSetupRequired;
    private String mandatoryMobNo;
    private String userId;
    /**
     * This is the only field with a non-default starting value. An instance whose
     * setIsTrustedDevice never runs reports the device as trusted through getIsTrustedDevice.
     */
    private boolean trustedDevice = true;
    private String enforcePasscode;
    private List<DashboardMenuItem> bottomBarMenus;
    private String gatewayCurrencyCode;
   private Object showSetPinScreen;
    /**
     * A Boolean wrapper, so it has three states: true, false and null. Unboxing it directly, for
     * example in an if condition, throws NullPointerException while it is still null.
     */
    private Boolean loginLocked;
    private String timeZone;
    private String email;
    private String splitReissueNShipFee;
    private List<DashboardMenuItem> sliderMenus;
    private String showCreditLimitAsAvailableBalance;
    private String defaultScreenMessage;
    /**
     * cardsList and ccCardsList are two independent lists. cardsList is reached through
     * getCardsList, while ccCardsList is only reachable through getCardDao and setCardDao.
     */
    private List<CardDao> cardsList = null;
    private List<CardDao> availablePurseAccountList = null;
    private String pickerOption;
    private String dashboardOption;
    /**
     * A Double wrapper, so an unset balance is null rather than 0.0, and arithmetic on it without
     * a null check throws NullPointerException.
     */
    private Double allAccountsBalance;
    private String iFTDisclaimerMsg;
    /**
     * pwdExpireDays and lockTime are Integer wrappers and stay null until set. pinLength and
     * appInactiveTimeout below are primitives and read 0 instead.
     */
    private Integer pwdExpireDays;
    private Object defaultCurrencySymbol;
    private String confirmTrustedDevice;
    private String isPwdChanged;
    private String showMakePayment;
    private String lastName;
    private int pinLength;
    private long appInactiveTimeout;
    private Object lastLoginDate;
    private String showIFTMndtBanner;
    private String showAllAccountsBalance;
    private Object allowManageCardsLFCC;
    private Integer lockTime;
    private String showExchangeRateDateTime;
    private String isCHSecAuthRequired;
    private List<CardDao> ccCardsList = null;
    private String allowCardsFilter;
    private List<PrimaryCreditCardsList> primaryCreditCardsList = null;
    private String newTouchIDToken;
    private String enableNFCWallet;
    private String firstName;
    private List<Object> creditCardsList = null;

    /**
     * Held as a String and returned unchanged by its getter. Nothing in this class decodes or
     * interprets it.
     */
    private String encEnableThalesWallet;


    private List<AchList> achList;

    public String getShowNachaFundTransferNote() {
        return showNachaFundTransferNote;
    }

    public void setShowNachaFundTransferNote(String showNachaFundTransferNote) {
        this.showNachaFundTransferNote = showNachaFundTransferNote;
    }

    /**
     * The field sits after its accessors, which makes no difference in Java because field order
     * does not affect which members the methods can use.
     */
    private String showNachaFundTransferNote;
    private boolean multiCurrencyAvailable;
    private Object checkkChCIP4Reload;

    private Object accumulativeBalance;



    /**
     * These two accessor names differ from the field they use, concurrentSessionRespCode. Renaming
     * the field therefore means editing both methods, and code that finds properties by accessor
     * name sees a different name than the field's.
     */
    public String getConcrrentSessionRespCode() {
        return concurrentSessionRespCode;
    }

    public void setConcrrentSessionRespCode(String concurrentSessionRespCode) {
        this.concurrentSessionRespCode = concurrentSessionRespCode;
    }
    /**
     * Holds the session list exposed by getUserSessions. It is null until setUserSessions runs,
     * because it has no initialiser.
     */
    private List<ConcurrentSessionDao> userSessions;

    public List<ConcurrentSessionDao> getUserSessions() {
        return userSessions;
    }

    public void setUserSessions(List<ConcurrentSessionDao> userSessions) {
        this.userSessions = userSessions;
    }

    public List<AchList> getAchList() {
        return achList;
    }

    public void setAchList(List<AchList> achList) {
        this.achList = achList;
    }

    public String getEncEnableThalesWallet() {
        return encEnableThalesWallet;
    }

    public void setEncEnableThalesWallet(String encEnableThalesWallet) {
        this.encEnableThalesWallet = encEnableThalesWallet;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPickerOption() {
        return pickerOption;
    }

    public void setPickerOption(String pickerOption) {
        this.pickerOption = pickerOption;
    }

    public String getDashboardOption() {
        return dashboardOption;
    }

    public void setDashboardOption(String dashboardOption) {
        this.dashboardOption = dashboardOption;
    }


    public String getBiometricConfigResp() {
        return biometricConfigResp;
    }

    public void setBiometricConfigResp(String biometricConfigResp) {
        this.biometricConfigResp = biometricConfigResp;
    }

    public String getParamMerchantCategory() {
        return paramMerchantCategory;
    }

    public void setParamMerchantCategory(String paramMerchantCategory) {
        this.paramMerchantCategory = paramMerchantCategory;
    }

    public String getSplitReissueNShipFee() {
        return splitReissueNShipFee;
    }

    public void setSplitReissueNShipFee(String splitReissueNShipFee) {
        this.splitReissueNShipFee = splitReissueNShipFee;
    }

    public Object getValidateCCOnLoadFund() {
        return validateCCOnLoadFund;
    }

    public void setValidateCCOnLoadFund(Object validateCCOnLoadFund) {
        this.validateCCOnLoadFund = validateCCOnLoadFund;
    }

    /**
     * Declared beneath its accessors and typed Object, so callers must cast it before reading it
     * as a flag or string.
     */
    private Object validateCCOnLoadFund;

    public String getShowCreditScoreSection() {
        return showCreditScoreSection;
    }

    public void setShowCreditScoreSection(String showCreditScoreSection) {
        this.showCreditScoreSection = showCreditScoreSection;
    }

    private String showCreditScoreSection;


    public String getUpdateAllCards() {
        return updateAllCards;
    }

    public void setUpdateAllCards(String updateAllCards) {
        this.updateAllCards = updateAllCards;
    }

    public String getShwRatingPrmpt() {
        return shwRatingPrmpt;
    }

    public void setShwRatingPrmpt(String shwRatingPrmpt) {
        this.shwRatingPrmpt = shwRatingPrmpt;
    }

    public String getQuoteIntervalInMins() {
        return quoteIntervalInMins;
    }

    public void setQuoteIntervalInMins(String quoteIntervalInMins) {
        this.quoteIntervalInMins = quoteIntervalInMins;
    }

    public String getQuoteTimeoutInMins() {
        return quoteTimeoutInMins;
    }

    public void setQuoteTimeoutInMins(String quoteTimeoutInMins) {
        this.quoteTimeoutInMins = quoteTimeoutInMins;
    }

    /**
     * This class never sets responseMerged itself. It reads false until setResponseMerged(true) is
     * called, so any code that marks the response as merged must call that setter.
     */
    public boolean isResponseMerged() {
        return responseMerged;
    }

    public void setResponseMerged(boolean responseMerged) {
        this.responseMerged = responseMerged;
    }

    private boolean responseMerged;

    public String getChHidCrdListUpdPrfil() {
        return chHidCrdListUpdPrfil;
    }

    public void setChHidCrdListUpdPrfil(String chHidCrdListUpdPrfil) {
        this.chHidCrdListUpdPrfil = chHidCrdListUpdPrfil;
    }

    public String getDefaultCardPrgId() {
        return defaultCardPrgId;
    }

    public void setDefaultCardPrgId(String defaultCardPrgId) {
        this.defaultCardPrgId = defaultCardPrgId;
    }

    public String getAcctStmtMaxNoOfYears() {
        return acctStmtMaxNoOfYears;
    }

    public void setAcctStmtMaxNoOfYears(String acctStmtMaxNoOfYears) {
        this.acctStmtMaxNoOfYears = acctStmtMaxNoOfYears;
    }

    public List<BuddyDao> getFnfCardsList() {
        return fnfCardsList;
    }

    public void setFnfCardsList(List<BuddyDao> fnfCardsList) {
        this.fnfCardsList = fnfCardsList;
    }

    public List<Object> getSupplementeryCreditCardsList() {
        return supplementeryCreditCardsList;
    }

    public void setSupplementeryCreditCardsList(List<Object> supplementeryCreditCardsList) {
        this.supplementeryCreditCardsList = supplementeryCreditCardsList;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public List<DashboardMenuItem> getBrandMenus() {
        return brandMenus;
    }

    public void setBrandMenus(List<DashboardMenuItem> brandMenus) {
        this.brandMenus = brandMenus;
    }

    public boolean isSecQstnSetupRequired() {
        return secQstnSetupRequired;
    }

    public void setSecQstnSetupRequired(boolean secQstnSetupRequired) {
        this.secQstnSetupRequired = secQstnSetupRequired;
    }

    public String getMandatoryMobNo() {
        return mandatoryMobNo;
    }

    public void setMandatoryMobNo(String mandatoryMobNo) {
        this.mandatoryMobNo = mandatoryMobNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the primitive trustedDevice, which defaults to true. Unlike loginLocked, this value
     * can never be null.
     */
    public boolean getIsTrustedDevice() {
        return trustedDevice;
    }

    public void setIsTrustedDevice(boolean trustedDevice) {
        this.trustedDevice = trustedDevice;
    }

    /**
     * Resolves the passcode rule by letting the app property "enforcePasscode" override the stored
     * field. For example, a property of "y" or "Y" returns "Y" whatever the field holds. A
     * property of "N" returns the field's value, and so does a property that is absent, meaning
     * readAppProperty returns null. The Activity is needed only for that lookup.
     */
    public String getEnforcePasscode(Activity context) {
        // The null check must come first, because calling equalsIgnoreCase on a null property
        // would throw NullPointerException. The property is read a second time on the next line
        // rather than kept in a local.
        if (Methods.readAppProperty(context,"enforcePasscode")!=null)
        {
            // This is only an upgrade to "Y". A property of "N" never forces the result to "N", so
            // a stored value of "Y" still comes back as "Y".
            if (Methods.readAppProperty(context,"enforcePasscode").equalsIgnoreCase("Y"))
            {
                return "Y";
            } else return enforcePasscode;

        } else
            return enforcePasscode;

    }

    /**
     * Sets only the stored field. Callers reading the value must go through
     * getEnforcePasscode(Activity), because no getter without an argument exists.
     */
    public void setEnforcePasscode(String enforcePasscode) {
        this.enforcePasscode = enforcePasscode;
    }

    public List<DashboardMenuItem> getBottomBarMenus() {
        return bottomBarMenus;
    }

    public void setBottomBarMenus(List<DashboardMenuItem> bottomBarMenus) {
        this.bottomBarMenus = bottomBarMenus;
    }

    public String getGatewayCurrencyCode() {
        return gatewayCurrencyCode;
    }

    public void setGatewayCurrencyCode(String gatewayCurrencyCode) {
        this.gatewayCurrencyCode = gatewayCurrencyCode;
    }

    public Object getShowSetPinScreen() {
        return showSetPinScreen;
    }

    public void setShowSetPinScreen(Object showSetPinScreen) {
        this.showSetPinScreen = showSetPinScreen;
    }

    public Boolean getLoginLocked() {
        return loginLocked;
    }

    public void setLoginLocked(Boolean loginLocked) {
        this.loginLocked = loginLocked;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<DashboardMenuItem> getSliderMenus() {
        return sliderMenus;
    }

    public void setSliderMenus(List<DashboardMenuItem> sliderMenus) {
        this.sliderMenus = sliderMenus;
    }

    public String getShowCreditLimitAsAvailableBalance() {
        return showCreditLimitAsAvailableBalance;
    }

    public void setShowCreditLimitAsAvailableBalance(String showCreditLimitAsAvailableBalance) {
        this.showCreditLimitAsAvailableBalance = showCreditLimitAsAvailableBalance;
    }

    public String getDefaultScreen() {
        return defaultScreen;
    }

    public void setDefaultScreen(String defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public String getDefaultScreenMessage() {
        return defaultScreenMessage;
    }

    public void setDefaultScreenMessage(String defaultScreenMessage) {
        this.defaultScreenMessage = defaultScreenMessage;
    }

    public List<CardDao> getCardsList() {
        return cardsList;
    }

    public void setCardsList(List<CardDao> cardsList) {
        this.cardsList = cardsList;
    }



    public Double getAllAccountsBalance() {
        return allAccountsBalance;
    }

    public void setAllAccountsBalance(Double allAccountsBalance) {
        this.allAccountsBalance = allAccountsBalance;
    }

    public String getIFTDisclaimerMsg() {
        return iFTDisclaimerMsg;
    }

    public void setIFTDisclaimerMsg(String iFTDisclaimerMsg) {
        this.iFTDisclaimerMsg = iFTDisclaimerMsg;
    }

    public Integer getPwdExpireDays() {
        return pwdExpireDays;
    }

    public void setPwdExpireDays(Integer pwdExpireDays) {
        this.pwdExpireDays = pwdExpireDays;
    }

    public Object getDefaultCurrencySymbol() {
        return defaultCurrencySymbol;
    }

    public void setDefaultCurrencySymbol(Object defaultCurrencySymbol) {
        this.defaultCurrencySymbol = defaultCurrencySymbol;
    }

    /**
     * Adds the first name plus one trailing space, then the last name, skipping each part that
     * StringUtil reports as null or empty. For example, "Ana" and "Lee" give "Ana Lee", "Ana" and
     * null give "Ana " with the space kept, null and "Lee" give "Lee", and both missing give "".
     */
    public String getFullName() {
        return (StringUtil.isNullOrEmptyString(firstName) ? "" : (firstName + " ")) + (StringUtil.isNullOrEmptyString(lastName) ? "" : lastName);
    }

    public String getConfirmTrustedDevice() {
        return confirmTrustedDevice;
    }

    public void setConfirmTrustedDevice(String confirmTrustedDevice) {
        this.confirmTrustedDevice = confirmTrustedDevice;
    }


    public String getIsPwdChanged() {
        return isPwdChanged;
    }

    public void setIsPwdChanged(String isPwdChanged) {
        this.isPwdChanged = isPwdChanged;
    }

    public String getShowMakePayment() {
        return showMakePayment;
    }

    public void setShowMakePayment(String showMakePayment) {
        this.showMakePayment = showMakePayment;
    }

    /**
     * Returns the String field typed as Object, while the setter takes a String. Callers that want
     * text must cast or call toString, and must null-check the value first.
     */
    public Object getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public long getAppInactiveTimeout() {
        return appInactiveTimeout;
    }

    public void setAppInactiveTimeout(long appInactiveTimeout) {
        this.appInactiveTimeout = appInactiveTimeout;
    }

    public Object getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Object lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getShowIFTMndtBanner() {
        return showIFTMndtBanner;
    }

    public void setShowIFTMndtBanner(String showIFTMndtBanner) {
        this.showIFTMndtBanner = showIFTMndtBanner;
    }

    public String getShowAllAccountsBalance() {
        return showAllAccountsBalance;
    }

    public void setShowAllAccountsBalance(String showAllAccountsBalance) {
        this.showAllAccountsBalance = showAllAccountsBalance;
    }

    public Object getAllowManageCardsLFCC() {
        return allowManageCardsLFCC;
    }

    public void setAllowManageCardsLFCC(Object allowManageCardsLFCC) {
        this.allowManageCardsLFCC = allowManageCardsLFCC;
    }

    public Integer getLockTime() {
        return lockTime;
    }

    public void setLockTime(Integer lockTime) {
        this.lockTime = lockTime;
    }

    public Object getExchangeRateDateTime() {
        return exchangeRateDateTime;
    }

    public void setExchangeRateDateTime(Object exchangeRateDateTime) {
        this.exchangeRateDateTime = exchangeRateDateTime;
    }

    public String getShowExchangeRateDateTime() {
        return showExchangeRateDateTime;
    }

    public void setShowExchangeRateDateTime(String showExchangeRateDateTime) {
        this.showExchangeRateDateTime = showExchangeRateDateTime;
    }

    public String getIsCHSecAuthRequired() {
        return isCHSecAuthRequired;
    }

    public void setIsCHSecAuthRequired(String isCHSecAuthRequired) {
        this.isCHSecAuthRequired = isCHSecAuthRequired;
    }

    /**
     * Despite the accessor name, this reads and writes ccCardsList, not cardsList.
     */
    public List<CardDao> getCardDao() {
        return ccCardsList;
    }

    public void setCardDao(List<CardDao> cardDao) {
        this.ccCardsList = cardDao;
    }

    public String getAllowCardsFilter() {
        return allowCardsFilter;
    }

    public void setAllowCardsFilter(String allowCardsFilter) {
        this.allowCardsFilter = allowCardsFilter;
    }

    public List<PrimaryCreditCardsList> getPrimaryCreditCardsList() {
        return primaryCreditCardsList;
    }

    public void setPrimaryCreditCardsList(List<PrimaryCreditCardsList> primaryCreditCardsList) {
        this.primaryCreditCardsList = primaryCreditCardsList;
    }

    public String getNewTouchIDToken() {
        return newTouchIDToken;
    }

    public void setNewTouchIDToken(String newTouchIDToken) {
        this.newTouchIDToken = newTouchIDToken;
    }

    public String getEnableNFCWallet() {
        return enableNFCWallet;
    }

    public void setEnableNFCWallet(String enableNFCWallet) {
        this.enableNFCWallet = enableNFCWallet;
    }

    /**
     * Like getLastName, this returns a String field typed as Object. getFullName reads the field
     * directly and so needs no cast.
     */
    public Object getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public List<Object> getCreditCardsList() {
        return creditCardsList;
    }

    public void setCreditCardsList(List<Object> creditCardsList) {
        this.creditCardsList = creditCardsList;
    }

    public String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }

    public void setDefaultCurrencyCode(String defaultCurrencyCode) {
        this.defaultCurrencyCode = defaultCurrencyCode;
    }

    /**
     * Defaults to false when unset, because it is a primitive boolean.
     */
    public boolean isMultiCurrencyAvailable() {
        return multiCurrencyAvailable;
    }

    public void setMultiCurrencyAvailable(boolean multiCurrencyAvailable) {
        this.multiCurrencyAvailable = multiCurrencyAvailable;
    }

    public Object getCheckkChCIP4Reload() {
        return checkkChCIP4Reload;
    }

    public void setCheckkChCIP4Reload(Object checkkChCIP4Reload) {
        this.checkkChCIP4Reload = checkkChCIP4Reload;
    }



    public Object getAccumulativeBalance() {
        return accumulativeBalance;
    }

    public void setAccumulativeBalance(Object accumulativeBalance) {
        this.accumulativeBalance = accumulativeBalance;
    }

    /**
     * showTimerTasks is a String flag returned unchanged, so callers decide what counts as
     * enabled.
     */
    private String showTimerTasks;

    /**
     * Null until setCreditScoreDetails runs. Nothing here ties it to showCreditScoreSection, so
     * the two can disagree.
     */
    private  CreditScoreDetails creditScoreDetails;

    public CreditScoreDetails getCreditScoreDetails() {
        return creditScoreDetails;
    }

    public void setCreditScoreDetails(CreditScoreDetails creditScoreDetails) {
        this.creditScoreDetails = creditScoreDetails;
    }

    public String getShowTimerTasks() {
        return showTimerTasks;
    }


    public void setShowTimerTasks(String showTimerTasks) {
        this.showTimerTasks = showTimerTasks;
    }

    private Object showCurrencyCode;

    public Object getShowCurrencyCode() {
        return showCurrencyCode;
    }

    public void setShowCurrencyCode(Object showCurrencyCode) {
        this.showCurrencyCode = showCurrencyCode;
    }

    /**
     * Stored as Object, so a caller that wants to build a pattern from it must first check that it
     * holds a String.
     */
    private Object emailRegex;

    public Object getEmailRegex() {
        return emailRegex;
    }

    public void setEmailRegex(Object emailRegex) {
        this.emailRegex = emailRegex;
    }


    public String getShouldCheckC2CAlwd() {
        return shouldCheckC2CAlwd;
    }

    public void setShouldCheckC2CAlwd(String shouldCheckC2CAlwd) {
        this.shouldCheckC2CAlwd = shouldCheckC2CAlwd;
    }



    /**
     * A separate list from availablePurseAccountList. Each one has its own getter and setter, and
     * neither is derived from the other.
     */
    private List<CardDao> purseAccountList = null;

    public List<CardDao> getPurseAccountList() {
        return purseAccountList;
    }

    public void setPurseAccountList(List<CardDao> purseAccountList) {
        this.purseAccountList = purseAccountList;
    }



}
