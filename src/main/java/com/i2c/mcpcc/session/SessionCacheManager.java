/*
 * Holds one user session's data for the app. Most values sit in one map keyed by the private
 * CacheKey enum. Each setter writes one key, and the matching getter reads it back and casts it. A
 * second map holds a setting that clearSessionValues does not erase. Plain fields hold language,
 * region, tab, timestamp and alerts. init must run first, because both maps are created only
 * there. setCardList also rebuilds the primary, secondary and credit card entries, and check files
 * and receipts go into nested concurrent maps that are created on first write. getInstance hands
 * out one shared instance, and the static sessionKey and defaultFlag are shared by every instance.
 */
package com.i2c.mcpcc.session;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.concurrentSession.model.ConcurrentSessionDao;
import com.i2c.mcpcc.expenseanalyzer.models.TransReceipt;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CreditCardDao;
import com.i2c.mcpcc.login.model.LoginSetupFlags;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.merchantlocator.model.FLAcquirer;
import com.i2c.mcpcc.model.AchList;
import com.i2c.mcpcc.model.ActionBarProperties;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.Chequedepositattachmentdata;
import com.i2c.mcpcc.model.Frequency;
import com.i2c.mcpcc.model.PurseAccount;
import com.i2c.mcpcc.mycard.dao.DirectDepositDao;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.imageloader.ImageLoader;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generic Storage Class used to get, update and delete session data.
 */
public class SessionCacheManager extends CacheManager {

    /**
     * Static, so one value is shared by every instance and survives init and clearSessionValues.
     */
    private static String sessionKey;
    /**
     * Static and starts as "1"; setDefaultFlag changes the value seen through every instance.
     */
    private static String defaultFlag = "1";
    /**
     * Values are stored as Object, so type safety depends on each getter casting to the type its
     * setter stored. A mismatch shows up only as a ClassCastException when the value is read. The
     * map is null until init, and most accessors read it without a null check.
     */
    private Map<CacheKey, Object> valueStore;
    /**
     * In the shown code only USE_EMAIL_AS_USER_ID lives here. clearSessionValues leaves it
     * untouched, but init replaces the whole map with an empty one.
     */
    private Map<CacheKey, Object> settingsStore;
    /**
     * Language, region, tab and timestamp are plain fields rather than map entries, so they
     * survive clearSessionValues.
     */
    private String currentLanguage;
    private String currentRegion;
    /**
     * currentTab and currentTabCardRefNo form a pair that only setCurrentTab writes, and it always
     * writes both together.
     */
    private String currentTab;
    private String currentTabCardRefNo;
    /**
     * Null until initSessionData; each call to that method replaces it with a fresh ImageLoader.
     */
    private ImageLoader sessionData;
    /**
     * Kept outside valueStore, so clearSessionValues does not reset it.
     */
    private Map<String, List<CardDao>> cardsByReference = null;
    /**
     * Zero until setTimestamp is called; nothing in this class updates it on its own.
     */
    private long timestamp = 0l;
    /**
     * Public and starts as an empty ArrayList. getAlertList returns this same object, so changes
     * made by callers and by addAlerts are shared. setAlertList swaps in the caller's own list
     * instead of copying it.
     */
    public List<String> alertList = new ArrayList<>();

    /**
     * The constructor shown only calls super(), so getting the instance does not create valueStore
     * or settingsStore; init still has to be called on it.
     */
    public static SessionCacheManager getInstance() {
        return SessionCacheManager.SingletonHolder.instance;
    }

    public SessionCacheManager() {
        super();
    }

    /**
     * The holder class creates the instance on first use of getInstance, and class initialization
     * guarantees that happens once. The public constructor still allows other, separate instances.
     */
    private static class SingletonHolder {
        static final SessionCacheManager instance = new SessionCacheManager();
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey_) {
        sessionKey = sessionKey_;
    }

    public static String getDefaultFlag() {
        return defaultFlag;
    }

    public static void setDefaultFlag(String defaultFlag) {
        SessionCacheManager.defaultFlag = defaultFlag;
    }

    public static void resetState(String p) {

    }

    /**
     * Private, so only this class can address entries. Each key is written by one setter and read
     * by one getter, and they must agree on the value's type.
     */
    private enum CacheKey {
        OTHER_COUNTRY_STATES, OTHER_BILL_COUNTRY_STATES, OTHER_PAYMENT_AMT, DEFAULT_CARD_NO, IS_CARD_UPDATED, HOME_CARD_INDEX, CARD_LIST, CARD_REF_NO, HOME_CARD_NO, DATA_LISTS, SESSIONS, SESSION_RESPONSE_CODE, BUDDIES, BANK_ACCOUNTS, PURSE_LIST, USER, ALERT_CHANNELS, REFRESH_CARD_LIST, PAYEES, SPENDING_CONTROLS_LIST, AVAILABLE_PURSE_LIST, POSTED_TRANS_CLICKED, PENDING_TRANS_CLICKED, ONE_TIME_CLICKED, RECURRING_CLICKED, CURRENT_STMT_FIRST_TIME, DAYS_LIST, ACTION_BAR_PROPERTIES, PURSE_ACCOUNTS_LIST, PREVIOUS_MENU_TASK_ID, PRIMARY_CARDS, SECONDARY_CARDS, AVAILABLE_PURSE_ACCOUNT_LIST, MY_CARDS_RECENT_TRANS, MY_CARDS_RECENT_DEPOSIT, DEFAULT_CARD, FREQUENCY_LIST, APPLICATION_TYPE, QUOTE_INTERVAL_IN_MINS, QUOTE_TIME_OUT_IN_MINS, SHOW_TIMER_TASKS, DEFAULT_SCREEN_MESSAGE, VERIFIED_C2B_BANKS_LIST, VERIFIED_ACH_BANKS_LIST, DEFAULT_SCREEN, CURRENT_MENU_ITEM, ENFORCE_PASSCODE, CARD_SUMMARY_REFERENCES, SERVICE_FEES, B2C_LIST, C2B_LIST, FORCE_RELOAD, BILL_PAYMENT_CONTINUITY_LIST, BILL_PAYMENT_DURATION_LIST, BILL_PAYMENT_FREQUENCY_LIST, LOGIN_SETUP_FLAGS, CREDIT_CARDS, THREE_D_SECURE, UPDATED_CREDIT_CARD_LIST, FNF_BYTE_IMAGES, directdeposit_section_enable, HIDDEN_ALERTVC, CALLED_ANOTHER_APP, PASSCODE_SETTING, FL_ACQUIRER, DIFF_CURRENCIES_AVAILABLE, CHECK_FILE, RECEIPT_FILE, ENC_APP_PARAMS, MY_PROMO_DATA, BILLING_INQUIRY_REQ, SHW_ADD_PAYEE_ON_BILL_PAY, USE_EMAIL_AS_USER_ID
    }

    /**
     * The result depends on the CURRENT_MENU_ITEM entry, so it reflects whatever
     * setCurrentMenuItem last stored, or null if nothing was stored.
     */
    public CardDao getCurrentCard() {
        return Methods.getDefaultCard(getCurrentMenuItem());
    }

    public String getDefaultScreen() {
        return (String) valueStore.get(CacheKey.DEFAULT_SCREEN);
    }

    /**
     * Overwrites CREDIT_CARDS with the list Methods gives for category "C". setCardList calls
     * this, so the entry is rebuilt every time the card list is set.
     */
    public void loadCreditCards() {
        valueStore.put(CacheKey.CREDIT_CARDS, Methods.getCardsByCategory("C"));
    }

    /**
     * The tab saved for this card; another card's saved tab gives null.
     */
    public String getCurrentTab(String cardRefNo) {
        // Example: after setCurrentTab("A1", "history"), a call with "A1" gives "history". A call
        // with null gives null, because the null check runs before equals.
        return cardRefNo != null && cardRefNo.equals(currentTabCardRefNo) ? currentTab : null;
    }

    public void setCurrentMenuItem(DashboardMenuItem item) {
        valueStore.put(CacheKey.CURRENT_MENU_ITEM, item);
    }

    /**
     * Unchecked cast. The result is null when setFnfByteImages was never called or after
     * clearSessionValues.
     */
    public Map<String, byte[]> getFnfByteImages() {
        return (Map<String, byte[]>) valueStore.get(CacheKey.FNF_BYTE_IMAGES);
    }

    public void setDaysList(List<ListResponse> daysList) {
        valueStore.put(CacheKey.DAYS_LIST, daysList);
    }

    public Map<String, List<CardDao>> getCardsByReference() {
        return cardsByReference;
    }

    public void setDefaultScreen(String defaultScreen) {
        valueStore.put(CacheKey.DEFAULT_SCREEN, defaultScreen);
    }

    public List<Frequency> getFrequencyList() {
        return (List<Frequency>) valueStore.get(CacheKey.FREQUENCY_LIST);
    }

    public void setDefaultScreenMessage(String currentTab) {
        valueStore.put(CacheKey.DEFAULT_SCREEN_MESSAGE, currentTab);
    }

    public ImageLoader getSessionData() {
        return sessionData;
    }

    /**
     * Only one card/tab pair is kept, so saving a tab for a second card forgets the first.
     */
    public void setCurrentTab(String cardRefNo, String currentTab) {
        this.currentTabCardRefNo = cardRefNo;
        this.currentTab = currentTab;
    }

    public void setEnforcePasscode(String enforcePasscode) {
        valueStore.put(CacheKey.ENFORCE_PASSCODE, enforcePasscode);

    }

    public List<String> getAlertList() {
        return alertList;
    }

    public void setFnfByteImages(Map<String, byte[]> fnfByteImages) {
        valueStore.put(CacheKey.FNF_BYTE_IMAGES, fnfByteImages);
    }

    public List<String> getHiddenAlerts() {
        Object alerts = valueStore.get(CacheKey.HIDDEN_ALERTVC);
        if (alerts != null) {
            return (List<String>) alerts;
        } else {
            // This fallback list is not stored, so adding to it does not persist; use
            // setHiddenAlerts to keep changes.
            return new ArrayList<>();
        }
    }

    public void setCardsByReference(Map<String, List<CardDao>> cardsByReference) {
        this.cardsByReference = cardsByReference;
    }

    public LoginSetupFlags getLoginSetupFlags() {
        return (LoginSetupFlags) valueStore.get(CacheKey.LOGIN_SETUP_FLAGS);
    }

    public void setForceReload(boolean forceReload) {
        valueStore.put(CacheKey.FORCE_RELOAD, forceReload);
    }

    public Object getPromoData(String key) {
        // Only putPromoData writes this entry, so the map is always a ConcurrentHashMap. Looking
        // up a null key in it throws NullPointerException.
        Map<String, Object> map = (Map<String, Object>) valueStore.get(CacheKey.MY_PROMO_DATA);
        if (map != null) {
            return map.get(key);
        } else {
            return null;
        }
    }

    public void setFrequencyList(List<Frequency> frequencyList) {
        valueStore.put(CacheKey.FREQUENCY_LIST, frequencyList);
    }

    public void initSessionData() {
        sessionData = new ImageLoader();
    }

    public List<CardDao> getPrimaryCards() {
        // The cast is to ArrayList, so the list stored under this key must be an ArrayList or a
        // subclass of it, or this read throws ClassCastException. The same holds for the other
        // ArrayList-casting getters.
        return (ArrayList<CardDao>) valueStore.get(CacheKey.PRIMARY_CARDS);
    }

    public void setDiffCurrenciesAvailable(boolean isAvailable) {
        valueStore.put(CacheKey.DIFF_CURRENCIES_AVAILABLE, isAvailable);
    }

    public List<CardDao> getPrimaryCreditCards() {
        List<CardDao> cards = getCardList();
        List<CardDao> filtered = new ArrayList<>();
        // Builds a new list each call and keeps the card list's order. A card passes only if
        // isPrimary() is true and its category is "C" in either case, so "c" also matches.
        for (CardDao card : cards) {
            if (card.isPrimary() && "C".equalsIgnoreCase(card.getCardCategory())) {
                filtered.add(card);
            }
        }

        return filtered;
    }

    public void setAlertList(List<String> alertList) {
        this.alertList = alertList;
    }


    public List<CardDao> getPurseAccountsList() {
        return (ArrayList<CardDao>) valueStore.get(CacheKey.PURSE_ACCOUNTS_LIST);
    }

    public void setHiddenAlerts(List<String> alertVCs) {
        valueStore.put(CacheKey.HIDDEN_ALERTVC, alertVCs);
    }

    public List<PurseAccount> getPurseList() {
        return (ArrayList<PurseAccount>) valueStore.get(CacheKey.PURSE_LIST);
    }

    public void setLoginSetupFlags(LoginSetupFlags loginSetupFlags) {
        valueStore.put(CacheKey.LOGIN_SETUP_FLAGS, loginSetupFlags);
    }

    public String getQuoteIntervalInMins() {
        return (String) valueStore.get(CacheKey.QUOTE_INTERVAL_IN_MINS);

    }

    /**
     * The boolean is stored under PASSCODE_SETTING; no getter for that key appears in this class.
     */
    public void setPasscodeSetting(boolean isPurchase) {
        valueStore.put(CacheKey.PASSCODE_SETTING, isPurchase);
    }

    public String getQuoteTimeOutInMins() {
        return (String) valueStore.get(CacheKey.QUOTE_TIME_OUT_IN_MINS);
    }

    public List<CardDao> getSecondaryCards() {
        return (ArrayList<CardDao>) valueStore.get(CacheKey.SECONDARY_CARDS);
    }


    public void setPreviousMenuTaskId(String menuId) {
        valueStore.put(CacheKey.PREVIOUS_MENU_TASK_ID, menuId);
    }

    public List<CardDao> getSupplementaryCards() {
        List<CardDao> cards = getCardList();
        List<CardDao> filtered = new ArrayList<>();
        // Every card whose isSuplementory() is true is copied, in order, into a new list; the
        // cached list is not changed.
        for (CardDao card : cards) {
            if (card.isSuplementory()) {
                filtered.add(card);
            }
        }

        return filtered;
    }


    public void loadPrimaryCards() {
        // The type code "p" is lowercase here, and loadSecondaryCards uses "s". setCardList calls
        // both, so PRIMARY_CARDS and SECONDARY_CARDS are replaced whenever the card list changes.
        valueStore.put(CacheKey.PRIMARY_CARDS, Methods.getCardsByType("p"));
    }

    public List<CardDao> getChildCardsOf(CardDao parent) {
        List<CardDao> cards = getCardList();
        List<CardDao> filtered = new ArrayList<>();
        // With no card list stored, the result is an empty list rather than null.
        if (cards != null) {
            for (CardDao card : cards) {
                // equals is called on the parent's reference number, so that number must not be
                // null. A child with a null parent reference simply fails to match.
                if (parent.getCardReferenceNo().equals(card.getParentCardReferenceNo())
                        && "C".equalsIgnoreCase(card.getCardCategory())) {
                    filtered.add(card);
                }
            }
        }

        return filtered;
    }

    public void setPurseAccountsList(List<CardDao> cards) {
        // Methods.applyBenefitNames runs on the caller's list before it is stored, so readers only
        // ever see the list after that step. The list is stored as passed, not copied.
        Methods.applyBenefitNames(cards);
        valueStore.put(CacheKey.PURSE_ACCOUNTS_LIST, cards);
    }

    public Map<String, String> getServiceFees() {
        return (Map<String, String>) valueStore.get(CacheKey.SERVICE_FEES);
    }

    public void setQuoteIntervalInMins(String quoteIntervalInMins) {
        valueStore.put(CacheKey.QUOTE_INTERVAL_IN_MINS, quoteIntervalInMins);
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Despite the parameter name, the value goes under the time-out key and is read back by
     * getQuoteTimeOutInMins.
     */
    public void setQuoteTimeOutInMins(String quoteIntervalInMins) {
        valueStore.put(CacheKey.QUOTE_TIME_OUT_IN_MINS, quoteIntervalInMins);
    }

    public List<ConcurrentSessionDao> getSessions() {
        return (ArrayList<ConcurrentSessionDao>) valueStore.get(CacheKey.SESSIONS);
    }

    public void setRefreshCardList(boolean refreshList) {
        valueStore.put(CacheKey.REFRESH_CARD_LIST, refreshList);
    }

    public String getSessionResponseCode() {
        return (String) valueStore.get(CacheKey.SESSION_RESPONSE_CODE);
    }

    public void loadSecondaryCards() {
        valueStore.put(CacheKey.SECONDARY_CARDS, Methods.getCardsByType("s"));
    }

    public void addAlerts(List<String> alerts) {
        // Appends in order to the shared alertList. Duplicates are kept, and a null argument makes
        // addAll throw NullPointerException.
        alertList
                .addAll(alerts);
    }

    public String getShowTimerTasks() {
        return (String) valueStore.get(CacheKey.SHOW_TIMER_TASKS);
    }

    public void setServiceFees(Map<String, String> fees) {
        valueStore.put(CacheKey.SERVICE_FEES, fees);
    }

    public void putPromoData(String key, Object val) {
        Map<String, Object> map = (Map<String, Object>) valueStore.get(CacheKey.MY_PROMO_DATA);
        // The map is created on the first put. The put back into valueStore matters only then, and
        // repeating it later just stores the same map again.
        if (map == null) {
            map = new ConcurrentHashMap<String, Object>();
        }
        // ConcurrentHashMap rejects null keys and null values, so a null key or a null val throws
        // NullPointerException here.
        map.put(key, val);
        valueStore.put(CacheKey.MY_PROMO_DATA, map);
    }

    public void setSessionResponseCode(String code) {
        valueStore.put(CacheKey.SESSION_RESPONSE_CODE, code);

    }

    public void putCheckFile(String fileName, Chequedepositattachmentdata chequedepositattachmentdata) {
        // A null name or a null attachment is ignored silently, and nothing is stored.
        if (fileName == null || chequedepositattachmentdata == null) {
            return;
        }

        // The nested map is created on first use. A later put with the same fileName replaces the
        // earlier attachment.
        if (valueStore.get(CacheKey.CHECK_FILE) == null) {
            valueStore.put(CacheKey.CHECK_FILE, new ConcurrentHashMap<String, Chequedepositattachmentdata>());
        }
        ConcurrentHashMap<String, Chequedepositattachmentdata> map = (ConcurrentHashMap<String, Chequedepositattachmentdata>) valueStore.get(CacheKey.CHECK_FILE);
        map.put(fileName, chequedepositattachmentdata);
    }

    public List<CreditCardDao> getUpdatedCreditCards() {
        return (List<CreditCardDao>) valueStore.get(CacheKey.UPDATED_CREDIT_CARD_LIST);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void putReceipt(int index, TransReceipt receipt) {
        // Index 0 is never stored, so getReceipt(0) always returns null. Negative indices are
        // accepted.
        if (index == 0 || receipt == null) {
            return;
        }

        if (valueStore.get(CacheKey.RECEIPT_FILE) == null) {
            // Keys are boxed Integers; getReceipt boxes its int argument the same way, so the
            // lookup matches.
            valueStore.put(CacheKey.RECEIPT_FILE, new ConcurrentHashMap<Integer, TransReceipt>());
        }
        ConcurrentHashMap<Integer, TransReceipt> map = (ConcurrentHashMap<Integer, TransReceipt>) valueStore.get(CacheKey.RECEIPT_FILE);
        map.put(index, receipt);
    }

    public String getUseEmailAsUserId() {
        // Gives "N" when the setting was never set. Otherwise it returns the stored value's
        // toString(), so the setter's String comes back unchanged.
        if (settingsStore.get(CacheKey.USE_EMAIL_AS_USER_ID) == null) {
            return "N";
        }
        return settingsStore.get(CacheKey.USE_EMAIL_AS_USER_ID).toString();
    }

    public void setSessions(List<ConcurrentSessionDao> sessions) {
        valueStore.put(CacheKey.SESSIONS, sessions);
    }

    public void clearSessionValues() {
        // Only valueStore is emptied. settingsStore, the plain fields, alertList, cardsByReference
        // and the static sessionKey all keep their values. The REFRESH_CARD_LIST entry that init
        // added is also removed, so isInitialized returns false until the next put.
        valueStore.clear();
    }

    public CreditLoginResponse getUser() {
        return (CreditLoginResponse) valueStore.get(CacheKey.USER);
    }

    public void setShowTimerTasks(String showTimerTaskButton) {
        valueStore.put(CacheKey.SHOW_TIMER_TASKS, showTimerTaskButton);
    }

    public Map<String, String> getThreeDSecure() {
        return (Map<String, String>) valueStore.get(CacheKey.THREE_D_SECURE);
    }

    /**
     * The stored Boolean is unboxed. A missing entry, including after clearSessionValues, reads as
     * false.
     */
    public boolean isDiffCurrenciesAvailable() {
        Object isAvailable = valueStore.get(CacheKey.DIFF_CURRENCIES_AVAILABLE);
        if (isAvailable != null) {
            // The cast unboxes the Boolean stored by setDiffCurrenciesAvailable.
            return (boolean) isAvailable;
        }
        return false;
    }

    public String getDirectDepositSectionEnable() {
        // Returns null when unset; otherwise the stored String is returned unchanged.
        Object o = valueStore.get(CacheKey.directdeposit_section_enable);
        if (o != null) {
            return (String) o;
        }
        return null;
    }

    public boolean isForceReload() {
        Object o = valueStore.get(CacheKey.FORCE_RELOAD);
        if (o != null) {
            // Unboxes the Boolean from setForceReload; an absent entry, as after
            // clearSessionValues, reads as false.
            return (boolean) o;
        }
        return false;
    }

    public FLAcquirer getFlAcquirer() {
        return (FLAcquirer) valueStore.get(CacheKey.FL_ACQUIRER);
    }

    /**
     * False before init and right after clearSessionValues, because both leave valueStore null or
     * empty. Any later put makes it true again.
     */
    public boolean isInitialized() {
        return valueStore != null && !valueStore.isEmpty();
    }

    public void setUpdatedCreditCards(List<CreditCardDao> creditCardList) {
        valueStore.put(CacheKey.UPDATED_CREDIT_CARD_LIST, creditCardList);
    }

    public ActionBarProperties getActionBarProperties() {
        return (ActionBarProperties) valueStore.get(CacheKey.ACTION_BAR_PROPERTIES);
    }

    public CardDao findCard(String cardRefNo) {
        // Searches the cards of the current menu item, so setCurrentMenuItem must have stored an
        // item first for the search to have a source.
        return MCPMethods.getFirstCardForItem(getCurrentMenuItem(), cardRefNo);
    }

    public void setMenuClickListener(IOnMenuClickListener onMenuClickListener) {
    }

    public void setUseEmailAsUserId(String useEmailAsUserId) {
        settingsStore.put(CacheKey.USE_EMAIL_AS_USER_ID, useEmailAsUserId);
    }

    @Override
    public void init() {
        // The superclass is set up first, then both maps are replaced with empty ones, so calling
        // init again drops every cached value and setting.
        super.init();
        valueStore = new HashMap<>();
        settingsStore = new HashMap<>();

        // Seeding this entry makes valueStore non-empty, so isInitialized returns true right after
        // init.
        setRefreshCardList(false);
    }

    public String getShowAddPayeeOnBillPay() {
        return (String) valueStore.get(CacheKey.SHW_ADD_PAYEE_ON_BILL_PAY);
    }

    public void setShowAddPayeeOnBillPay(String flagValue) {
        valueStore.put(CacheKey.SHW_ADD_PAYEE_ON_BILL_PAY, flagValue);
    }

    public void setThreeDSecure(Map<String, String> map) {
        valueStore.put(CacheKey.THREE_D_SECURE, map);
    }

    public void setUser(CreditLoginResponse loginResponse) {
        valueStore.put(CacheKey.USER, loginResponse);

    }

    public List<CardDao> getCardList() {
        return (ArrayList<CardDao>) valueStore.get(CacheKey.CARD_LIST);
    }

    public void setDirectDepositSectionEnable(String s) {
        valueStore.put(CacheKey.directdeposit_section_enable, s);
    }

    public void setRecentDeposits(Map<String, List<DirectDepositDao>> recentDeposit) {
        valueStore.put(CacheKey.MY_CARDS_RECENT_DEPOSIT, recentDeposit);
    }

    public String getCurrentRegion() {
        return currentRegion;
    }

    public void setFlAcquirer(FLAcquirer acquirer) {
        valueStore.put(CacheKey.FL_ACQUIRER, acquirer);
    }

    public void setRecentTransactions(Map<String, List<MiniStatementDao>> recentTransactions) {
        valueStore.put(CacheKey.MY_CARDS_RECENT_TRANS, recentTransactions);
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setActionBarProperties(ActionBarProperties actionBarProperties) {
        valueStore.put(CacheKey.ACTION_BAR_PROPERTIES, actionBarProperties);
    }

    public List<CardDao> getAvailablePurseAccounts() {
        return (ArrayList<CardDao>) valueStore.get(CacheKey.AVAILABLE_PURSE_ACCOUNT_LIST);
    }

    public List<ReloadBankDAO> getB2cList() {
        return (List<ReloadBankDAO>) valueStore.get(CacheKey.B2C_LIST);
    }

    public void setCardList(List<CardDao> cardList) {
        // The order matters: benefit names are applied, then the list is stored, then the three
        // derived entries are rebuilt. PRIMARY_CARDS, SECONDARY_CARDS and CREDIT_CARDS therefore
        // never keep a result from an earlier card list.
        Methods.applyBenefitNames(cardList);
        valueStore.put(CacheKey.CARD_LIST, cardList);
        loadPrimaryCards();
        loadSecondaryCards();
        loadCreditCards();
    }

    public List<ListResponse> getBillPaymentDurationList() {
        return (List<ListResponse>) valueStore.get(CacheKey.BILL_PAYMENT_DURATION_LIST);
    }

    public void setCurrentRegion(String currentRegion) {
        this.currentRegion = currentRegion;
    }

    public String getBillingInquiryReq() {
        return (String) valueStore.get(CacheKey.BILLING_INQUIRY_REQ);
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public List<BuddyDao> getBuddies() {
        return (ArrayList<BuddyDao>) valueStore.get(CacheKey.BUDDIES);
    }

    public void setAvailablePurseAccounts(List<CardDao> availablePurseAccounts) {
        // As with the other card lists, applyBenefitNames runs on the caller's list before it is
        // stored.
        Methods.applyBenefitNames(availablePurseAccounts);
        valueStore.put(CacheKey.AVAILABLE_PURSE_ACCOUNT_LIST, availablePurseAccounts);
    }

    public Map<String, List<DirectDepositDao>> getRecentDeposits() {
        return (Map<String, List<DirectDepositDao>>) valueStore.get(CacheKey.MY_CARDS_RECENT_DEPOSIT);
    }

    public void setB2cList(List<ReloadBankDAO> b2cList) {
        valueStore.put(CacheKey.B2C_LIST, b2cList);
    }

    public void setC2bList(List<ReloadBankDAO> c2bList) {
        valueStore.put(CacheKey.C2B_LIST, c2bList);
    }

    public Map<String, List<MiniStatementDao>> getRecentTransactions() {
        return (Map<String, List<MiniStatementDao>>) valueStore.get(CacheKey.MY_CARDS_RECENT_TRANS);
    }

    public void setBankAccounts(List<AchList> bankAccounts) {
        valueStore.put(CacheKey.BANK_ACCOUNTS, bankAccounts);
    }

    public Chequedepositattachmentdata getCheckFile(String fileName) {
        // This null check lets the method run before init and return null, unlike most accessors,
        // which would throw.
        if (valueStore == null) {
            return null;
        }

        Object map = valueStore.get(CacheKey.CHECK_FILE);
        if (map == null) {
            return null;
        }
        // Only putCheckFile writes CHECK_FILE, and it always writes a ConcurrentHashMap, so this
        // cast holds.
        ConcurrentHashMap<String, Chequedepositattachmentdata> fileMap = (ConcurrentHashMap<String, Chequedepositattachmentdata>) map;
        return fileMap.get(fileName);
    }

    @Override
    public void setCurrencyDetails(Map<String, CurrencyDetail> currencyDetails) {
    }

    public void setBillPaymentDurationList(List<ListResponse> billPaymentDurationList) {
        valueStore.put(CacheKey.BILL_PAYMENT_DURATION_LIST, billPaymentDurationList);
    }

    public TransReceipt getReceipt(int transReceiptId) {
        // Like getCheckFile, this tolerates a missing valueStore and a missing receipt map by
        // returning null.
        if (valueStore == null) {
            return null;
        }

        Object map = valueStore.get(CacheKey.RECEIPT_FILE);
        if (map == null) {
            return null;
        }
        ConcurrentHashMap<Integer, TransReceipt> conMap = (ConcurrentHashMap<Integer, TransReceipt>) map;
        // The int argument is boxed to match the Integer keys used by putReceipt.
        return conMap.get(transReceiptId);
    }

    public void setBillingInquiryReq(String s) {
        valueStore.put(CacheKey.BILLING_INQUIRY_REQ, s);
    }

    public List<CardDao> getAllCards() {
        // Reads the same CARD_LIST entry as getCardList, so both return the same list object.
        return (ArrayList<CardDao>) valueStore.get(CacheKey.CARD_LIST);
    }

    public void setBuddies(List<BuddyDao> buddies) {
        // Methods.applyBuddyNicks runs on the list before it is stored, so readers get the list
        // after that step.
        Methods.applyBuddyNicks(buddies);
        valueStore.put(CacheKey.BUDDIES, buddies);
    }

    public Map<String, String> getCardSummaryReferences() {
        return (Map<String, String>) valueStore.get(CacheKey.CARD_SUMMARY_REFERENCES);
    }

    public void setCardSummaryReferences(Map<String, String> cardSummaryReferences) {
        valueStore.put(CacheKey.CARD_SUMMARY_REFERENCES, cardSummaryReferences);
    }

    public DashboardMenuItem getCurrentMenuItem() {
        // Null until setCurrentMenuItem runs, and null again after clearSessionValues.
        // getCurrentCard and findCard pass this value straight to their helpers.
        return (DashboardMenuItem) valueStore.get(CacheKey.CURRENT_MENU_ITEM);
    }

    public void setCardUpdated(boolean isCardUpdated) {
        valueStore.put(CacheKey.IS_CARD_UPDATED, isCardUpdated);
    }

    public void setCalledAnotherApp(boolean calledAnotherApp) {
        valueStore.put(CacheKey.CALLED_ANOTHER_APP, calledAnotherApp);
    }

    public List<CardDao> getCreditCards() {
        return (ArrayList<CardDao>) valueStore.get(CacheKey.CREDIT_CARDS);
    }

    /**
     * Splash's version check: "Y" when the server offers a newer version, with the store link.
     */
    private String appUpgradeAvailable;
    private String appStoreUrl;
    /**
     * Task of the screen that started the login.
     */
    private String callingTaskId;

    public String getAppUpgradeAvailable() {
        return appUpgradeAvailable;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppUpgradeAvailable(String appUpgradeAvailable) {
        this.appUpgradeAvailable = appUpgradeAvailable;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public void setCallingTaskId(String callingTaskId) {
        this.callingTaskId = callingTaskId;
    }

    /**
     * Transfer details held for a transfer screen that is opened again (e.g. to edit or repeat a
     * transfer); a new transfer clears them.
     */
    private Object transferData;

    /**
     * Stored as a plain Object in its own field, outside valueStore, so clearSessionValues does
     * not reset it. Each call replaces the previous value.
     */
    public void setTransferData(Object transferData) {
        this.transferData = transferData;
    }
}
