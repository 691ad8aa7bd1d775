/*
 * Holds app-wide cached state in one shared instance that getInstance creates on its first call.
 * State lives in two places: plain fields with getters and setters, and the session map, keyed by
 * the private KEY enum, which stores menus, tokens, properties, selector and widget data, card
 * designs and counts as untyped values that each getter casts back. Nested maps in session are
 * created on demand by the add and get-or-create methods. init assigns session, so methods that
 * use it without a null check need init to have run first; clearSession empties only that map.
 */
package com.i2c.mobile.base.cache;

import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.manager.BaseManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.CardInfo;
import com.i2c.mobile.base.model.CountryDetailDao;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager extends BaseManager {

    //General
    public String menuType = "1";
    /**
     * Static, so it lives outside session and the instance fields, and neither init nor
     * clearSession resets it.
     */
    private static String publicTaskId;
    /**
     * Starts as an empty string rather than null, so callers can read it before any set.
     */
    private static String isPendingDialogMsg = "";
    //Private members
    private static CacheManager instance;
    private boolean touchIdEnabled;
    private String userId;
    private String encryptedTransToken;
    /**
     * These defaults hold until a setter runs; as plain fields they survive clearSession.
     */
    private String userAvailabiltyAllowed = "N";
    private String cardOrderOptions = "P";
    /**
     * Starts as an empty list, so the getter returns non-null until a setter passes null.
     */
    private List<CardInfo> alwdCardPrgWithStatus = new ArrayList<>();
    private String showDisableTouchId;
    private String callAchPlaidApi;
    private String showNachaFundTransferNote;
    private String searchedKeyWordTH;
    /**
     * Assigned only by init; values are of mixed types, so each typed getter casts and would throw
     * ClassCastException if another type were stored under its key.
     */
    private Map<KEY, Object> session;

    /**
     * Plain fields like this are not in session, so clearSession leaves them unchanged.
     */
    private long timeDifference;
    private boolean is3DSFlowRequired;
    private Integer PwdExpireDays;

    private boolean isLocaleRTL = false;
    /**
     * Kept outside session, so clearSession and init leave cached messages and retry data in
     * place; addMessage and updateRetries recreate them if they are ever null.
     */
    private Map<String, String> messages = new ConcurrentHashMap<>();
    private Map<String, String> passCodeRetries = new ConcurrentHashMap<>();

    /**
     * Private, so code outside this class cannot name a key, even though getSession exposes the
     * map.
     */
    private enum KEY {
        PUBLIC_MENUS,
        SECURE_MENUS,
        SECURITY_TOKEN,
        PUBLIC_SLIDER_MENUS,
        PUBLIC_BOTTOM_BAR_MENUS,
        PUBLIC_LOGIN_MENUS,
        PUBLIC_MANAGE_ACCOUNT_MENUS,
        SECURE_SLIDER_MENUS,
        SECURE_BOTTOM_BAR_MENUS,
        APP_PROPERTIES,
        PARAM_MERCHANT_CATEGORY,
        PRE_LOGIN_INFO_RESPONSE,
        SERVICES_CACHE,
        SELECTOR_DATA_SETS,
        SELECTOR_DATA_MAP,
        WIDGET_DATA,
        SECURE_ACTIONS,
        ENCRYPTED_TASKID,
        CURRENCY_DETAILS,
        DEFAULT_LANGUAGE,
        PRECISION,
        ACTIVATE_CARD_NUMBER,
        PASSCODE_Tries,
        ENC_APP_PARAMS,
        CARD_DESIGN,
        DB_COUNT,
        COUNTRY_STATE_MAP,
        COUNTRY_DETAILS

    }

    /**
     * Later calls return the same object; this method does not call init, so session is only set
     * once init runs.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public static String getIsPendingDialogMsg() {
        return isPendingDialogMsg;
    }

    /**
     * Stores a plain HashMap when the key is absent or maps to null, then returns the stored map,
     * so writes by the caller stay cached; used by getServicesCache.
     */
    private Map<String, String> getOrCreateCache(KEY key) {
        if (session.get(key) == null) {
            session.put(key, new HashMap<String, String>());
        }
        return (Map<String, String>) session.get(key);
    }

    public static String getPublicTaskId() {
        return publicTaskId;
    }

    public static void setIsPendingDialogMsg(String isPendingDialogMsg) {
        CacheManager.isPendingDialogMsg = isPendingDialogMsg;
    }

    public static void setPublicTaskId(String publicTaskId) {
        CacheManager.publicTaskId = publicTaskId;
    }

    /**
     * Ignores a null or empty action name or data; the concurrent map is created on first use, and
     * a second call with the same action name replaces the earlier data.
     */
    public void addEncryptData(String actionName, String encryptData) {
        if (BaseMethods.isNullOrEmptyString(actionName)
                || BaseMethods.isNullOrEmptyString(encryptData)) {
            return;
        }
        if (session.get(KEY.ENCRYPTED_TASKID) == null) {
            session.put(KEY.ENCRYPTED_TASKID, new ConcurrentHashMap<>());
        }

        ((ConcurrentHashMap<String, String>) session.get(KEY.ENCRYPTED_TASKID)).put(actionName, encryptData);
    }

    /**
     * The null check runs before validation, so the map exists even when the input is rejected; an
     * empty message is ignored, so this cannot blank out an existing entry.
     */
    public void addMessage(String code, String message) {

        if (messages == null)
            messages = new ConcurrentHashMap<>();

        if (BaseMethods.isNullOrEmptyString(code)
                || BaseMethods.isNullOrEmptyString(message)) {
            return;
        }
        messages.put(code, message);
    }

    /**
     * The whole selector map is stored as one value under the given key, and getSelectorDataMap
     * hands it back as Object, so readers must cast it.
     */
    public void addSelectorDataMap(String key, Map<String, KeyValuePair> selectorDataMap) {

        if (BaseMethods.isNullOrEmptyString(key) || selectorDataMap == null) {
            return;
        }
        if (session.get(KEY.SELECTOR_DATA_MAP) == null) {
            session.put(KEY.SELECTOR_DATA_MAP, new ConcurrentHashMap<>());
        }

        ((ConcurrentHashMap<String, Object>) session.get(KEY.SELECTOR_DATA_MAP)).put(key, selectorDataMap);

    }


    /**
     * Lists are keyed by service URL, and getSelectorDataSet reads them back with the same string;
     * a repeated URL replaces the earlier list.
     */
    public void addSelectorDataSets(String serviceUrl, List<KeyValuePair> data) {
        if (BaseMethods.isNullOrEmptyString(serviceUrl) || data == null) {
            return;
        }
        if (session.get(KEY.SELECTOR_DATA_SETS) == null) {
            session.put(KEY.SELECTOR_DATA_SETS, new ConcurrentHashMap<String, Object>());
        }

        ((ConcurrentHashMap<String, Object>) session.get(KEY.SELECTOR_DATA_SETS)).put(serviceUrl, data);
    }

    /**
     * Returns early only when both arguments are empty. For example, an empty URL with data "abc"
     * creates the map but stores nothing, while URL "x" with data "" stores an empty string, since
     * the second check only tests data for null.
     */
    public void addWidgetData(String serviceUrl, String data) {


        if (BaseMethods.isNullOrEmptyString(serviceUrl)
                && BaseMethods.isNullOrEmptyString(data)) {
            return;
        }

        if (session.get(KEY.WIDGET_DATA) == null) {
            session.put(KEY.WIDGET_DATA, new ConcurrentHashMap<String, String>());
        }

        if (!BaseMethods.isNullOrEmptyString(serviceUrl) && data != null) {
            ((ConcurrentHashMap<String, String>) session.get(KEY.WIDGET_DATA)).put(serviceUrl, data);
        }

    }

    /**
     * One design per card number; a new call replaces the earlier bytes, and the stored array is
     * the one passed in.
     */
    public void cacheDesignData(String cardNumber, byte[] data) {
        if (BaseMethods.isNullOrEmptyString(cardNumber) || data == null) {
            return;
        }

        if (session.get(KEY.CARD_DESIGN) == null) {
            session.put(KEY.CARD_DESIGN, new ConcurrentHashMap<String, byte[]>());
        }
        ((ConcurrentHashMap<String, byte[]>) session.get(KEY.CARD_DESIGN)).put(cardNumber, data);


    }

    // Caches
    public void cacheSecurityToken(String token) {
        // Writes the same key as setSecurityToken, so whichever runs last wins.
        this.session.put(KEY.SECURITY_TOKEN, token);
    }

    /**
     * After clearing, the nested maps come back empty on the next add or get-or-create call, while
     * plain fields, messages, retries and static values are kept.
     */
    public void clearSession() {
        this.session.clear();
    }

    /**
     * The instanceof test yields null both when nothing was set and when null was stored.
     */
    public String getActivatedCardNumber() {
        if (this.session.get(KEY.ACTIVATE_CARD_NUMBER) instanceof String) {
            return (String) this.session.get(KEY.ACTIVATE_CARD_NUMBER);

        }
        return null;
    }

    public List<CardInfo> getAlwdCardPrgWithStatus() {
        return alwdCardPrgWithStatus;
    }

    /**
     * Returns null when session is unset, no parameters were saved, the action name is empty, or
     * the action is not in the map.
     */
    public Object getAppActionParams(String actionName) {
        if (session != null) {
            Object encAppParams = session.get(KEY.ENC_APP_PARAMS);
            if (encAppParams != null) {
                Map<String, Object> encAppParamsMap = (Map<String, Object>) encAppParams;
                if (!BaseMethods.isNullOrEmptyString(actionName)) {
                    return encAppParamsMap.get(actionName);
                }
            }
        }
        return null;


    }

    /**
     * Like the other direct session getters, this returns null until the matching setter has run.
     */
    public String getAppDefaultLanguage() {
        return (String) this.session.get(KEY.DEFAULT_LANGUAGE);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getAppProperties() {
        return (Map<String, String>) this.session.get(KEY.APP_PROPERTIES);
    }


    public String getCardOrderOptions() {
        return cardOrderOptions;
    }

    public List<CountryDetailDao> getCountryDetails() {
        return (List<CountryDetailDao>) this.session.get(KEY.COUNTRY_DETAILS);
    }

    /**
     * The empty fallback is not stored, so entries put into it are not cached.
     */
    public Map<String, List<KeyValuePair>> getCountryStateMap() {
        Map<String, List<KeyValuePair>> countryStateMap = null;
        if (session != null) {
            countryStateMap = (Map<String, List<KeyValuePair>>) session.get(KEY.COUNTRY_STATE_MAP);
            if (countryStateMap != null) {
                return countryStateMap;
            }
        }
        return new LinkedHashMap<String, List<KeyValuePair>>();
    }

    /**
     * The cast is to HashMap, so setCurrencyDetails must be given a HashMap or a subclass of it;
     * the empty fallback is not stored.
     */
    public Map<String, CurrencyDetail> getCurrencyDetails() {
        Map<String, CurrencyDetail> currencyDetailMap = null;
        if (session != null) {
            currencyDetailMap = (HashMap<String, CurrencyDetail>) session.get(KEY.CURRENCY_DETAILS);
            if (currencyDetailMap != null) {
                return currencyDetailMap;
            }
        }
        return new HashMap<>();
    }

    /**
     * Creates and stores an empty map on first use; saveDBCount always stores a concurrent map, so
     * this cast holds.
     */
    public ConcurrentHashMap<String, Integer> getDBCountMap() {
        if (session.get(KEY.DB_COUNT) == null) {
            session.put(KEY.DB_COUNT, new ConcurrentHashMap<String, Integer>());
        }
        return (ConcurrentHashMap<String, Integer>) session.get(KEY.DB_COUNT);
    }

    /**
     * Returns an empty array when no design has been cached for any card, but null when the map
     * exists and lacks this card, so callers must handle both.
     */
    public byte[] getDesignCacheData(String cardNumber) {
        if (session != null) {
            Map<String, byte[]> cardDesignMap = (ConcurrentHashMap<String, byte[]>) session.get(KEY.CARD_DESIGN);
            if (cardDesignMap != null) {
                return cardDesignMap.get(cardNumber);
            }
        }
        return new byte[0];
    }

    /**
     * Null when session, the map or the entry is missing.
     */
    public String getEncryptData(String actionName) {
        String encryptData = null;
        if (session != null) {
            ConcurrentHashMap<String, String> encryptedTaskMap = (ConcurrentHashMap<String, String>) session.get(KEY.ENCRYPTED_TASKID);
            if (encryptedTaskMap != null) {
                encryptData = encryptedTaskMap.get(actionName);
            }
        }
        return encryptData;
    }

    public String getEncryptedTransToken() {
        return encryptedTransToken;
    }

    public boolean getLocaleRTL() {
        return this.isLocaleRTL;
    }

    /**
     * An empty code yields null, just like an unknown code.
     */
    public String getMessage(String code) {
        if (messages == null || BaseMethods.isNullOrEmptyString(code)) {
            return null;
        }
        return messages.get(code);
    }

    public String getParamMerchantCategory() {
        return (String) this.session.get(KEY.PARAM_MERCHANT_CATEGORY);
    }

    public String getPrecision() {
        return (String) this.session.get(KEY.PRECISION);
    }

    public FetchPreLoginResponse getPreloginInfoResponse() {
        return (FetchPreLoginResponse) this.session.get(KEY.PRE_LOGIN_INFO_RESPONSE);
    }

    public List<DashboardMenuItem> getPublicBottomBarMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.PUBLIC_BOTTOM_BAR_MENUS);
    }

    public List<DashboardMenuItem> getPublicLoginMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.PUBLIC_LOGIN_MENUS);
    }

    public List<DashboardMenuItem> getPublicManageAccountMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.PUBLIC_MANAGE_ACCOUNT_MENUS);
    }

    public List<DashboardMenuItem> getPublicMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.PUBLIC_MENUS);
    }

    public List<DashboardMenuItem> getPublicSliderMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.PUBLIC_SLIDER_MENUS);
    }

    public Integer getPwdExpireDays() {
        return PwdExpireDays;
    }

    /**
     * Reads the value last put by updateRetries; an empty type yields null.
     */
    public String getRetries(String retryType) {
        if (passCodeRetries == null || BaseMethods.isNullOrEmptyString(retryType)) {
            return null;
        }
        return passCodeRetries.get(retryType);
    }

    public String getSearchedKeyWordTH() {
        return searchedKeyWordTH;
    }

    public List<String> getSecureActions() {
        return (List<String>) this.session.get(KEY.SECURE_ACTIONS);
    }

    public List<DashboardMenuItem> getSecureBottomBarMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.SECURE_BOTTOM_BAR_MENUS);
    }

    public List<DashboardMenuItem> getSecureMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.SECURE_MENUS);
    }

    public List<DashboardMenuItem> getSecureSliderMenus() {
        return (List<DashboardMenuItem>) this.session.get(KEY.SECURE_SLIDER_MENUS);
    }

    public String getSecurityToken() {
        return (String) this.session.get(KEY.SECURITY_TOKEN);
    }

    /**
     * Creates and stores the map when absent, so the caller gets the live cache that
     * addSelectorDataMap writes to.
     */
    public ConcurrentHashMap<String, Object> getSelectorDataMap() {
        if (session.get(KEY.SELECTOR_DATA_MAP) == null) {
            session.put(KEY.SELECTOR_DATA_MAP, new ConcurrentHashMap<String, Object>());
        }
        return (ConcurrentHashMap<String, Object>) session.get(KEY.SELECTOR_DATA_MAP);
    }


    /**
     * getSelectorDataSets creates the map if needed, so an unknown id returns null from the map
     * lookup.
     */
    public List<KeyValuePair> getSelectorDataSet(String selectorDataIdentity) {

        if (getSelectorDataSets() != null) {
            return (List<KeyValuePair>) getSelectorDataSets().get(selectorDataIdentity);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the new map before returning it, so entries a caller adds are cached;
     * setSelectorDataSets(null) is undone here on the next call.
     */
    public ConcurrentHashMap<String, Object> getSelectorDataSets() {
        if (session.get(KEY.SELECTOR_DATA_SETS) == null) {
            session.put(KEY.SELECTOR_DATA_SETS, new ConcurrentHashMap<String, Object>());
        }
        return (ConcurrentHashMap<String, Object>) session.get(KEY.SELECTOR_DATA_SETS);
    }

    /**
     * Returns the live map, so puts by the caller persist until clearSession, init or
     * setServicesCache replaces it.
     */
    public Map<String, String> getServicesCache() {
        return getOrCreateCache(KEY.SERVICES_CACHE);
    }

    /**
     * Returns the live map, so a caller's clear or removal acts on the cache itself.
     */
    public Map<KEY, Object> getSession() {
        return session;
    }

    public String getShowDisableTouchId() {
        return showDisableTouchId;
    }

    public String getShowNachaFundTransferNote() {
        return showNachaFundTransferNote;
    }

    public long getTimeDifference() {
        return timeDifference;
    }

    public String getUserAvailabiltyAllowed() {
        return userAvailabiltyAllowed;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Unlike getSelectorDataSets, the empty fallback is not stored, so writes to it are lost when
     * no widget data is cached.
     */
    public ConcurrentHashMap<String, String> getWidgetData() {

        if (session != null) {
            ConcurrentHashMap<String, String> widgetMap = (ConcurrentHashMap<String, String>) session.get(KEY.WIDGET_DATA);
            if (widgetMap != null) {
                return widgetMap;
            }
        }
        return new ConcurrentHashMap<>();


    }

    @Override
    public void init() {
        // Replaces the map rather than clearing it, so a map obtained earlier from getSession
        // keeps the old entries.
        session = new HashMap<>();
    }

    /**
     * Returns the stored String as is, not a boolean.
     */
    public String isCallAchPlaidApi() {
        return callAchPlaidApi;
    }

    public boolean isIs3DSFlowRequired() {
        return is3DSFlowRequired;
    }

    public boolean isTouchIdEnabled() {
        return touchIdEnabled;
    }

    /**
     * Ignores an empty id, and does nothing when no selector data sets are cached.
     */
    public void removeSelectorDataSet(String selectorDataIdentity) {
        if (BaseMethods.isNullOrEmptyString(selectorDataIdentity)) {
            return;
        }

        // Removes only the given id; the other selector data sets stay cached.
        if (session.get(KEY.SELECTOR_DATA_SETS) != null) {

            ((ConcurrentHashMap<String, Object>) session.get(KEY.SELECTOR_DATA_SETS)).remove(selectorDataIdentity);

        }
    }

    /**
     * Ignores an empty URL; when no widget map exists there is nothing to remove.
     */
    public void removeWidgetData(String serviceUrl) {

        if (BaseMethods.isNullOrEmptyString(serviceUrl)) {
            return;
        }

        if (session.get(KEY.WIDGET_DATA) != null) {
            ((ConcurrentHashMap<String, String>) session.get(KEY.WIDGET_DATA)).remove(serviceUrl);
        }

    }

    /**
     * A null argument is ignored, keeping the previous counts; a concurrent map is stored as
     * passed, so later changes by the caller show up here, while any other map is copied.
     */
    public void saveDBCount(Map<String, Integer> dbCountMap) {
        if (dbCountMap != null) {
            session.put(KEY.DB_COUNT, dbCountMap instanceof ConcurrentHashMap ? dbCountMap
                    : new ConcurrentHashMap<String, Integer>(dbCountMap));
        }
    }

    /**
     * A null response is stored as well, clearing the earlier one.
     */
    public void savePreLoginResponse(FetchPreLoginResponse preloginResponse) {
        this.session.put(KEY.PRE_LOGIN_INFO_RESPONSE, preloginResponse);
    }

    public void setActivatedCardNumber(String activatedCardNumber) {
        this.session.put(KEY.ACTIVATE_CARD_NUMBER, activatedCardNumber);
    }

    /**
     * Stores the given list itself; passing null makes the getter return null.
     */
    public void setAlwdCardPrgWithStatus(List<CardInfo> alwdCardPrgWithStatus) {
        this.alwdCardPrgWithStatus = alwdCardPrgWithStatus;
    }

    /**
     * A null map is ignored, so the previously saved parameters remain.
     */
    public void setAppActionParams(Map<String, Object> encodedAppParamsMap) {
        if (encodedAppParamsMap == null) {
            return;
        } else {
            this.session.put(KEY.ENC_APP_PARAMS, encodedAppParamsMap);
        }


    }

    public void setAppDefaultLanguage(String defaultLangCode) {
        this.session.put(KEY.DEFAULT_LANGUAGE, defaultLangCode);
    }

    public void setAppProperties(Map<String, String> appProperties) {
        this.session.put(KEY.APP_PROPERTIES, appProperties);
    }

    public void setCallAchPlaidApi(String callAchPlaidApi) {
        this.callAchPlaidApi = callAchPlaidApi;
    }

    public void setCardOrderOptions(String cardOrderOptions) {
        this.cardOrderOptions = cardOrderOptions;
    }

    public void setCountryDetails(List<CountryDetailDao> countryDetails) {
        this.session.put(KEY.COUNTRY_DETAILS, countryDetails);

    }

    /**
     * Null is ignored, so getCountryStateMap keeps the earlier map.
     */
    public void setCountryStateMap(Map<String, List<KeyValuePair>> countryStateMap) {
        if (countryStateMap != null) {
            session.put(KEY.COUNTRY_STATE_MAP, countryStateMap);
        }
    }

    /**
     * Null is ignored here; any map that is not a HashMap will fail the cast in
     * getCurrencyDetails.
     */
    public void setCurrencyDetails(Map<String, CurrencyDetail> currencyDetailsMap) {
        if (currencyDetailsMap != null) {
            session.put(KEY.CURRENCY_DETAILS, currencyDetailsMap);
        }
    }

    public void setEncryptedTransToken(String encryptedTransToken) {
        this.encryptedTransToken = encryptedTransToken;
    }

    public void setIs3DSFlowRequired(boolean is3DSFlowRequired) {
        this.is3DSFlowRequired = is3DSFlowRequired;
    }

    public void setLocaleRTL(boolean localeRTL) {
        isLocaleRTL = localeRTL;
    }

    public void setParamMerchantCategory(String paramMerchantCategory) {
        this.session.put(KEY.PARAM_MERCHANT_CATEGORY, paramMerchantCategory);
    }

    public void setPrecision(String precision) {
        this.session.put(KEY.PRECISION, precision);

    }

    public void setPublicBottomBarMenus(List<DashboardMenuItem> publicBottomBarMenus) {
        this.session.put(KEY.PUBLIC_BOTTOM_BAR_MENUS, publicBottomBarMenus);
    }

    public void setPublicLoginMenus(List<DashboardMenuItem> publicLoginMenus) {
        this.session.put(KEY.PUBLIC_LOGIN_MENUS, publicLoginMenus);
    }

    public void setPublicManageAccountMenus(List<DashboardMenuItem> publicManageAccountMenus) {
        this.session.put(KEY.PUBLIC_MANAGE_ACCOUNT_MENUS, publicManageAccountMenus);
    }

    public void setPublicMenus(List<DashboardMenuItem> publicMenus) {
        this.session.put(KEY.PUBLIC_MENUS, publicMenus);
    }

    public void setPublicSliderMenus(List<DashboardMenuItem> publicSliderMenus) {
        this.session.put(KEY.PUBLIC_SLIDER_MENUS, publicSliderMenus);
    }

    public void setPwdExpireDays(Integer pwdExpireDays) {
        PwdExpireDays = pwdExpireDays;
    }

    public void setSearchedKeyWordTH(String searchedKeyWordTH) {
        this.searchedKeyWordTH = searchedKeyWordTH;
    }

    public void setSecureActions(List<String> secureActions) {
        this.session.put(KEY.SECURE_ACTIONS, secureActions);
    }

    public void setSecureBottomBarMenus(List<DashboardMenuItem> secureBottomBarMenus) {
        this.session.put(KEY.SECURE_BOTTOM_BAR_MENUS, secureBottomBarMenus);
    }

    public void setSecureMenus(List<DashboardMenuItem> secureMenus) {
        this.session.put(KEY.SECURE_MENUS, secureMenus);
    }

    public void setSecureSliderMenus(List<DashboardMenuItem> secureSliderMenus) {
        this.session.put(KEY.SECURE_SLIDER_MENUS, secureSliderMenus);
    }

    public void setSecurityToken(String securityToken) {
        this.session.put(KEY.SECURITY_TOKEN, securityToken);
    }

    /**
     * Null is accepted, and getSelectorDataSets or addSelectorDataSets then replace it with an
     * empty map.
     */
    public void setSelectorDataSets(ConcurrentHashMap<String, Object> selectorDataSets) {
        this.session.put(KEY.SELECTOR_DATA_SETS, selectorDataSets);
    }

    /**
     * Null is accepted; getServicesCache then stores a fresh HashMap on its next call.
     */
    public void setServicesCache(Map<String, String> servicesCache) {
        session.put(KEY.SERVICES_CACHE, servicesCache);
    }

    public void setShowDisableTouchId(String showDisableTouchId) {
        this.showDisableTouchId = showDisableTouchId;
    }

    public void setShowNachaFundTransferNote(String value) {
        this.showNachaFundTransferNote = value;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    public void setTouchIdEnabled(boolean touchIdEnabled) {
        this.touchIdEnabled = touchIdEnabled;
    }

    public void setUserAvailabiltyAllowed(String userAvailabiltyAllowed) {
        this.userAvailabiltyAllowed = userAvailabiltyAllowed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stored as a ConcurrentHashMap, because getWidgetData, addWidgetData and removeWidgetData cast
     * to it.
     */
    public void setWidgetData(Map<String, String> widgetDataMap) {
        // Null is stored as is; getWidgetData then returns an unstored empty map and addWidgetData
        // creates a new one.
        session.put(KEY.WIDGET_DATA, widgetDataMap == null || widgetDataMap instanceof ConcurrentHashMap
                ? widgetDataMap : new ConcurrentHashMap<String, String>(widgetDataMap));
    }

    /**
     * Same pattern as addMessage: the map is recreated if null, empty input is ignored, and a
     * repeated type overwrites the earlier data.
     */
    public void updateRetries(String retryType, String retryData) {

        if (passCodeRetries == null) {
            passCodeRetries = new ConcurrentHashMap<String, String>();
        }

        if (BaseMethods.isNullOrEmptyString(retryType)
                || BaseMethods.isNullOrEmptyString(retryData)) {
            return;
        }
        passCodeRetries.put(retryType, retryData);
    }

}
