/*
 * Static helpers shared by the app's screens and widgets. Configuration lookups check the cached
 * maps first, then the Room database, and for messages finally the config manager. Widget rows are
 * handed down the view tree to every widget that observes them. View controller rows are grouped
 * into per-VC maps, filtered by type, and turned into fragments by reflection in vc_order. Task
 * ids are resolved to screens through the app configuration and the cached menus. Sizes are scaled
 * against a 375 by 812 design screen, and amounts and dates are formatted with a locale built from
 * the cached default language. The only state held here is the synchronized font cache and one
 * private SharedPreferences file.
 */
package com.i2c.mobile.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.MenuShowOptions;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.WidgetPropertiesObserver;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.CountryDetailDao;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.reflection.ObjectFectory;
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers of the framework: configuration lookups (messages, app properties, widget rows,
 * task to screen), sizes scaled to the design screen, text and number formatting, storage, and
 * small view utilities. The app's Methods and MCPMethods extend it.
 */
public class BaseMethods {

    /**
     * Log tag that this class passes to debugLogE and debugLogI.
     */
    private static final String TAG = BaseMethods.class.getSimpleName();
    /**
     * Design screen the configured sizes are written for.
     */
    private static final float DESIGN_WIDTH = 375.0f;
    /**
     * heightAdjustment divides by this, so a design height of 406 on a 1624-pixel-high screen
     * becomes 812 pixels.
     */
    private static final float DESIGN_HEIGHT = 812.0f;
    /**
     * Name of the private SharedPreferences file behind readFromStorage and writeToStorage.
     * Renaming it would leave values already stored under the old name unreadable here.
     */
    private static final String STORAGE_PREFS = "base_storage";
    /**
     * Task id that getWebViewActivity writes into a menu item that has no web view task id of its
     * own.
     */
    private static final String TASK_ID_WEB_URL = "m_WebUrl";
    /**
     * Asset folder of the round flags. getFlagFromAssets appends "ic_<code>_large.png" to it.
     */
    private static final String FLAGS_ASSET_FOLDER = "allFlagsRounded/";
    /**
     * Typefaces keyed by asset path. It is a plain HashMap, so every access goes through the
     * synchronized block in get. Entries are never removed, and a font that failed to load is
     * stored as Typeface.DEFAULT so the load is not retried.
     */
    private static final Map<String, Typeface> FONT_CACHE = new HashMap<>();

    /**
     * Protected so the class can be subclassed but is not instantiated on its own.
     */
    protected BaseMethods() {
    }

    //region --> Text checks
    public static boolean isNullOrEmptyString(String value) {
        // Delegates to the tessaract library's check, so both code bases agree on what counts as
        // empty.
        return com.i2c.mobile.tessaract.Methods.BaseMethods.isNullOrEmptyString(value);
    }

    public static boolean isNullOrEmptyString(Editable value) {
        return com.i2c.mobile.tessaract.Methods.BaseMethods.isNullOrEmptyString(value);
    }

    /**
     * The value is trimmed first, so " 1.5 " is accepted. Double.parseDouble also takes forms such
     * as "1e3" or "NaN", so this accepts more than isDigit does.
     */
    public static boolean isDouble(String value) {
        if (isNullOrEmptyString(value)) {
            return false;
        }
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Float.parseFloat turns values beyond float range into Infinity rather than failing, so such
     * text still counts as a float.
     */
    public static boolean isFloatNumber(String value) {
        if (isNullOrEmptyString(value)) {
            return false;
        }
        try {
            Float.parseFloat(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True for a whole number, e.g. "12" or "-3".
     */
    public static boolean isNumber(String value) {
        if (isNullOrEmptyString(value)) {
            return false;
        }
        try {
            // Only whole numbers that fit in an int pass: "3000000000" and "1.0" both give false.
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True when the text is a plain number (digits, with an optional sign and decimal part), as
     * its callers parse it with Double.parseDouble (amounts such as "200.00").
     */
    public static boolean isDigit(String value) {
        // The pattern accepts "12", "12.", ".5" and "-0.25" after trimming. It rejects a leading
        // "+", grouping separators and exponents, so "1,000" is false.
        return !isNullOrEmptyString(value) && value.trim().matches("-?(\\d+\\.?\\d*|\\.\\d+)");
    }

    public static boolean isValidEmail(String email) {
        // Uses Android's built-in email pattern on the trimmed text. Null or empty input is false
        // before any matching.
        return !isNullOrEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPhoneNumber(String phone) {
        // Patterns.PHONE is a loose pattern, so separators and a leading "+" are tolerated. It
        // says nothing about whether the number is valid for a country; validateNumber does that.
        return !isNullOrEmptyString(phone) && Patterns.PHONE.matcher(phone.trim()).matches();
    }

    public static String getStringAfterCheckNullValue(String value) {
        // Whatever isNullOrEmptyString counts as empty becomes "". Any other value is returned
        // exactly as given, without trimming.
        return isNullOrEmptyString(value) ? "" : value;
    }
    //endregion

    //region --> Configuration: messages, properties, widgets
    /**
     * Text of a message id from the message tables, in the app's default language when that text
     * exists. Falls back to the config database read by the config manager; "" when unknown.
     */
    public static String getMessages(Context context, String messageId) {
        // A blank id returns "" before either store is queried.
        if (isNullOrEmptyString(messageId)) {
            return "";
        }
        String message = RoomDataBaseUtil.Companion.getMessageText(messageId);
        // The config manager is tried only when the database has no text and a context is
        // available. Without a context a missing text ends as "".
        if (isNullOrEmptyString(message) && context != null) {
            message = AppManager.getConfigManager().getMessages(context, messageId);
        }
        // Null is turned into "" so callers can put the result straight into a view.
        return message == null ? "" : message;
    }

    /**
     * Value of an app property: the cached properties first, then the config database. "" when
     * the property is not configured.
     */
    public static String getAppProperty(String propertyId) {
        if (isNullOrEmptyString(propertyId)) {
            return "";
        }
        // A cached entry wins even when it is an empty string, because only a null value falls
        // through. A property cached as "" is therefore returned as "" without querying the
        // database.
        Map<String, String> appProperties = AppManager.getCacheManager().getAppProperties();
        if (appProperties != null && appProperties.get(propertyId) != null) {
            return appProperties.get(propertyId);
        }
        return RoomDataBaseUtil.Companion.getAppProperty(propertyId);
    }

    /**
     * Replaces a placeholder (e.g. "$BiometricType$") with its text from the placeholder map, or
     * from the widget data published at login. The text is returned unchanged when there is no
     * value.
     */
    public static String getDynamicMessages(String message, String placeHolder) {
        // A null message comes back as null and a blank placeholder leaves the text unchanged, so
        // callers can chain calls without checks.
        if (message == null || isNullOrEmptyString(placeHolder)) {
            return message;
        }
        String value = getPlaceHolderValue(placeHolder);
        // String.replace swaps every literal occurrence without using regular expressions, so the
        // "$" signs in placeholder names need no escaping.
        return value == null ? message : message.replace(placeHolder, value);
    }

    /**
     * Replaces every known placeholder that occurs in the text.
     */
    public static String getDynamicMessagesForAllKeys(String message) {
        if (isNullOrEmptyString(message)) {
            return message;
        }
        // Each key goes through getDynamicMessages, which resolves values from the placeholder map
        // first. For a key present in both maps, the widget-data pass therefore finds nothing left
        // to replace.
        String result = message;
        Map<String, String> placeHolders = IConfigurationManager.getPlaceHoldersMap();
        if (placeHolders != null) {
            for (String key : placeHolders.keySet()) {
                result = getDynamicMessages(result, key);
            }
        }
        // Widget data keys are applied after the placeholder map, so placeholders that only login
        // data can fill are still replaced.
        Map<String, String> widgetData = AppManager.getCacheManager().getWidgetData();
        if (widgetData != null) {
            for (String key : widgetData.keySet()) {
                result = getDynamicMessages(result, key);
            }
        }
        return result;
    }

    /**
     * Same as getDynamicMessages; "$AppName$" is the application's name.
     */
    public static String replacePlaceHolder(String message, String placeHolder) {
        if (message == null || isNullOrEmptyString(placeHolder)) {
            return message;
        }
        String value = getPlaceHolderValue(placeHolder);
        // The application label is used only when neither map has a value for "$AppName$". A
        // configured value overrides it.
        if (value == null && "$AppName$".equals(placeHolder)) {
            value = getTitle();
        }
        return value == null ? message : message.replace(placeHolder, value);
    }

    /**
     * Lookup order is the placeholder map, then the widget data. An empty string in the
     * placeholder map is used, which erases the placeholder, while an empty widget data value
     * counts as absent and the placeholder stays.
     */
    private static String getPlaceHolderValue(String placeHolder) {
        Map<String, String> placeHolders = IConfigurationManager.getPlaceHoldersMap();
        if (placeHolders != null && placeHolders.get(placeHolder) != null) {
            return placeHolders.get(placeHolder);
        }
        Map<String, String> widgetData = AppManager.getCacheManager().getWidgetData();
        if (widgetData != null && !isNullOrEmptyString(widgetData.get(placeHolder))) {
            return widgetData.get(placeHolder);
        }
        return null;
    }

    /**
     * Passes straight through to the config manager; all six arguments go unchanged.
     */
    public static Map<String, String> getWidgetProperties(Context context, String module, String page, String widgetId, String propertyId, String widgetType) {
        return AppManager.getConfigManager().getWidgetProperties(context, module, page, widgetId, propertyId, widgetType);
    }

    /**
     * Widget id of a view's widgetId attribute as a lookup key; "" when the attribute is not set
     * (0).
     */
    public static String getWidgetId(int widgetId) {
        // 0 means the attribute was not set in the layout. Any other id becomes its decimal text,
        // for example 1203 gives "1203".
        return widgetId == 0 ? "" : String.valueOf(widgetId);
    }

    /**
     * Widget type id of a view's widgetType attribute as a lookup key; "" when not set (0).
     */
    public static String getWidgetTypeId(int widgetTypeId) {
        return widgetTypeId == 0 ? "" : String.valueOf(widgetTypeId);
    }

    /**
     * Hands the screen's widget rows to every widget of the layout, walking nested groups. A
     * widget view builds itself from the rows of its own identifier.
     */
    public static void assignWidgetProperties(ViewGroup viewGroup, Map<String, Map<String, String>> widgetProperties) {
        assignWidgetProperties(viewGroup, widgetProperties, null);
    }

    /**
     * A group that is itself an observer receives the whole map and its children are not walked
     * here. Child observers are not descended into either, except container widgets, which hold
     * further widgets.
     */
    public static void assignWidgetProperties(ViewGroup viewGroup, Map<String, Map<String, String>> widgetProperties, BaseFragment fragment) {
        if (viewGroup == null || widgetProperties == null) {
            return;
        }
        if (viewGroup instanceof WidgetPropertiesObserver) {
            // The return keeps the observer's children from being visited a second time by the
            // loop below.
            setObserverProperties((WidgetPropertiesObserver) viewGroup, widgetProperties, fragment);
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof WidgetPropertiesObserver) {
                setObserverProperties((WidgetPropertiesObserver) child, widgetProperties, fragment);
                // A container widget holds the widgets laid out inside it: they get their rows too.
                if (child instanceof BaseWidgetView && ((BaseWidgetView) child).getWidgetView() instanceof ContainerWidget) {
                    assignWidgetProperties(((BaseWidgetView) child).getWidgetView(), widgetProperties, fragment);
                }
            } else if (child instanceof ViewGroup) {
                // Plain groups are walked recursively, so observers nested at any depth of an
                // ordinary layout are reached.
                assignWidgetProperties((ViewGroup) child, widgetProperties, fragment);
            }
        }
    }

    private static void setObserverProperties(WidgetPropertiesObserver observer, Map<String, Map<String, String>> widgetProperties, BaseFragment fragment) {
        // The fragment-less overload is used when no fragment was given, which keeps the
        // two-argument entry point behaving as before.
        if (fragment == null) {
            observer.setAppWidgetsProperties(widgetProperties);
        } else {
            observer.setAppWidgetsProperties(widgetProperties, fragment);
        }
    }

    /**
     * Groups the view controller rows of a task by vc id: vc id -> property id -> value. VCs
     * marked exclude_vc=1 are left out.
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> getVCPropertiesMap(List<ViewControllerProperties> vcProperties) {
        // ConcurrentHashMap rejects null keys and values. That is why rows with a null vc id or
        // property id are skipped, and why null values are never put.
        ConcurrentHashMap<String, ConcurrentHashMap<String, String>> vcMap = new ConcurrentHashMap<>();
        if (vcProperties == null) {
            return vcMap;
        }
        // Exclusions are collected and applied after the loop because an exclude_vc row may come
        // before or after the VC's other rows. Rows met after the exclusion would otherwise
        // recreate the entry.
        List<String> excluded = new ArrayList<>();
        for (ViewControllerProperties row : vcProperties) {
            if (row.getVcId() == null || row.getPropertyId() == null) {
                continue;
            }
            if ("exclude_vc".equals(row.getPropertyId()) && "1".equals(row.getPropertyValue())) {
                excluded.add(row.getVcId());
                continue;
            }
            ConcurrentHashMap<String, String> props = vcMap.get(row.getVcId());
            if (props == null) {
                props = new ConcurrentHashMap<>();
                // Each VC map is seeded with its own id under VC_ID, so a single map still carries
                // its id after it is separated from the outer map.
                props.put(PropertyId.VC_ID.getPropertyId(), row.getVcId());
                vcMap.put(row.getVcId(), props);
            }
            if (row.getPropertyValue() != null) {
                props.put(row.getPropertyId(), row.getPropertyValue());
            }
        }
        for (String vcId : excluded) {
            vcMap.remove(vcId);
        }
        return vcMap;
    }

    /**
     * Keeps only the entries whose VC_TYPE equals vcType exactly. The inner maps are the same
     * objects as in vcMap, so changing one changes both. A null vcType matches nothing.
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> filterVcPropertiesMapByVcType(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> vcMap, String vcType) {
        ConcurrentHashMap<String, ConcurrentHashMap<String, String>> filtered = new ConcurrentHashMap<>();
        if (vcMap == null) {
            return filtered;
        }
        for (Map.Entry<String, ConcurrentHashMap<String, String>> entry : vcMap.entrySet()) {
            String type = entry.getValue().get(PropertyId.VC_TYPE.getPropertyId());
            if (type != null && type.equals(vcType)) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        return filtered;
    }

    /**
     * Creates the fragment of each VC from its class name, ordered by vc_order. VCs whose class
     * can not be created are skipped.
     */
    public static List<OrderedFragment> getSortedFragmentsListByVcType(Context context, ConcurrentHashMap<String, ConcurrentHashMap<String, String>> vcMap) {
        List<OrderedFragment> orderedFragments = new ArrayList<>();
        if (vcMap == null) {
            return orderedFragments;
        }
        // Values are copied into a list because the concurrent map has no order that could be
        // sorted in place.
        List<Map<String, String>> vcs = new ArrayList<>(vcMap.values());
        // A missing or non-numeric vc_order sorts as Integer.MAX_VALUE, so such VCs go last. For
        // example, orders "2", "1" and none give 1, 2, then the unordered one. Collections.sort is
        // stable, so ties keep the map's iteration order.
        Collections.sort(vcs, (first, second) -> Integer.compare(parseOrder(first.get(PropertyId.VC_ORDER.getPropertyId())),
                parseOrder(second.get(PropertyId.VC_ORDER.getPropertyId()))));
        for (Map<String, String> vc : vcs) {
            // A class name that is blank, cannot be created, or is not a Fragment yields null, and
            // that VC is skipped.
            Fragment fragment = createFragment(vc.get(PropertyId.VC_CLASS_NAME.getPropertyId()));
            if (fragment == null) {
                continue;
            }
            OrderedFragment orderedFragment = new OrderedFragment();
            orderedFragment.setVcId(vc.get(PropertyId.VC_CLASS_NAME.getPropertyId()));
            orderedFragment.setVcType(vc.get(PropertyId.VC_TYPE.getPropertyId()));
            // The title comes from getMessages, so a VC without a title message id gets "".
            orderedFragment.setTitleMsg(getMessages(context, vc.get(PropertyId.VC_TITLE_MSG_ID.getPropertyId())));
            orderedFragment.setFragment(fragment);
            orderedFragments.add(orderedFragment);
        }
        return orderedFragments;
    }

    /**
     * Non-numeric or missing text maps to Integer.MAX_VALUE, which sends that VC to the end of the
     * sort.
     */
    private static int parseOrder(String order) {
        return isNumber(order) ? Integer.parseInt(order.trim()) : Integer.MAX_VALUE;
    }

    /**
     * Reports whether the module of a task is restricted for this session: "isRestricted" is "Y"
     * when the task is in the restricted list the cache holds.
     */
    public static Map<String, String> checkModuleRestrictions(Context context, String taskId, boolean showMessage) {
        // The result always holds "isRestricted", "N" by default, so callers can read it without a
        // null check.
        Map<String, String> result = new HashMap<>();
        result.put("isRestricted", "N");
        if (isNullOrEmptyString(taskId)) {
            return result;
        }
        String restrictedTasks = getAppProperty("restricted_modules");
        // The property is split on commas, each part is trimmed, and the task id must match
        // exactly, case included. "m_A, m_B" with task "m_B" gives "Y".
        if (!isNullOrEmptyString(restrictedTasks) && getCommaSeparatedList(restrictedTasks).contains(taskId)) {
            result.put("isRestricted", "Y");
        }
        return result;
    }

    public static String getNumOfColumns() {
        return getAppProperty("num_of_columns");
    }

    public static boolean isSingleColumn() {
        // Only the exact value "1" means a single column. An unset property gives false.
        return "1".equals(getNumOfColumns());
    }
    //endregion

    //region --> Task id to screen
    /**
     * Class name of the screen that the app configuration names for a task.
     */
    public static String getFragmentNameForTaskId(Context context, String taskId) {
        // Null is returned for a blank task id or when no app configuration has been loaded yet.
        if (isNullOrEmptyString(taskId) || BaseApplication.getAppConfiguration() == null) {
            return null;
        }
        return BaseApplication.getAppConfiguration().getFragmentNameForTaskId(taskId);
    }

    /**
     * Creates the screen of a menu item's task and gives it the menu item; null when the task has
     * no screen.
     */
    public static BaseFragment getFragmentForTaskId(Context context, DashboardMenuItem menuItem) {
        if (menuItem == null) {
            return null;
        }
        String fragmentName = getFragmentNameForTaskId(context, menuItem.getTaskId());
        // A blank class name, a failed creation, or an object that is not a BaseFragment all end
        // as null.
        Object instance = isNullOrEmptyString(fragmentName) ? null : createClassInstanceByName(fragmentName);
        if (!(instance instanceof BaseFragment)) {
            return null;
        }
        BaseFragment fragment = (BaseFragment) instance;
        // The menu item is attached so the screen knows which item opened it.
        fragment.setDashboardMenuItem(menuItem);
        return fragment;
    }

    /**
     * Same as the menu item form, for a task id: the configured menu item of the task is used when
     * there is one. With setDashboard the activity's current menu item becomes that item.
     */
    public static BaseFragment getFragmentForTaskId(Context context, String taskId, boolean setDashboard) {
        if (isNullOrEmptyString(taskId)) {
            return null;
        }
        // The cached menus are searched first so the screen gets the fully configured item.
        // Otherwise it gets a bare item that carries only the task id.
        DashboardMenuItem menuItem = findMenuItem(taskId);
        if (menuItem == null) {
            // setTaskId returns the item, which allows the chained construction.
            menuItem = new DashboardMenuItem().setTaskId(taskId);
        }
        return setDashboard ? getFragmentForTaskIdAndSetDashboard(context, menuItem) : getFragmentForTaskId(context, menuItem);
    }

    public static BaseFragment getFragmentForTaskIdAndSetDashboard(Context context, DashboardMenuItem menuItem) {
        BaseFragment fragment = getFragmentForTaskId(context, menuItem);
        // The activity's current menu item changes only when a screen was actually created and the
        // context is a BaseActivity.
        if (fragment != null && context instanceof BaseActivity) {
            ((BaseActivity) context).setDashboardMenuItem(menuItem);
        }
        return fragment;
    }

    /**
     * Screen that shows a URL menu item: the task of the item's web view task id, by default the
     * web URL task.
     */
    public static BaseFragment getWebViewActivity(Context context, DashboardMenuItem menuItem) {
        if (menuItem == null) {
            return null;
        }
        // The default task id is written into the caller's menu item, so the item keeps it after
        // this call.
        if (isNullOrEmptyString(menuItem.getWebViewTaskId())) {
            menuItem.setWebViewTaskId(TASK_ID_WEB_URL);
        }
        String fragmentName = getFragmentNameForTaskId(context, menuItem.getWebViewTaskId());
        Object instance = isNullOrEmptyString(fragmentName) ? null : createClassInstanceByName(fragmentName);
        if (!(instance instanceof BaseFragment)) {
            return null;
        }
        BaseFragment fragment = (BaseFragment) instance;
        fragment.setDashboardMenuItem(menuItem);
        return fragment;
    }

    /**
     * Menus are searched in the order secure slider, secure, public slider, public, and the first
     * match wins. A task id present in several lists resolves to the earliest list.
     */
    private static DashboardMenuItem findMenuItem(String taskId) {
        CacheManager cacheManager = AppManager.getCacheManager();
        List<List<DashboardMenuItem>> menuLists = Arrays.asList(cacheManager.getSecureSliderMenus(), cacheManager.getSecureMenus(),
                cacheManager.getPublicSliderMenus(), cacheManager.getPublicMenus());
        for (List<DashboardMenuItem> menus : menuLists) {
            DashboardMenuItem found = findMenuItem(menus, taskId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DashboardMenuItem findMenuItem(List<DashboardMenuItem> menus, String taskId) {
        if (menus == null) {
            return null;
        }
        for (DashboardMenuItem menu : menus) {
            // Matching ignores case. The search is depth-first: an item is checked before its
            // sub-menus, and its whole subtree is checked before the next sibling.
            if (taskId.equalsIgnoreCase(menu.getTaskId())) {
                return menu;
            }
            DashboardMenuItem found = findMenuItem(menu.getSubMenus(), taskId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Delegates to ObjectFectory, which is where reflection failures are handled for name-only
     * creation.
     */
    public static Object createClassInstanceByName(String className) {
        return ObjectFectory.createClassInstanceByName(className);
    }

    public static Fragment createFragment(String className) {
        Object instance = isNullOrEmptyString(className) ? null : createClassInstanceByName(className);
        return instance instanceof Fragment ? (Fragment) instance : null;
    }

    /**
     * Creates a screen (fragment or dialog) through its one-argument constructor; null when the
     * class or constructor is missing.
     */
    public static Object createFragmentWithConstructor(String className, Class<?> parameterType, Object argument) {
        // getConstructor finds only a public constructor whose declared parameter type is exactly
        // parameterType. A constructor declared with a supertype of the argument's class is not
        // found.
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(parameterType);
            return constructor.newInstance(argument);
        } catch (ReflectiveOperationException e) {
            debugLogE(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Menu items less the ones that show only inside My Cards or are hidden.
     */
    public static List<DashboardMenuItem> getFilteredMenuItems(List<DashboardMenuItem> menus) {
        List<DashboardMenuItem> filtered = new ArrayList<>();
        if (menus == null) {
            return filtered;
        }
        for (DashboardMenuItem menu : menus) {
            // Items whose option is null are kept, as are all options other than the four My Cards
            // and hidden values.
            String option = menu.getShowMenuOpts();
            if (MenuShowOptions.MY_CARD_MENUS.getValue().equals(option) || MenuShowOptions.MY_CARD_CREDIT_MENUS.getValue().equals(option)
                    || MenuShowOptions.MY_CARD_DEBIT_MENUS.getValue().equals(option) || MenuShowOptions.HIDE_MENU.getValue().equals(option)) {
                continue;
            }
            filtered.add(menu);
        }
        return filtered;
    }

    /**
     * Menu items shown in My Cards for the given option, plus the ones shown for every card.
     */
    public static List<DashboardMenuItem> getFilteredMyCardsMenus(List<DashboardMenuItem> menus, String menuShowOption) {
        List<DashboardMenuItem> filtered = new ArrayList<>();
        if (menus == null) {
            return filtered;
        }
        for (DashboardMenuItem menu : menus) {
            String option = menu.getShowMenuOpts();
            // Items for every card are always included, plus those whose option equals
            // menuShowOption exactly. Items with a null option are never included here.
            if (MenuShowOptions.MY_CARD_MENUS.getValue().equals(option) || (option != null && option.equals(menuShowOption))) {
                filtered.add(menu);
            }
        }
        return filtered;
    }

    /**
     * Menu icon of a task in the list menus: drawable "ic_menu_<task id without m_>", else
     * "ic_menu_defaultmenuicon"; 0 when neither exists.
     */
    public static int getMenuIconResIdForTaskIdV2(String taskId) {
        // If the task has no icon, the name built from "m_defaultmenuicon",
        // "ic_menu_defaultmenuicon", is tried.
        int resId = getTaskIconResId("ic_menu_", taskId);
        return resId != 0 ? resId : getTaskIconResId("ic_menu_", "m_defaultmenuicon");
    }

    /**
     * Shortcut button icon of a task: drawable "ic_smenu_<task id without m_>"; 0 when there is
     * none, and the caller shows the default shortcut icon.
     */
    public static int getShortCutMenuIconResIdForTaskId(String taskId) {
        return getTaskIconResId("ic_smenu_", taskId);
    }

    private static int getTaskIconResId(String prefix, String taskId) {
        if (isNullOrEmptyString(taskId)) {
            return 0;
        }
        // For example, "m_CardList" becomes "ic_menu_CardList" and then "ic_menu_cardlist".
        // Lowercasing uses the fixed constant locale so resource names do not depend on the device
        // language.
        String name = taskId.replace("m_", prefix).toLowerCase(BaseConstants.Values.LOCALE).trim();
        return AppUtil.getDrawableId(BaseApplication.getContext(), name);
    }
    //endregion

    //region --> Sizes
    public static int dpToPx(int dp) {
        // Uses the system density and truncates the result: 10 dp at density 2.75 gives 27, not
        // 27.5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Scales a width written for the 375-wide design screen to this screen.
     */
    public static int widthAdjustment(String width, Context context) {
        // The text must be a number, otherwise Float.parseFloat throws. For example, "30" on a
        // 1080-pixel-wide screen gives 30 / 375 × 1080 = 86.4, truncated to 86.
        return (int) (Float.parseFloat(width) / DESIGN_WIDTH * getDisplayMetrics(context).widthPixels);
    }

    /**
     * Scales a height written for the 812-high design screen to this screen.
     */
    public static int heightAdjustment(String height, Context context) {
        // Same scaling on height: "100" on a 2436-pixel-high screen gives 100 / 812 × 2436 = 300.
        return (int) (Float.parseFloat(height) / DESIGN_HEIGHT * getDisplayMetrics(context).heightPixels);
    }

    /**
     * Font size in sp scaled like the widths, for setTextSize.
     */
    public static float getAdjustedTextSize(String textSize, Context context) {
        // The screen width is turned into dp so the result stays in sp units. For example, 1080 px
        // at density 3 is 360 dp, so "16" becomes 16 × 360 / 375 = 15.36.
        DisplayMetrics metrics = getDisplayMetrics(context);
        float widthDp = metrics.widthPixels / metrics.density;
        return Float.parseFloat(textSize) * widthDp / DESIGN_WIDTH;
    }

    public static int getScreenSize(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Reads the metrics of the window manager's default display. With no context or no window
     * manager it falls back to the system resources' metrics, so callers always get a value.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Where a background arc of the given design height starts so that it ends at the bottom of
     * the view: the view's bottom on screen less the arc height scaled to this screen.
     */
    public static float viewPositionOnScreen(View view, float arcHeight) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is the view's top on screen, so adding the height gives its bottom. With a
        // top of 200, a height of 600 and an arc of 100 on a 2436-pixel-high screen, the start is
        // 800 − 300 = 500.
        return location[1] + view.getHeight() - heightAdjustment(String.valueOf(arcHeight), view.getContext());
    }

    /**
     * Position of a view relative to one of its ancestors.
     */
    public static Point getLayoutCoordinatesInViewGroup(View view, ViewGroup viewGroup) {
        int x = 0;
        int y = 0;
        View current = view;
        // Offsets relative to each parent are summed up the chain until the ancestor is reached.
        // If viewGroup is not an ancestor, the walk runs to the root.
        while (current != null && current != viewGroup) {
            x += current.getLeft();
            y += current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return new Point(x, y);
    }
    //endregion

    //region --> Views
    public static Typeface get(Context context, String fontName) {
        // A null context or blank name returns Typeface.DEFAULT without touching the cache.
        if (context == null || isNullOrEmptyString(fontName)) {
            return Typeface.DEFAULT;
        }
        // Holding the lock across load and store keeps two threads from loading the same font or
        // writing to the HashMap at the same time.
        synchronized (FONT_CACHE) {
            Typeface typeface = FONT_CACHE.get(fontName);
            if (typeface == null) {
                try {
                    // createFromAsset throws a RuntimeException for a missing or unreadable asset.
                    // It is caught so a bad font name falls back to the default typeface.
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                } catch (RuntimeException e) {
                    debugLogE(TAG, "font not found: " + fontName);
                    typeface = Typeface.DEFAULT;
                }
                FONT_CACHE.put(fontName, typeface);
            }
            return typeface;
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Moves accessibility focus to the view.
     */
    public static void setViewFocus(View view) {
        if (view == null) {
            return;
        }
        // The view is made focusable first because requestFocus does nothing on a view that cannot
        // take focus. The accessibility event is what moves a screen reader's focus.
        view.setFocusable(true);
        view.requestFocus();
        view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Label that a screen reader speaks for the double-tap action of the view.
     */
    public static void setDoubleTapMessage(View view, final String message) {
        if (view == null) {
            return;
        }
        // This replaces any accessibility delegate the view already had, so calling
        // setDoubleTapMessage and then setViewRole on one view keeps only the role.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The click action gets the message as its label, which the screen reader uses
                // when announcing what a double tap does.
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, message));
            }
        });
    }

    /**
     * Role (class name) that a screen reader announces for the view.
     */
    public static void setViewRole(View view, final String className) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The reported class name decides the role the screen reader announces, for
                // example a button rather than a plain view.
                info.setClassName(className);
            }
        });
    }

    /**
     * Passes the fully qualified class name, for example "android.widget.Button" for Button.class.
     */
    public static void setAccessibilityClassName(View view, Class<?> accessibilityClass) {
        if (view != null && accessibilityClass != null) {
            setViewRole(view, accessibilityClass.getName());
        }
    }

    /**
     * Background of the given colours: borderWidth in dp, shape as in GradientDrawable
     * (0 rectangle, 1 oval).
     */
    public static void setCustomBGView(View view, int bgColor, int borderColor, int borderWidth, int shape) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // Shape, colour and stroke all go into a new drawable, so any earlier background of the
        // view is replaced.
        drawable.setShape(shape);
        drawable.setColor(bgColor);
        if (borderWidth > 0) {
            // The border is drawn only for a positive width, and the width is converted from dp to
            // pixels with dpToPx.
            drawable.setStroke(dpToPx(borderWidth), borderColor);
        }
        view.setBackground(drawable);
    }

    public static void changeImageColor(ImageView imageView, int color) {
        if (imageView != null) {
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void slideUp(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The view starts one view-height below its place. If it has not been measured yet (height
        // 0), the screen height is used instead so it still slides in from below.
        TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight() == 0 ? getDisplayMetrics(view.getContext()).heightPixels : view.getHeight(), 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    public static void slideDown(View view) {
        if (view == null) {
            return;
        }
        // The view moves down by its own height over 300 ms, matching slideUp's duration.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, view.getHeight());
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Picture of what the activity shows, used as the background of overlays.
     */
    public static Bitmap getBackGroundView(Activity activity) {
        if (activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // Before the first layout the root has no size, and Bitmap.createBitmap rejects zero
        // dimensions, so null is returned instead.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        // A full-window ARGB_8888 bitmap uses four bytes per pixel, about 10 MB at 1080 by 2400.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Box blur of the bitmap with the given radius (three passes, close to a Gaussian blur).
     */
    public static Bitmap getBlurredBackground(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // A mutable copy is blurred so the source stays unchanged and setPixels is allowed. A
        // radius below 1 returns the unblurred copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // Swapping lines and length lets one loop serve both directions: rows of width pixels, or
        // columns of height pixels.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped at the edges, so edge pixels average fewer samples. With
                // radius 2 at i = 0 only k = 0 to 2 are read, and count is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha from being sign-extended. Channel sums stay
                    // small, at most 255 × (2 × radius + 1).
                    a += (pixel >>> 24) & 0xff;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each channel's average is truncated by integer division and packed back into
                // ARGB order.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
    //endregion

    //region --> Images
    public static Drawable resizeImage(Context context, int resId, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // The drawable is returned unchanged when no height is asked for or when it has no
        // intrinsic height, as colour drawables do.
        if (drawable == null || height <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return drawable;
        }
        // The aspect ratio is kept: an intrinsic size of 48×24 asked at height 36 gives width 48 ×
        // 36 / 24 = 72. At least 1 pixel keeps createBitmap from failing.
        int width = Math.max(1, drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight());
        return new BitmapDrawable(context.getResources(), drawableToBitmap(drawable, width, height));
    }

    /**
     * Drawable of the resource at the given size; 0 keeps its own size.
     */
    public static Drawable resizeImageDrawable(Context context, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null || width <= 0 || height <= 0) {
            return drawable;
        }
        return new BitmapDrawable(context.getResources(), drawableToBitmap(drawable, width, height));
    }

    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size report −1 and are drawn at 1 pixel rather than
        // failing.
        return drawableToBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its current bounds instead
        // of the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap byteArrayToBitmap(byte[] data, Context context) {
        if (data == null || data.length == 0) {
            return null;
        }
        // Empty or null data returns null up front. BitmapFactory also returns null for bytes it
        // cannot decode.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Round flag of a currency or country code (lower case) from the assets
     * ("allFlagsRounded/ic_<code>_large.png"); the empty flag when there is none.
     */
    public static Drawable getFlagFromAssets(String code, Context context) {
        if (context == null) {
            return null;
        }
        if (!isNullOrEmptyString(code)) {
            // The code is used as given, so the caller supplies it in lower case: "usd" opens
            // "allFlagsRounded/ic_usd_large.png". Try-with-resources closes the stream.
            try (InputStream inputStream = context.getAssets().open(FLAGS_ASSET_FOLDER + "ic_" + code + "_large.png")) {
                return Drawable.createFromStream(inputStream, null);
            } catch (IOException e) {
                // A missing asset throws IOException, which is logged at info level. Execution
                // then falls through to the empty flag.
                debugLogI(TAG, "no flag for " + code);
            }
        }
        // Also reached for a blank code, so callers always get a drawable when a context is given.
        return ContextCompat.getDrawable(context, R.drawable.ic_flag_empty);
    }

    public static Drawable getCountryFlagFromAssets(String country3DigitCode, Context context) {
        return getFlagFromAssets(country3DigitCode, context);
    }
    //endregion

    //region --> Text and numbers
    /**
     * Digits separated by spaces, so a screen reader reads them one by one.
     */
    public static String getSeparatedDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Every character is separated, not only digits: "12a" gives "1 2 a".
        for (char c : text.toCharArray()) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    public static String getCardLast4Digits(String cardNo) {
        if (isNullOrEmptyString(cardNo)) {
            return "";
        }
        String digits = cardNo.trim();
        // "4111111111111111" gives "1111". Text of four characters or fewer comes back whole,
        // trimmed.
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    public static String lastFourDigit(String cardNo, int count) {
        if (cardNo == null) {
            return null;
        }
        // Unlike getCardLast4Digits, this neither trims nor treats empty specially. With count 6,
        // "12345" comes back whole.
        return cardNo.length() < count ? cardNo : cardNo.substring(cardNo.length() - count);
    }

    /**
     * Network key of a card number for CardType: "62" for UnionPay, else the first digit.
     */
    public static String getCardNetworkId(String cardNumber) {
        if (isNullOrEmptyString(cardNumber)) {
            return "";
        }
        String number = cardNumber.trim();
        // Numbers starting with "62" map to "62", anything else to its first character: "4111…"
        // gives "4".
        if (number.startsWith("62")) {
            return "62";
        }
        return number.substring(0, 1);
    }

    public static String reverseString(String value) {
        return value == null ? null : new StringBuilder(value).reverse().toString();
    }

    public static String removeNonDigits(String text) {
        // Every non-digit is removed: "(555) 123-4567" gives "5551234567".
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /**
     * Keeps the allowed characters of the input. With a text format, the characters of the format
     * that are not placeholders ('#') are removed instead.
     */
    public static String removeUnwantedCharSet(String input, String allowedCharacters, String textFormat) {
        if (input == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : input.toCharArray()) {
            // The allowed set takes priority, and when it is given the format is ignored. Allowed
            // "0123456789" with "12-34" gives "1234".
            if (allowedCharacters != null) {
                if (allowedCharacters.indexOf(c) >= 0) {
                    builder.append(c);
                }
            } else if (textFormat != null) {
                // With format "###-###", "123-456" gives "123456". '#' itself is kept even though
                // it appears in the format.
                if (c == '#' || textFormat.indexOf(c) < 0) {
                    builder.append(c);
                }
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static String replaceNextLineChar(String text) {
        // Configured texts store a line break as the two characters backslash and n. They become a
        // real newline here.
        return text == null ? null : text.replace("\\n", "\n");
    }

    public static List<String> getCommaSeparatedList(String text) {
        List<String> list = new ArrayList<>();
        if (isNullOrEmptyString(text)) {
            return list;
        }
        // String.split drops trailing empty parts, so "a,b," gives [a, b], while "a,,b" keeps an
        // empty middle entry.
        for (String item : text.split(",")) {
            list.add(item.trim());
        }
        return list;
    }

    /**
     * Puts a "+" before a phone number that does not have it when the configuration asks for the
     * sign.
     */
    public static String addSign(String number) {
        if (isNullOrEmptyString(number) || number.trim().startsWith("+")) {
            return number;
        }
        // FormattingType decides whether the "+" is wanted. The number is trimmed only when the
        // sign is added.
        return com.i2c.mobile.base.enums.FormattingType.Companion.addSign() ? "+" + number.trim() : number;
    }

    /**
     * Amount with the sign turned around, e.g. "-12.50" gives "12.50".
     */
    public static String inverseAmount(String amount) {
        // Non-numeric text comes back unchanged. BigDecimal keeps the scale, so "-12.50" gives
        // "12.50" and "+5" gives "-5".
        if (!isPlainNumber(amount)) {
            return amount;
        }
        return new BigDecimal(amount.trim()).negate().toPlainString();
    }

    public static char getDecimalSeparatorWRTLocale() {
        // Taken from the app locale, not the device: "de" gives ',' and "en" gives '.'.
        return DecimalFormatSymbols.getInstance(getAppLocale()).getDecimalSeparator();
    }

    public static char getGroupingSeparatorWRTLocale() {
        return DecimalFormatSymbols.getInstance(getAppLocale()).getGroupingSeparator();
    }

    private static Locale getAppLocale() {
        String language = AppManager.getCacheManager().getAppDefaultLanguage();
        // The locale is built from the language only, with no country. Without a cached language
        // the device default is used.
        return isNullOrEmptyString(language) ? Locale.getDefault() : new Locale(language);
    }

    /**
     * Amount with grouping and the given number of decimals, e.g. "1234.5" and 2 give
     * "1,234.50".
     */
    public static String formatDecimals(String amount, int precision) {
        return formatAmount(amount, precision, true);
    }

    public static String formatDecimalsWithoutGroupingSeparator(String amount, int precision) {
        return formatAmount(amount, precision, false);
    }

    /**
     * Plain number of a typed or displayed amount, with the given number of decimals: grouping
     * separators are dropped and the app locale's decimal separator becomes '.', e.g. "1,234.5"
     * and 2 give "1234.50". Text that is not a number counts as 0.
     */
    public static String parseToDecimal(String amount, int precision) {
        String plain = "0";
        if (!isNullOrEmptyString(amount)) {
            String grouping = String.valueOf(getGroupingSeparatorWRTLocale());
            String decimal = String.valueOf(getDecimalSeparatorWRTLocale());
            // Grouping separators are removed before the decimal separator is swapped. For "de",
            // "1.234,5" becomes "1234,5", then "1234.5". Reversing the order would turn "," into
            // "." before the dots are dropped.
            String normalized = amount.trim().replace(grouping, "").replace(decimal, ".");
            if (isPlainNumber(normalized)) {
                plain = normalized;
            }
        }
        // Negative precision counts as 0. HALF_UP rounding: "2.345" with 2 gives "2.35", and
        // unreadable text gives "0.00".
        BigDecimal value = new BigDecimal(plain).setScale(Math.max(precision, 0), RoundingMode.HALF_UP);
        return value.toPlainString();
    }

    private static boolean isPlainNumber(String text) {
        // Unlike isDigit, a leading "+" is accepted. Every accepted form is also valid input for
        // new BigDecimal.
        return text != null && text.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    private static String formatAmount(String amount, int precision, boolean grouping) {
        if (!isPlainNumber(amount)) {
            return amount;
        }
        // Precision 2 with grouping builds "#,##0.00". Precision 0 leaves out the decimal part and
        // rounds to a whole number.
        StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
        if (precision > 0) {
            pattern.append('.');
            for (int i = 0; i < precision; i++) {
                pattern.append('0');
            }
        }
        // Pattern characters are always ',' and '.', but the symbols come from the app locale.
        // With "de", 1234.5 is printed as "1.234,50".
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(getAppLocale()));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Formatting the BigDecimal avoids binary rounding: "2.675" rounds HALF_UP to "2.68",
        // where a double would give 2.67.
        return format.format(new BigDecimal(amount.trim()));
    }

    /**
     * Decimal places of a currency from the cached currency details, else the app precision.
     */
    public static String getCurrencyPrecision(String currencyCode) {
        Map<String, CurrencyDetail> currencies = AppManager.getCacheManager().getCurrencyDetails();
        // The currency's own places are used only when the currency is cached with a non-empty
        // value. Otherwise the cached app precision is used, and "2" when that is missing too.
        if (!isNullOrEmptyString(currencyCode) && currencies != null && currencies.get(currencyCode) != null
                && !isNullOrEmptyString(currencies.get(currencyCode).getDecimalPlaces())) {
            return currencies.get(currencyCode).getDecimalPlaces();
        }
        String precision = AppManager.getCacheManager().getPrecision();
        return isNullOrEmptyString(precision) ? "2" : precision;
    }

    /**
     * Parses a phone number (with its country dial code) into its country and national number.
     * With formatted the national number is returned in national format.
     */
    public static CountryDetailDao validateNumber(String number, boolean formatted) {
        if (isNullOrEmptyString(number)) {
            return null;
        }
        // libphonenumber needs a leading "+" when no default region is given, so one is added:
        // "14155552671" becomes "+14155552671".
        String phone = number.trim().startsWith("+") ? number.trim() : "+" + number.trim();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phone, null);
            CountryDetailDao countryDetailDao = new CountryDetailDao();
            // The region is the two-letter code, for example "US", and the dial code is rebuilt as
            // "+1".
            countryDetailDao.setCountry2DgtCode(phoneNumberUtil.getRegionCodeForNumber(phoneNumber));
            countryDetailDao.setDialUpCode("+" + phoneNumber.getCountryCode());
            // Formatted gives the national form, such as "(415) 555-2671". Otherwise only the
            // national digits are kept, "4155552671".
            countryDetailDao.setNumber(formatted ? phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                    : String.valueOf(phoneNumber.getNationalNumber()));
            // Numbers that parse but are not valid are still returned, with the flag false. Only a
            // parse failure gives null.
            countryDetailDao.setValidNumber(phoneNumberUtil.isValidNumber(phoneNumber));
            countryDetailDao.fetch3DgtCountryCode();
            return countryDetailDao;
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static CountryDetailDao getCountryDetailByCode(String code) {
        List<CountryDetailDao> countries = AppManager.getCacheManager().getCountryDetails();
        if (countries == null || isNullOrEmptyString(code)) {
            return null;
        }
        for (CountryDetailDao country : countries) {
            // A code may be a two-letter code, a three-letter code or a dial code, compared
            // ignoring case. The first match in the cached list wins, so a shared dial code
            // returns the first country that uses it.
            if (code.equalsIgnoreCase(country.getCountry2DgtCode()) || code.equalsIgnoreCase(country.getCountry3DgtCode())
                    || code.equalsIgnoreCase(country.getDialUpCode())) {
                return country;
            }
        }
        return null;
    }
    //endregion

    //region --> Dates
    public static String convertDate(String input, String inputFormat, String outputFormat) {
        if (isNullOrEmptyString(input) || isNullOrEmptyString(inputFormat) || isNullOrEmptyString(outputFormat)) {
            // Any missing argument or unreadable date returns the input unchanged, so callers can
            // show it as it came.
            return input;
        }
        try {
            // SimpleDateFormat is lenient by default and ignores text after a successful parse, so
            // loosely matching input can still convert.
            Date date = new SimpleDateFormat(inputFormat, getAppLocale()).parse(input);
            return date == null ? input : new SimpleDateFormat(outputFormat, getAppLocale()).format(date);
        } catch (ParseException e) {
            return input;
        }
    }

    public static String convertToDateString(Date date, String format) {
        return convertToDateString(date, format, null);
    }

    public static String convertToDateString(Date date, String format, String languageCode) {
        if (date == null || isNullOrEmptyString(format)) {
            return "";
        }
        // A given language overrides the app locale, which changes month and day names in the
        // output.
        Locale locale = isNullOrEmptyString(languageCode) ? getAppLocale() : new Locale(languageCode);
        return new SimpleDateFormat(format, locale).format(date);
    }

    public static String getCurrentDate(String format) {
        // Uses the fixed constant locale rather than the app locale, so the digits and names do
        // not follow the user's language.
        return new SimpleDateFormat(format, BaseConstants.Values.LOCALE).format(new Date());
    }

    public static Calendar getCalanderInstance(String date, String format) {
        if (isNullOrEmptyString(date) || isNullOrEmptyString(format)) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat(format, getAppLocale()).parse(date);
            if (parsed == null) {
                return null;
            }
            // The calendar uses the device's default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Year of the date, the current year when it can not be read.
     */
    public static int getYear(String date, String format) {
        Calendar calendar = getCalanderInstance(date, format);
        // A missing or unreadable date falls back to the current year instead of failing.
        return (calendar == null ? Calendar.getInstance() : calendar).get(Calendar.YEAR);
    }
    //endregion

    //region --> Files and storage
    /**
     * Folder of the app's databases, ending with a separator. The config database is copied there
     * so that DatabaseHandler, which opens it by file name, reads the copy.
     */
    public static String getDatabasePath(Context context) {
        // The parent folder of the config database's path, with a trailing separator so callers
        // can append a file name.
        return context.getDatabasePath(IConfigurationManager.getDatabaseFileName()).getParent() + File.separator;
    }

    public static void copyFile(Context context, InputStream inputStream, String fileName, String destinationPath) throws IOException {
        File destination = new File(destinationPath);
        File parent = destination.getParentFile();
        // Missing parent folders are created before the file is opened for writing.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes the caller's input stream as well as the output. An existing
        // destination file is overwritten. Data is copied in 8 KB chunks.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }

    public static String readFromStorage(Context context, String key) {
        if (context == null || isNullOrEmptyString(key)) {
            return null;
        }
        // Returns null when the key was never written, the context is null or the key is blank.
        return context.getSharedPreferences(STORAGE_PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean writeToStorage(Context context, String key, String value) {
        if (context == null || isNullOrEmptyString(key)) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(STORAGE_PREFS, Context.MODE_PRIVATE).edit();
        // Putting a null value has the same effect as removing the key.
        editor.putString(key, value);
        // commit writes synchronously and reports success, so this blocks the calling thread until
        // the preferences are saved.
        return editor.commit();
    }

    /**
     * Extension of a file name or of the file named in a Content-Disposition header, e.g. "pdf".
     */
    public static String getFileExt(String fileName) {
        // The name is passed as both header and default, so a plain file name without "filename="
        // comes back whole. "report.v2.pdf" gives "pdf".
        String name = getFileName(fileName, fileName);
        if (isNullOrEmptyString(name) || !name.contains(".")) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1).trim();
    }

    /**
     * File name of a Content-Disposition header ("attachment; filename=\"a.pdf\""), the default
     * when it names none.
     */
    public static String getFileName(String contentDisposition, String defaultFileName) {
        if (isNullOrEmptyString(contentDisposition)) {
            return defaultFileName;
        }
        // The search ignores case, so "FileName=" is found as well.
        int index = contentDisposition.toLowerCase(BaseConstants.Values.LOCALE).indexOf("filename=");
        if (index < 0) {
            return defaultFileName;
        }
        String name = contentDisposition.substring(index + "filename=".length());
        // The name ends at the next ';', and quotes are then removed: 'attachment;
        // filename="a.pdf"; size=10' gives "a.pdf".
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        name = name.replace("\"", "").trim();
        return isNullOrEmptyString(name) ? defaultFileName : name;
    }
    //endregion

    //region --> Device, security and networking
    public static String getDeviceLanguage(Context context) {
        // Uses the first locale of the resources configuration. Without a context it uses the JVM
        // default.
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static String readDeviceId(Context context) {
        // The context must not be null here, unlike most other helpers in this class.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isDebuggable(Context context) {
        // Reads the debuggable bit of the application flags. A null context counts as not
        // debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The text must not be null. Its UTF-8 bytes are hashed, and "%02x" writes each byte
            // as two lower-case hex digits, 64 characters in all.
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(BaseConstants.Values.LOCALE, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            debugLogE(TAG, e.getMessage());
            // An empty string is returned if SHA-256 is unavailable.
            return "";
        }
    }

    /**
     * AES key (16 characters) for the parameters that the server encrypts for this app: the
     * first 16 hex characters of the SHA-256 of the app id.
     */
    public static String getEncryptionKeyForRestrictionString(String restrictionString) {
        // Null is hashed as an empty string. The 64 hex characters of the hash are cut to their
        // first 16.
        String hash = sha256(restrictionString == null ? "" : restrictionString);
        return hash.length() > 16 ? hash.substring(0, 16) : hash;
    }

    /**
     * Single-use value for an attestation request of an action.
     */
    public static String generateNonce(String actionName) {
        byte[] random = new byte[16];
        // 16 random bytes become 32 hex characters, giving "<action>_<milliseconds>_<32 hex>".
        new SecureRandom().nextBytes(random);
        StringBuilder nonce = new StringBuilder(actionName == null ? "" : actionName).append('_').append(System.currentTimeMillis()).append('_');
        for (byte b : random) {
            nonce.append(String.format(BaseConstants.Values.LOCALE, "%02x", b));
        }
        return nonce.toString();
    }

    /**
     * True when the action is in the secured-actions list of the prelogin answer.
     */
    public static boolean actionSecured(String actionName) {
        List<String> secureActions = AppManager.getCacheManager().getSecureActions();
        if (secureActions == null || isNullOrEmptyString(actionName)) {
            return false;
        }
        // An action matches with or without its ".action" suffix: "login.action" matches a list
        // entry "login".
        return secureActions.contains(actionName) || secureActions.contains(actionName.replace(".action", ""));
    }

    /**
     * True when the answers of the action may be served from the services cache (app property
     * "cacheable_services", a comma separated list of actions).
     */
    public static boolean isServiceCacheAble(String actionName) {
        if (isNullOrEmptyString(actionName)) {
            return false;
        }
        List<String> services = getCommaSeparatedList(getAppProperty("cacheable_services"));
        // Same suffix handling as actionSecured. An unset property gives an empty list, so nothing
        // is cacheable.
        return services.contains(actionName) || services.contains(actionName.replace(".action", ""));
    }

    /**
     * Service caching is on unless app property "is_cache_allowed" is "0".
     */
    public static boolean isCacheAllowed() {
        // Any value other than "0", including an unset property, keeps caching on.
        return !"0".equals(getAppProperty("is_cache_allowed"));
    }

    /**
     * Title of the app's alert dialogs: the application name.
     */
    public static String getTitle() {
        Context context = BaseApplication.getContext();
        // loadLabel returns a CharSequence that is turned into a String. Without an application
        // context the title is "".
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
    //endregion

    //region --> Logging
    public static void debugLogE(String tag, String message) {
        // String.valueOf logs a null message as "null" rather than handing null to Log.
        Log.e(tag, String.valueOf(message));
    }

    public static void debugLogI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
    //endregion
}
