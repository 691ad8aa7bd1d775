/*
 * Static helpers used across the app's screens. They format amounts, dates and card numbers, look
 * up menu items and cards in the session caches, link cards to their child cards and purses, fill
 * dynamic label widgets, and handle logout, language and local storage. Most methods read shared
 * singletons (the MCPAppManager manager, CacheManager and SessionCacheManager) instead of taking
 * state as arguments, so their results depend on those caches being loaded first. The
 * card-selection helpers walk the supplementary, shared-balance and purse lists that
 * applyBenefitNames attaches to each parent card. Logout goes through performLogout, which clears
 * session state in both callbacks before finishing or redirecting the activity.
 */
package com.i2c.mcpcc.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.i2c.mcpcc.activity.MCPBaseActivity;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.activity.PassCodeSecureActivity;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.block_reissue.model.ActionDAO;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrConfirmation;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPackageDesign;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPayFromCredDeb;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSecDepositSrc;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrType;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.ccart.Model.CardDesign;
import com.i2c.mcpcc.creditpayment.model.AutoPayDateOptList;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragments.Login;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.ActionBarProperties;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.PurseAccount;
import com.i2c.mcpcc.model.ReloadAccountsDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.splash.Splash;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.CardStatusConfigs;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.DynamicHelper;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.cookie.NetworkCookieHandler;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants.Values;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.CaptchaWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * Extends BaseMethods so inherited helpers such as isNullOrEmptyString, debugLogE and sha256 can
 * be called unqualified. Every member of the class is static.
 */
public class Methods extends BaseMethods {
	private final static String TAG = Methods.class.getName();

	/**
	 * Formats with rounding mode DOWN, so "12.349" in a two-decimal currency gives "12.34".
	 * Magnitudes below one use the plain pattern, because the grouped pattern has only optional
	 * integer digits and would render 0.5 as ".50" instead of "0.50". Input that cannot be parsed
	 * is logged and formatted as zero.
	 */
	@Deprecated
	public static String formatAmountTruncated(String amt, String currencyCode) {
		DecimalFormat df = getAmountFormat(currencyCode);
		df.setRoundingMode(RoundingMode.DOWN);
		double doubleAmt = 0;
		try {
			doubleAmt = Double.parseDouble(amt);
		} catch (NumberFormatException e) {
			debugLogE(TAG, e.getLocalizedMessage());
		}
		// The sign is added by hand in front of the formatted absolute value, so -1234.5 becomes
		// "-1,234.50" with the minus before the first digit.
		if (doubleAmt <= -1.00)
			return "-" + df.format(doubleAmt * -1.0);
		else if (doubleAmt < 0.00 && doubleAmt > -1.00)
			return "-" + getPlainAmountFormat(currencyCode).format(doubleAmt * -1.0);
		else if (doubleAmt == 0.00) {
			return getPlainAmountFormat(currencyCode).format(0.0);
		} else if (doubleAmt >= 0.00 && doubleAmt < 1.00)
			return getPlainAmountFormat(currencyCode).format(doubleAmt);
		else {
			return df.format(doubleAmt);
		}
	}

	/**
	 * Only strings containing a dot are trimmed. "12.500" becomes "12.5", "12.000" becomes "12."
	 * and then "12", and "1200" is returned untouched because stripping its zeros would change the
	 * value.
	 */
	public static String trimTrailingZeros(String input) {
		if (isNullOrEmptyString(input))
			return input;
		if (input.contains("."))
			return input.replaceAll("0*$", "").replaceAll("\\.$", "");
		else
			return input;
	}

	/*** Amount Formatting Methods **/
 
	public static DecimalFormat getAmountFormat(String currencyCode) {
		// Builds the grouped pattern from the currency's decimal places. "2" gives "#,###,###.00",
		// "0" gives "#,###,###", and an unknown currency or a missing decimal-places value keeps
		// the ungrouped default "0.00". The decimal-places value goes through Integer.parseInt, so
		// it must be numeric.
		String trailingPatrn = "0.00";
		if (!isNullOrEmptyString(currencyCode)) {
			CurrencyDetail cd = MCPAppManager.getMcpManager().getCurrencyDetails().get(currencyCode);
			if (cd != null && !isNullOrEmptyString(cd.getDecimalPlaces())) {
				if ("0".equals(cd.getDecimalPlaces()))
					trailingPatrn = "#,###,###";
				else {
					trailingPatrn = "#,###,###.";
					for (int index = 0; index < Integer.parseInt(cd.getDecimalPlaces()); index++)
						trailingPatrn = trailingPatrn + "0";
				}
			}
		}
		// The app property amtFrmtngLocale, when set, overrides the app's default language, so
		// separators follow that locale instead of the display language.
		String localeStr = AppManager.getCacheManager().getAppDefaultLanguage();
		if (!isNullOrEmptyString(getAppProperty("amtFrmtngLocale"))) {
			localeStr = getAppProperty("amtFrmtngLocale");
		}
		return new DecimalFormat(trailingPatrn, new DecimalFormatSymbols(new Locale(localeStr)));
	}

	/**
	 * This method formatAmountWithLabel is being used for making sign in front of the amount such as AvlBalance: - R1,434,083.98
	 */
	public static String formatAmountWithLabel(String label, String amt, String currencyCode) {
		// The label sits between the sign and the digits, and the currency code follows after a
		// space. The final trim removes that space when no code is given. With label "R", amount
		// "-1434083.98" and a two-decimal code "ZAR", the result is "-R1,434,083.98 ZAR". Rounding
		// is DOWN, and the below-one branches switch to the plain pattern, as in
		// formatAmountTruncated.
		DecimalFormat df = getAmountFormat(currencyCode);
		df.setRoundingMode(RoundingMode.DOWN);
		double doubleAmt = 0;
		try {
			doubleAmt = Double.parseDouble(amt);
		} catch (NumberFormatException e) {
			debugLogE(TAG, e.getLocalizedMessage());
		}
		if (isNullOrEmptyString(label))
			label = "";
		String currencyCookie = "";
		if (!isNullOrEmptyString(currencyCode))
			currencyCookie = currencyCode;
		if (doubleAmt <= -1.00)
			return new StringBuilder().append("-").append(label.trim()).append(df.format(doubleAmt * -1.0)).append(" ").append(currencyCookie).toString()
					.trim();
		else if (doubleAmt < 0.00 && doubleAmt > -1.00)
			return new StringBuilder().append("-").append(label.trim()).append(getPlainAmountFormat(currencyCode).format(doubleAmt * -1.0)).append(" ")
					.append(currencyCookie).toString().trim();
		else if (doubleAmt == 0.00) {
			return new StringBuilder().append(label.trim()).append(getPlainAmountFormat(currencyCode).format(0.0)).append(" ").append(currencyCookie)
					.toString().trim();
		} else if (doubleAmt >= 0.00 && doubleAmt < 1.00)
			return new StringBuilder().append(label.trim()).append(getPlainAmountFormat(currencyCode).format(doubleAmt)).append(" ").append(currencyCookie)
					.toString().trim();
		else {
			return new StringBuilder().append(label.trim()).append(df.format(doubleAmt)).append(" ").append(currencyCookie).toString().trim();
		}
	}

	/**
	 * Same decimal-places lookup and locale choice as getAmountFormat, but without grouping, and
	 * the integer digit is mandatory. So 0.5 always prints as "0.50", and 1234.5 prints as
	 * "1234.50" for two decimals.
	 */
	public static DecimalFormat getPlainAmountFormat(String currencyCode) {
		String trailingPatrn = "0.00";
		if (!isNullOrEmptyString(currencyCode)) {
			CurrencyDetail cd = MCPAppManager.getMcpManager().getCurrencyDetails().get(currencyCode);
			if (cd != null && !isNullOrEmptyString(cd.getDecimalPlaces())) {
				if ("0".equals(cd.getDecimalPlaces()))
					trailingPatrn = "0";
				else {
					trailingPatrn = "0.";
					for (int i = 0; i < Integer.parseInt(cd.getDecimalPlaces()); i++)
						trailingPatrn = trailingPatrn + "0";
				}
			}
		}
		String localeStr = AppManager.getCacheManager().getAppDefaultLanguage();
		if (!isNullOrEmptyString(getAppProperty("amtFrmtngLocale"))) {
			localeStr = getAppProperty("amtFrmtngLocale");
		}
		return new DecimalFormat(trailingPatrn, new DecimalFormatSymbols(new Locale(localeStr)));
	}

	/**
	 * Null gives an empty string. The pattern has no grouping and truncates: 3.789 with two places
	 * gives "3.78", and with zero places gives "3".
	 */
	public static String formatDecimal(Double value, int decimalPlaces) {
		if (value == null)
			return "";
		String pattern = "#######";
		if (decimalPlaces > 0) {
			pattern = "#######".concat(".");
			for (int index = 0; index < decimalPlaces; index++)
				pattern = pattern.concat("0");
		}
		DecimalFormat df = new DecimalFormat(pattern);
		df.setRoundingMode(RoundingMode.DOWN);
		// All integer digits in the pattern are optional, so an exact zero would format as ".00".
		// The "0" prefix restores the leading digit: "0.00".
		return value.doubleValue() == 0.0 ? "0" + df.format(value) : df.format(value);
	}

	/**
	 * The card must be non-null because its currency symbol is read. The comma and that symbol are
	 * passed to removeUnwantedCharSet before parsing. Empty or unparseable input yields 0.0
	 * instead of an exception.
	 */
	public static double parseAmount(String amount, CardDao card) {
		if (!isNullOrEmptyString(amount)) {
			String cleanAmount = BaseMethods.removeUnwantedCharSet(amount, null, "," + card.getCurrencySymbol());
			try {
				return Double.parseDouble(cleanAmount);
			} catch (NumberFormatException e) {
				e.getLocalizedMessage();
				return 0.0;
			}
		}
		return 0.0;
	}

	/*** End Amount Formatting Methods **/

	/*** Menu Related Methods **/
	public static DashboardMenuItem getSecureMenuItem(String taskId) {
		// Looks in the cached secure menus, including one level of submenus, through
		// findMenuItemByTask. Returns null when the task is absent.
		return findMenuItemByTask(taskId, AppManager.getCacheManager().getSecureMenus());
	}

	public static DashboardMenuItem getSecureSliderMenuItem(String taskId) {
		return findMenuItemByTask(taskId, AppManager.getCacheManager().getSecureSliderMenus());
	}

	public static DashboardMenuItem getPublicMenuItem(String taskId) {
		return findMenuItemByTask(taskId, AppManager.getCacheManager().getPublicMenus());
	}

	public static boolean hasSecureMenu(String taskId) {
		if (getSecureMenuItem(taskId) != null)
			return true;
		else
			return false;
	}

	/**
	 * Fixed priority order: the first of the four tasks present in the secure menus wins. Returns
	 * null when none is configured.
	 */
	public static String getFirstAvailableMenuTask() {
		if (hasSecureMenu("m_ManageTransfer")) {
			return "m_ManageTransfer";
		} else if (hasSecureMenu("m_LoadFunds")) {
			return "m_LoadFunds";
		} else if (hasSecureMenu("m_WithdrawFunds")) {
			return "m_WithdrawFunds";
		} else if (hasSecureMenu("m_CrMakePayment")) {
			return "m_CrMakePayment";
		} else {
			return null;
		}
	}

	/**
	 * Only top-level public items are compared, case-insensitively, and submenus are not searched.
	 * taskId must be non-null because equalsIgnoreCase is called on it.
	 */
	public static Boolean isPublicMenuTask(String taskId) {
		if (AppManager.getCacheManager().getPublicMenus() != null && !AppManager.getCacheManager().getPublicMenus().isEmpty()) {
			for (DashboardMenuItem item : AppManager.getCacheManager().getPublicMenus()) {
				if (taskId.equalsIgnoreCase(item.getTaskId()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Menu type "2" searches the filtered slider menus, and any other type searches the secure
	 * menus. A null menu list yields "", while a task that is not found yields null, so callers
	 * must handle both.
	 */
	public static String getMenuNameForTask(String task) {
		List<DashboardMenuItem> menus = new ArrayList<>();
		if ("2".equals(AppManager.getCacheManager().menuType))
			menus = BaseMethods.getFilteredMenuItems(CacheManager.getInstance().getSecureSliderMenus());
		else
			menus = CacheManager.getInstance().getSecureMenus();
		String menuName = "";
		if (menus == null)
			return menuName;
		for (DashboardMenuItem item : menus) {
			if (!isNullOrEmptyString(item.getTaskId()) && item.getTaskId().equalsIgnoreCase(task))
				return item.getMenuName();
			if (item.getSubMenus() != null && !item.getSubMenus().isEmpty()) {
				for (DashboardMenuItem subItem : item.getSubMenus()) {
					if (!isNullOrEmptyString(subItem.getTaskId()) && subItem.getTaskId().equalsIgnoreCase(task))
						return subItem.getMenuName();
				}
			}
		}

		return null;
	}

	/**
	 * True only when login setup flags exist and carry a non-empty next task id.
	 */
	public static boolean hasNextTask() {
		if (MCPAppManager.getMcpManager().getLoginSetupFlags() == null)
			return false;
		else if (isNullOrEmptyString(MCPAppManager.getMcpManager().getLoginSetupFlags().getNextTaskId()))
			return false;
		else
			return true;
	}

	/**
	 * The back stack is cleared first so the public task opens as the only screen instead of on
	 * top of earlier fragments.
	 */
	public static void navigateToHome(BaseActivity baseactivity) {
		baseactivity.clearBackStackInclusive(null);
		openMenuForTask(baseactivity, CacheManager.getPublicTaskId(), null);
	}

	/**
	 * Overwrites the task id on the passed item, so the caller's object changes. The resolved
	 * fragment is added only when it is a ModuleContainer, and the host fragment must be an
	 * MCPBaseFragment for the cast to succeed.
	 */
	public static void openMenuTask(Context context, DashboardMenuItem baseItem, String taskId, Fragment fragment) {
		baseItem.setTaskId(taskId);
		BaseFragment frag = BaseMethods.getFragmentForTaskId(context, baseItem);
		if (frag instanceof ModuleContainer) {
			((MCPBaseFragment) fragment).addFragmentOnTopWithFadeAnimation(frag);
		}
	}

	/**
	 * Does nothing unless the activity is an MCPPublicActivity. Only public menus are searched, so
	 * a secure task passes a null item to openMenu.
	 */
	public static void openMenuForTask(Activity activity, String taskId, BaseFragment.FragmentCallback fragmentCallback) {
		if (activity instanceof MCPPublicActivity) {
			DashboardMenuItem menuItem = getPublicMenuItem(taskId);
			((MCPPublicActivity) activity).openMenu(menuItem, fragmentCallback);
		}
	}

	/**
	 * When the task has no secure menu entry, a new item is built with that task id and the card
	 * filter set to "1", so the container can still open. In both branches the card is handed over
	 * under the "CardDao" argument key.
	 */
	public static ModuleContainer createModuleContainer(String taskId, CardDao card) {
		DashboardMenuItem menuItem = getSecureMenuItem(taskId);
		if (menuItem == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("CardDao", card);
			ModuleContainer container = new ModuleContainer();
			DashboardMenuItem newItem = new DashboardMenuItem();
			newItem.setTaskId(taskId);
			newItem.setCardsFilterAllowed("1");
			container.setDashboardMenuItem(newItem);
			container.setArguments(bundle);
			return container;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("CardDao", card);
		ModuleContainer container = new ModuleContainer();
		container.setDashboardMenuItem(menuItem);
		container.setArguments(bundle);
		return container;
	}

	/**
	 * Picks a card in priority order: the card flagged default ("true"), then the first primary
	 * ("p"), then the first supplementary ("s"). Cards come from the per-task map when it has an
	 * entry for the item's task, otherwise from the full card list.
	 */
	public static CardDao getDefaultCard(DashboardMenuItem currentItem) {
		List<CardDao> cards = null;
		// The multi-wallet transfer task is rewritten on the caller's item so it shares the
		// single-transfer card list. For example, an item with "m_WalletTransferMult" leaves this
		// method holding "m_WalletTransfer".
		if (currentItem != null && !isNullOrEmptyString(currentItem.getTaskId()) && "m_WalletTransferMult".equalsIgnoreCase(currentItem.getTaskId()))
			currentItem.setTaskId("m_WalletTransfer");
		if (currentItem != null && MCPAppManager.getMcpManager().getCardsByReference() != null
				&& MCPAppManager.getMcpManager().getCardsByReference().get(currentItem.getTaskId()) != null)
			cards = MCPAppManager.getMcpManager().getCardsByReference().get(currentItem.getTaskId());
		else
			cards = MCPAppManager.getMcpManager().getCardList();
		if (cards != null) {
			for (CardDao card : cards) {
				if ("true".equalsIgnoreCase(card.getDefaultCard())) {
					return card;
				}
			}
			for (CardDao card : cards) {
				if ("p".equalsIgnoreCase(card.getType())) {
					return card;
				}
			}
			for (CardDao card : cards) {
				if ("s".equalsIgnoreCase(card.getType())) {
					return card;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getDefaultCard, this method has no fallback to primary or supplementary cards and no
	 * per-task list. Only an explicit default flag in the full list counts.
	 */
	public static CardDao getDefaultCardOrNull() {
		List<CardDao> cards = MCPAppManager.getMcpManager().getCardList();
		if (cards != null) {
			for (CardDao card : cards) {
				if ("true".equalsIgnoreCase(card.getDefaultCard())) {
					return card;
				}
			}
		}
		return null;
	}

	/*** END Menu Related Methods **/

	/**
	 * 
	 * @param time
	 *            In format (HH:MM)
	 * @return LatestTime(in AM/PM)
	 */
	public static String formatTime12Hour(String time) {
		// Expects "HH:MM". The hour is reduced modulo 12, and the minutes are copied as given.
		// "00:30" gives "12:30 AM", "12:00" gives "12:00 PM" and "13:05" gives "1:05 PM". A
		// non-numeric hour throws NumberFormatException.
		String[] timeParts = time.split(":");
		String latestTime = "";
		// midnight and noon are shown as 12 on the 12-hour clock
		int displayHour = Integer.parseInt(timeParts[0]) % 12 == 0 ? 12 : Integer.parseInt(timeParts[0]) % 12;
		if (Integer.parseInt(timeParts[0]) < 12)
			latestTime = new StringBuilder().append(displayHour).append(":").append(timeParts[1]).append(" ").append("AM").toString();
		else
			latestTime = new StringBuilder().append(displayHour).append(":").append(timeParts[1]).append(" ").append("PM").toString();
		return latestTime;
	}

	/**
	 * 
	 * @param input
	 *            DateString
	 * @param inputformat
	 *            dateFormat
	 * @param outputformat
	 *            dateFormat
	 */
	public static String convertDate(String input, String inputformat, String outputformat) {
		// Both formatters share one locale so month and day names parse and print in the same
		// language. If parsing fails, the input string is returned unchanged.
		String inputDate = input;
		String appDefaultLanguage = AppManager.getCacheManager().getAppDefaultLanguage();
		SimpleDateFormat sdf1;
		SimpleDateFormat sdf2;

		if (isNullOrEmptyString(appDefaultLanguage)) {
			sdf1 = new SimpleDateFormat(inputformat, Values.LOCALE);
			sdf2 = new SimpleDateFormat(outputformat, Values.LOCALE);
		} else {
			sdf1 = new SimpleDateFormat(inputformat, new Locale(appDefaultLanguage));
			sdf2 = new SimpleDateFormat(outputformat, new Locale(appDefaultLanguage));
		}

		try {
			Date date = sdf1.parse(inputDate);
			inputDate = sdf2.format(date);
		} catch (ParseException e) {
			Arrays.toString(e.getStackTrace());
		}
		return inputDate;
	}

	/**
	 * Locale choice: the date_format_locale property as "language_COUNTRY" (it must contain an
	 * underscore); otherwise the app language when the framework version is FACE_LIFT; otherwise
	 * Values.LOCALE. The input is parsed by parseDateDefault, which accepts dash or slash dates.
	 */
	public static String formatDateLong(String date, Context context) {

		String currentLanguage = AppManager.getCacheManager().getAppDefaultLanguage();
		String currentFormat = getAppProperty("dateformate_large");

		Date parseDate = parseDateDefault(date);

		String currentLocale = getAppProperty("date_format_locale");

		final SimpleDateFormat sdf;
		if (isNullOrEmptyString(currentLocale)) {
			String keyAppFrameworkVersion = readAppProperty(context, "app_framework_version");
			if (!isNullOrEmptyString(keyAppFrameworkVersion)
					&& AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(keyAppFrameworkVersion) && currentLanguage != null)
				sdf = new SimpleDateFormat(currentFormat, new Locale(currentLanguage));
			else
				sdf = new SimpleDateFormat(currentFormat, Values.LOCALE);
		} else {
			String[] language = currentLocale.split("_");
			sdf = new SimpleDateFormat(currentFormat, new Locale(language[0], language[1]));
		}

		// parseDateDefault returns null only for empty input, which yields an empty string here.
		if (parseDate == null)
			return "";

		return sdf.format(parseDate);
	}

	/**
	 * Always uses Values.LOCALE and the dateformate_small property. Expects a non-empty date,
	 * because parseDateDefault returns null for empty input.
	 */
	public static String formatDateSmall(String date, Context context) {
		String currentFormat = getAppProperty("dateformate_small");
		Date parseDate = parseDateDefault(date);
		final SimpleDateFormat sdf = new SimpleDateFormat(currentFormat, Values.LOCALE);
		return sdf.format(parseDate);
	}

	/**
	 * currentFormat is the output pattern. The input goes through parseDateDefault and must be
	 * non-empty.
	 */
	public static String formatDate(String date, String currentFormat) {
		Date parseDate = parseDateDefault(date);
		final SimpleDateFormat sdf = new SimpleDateFormat(currentFormat, Values.LOCALE);
		return sdf.format(parseDate);
	}

	/**
	 * Formats as yyyy-MM-dd for server requests and returns null for a null calendar.
	 */
	public static String formatServerDate(Calendar calendar, Context context) {
		if (calendar != null)
			return new SimpleDateFormat("yyyy-MM-dd", Values.LOCALE).format(calendar.getTime());
		return null;
	}

	/**
	 * Moves the caller's calendar back one month before formatting, so the passed object is
	 * changed. Calendar.add clamps the day, so the 31st of a month with 30 days before it lands on
	 * that month's last day.
	 */
	public static String formatServerDateLastMonth(Calendar calendar, Context context) {
		if (calendar != null) {
			calendar.add(Calendar.MONTH, -1);
			return new SimpleDateFormat("yyyy-MM-dd", Values.LOCALE).format(calendar.getTime());
		}
		return null;
	}

	/**
	 * The app language code is passed as both language and country of the locale. Output uses "MMM
	 * dd,yyyy", with no space after the comma.
	 */
	public static String formatDisplayDate(Calendar calendar, Context context) {
		if (calendar != null) {
			DateFormat sdf;
			if (isNullOrEmptyString(AppManager.getCacheManager().getAppDefaultLanguage())) {
				sdf = new SimpleDateFormat("MMM dd,yyyy", Values.LOCALE);
			} else {
				Locale locale = new Locale(AppManager.getCacheManager().getAppDefaultLanguage(),
						AppManager.getCacheManager().getAppDefaultLanguage());
				sdf = new SimpleDateFormat("MMM dd,yyyy", locale);
			}
			return sdf.format(calendar.getTime());
		}
		return null;
	}

	/**
	 * Input must match "MMM dd,yyyy" in Values.LOCALE, with no space after the comma. It is
	 * printed as US "MM/dd/yyyy". Empty or unparseable input gives "".
	 */
	public static String toSlashDateFormat(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy", Values.LOCALE);
		if (!isNullOrEmptyString(date)) {
			try {
				Date parsed = sdf.parse(date);
				return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(parsed);
			} catch (ParseException e) {
				debugLogE(TAG, Arrays.toString(e.getStackTrace()));
			}
		}
		return "";
	}

	/**
	 * Same input pattern as toSlashDateFormat, but the output is the server form yyyy-MM-dd. Parse
	 * failures are logged and give "".
	 */
	public static String getServerFormatDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy", Values.LOCALE);
		if (!isNullOrEmptyString(date)) {
			try {
				Date parsed = sdf.parse(date);
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parsed);
			} catch (ParseException e) {
				debugLogE("getServerFormatDate", e.toString());
			}
		}
		return "";
	}

	/**
	 * Unlike toSlashDateFormat, this expects a space after the comma and US English month names.
	 */
	public static String toSlashDateFormatUs(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
		if (!isNullOrEmptyString(date)) {
			try {
				Date parsed = sdf.parse(date);
				return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(parsed);
			} catch (ParseException e) {
				debugLogE(TAG, e.getMessage());
			}
		}
		return "";
	}

	/**
	 * The month offset is applied first, then the day is set. The lenient Calendar rolls an
	 * oversized day forward, so day 31 in a 30-day target month gives the 1st of the following
	 * month.
	 */
	public static String formatDateWithMonthOffset(String format, int monthOffset, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, monthOffset);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		Date time = calendar.getTime();
		return new SimpleDateFormat(format, Values.LOCALE).format(time);
	}

	public static String getCurrentDate(String format) {
		Date date = new Date();
		return new SimpleDateFormat(format, Values.LOCALE).format(date);
	}

	/**
	 * Uses "T" as the separator, so a timestamp like "MM/dd/yyyyTHH:mm" keeps only its date part.
	 */
	public static Date parseSlashDateDefault(String date) {
		return parseSlashDate(date, "T");
	}

	/**
	 * The separator is a regular expression, because String.split is used. Empty input returns
	 * null, but an unparseable date returns the current date, not null.
	 */
	public static Date parseSlashDate(String date, String separator) {
		if (isNullOrEmptyString(date))
			return null;
		String datePart = date.split(separator)[0];
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Values.LOCALE);
		try {
			return sdf.parse(datePart);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public static Date parseDateDefault(String date) {
		return parseDate(date, "T");
	}

	/**
	 * The format is chosen by content: a dash means yyyy-MM-dd, anything else MM/dd/yyyy. Text
	 * after the separator (by default "T", as in ISO timestamps) is dropped. A parse failure
	 * yields the current time, so callers cannot tell a bad date from today.
	 */
	public static Date parseDate(String date, String separator) {
		if (isNullOrEmptyString(date))
			return null;
		String datePart = date.split(separator)[0];
		SimpleDateFormat sdf = datePart.contains("-") ? new SimpleDateFormat("yyyy-MM-dd", Values.LOCALE)
				: new SimpleDateFormat("MM/dd/yyyy", Values.LOCALE);
		try {
			return sdf.parse(datePart);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/**
	 * Expects yyyy-MM-dd. An unparseable value falls back to epoch 0, which is never today, so the
	 * result is false.
	 */
	public static boolean isToday(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date parsed;
		try {
			parsed = sdf.parse(date);
		} catch (ParseException e) {
			Arrays.toString(e.getStackTrace());
			parsed = null;
		}
		return DateUtils.isToday(parsed == null ? 0L : parsed.getTime());
	}

	/**
	 * Returns the last `integer` characters: "1234567890" with 4 gives "7890". Shorter input is
	 * returned whole, null stays null, and empty stays empty.
	 */
	public static String lastFourDigit(String cardNo, int integer) {
		if (cardNo == null)
			return null;

		if (cardNo.isEmpty())
			return "";

		if (cardNo.length() < integer)
			return cardNo;

		return cardNo.substring(cardNo.length() - integer);
	}

	/**
	 * Produces one asterisk followed by the last four characters. "123456789012" gives "*9012",
	 * and input shorter than four characters gives "".
	 */
	public static String maskCardNumber(String cardNo) {
		if (isNullOrEmptyString(cardNo) || cardNo.length() < 4)
			return "";
		StringBuilder tmpBuilder = new StringBuilder();
		for (int index = cardNo.length() - 4; index < cardNo.length(); index++) {
			if (index == cardNo.length() - 4)
				tmpBuilder.append('*');
			tmpBuilder.append(cardNo.charAt(index));
		}
		return tmpBuilder.toString();
	}

	// Inserts a space after every four characters
	public static String formatCardNumberGroups(String cardNo) {
		if (isNullOrEmptyString(cardNo))
			return "";
		StringBuilder tmpBuilder = new StringBuilder();
		for (int index = 0; index < cardNo.length(); index++) {
			// A space goes before indexes 4, 8, 12 and so on, so "123456789" becomes "1234 5678 9"
			// with no trailing space.
			if (index != 0 && index % 4 == 0)
				tmpBuilder.append(' ');
			tmpBuilder.append(cardNo.charAt(index));
		}
		return tmpBuilder.toString();
	}

	// Masks the digits between the first seven and the last four characters
	public static String maskCardDigits(String cardNo) {
		if (!isNullOrEmptyString(cardNo)) {
			StringBuilder tmpBuilder = new StringBuilder();
			for (int index = 0; index < cardNo.length(); index++) {
				// Only digits at index 7 through length-5 are replaced, and spaces or other
				// separators keep their place. For 16 digits, "1234567890123456" becomes
				// "1234567*****3456".
				if (index > 6 && index < cardNo.length() - 4 && BaseMethods.isNumber(String.valueOf(cardNo.charAt(index))))
					tmpBuilder.append('*');
				else
					tmpBuilder.append(cardNo.charAt(index));
			}
			cardNo = tmpBuilder.toString();
		}
		return cardNo;
	}

	/**
	 * Only values longer than eight characters are masked. The first and last four stay visible,
	 * so "ABCDEFGHIJ" becomes "ABCD**GHIJ". Shorter values are returned unchanged.
	 */
	public static String maskMiddle(String value) {
		if (isNullOrEmptyString(value))
			return "";
		if (value.length() > 8) {
			StringBuffer buffer = new StringBuffer(value);
			StringBuilder masked = new StringBuilder(value.substring(4, value.length() - 4));
			for (int index = 0; index < masked.length(); index++)
				masked.setCharAt(index, '*');
			value = buffer.replace(4, value.length() - 4, masked.toString().trim()).toString().trim();
		}
		return value;
	}

	/*** Card Related Methods **/
	public static List<CardDao> getCardsByType(String cardType) {
		// Filters the full card list by type, case-insensitively, and skips null entries. Returns
		// an empty list (never null) when there are no cards. cardType must be non-null.
		ArrayList<CardDao> cardsByType = new ArrayList<CardDao>();
		List<CardDao> allCardsList = MCPAppManager.getMcpManager().getCardList();
		if (allCardsList == null || allCardsList.isEmpty())
			return cardsByType;
		for (CardDao card : allCardsList) {
			if (card == null)
				continue;
			if (cardType.equalsIgnoreCase(card.getType()))
				cardsByType.add(card);
		}
		return cardsByType;
	}

	/**
	 * Searches only the top-level card list, case-insensitively. Supplementary and purse children
	 * nested inside cards are not visited. Use findCardAnyLevel for those.
	 */
	public static CardDao findCardByReference(String cardRef) {
		List<CardDao> cardList = null;
		if (!isNullOrEmptyString(cardRef)) {
			cardList = MCPAppManager.getMcpManager().getCardList();
			if (cardList != null) {
				for (CardDao card : cardList) {
					if (cardRef.equalsIgnoreCase(card.getCardReferenceNo()))
						return card;
				}
			}
		}
		return null;
	}

	/**
	 * Searches the separate purse list, case-insensitively. Each purse must carry a reference
	 * number, because equalsIgnoreCase is called on it.
	 */
	public static PurseAccount findPurseAccount(String accountRef) {
		if (isNullOrEmptyString(accountRef))
			return null;
		List<PurseAccount> accountList = MCPAppManager.getMcpManager().getPurseList();
		if (accountList != null) {
			for (PurseAccount purseAccount : accountList) {
				if (purseAccount.getCardReferenceNo().equalsIgnoreCase(accountRef))
					return purseAccount;
			}
		}
		return null;
	}

	/**
	 * The card list is tried before the purse list, so a reference present in both resolves to the
	 * card.
	 */
	public static CardDao findCardOrAccount(String cardAccountRef) {
		if (isNullOrEmptyString(cardAccountRef))
			return null;
		CardDao cardDao;
		cardDao = findCardByReference(cardAccountRef);
		if (cardDao == null)
			cardDao = findPurseAccount(cardAccountRef);

		return cardDao;
	}

	/**
	 * Draws from the manager's primary-card list and keeps those whose parent reference matches,
	 * ignoring case.
	 */
	public static List<CardDao> getCardsByParentRef(String parentRef) {
		ArrayList<CardDao> cardsList = new ArrayList<CardDao>();

		if (!isNullOrEmptyString(parentRef)) {
			List<CardDao> allCards = MCPAppManager.getMcpManager().getPrimaryCards();
			if (allCards != null && !allCards.isEmpty()) {
				for (CardDao tmpCard : allCards) {
					if (parentRef.equalsIgnoreCase(tmpCard.getParentCardReferenceNo()))
						cardsList.add(tmpCard);
				}
			}
		}
		return cardsList;
	}

	public static CardDao findCardAnyLevel(String cardAccountRef) {
		// Searches the session card list depth-first, one level down. For each top-level card it
		// checks the card itself, then its supplementary list, then its purse list. The first
		// match in that order is returned.
		if (!isNullOrEmptyString(cardAccountRef) && SessionCacheManager.getInstance().getCardList() != null) {
			for (CardDao card : SessionCacheManager.getInstance().getCardList()) {
				if (cardAccountRef.equalsIgnoreCase(card.getCardReferenceNo()))
					return card;
				List<CardDao> suppList = card.getSupplementeryCardsList();
				if (suppList != null) {
					for (CardDao summCard : suppList) {
						if (cardAccountRef.equalsIgnoreCase(summCard.getCardReferenceNo()))
							return summCard;
					}
				}
				List<CardDao> pursesList = card.getPurseAccountList();
				if (pursesList != null) {
					for (CardDao summPurse : pursesList) {
						if (cardAccountRef.equalsIgnoreCase(summPurse.getCardReferenceNo()))
							return summPurse;
					}
				}
			}
		}
		return null;
	}

	public static CardDao findCardBySerial(String serialNo) {
		// Matches the serial number case-insensitively against top-level session cards only.
		if (!isNullOrEmptyString(serialNo) && SessionCacheManager.getInstance().getCardList() != null) {
			for (CardDao card : SessionCacheManager.getInstance().getCardList()) {
				if (serialNo.equalsIgnoreCase(card.getCardSerialNo()))
					return card;
			}
		}
		return null;
	}

	public static CardStatusConfigs getCardStatusConfig(CardDao card) {
		// Status codes are compared case-sensitively against each CardStatusConfigs constant in
		// declaration order. The first match wins, and an unknown or empty code gives null.
		if (card != null && !isNullOrEmptyString(card.getStatusCode())) {
			for (CardStatusConfigs config : CardStatusConfigs.values()) {
				if (card.getStatusCode().equals(config.getStatusCode()))
					return config;
			}
		}
		return null;
	}

	/**
	 * When the reason hides the shipping method ("N"), its fee is returned directly. Otherwise a
	 * user whose split reissue-and-ship flag is "N" gets null, and everyone else gets the fee. A
	 * non-null action must carry a reissue reason.
	 */
	public static String getReissueServiceFee(ActionDAO action) {
		if (action == null)
			return null;
		if ("N".equalsIgnoreCase(action.getReissueReason().getShowShippingMethod()))
			return action.getReissueReason().getServiceFee();
		if (MCPAppManager.getMcpManager().getUser() != null
				&& !isNullOrEmptyString(MCPAppManager.getMcpManager().getUser().getSplitReissueNShipFee())
				&& "N".equals(MCPAppManager.getMcpManager().getUser().getSplitReissueNShipFee()))
			return null;
		return action.getReissueReason().getServiceFee();
	}

	/**
	 * Keeps hours and minutes of the card's due-date cutoff and appends the user's time zone.
	 * "17:30:00" with zone "UTC" gives "17:30 UTC". A value that does not split into two or three
	 * parts gives "", and a missing zone leaves a trailing space.
	 */
	public static String getDueDateCutoffTime(String cardRef) {
		String cutoffTime = "";
		if (!isNullOrEmptyString(cardRef)) {
			CardDao card = findCardByReference(cardRef);
			if (MCPAppManager.getMcpManager().getUser() != null && card != null) {
				String timeZone = MCPAppManager.getMcpManager().getUser().getTimeZone() == null ? ""
						: MCPAppManager.getMcpManager().getUser().getTimeZone();
				String dueDtCutofTime = card.getDueDtCutofTime();
				if (dueDtCutofTime != null) {
					String[] timeParts = dueDtCutofTime.split(":");
					if (timeParts.length > 1 && timeParts.length <= 3)
						cutoffTime = timeParts[0] + ":" + timeParts[1] + " " + timeZone;
				}
			}
		}
		return cutoffTime;
	}

	public static List<CardDao> getSupplementaryCardsByParent(String parentRef) {
		// Keeps supplementary cards of the parent whose link type is neither "b" nor "D"
		// (case-insensitive). Those two link types are returned by the next two methods instead.
		ArrayList<CardDao> supplementaryList = new ArrayList<CardDao>();
		if (!isNullOrEmptyString(parentRef)) {
			for (CardDao card : getCardsByType("s")) {
				if (parentRef.equalsIgnoreCase(card.getParentCardReferenceNo())
						&& !"b".equalsIgnoreCase(card.getCardLinkType())
						&& !"D".equalsIgnoreCase(card.getCardLinkType()))
					supplementaryList.add(card);
			}
		}
		return supplementaryList;
	}

	/**
	 * Supplementary cards of the parent linked with type "b", matched case-insensitively, which
	 * linkSupplementaryCards files as shared balance, same profile.
	 */
	public static List<CardDao> getSharedSameProfCardsByParent(String parentRef) {
		ArrayList<CardDao> sharedBalSameProfList = new ArrayList<CardDao>();
		if (!isNullOrEmptyString(parentRef)) {
			for (CardDao card : getCardsByType("s")) {
				if (parentRef.equalsIgnoreCase(card.getParentCardReferenceNo())
						&& "b".equalsIgnoreCase(card.getCardLinkType()))
					sharedBalSameProfList.add(card);
			}
		}
		return sharedBalSameProfList;
	}

	/**
	 * Supplementary cards of the parent linked with type "D", which linkSupplementaryCards files
	 * as shared balance, different profile.
	 */
	public static List<CardDao> getDebitLinkedCardsByParent(String parentRef) {
		ArrayList<CardDao> sharedBalDiffProfList = new ArrayList<CardDao>();
		if (!isNullOrEmptyString(parentRef)) {
			for (CardDao card : getCardsByType("s")) {
				if (parentRef.equalsIgnoreCase(card.getParentCardReferenceNo())
						&& "D".equalsIgnoreCase(card.getCardLinkType()))
					sharedBalDiffProfList.add(card);
			}
		}
		return sharedBalDiffProfList;
	}

	public static List<CardDao> getCardsByCategory(String cardCategory) {
		// Filters the full list by category, ignoring case and null entries. An empty result list
		// is returned when no cards are loaded.
		ArrayList<CardDao> cardsByCategory = new ArrayList<CardDao>();

		List<CardDao> allCardsList = MCPAppManager.getMcpManager().getCardList();
		if ((allCardsList == null || allCardsList.isEmpty()))
			return cardsByCategory;

		for (CardDao card : allCardsList) {
			if (card != null && cardCategory.equalsIgnoreCase(card.getCardCategory()))
				cardsByCategory.add(card);
		}
		return cardsByCategory;
	}

	public static List<CardDao> getPrimaryCardsForTask(String taskId) {
		// Uses the per-task card map in SessionCacheManager and keeps only primary cards. A
		// missing task entry yields an empty list.
		List<CardDao> targetCardList = new ArrayList<CardDao>();
		if (SessionCacheManager.getInstance().getCardsByReference() != null && !isNullOrEmptyString(taskId)) {
			List<CardDao> reqCardList = SessionCacheManager.getInstance().getCardsByReference().get(taskId);
			if (reqCardList != null && !reqCardList.isEmpty()) {
				for (CardDao card : reqCardList) {
					if ("p".equalsIgnoreCase(card.getType()))
						targetCardList.add(card);
				}
			}
		}
		return targetCardList;
	}

	public static List<CardDao> getSupplementaryCards(String taskId) {
		// Collects the supplementary children attached to each card in the task's list, keeping
		// only those typed "s". Only cards already linked by applyBenefitNames have these lists.
		List<CardDao> targetCardList = new ArrayList<CardDao>();
		if (SessionCacheManager.getInstance().getCardsByReference() != null && !isNullOrEmptyString(taskId)) {
			List<CardDao> reqCardList = SessionCacheManager.getInstance().getCardsByReference().get(taskId);

			if (reqCardList != null) {
				for (CardDao card : reqCardList) {
					List<CardDao> summsList = card.getSupplementeryCardsList();
					if (summsList != null && !summsList.isEmpty()) {
						for (CardDao summCard : summsList) {
							if ("s".equalsIgnoreCase(summCard.getType()))
								targetCardList.add(summCard);
						}
					}
				}
			}

		}
		return targetCardList;
	}

	/**
	 * Every primary card is reassigned, so a card marked blocked earlier is cleared unless it
	 * still has status "F" and a follow-me reference. The list is changed in place and returned
	 * for chaining.
	 */
	public static List<CardDao> markBlockedPrimaryCards(List<CardDao> cardList) {
		if (cardList != null) {
			for (CardDao card : cardList) {
				if ("p".equalsIgnoreCase(card.getType())) {
					card.setBlocked(
							"F".equalsIgnoreCase(card.getStatusCode()) && !isNullOrEmptyString(card.getFollowMeCardRefNo()));
				}
			}
		}
		return cardList;
	}

	/**
	 * Replaces each holder name with the nickname whenever a nickname exists, even an empty one,
	 * changing the list's objects in place.
	 */
	public static List<BuddyDao> applyBuddyNicks(List<BuddyDao> buddyList) {
		if (buddyList != null) {
			for (BuddyDao card : buddyList) {
				if (card.getBuddyNick() != null) {
					card.setCardHolderName(card.getBuddyNick());
				}
			}
		}
		return buddyList;
	}

	/**
	 * Builds the card tree in place. A card flagged "Y" with a recipient name shows that name.
	 * Every card not typed "v" then gets its child lists and purse links rebuilt from the same
	 * list, so each call costs roughly n² comparisons.
	 */
	public static List<CardDao> applyBenefitNames(List<CardDao> cardList) {
		if (cardList != null) {
			for (CardDao tmpParentCard : cardList) {
				if (tmpParentCard.getBenefitRecipientDetailToShow() != null
						&& "Y".equalsIgnoreCase(tmpParentCard.getBenefitRecipientDetailToShow())
						&& !isNullOrEmptyString(tmpParentCard.getBenefitRecipientName())) {
					tmpParentCard.setCardHolderName(tmpParentCard.getBenefitRecipientName());
				}
				if (!"v".equalsIgnoreCase(tmpParentCard.getType())) {
					linkSupplementaryCards(tmpParentCard, cardList);
					linkCardRelations(tmpParentCard);
				}
			}
		}
		return cardList;
	}

	/**
	 * The three child lists are replaced with new empty ones on each call, so running it again
	 * does not duplicate children. Link type "D" goes to the different-profile list, "B" to the
	 * same-profile list, and anything else to the supplementary list. The matching is
	 * case-sensitive here.
	 */
	private static void linkSupplementaryCards(CardDao parentCard, List<CardDao> cardList) {
		if (parentCard != null && !isNullOrEmptyString(parentCard.getCardReferenceNo()) && cardList != null) {
			parentCard.setSupplementeryCardsList(new ArrayList<>());
			parentCard.setSharedBalDiffProfCardsList(new ArrayList<>());
			parentCard.setSharedBalSameProfCardsList(new ArrayList<>());
			for (CardDao childCard : cardList) {
				if (parentCard.getCardReferenceNo().equals(childCard.getParentCardReferenceNo())) {
					// Children get their purse links too, so purses nested under supplementary
					// cards are available to findPurseCardSelectable.
					linkCardRelations(childCard);
					if ("D".equals(childCard.getCardLinkType())) {
						parentCard.getSharedBalDiffProfCardsList().add(childCard);
						continue;
					}
					if ("B".equals(childCard.getCardLinkType())) {
						parentCard.getSharedBalSameProfCardsList().add(childCard);
						continue;
					}
					parentCard.getSupplementeryCardsList().add(childCard);
				}
			}
		}
	}

	/**
	 * Each purse source is applied only when the session list is non-empty. Otherwise the card
	 * keeps whatever purse list it already had.
	 */
	private static void linkCardRelations(CardDao card) {
		if (SessionCacheManager.getInstance().getAvailablePurseAccounts() != null
				&& !SessionCacheManager.getInstance().getAvailablePurseAccounts().isEmpty())
			linkAvailablePurseAccounts(card, SessionCacheManager.getInstance().getAvailablePurseAccounts());
		if (SessionCacheManager.getInstance().getPurseAccountsList() != null && !SessionCacheManager.getInstance().getPurseAccountsList().isEmpty())
			linkPurseAccounts(card, SessionCacheManager.getInstance().getPurseAccountsList());
	}

	/**
	 * Resets the card's available-purse list and refills it with session purses whose parent
	 * reference equals the card's. The flag is set on the cached purse object itself.
	 */
	private static void linkAvailablePurseAccounts(CardDao parentCard, List<CardDao> purseList) {
		if (parentCard != null && !isNullOrEmptyString(parentCard.getCardReferenceNo()) && purseList != null) {
			parentCard.setAvailablePurseAccountList(new ArrayList<>());
			for (CardDao purse : purseList) {
				if (parentCard.getCardReferenceNo().equals(purse.getParentCardReferenceNo())) {
					purse.setAvailablePurse(true);
					parentCard.getAvailablePurseAccountList().add(purse);
				}
			}
		}
	}

	/**
	 * Same as linkAvailablePurseAccounts but for the regular purse list and the purse flag. A
	 * purse whose parent is this card is both linked and flagged.
	 */
	private static void linkPurseAccounts(CardDao parentCard, List<CardDao> purseList) {
		if (parentCard != null && !isNullOrEmptyString(parentCard.getCardReferenceNo()) && purseList != null) {
			parentCard.setPurseAccountList(new ArrayList<>());
			for (CardDao purse : purseList) {
				if (parentCard.getCardReferenceNo().equals(purse.getParentCardReferenceNo())) {
					purse.setPurse(true);
					parentCard.getPurseAccountList().add(purse);
				}
			}
		}
	}

	/**
	 * Works on lists already attached by applyBenefitNames and goes one level deep. It applies the
	 * benefit-name rule to each child list and re-marks purses and available purses, so the flags
	 * hold even for lists that were not built by the link methods.
	 */
	public static List<CardDao> applyAllBenefitNames(List<CardDao> cardList) {
		if (cardList == null)
			return cardList;
		for (CardDao tmpParentCard : cardList) {
			if ("Y".equalsIgnoreCase(tmpParentCard.getBenefitRecipientDetailToShow())
					&& !isNullOrEmptyString(tmpParentCard.getBenefitRecipientName())) {
				tmpParentCard.setCardHolderName(tmpParentCard.getBenefitRecipientName());
			}
			if (tmpParentCard.getSupplementeryCardsList() != null && !tmpParentCard.getSupplementeryCardsList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getSupplementeryCardsList()) {
					if ("Y".equalsIgnoreCase(suppCard.getBenefitRecipientDetailToShow())
							&& !isNullOrEmptyString(suppCard.getBenefitRecipientName()))
						suppCard.setCardHolderName(suppCard.getBenefitRecipientName());
				}
			}
			if (tmpParentCard.getSharedBalSameProfCardsList() != null && !tmpParentCard.getSharedBalSameProfCardsList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getSharedBalSameProfCardsList()) {
					if ("Y".equalsIgnoreCase(suppCard.getBenefitRecipientDetailToShow())
							&& !isNullOrEmptyString(suppCard.getBenefitRecipientName()))
						suppCard.setCardHolderName(suppCard.getBenefitRecipientName());
				}
			}
			if (tmpParentCard.getSharedBalDiffProfCardsList() != null && !tmpParentCard.getSharedBalDiffProfCardsList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getSharedBalDiffProfCardsList()) {
					if ("Y".equalsIgnoreCase(suppCard.getBenefitRecipientDetailToShow())
							&& !isNullOrEmptyString(suppCard.getBenefitRecipientName()))
						suppCard.setCardHolderName(suppCard.getBenefitRecipientName());
				}
			}
			if (tmpParentCard.getPurseAccountList() != null && !tmpParentCard.getPurseAccountList().isEmpty()) {
				for (CardDao purseCard : tmpParentCard.getPurseAccountList()) {
					if ("Y".equalsIgnoreCase(purseCard.getBenefitRecipientDetailToShow())
							&& !isNullOrEmptyString(purseCard.getBenefitRecipientName()))
						purseCard.setCardHolderName(purseCard.getBenefitRecipientName());
					purseCard.setPurse(true);
				}
			}
			if (tmpParentCard.getAvailablePurseAccountList() != null && !tmpParentCard.getAvailablePurseAccountList().isEmpty()) {
				for (CardDao purseCard : tmpParentCard.getAvailablePurseAccountList()) {
					if ("Y".equalsIgnoreCase(purseCard.getBenefitRecipientDetailToShow())
							&& !isNullOrEmptyString(purseCard.getBenefitRecipientName()))
						purseCard.setCardHolderName(purseCard.getBenefitRecipientName());
					purseCard.setAvailablePurse(true);
				}
			}
		}
		return cardList;
	}

	/**
	 * Credit cards (category "c") show the statement's outstanding ledger balance, so their
	 * statement must be present. Other cards show the accumulative balance for "A", nothing for
	 * "N", and the available balance for any other setting.
	 */
	public static String getBalanceToShow(CardDao card) {
		if ("c".equalsIgnoreCase(card.getCardCategory())) {
			return String.valueOf(card.getCreditCardStatementVo().getOutStandingLedgerBalance());
		} else
			return "A".equalsIgnoreCase(card.getBalanceToShow()) ? card.getAccumulativeBalance()
					: "N".equalsIgnoreCase(card.getBalanceToShow()) ? "" : card.getAvailableBalance();
	}

	@Deprecated
	public static Map<String, String> getCardDetailsMap(CardDao card) {
		return CardVCUtil.buildCardDataMap(card);
	}

	/**
	 * Each encrypted field is decrypted only when present. The plain field is overwritten only
	 * when decryption returns something non-empty, so a failed decryption keeps the previous
	 * value.
	 */
	public static void decryptCardFields(CardDao card) {
		if (card.getEncCardNo() != null && !card.getEncCardNo().isEmpty()) {
			String decrypted = EncryptionUtils.getInstance().decryptField(card.getEncCardNo());
			if (!isNullOrEmptyString(decrypted))
				card.setCardNo(decrypted);
		}
		if (card.getEncCvv() != null && !card.getEncCvv().isEmpty()) {
			String decrypted = EncryptionUtils.getInstance().decryptField(card.getEncCvv());
			if (!isNullOrEmptyString(decrypted))
				card.setCvv(decrypted);
		}
		if (card.getEncExpiryDate() != null && !card.getEncExpiryDate().isEmpty()) {
			String decrypted = EncryptionUtils.getInstance().decryptField(card.getEncExpiryDate());
			if (!isNullOrEmptyString(decrypted))
				card.setExpiryDate(decrypted);
		}
		if (card.getEncDob() != null && !card.getEncDob().isEmpty()) {
			String decrypted = EncryptionUtils.getInstance().decryptField(card.getEncDob());
			if (!isNullOrEmptyString(decrypted))
				card.setDateOfBirth(decrypted);
		}
	}

	/**
	 * Recurses through all five child lists of each card, so nested supplementary purses are
	 * decrypted as well. Null cards and empty lists are skipped.
	 */
	public static void decryptCards(List<CardDao> cardList) {
		if (cardList != null && !cardList.isEmpty()) {
			for (CardDao card : cardList) {
				if (card != null) {
					decryptCardFields(card);
					decryptCards(card.getSharedBalDiffProfCardsList());
					decryptCards(card.getSharedBalSameProfCardsList());
					decryptCards(card.getSupplementeryCardsList());
					decryptCards(card.getAvailablePurseAccountList());
					decryptCards(card.getPurseAccountList());
				}
			}
		}
	}

	/**
	 * Searches in tiers across the whole list rather than card by card: selectable parents first,
	 * then supplementary cards, then same-profile shared cards, then different-profile shared
	 * cards, then parent purses, then purses of supplementary cards. A selectable parent late in
	 * the list therefore beats an earlier parent's child.
	 */
	public static CardDao findFirstSelectableCard(List<CardDao> fullCardList) {
		for (CardDao parentCard : fullCardList) {
			if (parentCard.isSelectable())
				return parentCard;
		}

		for (CardDao parentCard : fullCardList) {
			if (parentCard.getSupplementeryCardsList() != null && !parentCard.getSupplementeryCardsList().isEmpty()) {
				for (CardDao suppCard : parentCard.getSupplementeryCardsList()) {
					if (suppCard.isSelectable())
						return suppCard;
				}
			}

		}

		for (CardDao parentCard : fullCardList) {
			if (parentCard.getSharedBalSameProfCardsList() != null && !parentCard.getSharedBalSameProfCardsList().isEmpty()) {
				for (CardDao suppCard : parentCard.getSharedBalSameProfCardsList()) {
					if (suppCard.isSelectable())
						return suppCard;
				}
			}
		}

		for (CardDao parentCard : fullCardList) {
			if (parentCard.getSharedBalDiffProfCardsList() != null && !parentCard.getSharedBalDiffProfCardsList().isEmpty()) {
				for (CardDao diffProfCard : parentCard.getSharedBalDiffProfCardsList()) {
					if (diffProfCard.isSelectable())
						return diffProfCard;
				}
			}
		}

		for (CardDao parentCard : fullCardList) {
			if (parentCard.getPurseAccountList() != null && !parentCard.getPurseAccountList().isEmpty()) {
				for (CardDao suppCard : parentCard.getPurseAccountList()) {
					if (suppCard.isSelectable()) {
						return suppCard;
					}
				}
			}
		}

		for (CardDao parentCard : fullCardList) {
			if (parentCard.getSupplementeryCardsList() != null && !parentCard.getSupplementeryCardsList().isEmpty()) {
				for (CardDao suppCard : parentCard.getSupplementeryCardsList()) {
					if (suppCard.getPurseAccountList() != null && !suppCard.getPurseAccountList().isEmpty()) {
						for (CardDao suppPurseCard : suppCard.getPurseAccountList()) {
							if (suppPurseCard.isSelectable())
								return suppPurseCard;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Dispatches on the reference card's type: "p" is matched among top-level cards, "s" among the
	 * linked child lists, and "v" among the purse lists. Any other type, or no selectable match,
	 * gives null.
	 */
	public static CardDao findLinkedSelectableCard(CardDao refCard, List<CardDao> fullCardList) {
		if ("p".equalsIgnoreCase(refCard.getType())) {
			for (CardDao parentCard : fullCardList) {
				if (parentCard.isSelectable() && parentCard.getCardReferenceNo() != null
						&& parentCard.getCardReferenceNo().equals(refCard.getCardReferenceNo()))
					return parentCard;
			}
		} else if ("s".equalsIgnoreCase(refCard.getType())) {
			return findSupplementarySelectableCard(refCard, fullCardList);
		} else if ("v".equalsIgnoreCase(refCard.getType())) {
			return findPurseCardSelectable(refCard, fullCardList);
		}
		return null;
	}

	public static CardDao findSupplementarySelectableCard(CardDao refCard, List<CardDao> fullCardList) {
		// The reference's link type chooses the list to search: "s" for supplementary, "D" for
		// different-profile shared and "B" for same-profile shared (case-insensitive). A child
		// must be selectable and have an equal reference number.
		for (CardDao tmpCard : fullCardList) {
			if ("s".equalsIgnoreCase(refCard.getCardLinkType()) && tmpCard.getSupplementeryCardsList() != null
					&& !tmpCard.getSupplementeryCardsList().isEmpty()) {
				for (CardDao suppCard : tmpCard.getSupplementeryCardsList()) {
					if (suppCard.isSelectable() && suppCard.getCardReferenceNo() != null
							&& suppCard.getCardReferenceNo().equals(refCard.getCardReferenceNo()))
						return suppCard;
				}
			}
			if ("D".equalsIgnoreCase(refCard.getCardLinkType())
					&& tmpCard.getSharedBalDiffProfCardsList() != null && !tmpCard.getSharedBalDiffProfCardsList().isEmpty()) {
				for (CardDao suppCard : tmpCard.getSharedBalDiffProfCardsList()) {
					if (suppCard.isSelectable() && suppCard.getCardReferenceNo() != null
							&& suppCard.getCardReferenceNo().equals(refCard.getCardReferenceNo()))
						return suppCard;
				}
			}
			if ("B".equalsIgnoreCase(refCard.getCardLinkType())
					&& tmpCard.getSharedBalSameProfCardsList() != null && !tmpCard.getSharedBalSameProfCardsList().isEmpty()) {
				for (CardDao suppCard : tmpCard.getSharedBalSameProfCardsList()) {
					if (suppCard.isSelectable() && suppCard.getCardReferenceNo() != null
							&& suppCard.getCardReferenceNo().equals(refCard.getCardReferenceNo()))
						return suppCard;
				}
			}
		}
		return null;
	}

	public static CardDao findPurseCardSelectable(CardDao refPurseCard, List<CardDao> fullCardList) {
		// For each parent in turn, this checks its own purses, then purses under its supplementary
		// cards, then under same-profile and different-profile shared cards. The first selectable
		// purse with the same reference wins.
		for (CardDao tmpParentCard : fullCardList) {

			if (tmpParentCard.getPurseAccountList() != null && !tmpParentCard.getPurseAccountList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getPurseAccountList()) {
					if (suppCard.isSelectable() && suppCard.getCardReferenceNo() != null
							&& suppCard.getCardReferenceNo().equals(refPurseCard.getCardReferenceNo()))
						return suppCard;
				}
			}

			if (tmpParentCard.getSupplementeryCardsList() != null && !tmpParentCard.getSupplementeryCardsList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getSupplementeryCardsList()) {
					if (suppCard.getPurseAccountList() != null && !suppCard.getPurseAccountList().isEmpty()) {
						for (CardDao suppPurseCard : suppCard.getPurseAccountList()) {
							if (suppPurseCard.isSelectable() && suppPurseCard.getCardReferenceNo() != null
									&& suppPurseCard.getCardReferenceNo().equals(refPurseCard.getCardReferenceNo()))
								return suppPurseCard;
						}
					}
				}
			}

			if (tmpParentCard.getSharedBalSameProfCardsList() != null && !tmpParentCard.getSharedBalSameProfCardsList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getSharedBalSameProfCardsList()) {
					if (suppCard.getPurseAccountList() != null && !suppCard.getPurseAccountList().isEmpty()) {
						for (CardDao suppPurseCard : suppCard.getPurseAccountList()) {
							if (suppPurseCard.isSelectable() && suppPurseCard.getCardReferenceNo() != null
									&& suppPurseCard.getCardReferenceNo().equals(refPurseCard.getCardReferenceNo()))
								return suppPurseCard;
						}
					}
				}
			}

			if (tmpParentCard.getSharedBalDiffProfCardsList() != null && !tmpParentCard.getSharedBalDiffProfCardsList().isEmpty()) {
				for (CardDao suppCard : tmpParentCard.getSharedBalDiffProfCardsList()) {
					if (suppCard.getPurseAccountList() != null && !suppCard.getPurseAccountList().isEmpty()) {
						for (CardDao suppPurseCard : suppCard.getPurseAccountList()) {
							if (suppPurseCard.isSelectable() && suppPurseCard.getCardReferenceNo() != null
									&& suppPurseCard.getCardReferenceNo().equals(refPurseCard.getCardReferenceNo()))
								return suppPurseCard;
						}
					}
				}
			}
		}
		return null;
	}

	public static CardDao resolveSelectedCard(List<CardDao> fullCardList, CardDao selectedCard) {

		// A missing selection or reference falls back to the manager's current card. When that is
		// also missing, or no selectable linked copy exists in the list, the first selectable card
		// from findFirstSelectableCard is returned.
		if (selectedCard == null || selectedCard.getCardReferenceNo() == null) {
			selectedCard = MCPAppManager.getMcpManager().getCurrentCard();
		}
		if (selectedCard == null || selectedCard.getCardReferenceNo() == null) {
			return findFirstSelectableCard(fullCardList);
		} else {
			CardDao tmpCard = findLinkedSelectableCard(selectedCard, fullCardList);
			if (tmpCard != null)
				return tmpCard;
			else {
				return findFirstSelectableCard(fullCardList);
			}
		}

	}

	public static CardDao findParentCard(CardDao refSuppCard, String cardType) {
		// Primary cards are checked first. Only for cardType "v" are supplementary cards also
		// considered, covering purses whose parent is a supplementary card. The reference card
		// must carry a parent reference, because equalsIgnoreCase is called on it.
		for (CardDao tmpCard : getCardsByType("p")) {
			if (tmpCard.getCardReferenceNo().equalsIgnoreCase(refSuppCard.getParentCardReferenceNo()))
				return tmpCard;
		}
		List<CardDao> suppList = getCardsByType("s");
		if ("v".equalsIgnoreCase(cardType)) {
			for (CardDao suppCard : suppList) {
				if (refSuppCard.getParentCardReferenceNo().equalsIgnoreCase(suppCard.getCardReferenceNo()))
					return suppCard;
			}
		}
		return null;
	}

	/**
	 * Looks up the symbol in the cached currency details and trims it. An empty code, an unknown
	 * code or a null symbol all yield "".
	 */
	public static String getCurrencySymbol(String currencyCode) {
		String currencySymbol = "";
		if (!BaseMethods.isNullOrEmptyString(currencyCode)) {
			CurrencyDetail cd = MCPAppManager.getMcpManager().getCurrencyDetails().get(currencyCode);
			if (cd != null)
				currencySymbol = cd.getCurrencySymbol();
		}
		return currencySymbol != null ? currencySymbol.trim() : "";
	}

	/**
	 * Copies key, value and the show-other flag of each response into a new list. A null input
	 * gives an empty list.
	 */
	public static List<KeyValuePair> toKeyValuePairs(List<ListResponse> listResponse) {
		List<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
		if (listResponse == null)
			return pairs;
		for (ListResponse resp : listResponse) {
			KeyValuePair pair = new KeyValuePair(resp.getKey(), resp.getValue());
			pair.setShowOtherOption(resp.isShowOtherOption());
			pairs.add(pair);
		}
		return pairs;
	}

	/**
	 * Keys are matched first, then values. The value is returned in both cases, so passing a
	 * display value that exists returns that same value. No match gives "".
	 */
	public static String getListValue(String keyOrValue, List<ListResponse> listResponse) {
		if (!isNullOrEmptyString(keyOrValue) && listResponse != null && !listResponse.isEmpty()) {
			for (ListResponse resp : listResponse) {
				if (keyOrValue.equals(resp.getKey()))
					return resp.getValue();
			}
			for (ListResponse resp : listResponse) {
				if (keyOrValue.equals(resp.getValue()))
					return resp.getValue();
			}
		}
		return "";
	}

	/**
	 * Every option is visited without breaking, so the last option with a matching code wins. Its
	 * description must be non-null. When it contains "$", the "$paymentDay" token is bolded, and
	 * then either every "day(s)" or else the first "Day" is bolded.
	 */
	public static KeyValuePair getAutoPayDateOption(String code, List<AutoPayDateOptList> options) {
		String name = null;
		String description = null;
		if (!isNullOrEmptyString(code) && options != null) {
			for (AutoPayDateOptList option : options) {
				if (code.equalsIgnoreCase(option.getCode())) {
					name = option.getName();
					description = option.getDesc2();
					if (description.contains("$")) {
						// "Pay $paymentDay day(s) early" becomes "Pay <b>$paymentDay</b>
						// <b>day(s)</b> early". The continue skips the single-"Day" replacement
						// for that text.
						String boldPaymentDay = description.replace("$paymentDay", "<b>" + "$paymentDay" + "</b>");
						if (boldPaymentDay.contains("(s)")) {
							description = boldPaymentDay.replace("day(s)", "<b>" + "day(s)" + "</b>");
							continue;
						}
						description = boldPaymentDay.replaceFirst("Day", "<b>" + "Day" + "</b>");
					}
				}
			}
		}
		return new KeyValuePair(name, description);
	}
	/*** END Card Related Methods **/

	private static boolean fileExistsInAppDir(String fileName, Context context) {
		// Files live in an "MCPCC" folder under the app's private files directory, the same folder
		// deleteStoredFiles removes from.
		File file = new File(context.getFilesDir() + "/" + "MCPCC", fileName);
		return file.exists();
	}

	public static List<ListResponse> getWeekDayList(Context context) {
		// Builds a Monday-first list. Keys are three-letter English day names, and the values come
		// from message lookups, so the display text follows the app's message set.
		List<ListResponse> weekList = new ArrayList<>();

		ListResponse response = new ListResponse();
		response.setKey("Mon");
		response.setValue(BaseMethods.getMessages(context, "2636"));
		weekList.add(response);

		response = new ListResponse();
		response.setKey("Tue");
		response.setValue(BaseMethods.getMessages(context, "2637"));
		weekList.add(response);

		response = new ListResponse();
		response.setKey("Wed");
		response.setValue(BaseMethods.getMessages(context, "2638"));
		weekList.add(response);

		response = new ListResponse();
		response.setKey("Thu");
		response.setValue(BaseMethods.getMessages(context, "2639"));
		weekList.add(response);

		response = new ListResponse();
		response.setKey("Fri");
		response.setValue(BaseMethods.getMessages(context, "2640"));
		weekList.add(response);

		response = new ListResponse();
		response.setKey("Sat");
		response.setValue(BaseMethods.getMessages(context, "2641"));
		weekList.add(response);

		response = new ListResponse();
		response.setKey("Sun");
		response.setValue(BaseMethods.getMessages(context, "2642"));
		weekList.add(response);

		return weekList;
	}

	public static void setupRecipientSelector(Activity activity) {
		addRecipientSelectorData(activity, "CardRestrictionRecipientList");
	}

	public static void addRecipientSelectorData(Activity activity, String dataSetKey) {
		// Stores three pairs with keys "1", "2" and "3" under dataSetKey in the cache's selector
		// data sets. Their display texts come from message lookups.
		List<KeyValuePair> pairs = new ArrayList<>();
		KeyValuePair firstPair = new KeyValuePair();
		KeyValuePair secondPair = new KeyValuePair();
		KeyValuePair thirdPair = new KeyValuePair();
		firstPair.setKey("1");
		secondPair.setKey("2");
		thirdPair.setKey("3");
		firstPair.setValue(BaseMethods.getMessages(activity, "11918"));
		secondPair.setValue(BaseMethods.getMessages(activity, "11920"));
		thirdPair.setValue(BaseMethods.getMessages(activity, "11919"));
		pairs.add(firstPair);
		pairs.add(secondPair);
		pairs.add(thirdPair);
		AppManager.getCacheManager().addSelectorDataSets(dataSetKey, pairs);
	}

	public static void deleteStoredFiles(Context context) {
		// Deletes each non-empty file name from the session alert list out of the "MCPCC" folder.
		// The alert list must be non-null, which showLogoutPrompt checks before calling.
		for (String fileName : SessionCacheManager.getInstance().getAlertList()) {
			if (!isNullOrEmptyString(fileName))
				if (fileExistsInAppDir(fileName, context)) {
					File file = new File(context.getFilesDir() + "/" + "MCPCC", fileName);
					file.delete();
				}
		}
	}

	public static List<DashboardMenuItem> removeMenuItem(List<DashboardMenuItem> menu, String menuTaskId) {
		// Mutates the list in place. A top-level match is removed and the method returns at once.
		// A submenu match removes only the first such child under that parent, and the search then
		// goes on to the next top-level item.
		if (menu == null || menu.isEmpty() || isNullOrEmptyString(menuTaskId))
			return menu;
		for (DashboardMenuItem tmpItem : menu) {
			if (menuTaskId.equals(tmpItem.getTaskId())) {
				menu.remove(tmpItem);
				return menu;
			}
			if (tmpItem.getSubMenus() != null && !tmpItem.getSubMenus().isEmpty()) {
				for (DashboardMenuItem tmpItem2 : tmpItem.getSubMenus()) {
					if (menuTaskId.equals(tmpItem2.getTaskId())) {
						tmpItem.getSubMenus().remove(tmpItem2);
						break;
					}
				}
			}
		}
		return menu;
	}

	public static int dpToPx(int dp) {
		// Uses the system display density and truncates toward zero. For example, 10 dp at density
		// 2.75 gives 27 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** DynamicWidget **/
	public static void populateDynamicWidgets(MCPBaseFragment mcpBaseFragment, LinearLayout dynamicWidgetsLinearLayout,
			Map<String, Map<String, String>> vcProperties, BaseModuleContainerCallback baseModuleContainerCallback, boolean removeDivider, int column) {
		// Map entries are read in pairs in iteration order. The first of each pair is the label
		// (hint) widget and the second the value (source) widget, so the map needs an even count
		// and a stable order, as from getSortedDynamicData. A row is added only when shared data
		// holds a value for the source.
		if (vcProperties == null || vcProperties.isEmpty() || dynamicWidgetsLinearLayout == null)
			return;
		// Existing rows are removed first, so calling this again rebuilds the list instead of
		// appending duplicates.
		if (dynamicWidgetsLinearLayout.getChildCount() > 0)
			dynamicWidgetsLinearLayout.removeAllViews();
		View view = null;
		Iterator<Entry<String, Map<String, String>>> iterator = vcProperties.entrySet().iterator();
		for (int i = 0; i < vcProperties.size(); i += 2) {

			View parentLblView = LayoutInflater.from(mcpBaseFragment.activity).inflate(R.layout.item_dynamic_layout, null);
			Entry<String, Map<String, String>> grandParent = iterator.hasNext() ? iterator.next() : null;
			Entry<String, Map<String, String>> child = iterator.hasNext() ? iterator.next() : null;
			String source = child.getValue().get(PropertyId.SOURCE.getPropertyId());
			if (child.getValue() != null && !BaseMethods.isNullOrEmptyString(source)) {

				String sharedDataVal = baseModuleContainerCallback.getWidgetSharedData(source);
				// A shared value stored under the source key plus "TB" replaces the value widget's
				// item description.
				String sharedDataValTB = baseModuleContainerCallback.getWidgetSharedData(source + "TB");
				if (!BaseMethods.isNullOrEmptyString(sharedDataVal)) {
					BaseWidgetView hintLblWidget = (BaseWidgetView) parentLblView.findViewById(R.id.hintLblWidget);
					BaseWidgetView sourceLblWidget = (BaseWidgetView) parentLblView.findViewById(R.id.sourceLblWidget);

					if (!BaseMethods.isNullOrEmptyString(sharedDataValTB)) {
						sourceLblWidget.updateWidgetProperties(PropertyId.ITEM_DESCRIPTION.getPropertyId(), sharedDataValTB);
					}

					hintLblWidget.setWidgetIdentifier(grandParent.getKey());

					hintLblWidget.setParentFragment(mcpBaseFragment);
					hintLblWidget.setAppWidgetsProperties(vcProperties);
					hintLblWidget.setTag(grandParent.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

					sourceLblWidget.setWidgetIdentifier(child.getKey());
					sourceLblWidget.setParentFragment(mcpBaseFragment);
					sourceLblWidget.setAppWidgetsProperties(vcProperties);
					sourceLblWidget.setTag(child.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

					// For two columns, the value label is placed below the hint label instead of
					// beside it.
					if (column == 2) {
						RelativeLayout.LayoutParams parentParamsHint = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						hintLblWidget.setLayoutParams(parentParamsHint);

						RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						parentParams.addRule(RelativeLayout.BELOW, R.id.hintLblWidget);
						sourceLblWidget.setLayoutParams(parentParams);
					}
					view = parentLblView.findViewById(R.id.separator);
					dynamicWidgetsLinearLayout.addView(parentLblView);
				}
			}
		}
		// view holds the separator of the last row added, so only the final divider is hidden.
		if (removeDivider && view != null)
			view.setVisibility(View.GONE);
	}

	/**
	 * Works like populateDynamicWidgets, with pairs read from the map in order. When showMessage
	 * is set, a source without a value shows message "10250" instead of being skipped. That text
	 * is written back into shared data so later reads see the same value.
	 */
	public static void populateDynamicWidgetsWithMessage(MCPBaseFragment mcpBaseFragment, LinearLayout dynamicWidgetsLinearLayout,
			Map<String, Map<String, String>> vcProperties, BaseModuleContainerCallback baseModuleContainerCallback, boolean removeDivider, int column,
			boolean showMessage) {
		if (vcProperties == null || vcProperties.isEmpty() || dynamicWidgetsLinearLayout == null)
			return;
		if (dynamicWidgetsLinearLayout.getChildCount() > 0)
			dynamicWidgetsLinearLayout.removeAllViews();
		View view = null;
		Iterator<Entry<String, Map<String, String>>> iterator = vcProperties.entrySet().iterator();
		for (int i = 0; i < vcProperties.size(); i += 2) {

			View parentLblView = LayoutInflater.from(mcpBaseFragment.activity).inflate(R.layout.item_dynamic_layout, null);
			Entry<String, Map<String, String>> grandParent = iterator.hasNext() ? iterator.next() : null;
			Entry<String, Map<String, String>> child = iterator.hasNext() ? iterator.next() : null;
			String source = "";
			if (!BaseMethods.isNullOrEmptyString(child.getValue().get(PropertyId.SOURCE.getPropertyId()))) {
				source = child.getValue().get(PropertyId.SOURCE.getPropertyId());
			}
			if (child.getValue() != null && !BaseMethods.isNullOrEmptyString(source)) {

				String sharedDataVal = baseModuleContainerCallback.getWidgetSharedData(source);
				if (showMessage && BaseMethods.isNullOrEmptyString(sharedDataVal)) {
					sharedDataVal = BaseMethods.getMessages(mcpBaseFragment.activity, "10250");
					baseModuleContainerCallback.addWidgetSharedData(source, sharedDataVal);
				} else if (BaseMethods.isNullOrEmptyString(sharedDataVal))
					continue;

				BaseWidgetView hintLblWidget = (BaseWidgetView) parentLblView.findViewById(R.id.hintLblWidget);
				BaseWidgetView sourceLblWidget = (BaseWidgetView) parentLblView.findViewById(R.id.sourceLblWidget);

				hintLblWidget.setWidgetIdentifier(grandParent.getKey());

				hintLblWidget.setParentFragment(mcpBaseFragment);
				hintLblWidget.setAppWidgetsProperties(vcProperties);
				hintLblWidget.setTag(grandParent.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

				sourceLblWidget.setWidgetIdentifier(child.getKey());
				sourceLblWidget.setParentFragment(mcpBaseFragment);
				sourceLblWidget.setAppWidgetsProperties(vcProperties);
				sourceLblWidget.setTag(child.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

				if (column == 2) {
					RelativeLayout.LayoutParams parentParamsHint = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					hintLblWidget.setLayoutParams(parentParamsHint);

					RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					parentParams.addRule(RelativeLayout.BELOW, R.id.hintLblWidget);
					sourceLblWidget.setLayoutParams(parentParams);
				}
				view = parentLblView.findViewById(R.id.separator);
				dynamicWidgetsLinearLayout.addView(parentLblView);
			}
		}
		if (removeDivider && view != null)
			view.setVisibility(View.GONE);
	}

	/**
	 * Rows are built only once. If the layout already has children, this only shows or hides the
	 * expanded section and returns.
	 */
	public static void populateShowMoreLayout(MCPBaseFragment mcpBaseFragment, LinearLayout showMoreLayout, Map<String, Map<String, String>> vcProperties,
			BaseModuleContainerCallback baseModuleContainerCallback, boolean removeDivider, int column, boolean showMore,
			BaseFragment.FragmentCallback fragmentCallback) {
		if (showMoreLayout == null || vcProperties == null || vcProperties.isEmpty())
			return;
		if (showMoreLayout.getChildCount() > 0) {
			View expandedView = showMoreLayout.findViewById(com.i2c.mobile.R.id.expandedMoreView);
			if (expandedView != null) {
				expandedView.setVisibility(showMore ? View.VISIBLE : View.GONE);
			}
			return;
		}

		LinearLayout expandedLayout = (LinearLayout) LayoutInflater.from(mcpBaseFragment.activity)
				.inflate(com.i2c.mobile.R.layout.items_show_more_dynamic_layout, null);

		View view = null;
		Iterator<Entry<String, Map<String, String>>> iterator = vcProperties.entrySet().iterator();
		boolean isShowMoreLayoutVisible = false;
		for (int i = 0; i < vcProperties.size(); i += 2) {

			View parentLblView = LayoutInflater.from(mcpBaseFragment.activity).inflate(R.layout.item_dynamic_layout, null);
			Entry<String, Map<String, String>> grandParent = iterator.hasNext() ? iterator.next() : null;
			Entry<String, Map<String, String>> child = iterator.hasNext() ? iterator.next() : null;
			String source = "";
			if (!BaseMethods.isNullOrEmptyString(child.getValue().get(PropertyId.SOURCE.getPropertyId()))) {
				source = child.getValue().get(PropertyId.SOURCE.getPropertyId());
			}
			if (child.getValue() != null && !BaseMethods.isNullOrEmptyString(source)
					&& !BaseMethods.isNullOrEmptyString(baseModuleContainerCallback.getWidgetSharedData(source))) {

				BaseWidgetView hintLblWidget = (BaseWidgetView) parentLblView.findViewById(R.id.hintLblWidget);
				BaseWidgetView sourceLblWidget = (BaseWidgetView) parentLblView.findViewById(R.id.sourceLblWidget);

				hintLblWidget.setWidgetIdentifier(grandParent.getKey());

				hintLblWidget.setParentFragment(mcpBaseFragment);
				hintLblWidget.setAppWidgetsProperties(vcProperties);
				hintLblWidget.setTag(grandParent.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

				sourceLblWidget.setWidgetIdentifier(child.getKey());
				sourceLblWidget.setParentFragment(mcpBaseFragment);
				sourceLblWidget.setAppWidgetsProperties(vcProperties);
				sourceLblWidget.setTag(child.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

				if (column == 2) {
					RelativeLayout.LayoutParams parentParamsHint = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					hintLblWidget.setLayoutParams(parentParamsHint);

					RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					parentParams.addRule(RelativeLayout.BELOW, R.id.hintLblWidget);
					sourceLblWidget.setLayoutParams(parentParams);
				}
				view = parentLblView.findViewById(R.id.separator);
				// Rows go into the visible layout while it has at most five children, so six rows
				// show directly and the rest go into the expanded section.
				if (showMoreLayout.getChildCount() <= 5)
					showMoreLayout.addView(parentLblView);
				else {
					isShowMoreLayoutVisible = true;
					expandedLayout.addView(parentLblView);
				}
			}
		}
		// onSuccess reports that rows overflowed into the expanded section, and onFailure that
		// everything fit. The expanded section is appended in both cases.
		if (isShowMoreLayoutVisible)
			fragmentCallback.onSuccess();
		else
			fragmentCallback.onFailure();

		showMoreLayout.addView(expandedLayout);
		if (removeDivider && view != null)
			view.setVisibility(View.GONE);
	}

	public static Map<String, Map<String, String>> getSortedDynamicData(Map<String, Map<String, String>> vcProperties) {
		return DynamicHelper.Companion.getSortedDynamicDataForVC(vcProperties);
	}

	// Replaces every $key$ placeholder in the text with its shared widget value
	public static String replaceWidgetPlaceholders(String source, String text, BaseModuleContainerCallback callback) {
		if (!isNullOrEmptyString(source) && !isNullOrEmptyString(text)) {
			// Splitting on "$" turns each fragment into a candidate key. "Hi $name$!" yields "$Hi
			// $", "$name$" and "$!$", and only keys that exist are replaced. The callback's shared
			// data is checked before the global widget data. Source only gates the call and is not
			// used in the lookup.
			String[] parts = text.split("\\$");
			if (parts.length > 0) {
				for (String part : parts) {
					String placeholder = "$" + part + "$";
					if (callback != null && callback.getWidgetSharedData(placeholder) != null) {
						text = text.replace(placeholder, callback.getWidgetSharedData(placeholder));
					} else if (CacheManager.getInstance().getWidgetData().containsKey(placeholder)) {
						String value = CacheManager.getInstance().getWidgetData().get(placeholder);
						if (value != null)
							text = text.replace(placeholder, value);
					}
				}
			}
		}
		return text;
	}

	/** End Dynamic Widget **/

	public static Map<String, ViewControllerDao> mergeViewControllers(Context context, String vcIdentifier, Map<String, ViewControllerDao> propertyMap,
			Map<String, Map<String, ViewControllerDao>> multiVcPropertyMap) {
		// Copies propertyMap, then overlays per-controller properties. These are read from the
		// database when no multi-controller map is given, otherwise taken from that map, whose
		// values must be ConcurrentHashMaps for the cast. Overlay entries replace base entries
		// with the same key.
		Map<String, ViewControllerDao> multiVcTargetProps = new ConcurrentHashMap<>();
		multiVcTargetProps.putAll(propertyMap);
		ConcurrentHashMap<String, ViewControllerDao> multiVCResourceProps = null;
		if (multiVcPropertyMap == null) {
			multiVCResourceProps = getViewControllerProps(context, vcIdentifier);
		} else {
			multiVCResourceProps = (ConcurrentHashMap<String, ViewControllerDao>) multiVcPropertyMap.get(vcIdentifier);
		}

		if (multiVCResourceProps != null) {
			for (Entry<String, ViewControllerDao> entry : multiVCResourceProps.entrySet()) {
				String key = entry.getKey();
				ViewControllerDao valueDao = entry.getValue();
				if (!isNullOrEmptyString(key) && valueDao != null) {
					if (multiVcTargetProps.get(key) != null) {
						multiVcTargetProps.remove(key);
					}
					multiVcTargetProps.put(key, valueDao);
				}
			}
		}

		// setVcId acts on the original entry objects, not copies, so the caller's entries are
		// tagged with this controller id too.
		for (Entry<String, ViewControllerDao> entry : multiVcTargetProps.entrySet()) {
			String lableName = entry.getKey();
			multiVcTargetProps.get(lableName).setVcId(vcIdentifier);
		}
		return multiVcTargetProps;
	}

	public static Map<String, ViewControllerDao> mergeViewControllersWithMap(Context context, String vcIdentifier,
			Map<String, ViewControllerDao> propertyMap, Map<String, ViewControllerDao> multiVcProps,
			Map<String, Map<String, ViewControllerDao>> multiVCResourcePropertyMap) {
		// Same merge as mergeViewControllers, but the overlay is the given multiVcProps map, with
		// no database read.
		Map<String, ViewControllerDao> multiVcTargetProps = new ConcurrentHashMap<>();
		multiVcTargetProps.putAll(propertyMap);
		if (multiVcProps != null) {
			for (Entry<String, ViewControllerDao> entry : multiVcProps.entrySet()) {
				String key = entry.getKey();
				ViewControllerDao valueDao = entry.getValue();
				if (!isNullOrEmptyString(key) && valueDao != null) {
					if (multiVcTargetProps.get(key) != null) {
						multiVcTargetProps.remove(key);
					}
					multiVcTargetProps.put(key, valueDao);
				}
			}
		}
		for (Entry<String, ViewControllerDao> entry : multiVcTargetProps.entrySet()) {
			String lableName = entry.getKey();
			multiVcTargetProps.get(lableName).setVcId(vcIdentifier);
		}

		return multiVcTargetProps;
	}

	/*** Password Related Validation Utils **/

	public static String getEncryptedPrefKey(boolean isMultiplyRequired) {
		// Delegates to StorageKeys.DaysDisplayOption, which holds the actual logic.
		return StorageKeys.DaysDisplayOption.resolveDaysLabel(isMultiplyRequired);
	}

	public static boolean isPasswordCharsAllowed(String password) {
		// A missing prelogin response or allowed set means no restriction, so the method returns
		// true. Otherwise each password character must appear in the allowed set: with "abc123",
		// "cab1" passes and "cab!" fails.
		String newPasswordAlwdChars = MCPAppManager.getMcpManager().getPreloginInfoResponse() == null ? ""
				: MCPAppManager.getMcpManager().getPreloginInfoResponse().getNewPasswordAlwdChars();
		if (newPasswordAlwdChars == null)
			newPasswordAlwdChars = "";
		if (isNullOrEmptyString(newPasswordAlwdChars) || isNullOrEmptyString(password))
			return true;
		for (int i = 0; i < password.length(); i++) {
			if ((newPasswordAlwdChars.indexOf(password.charAt(i))) < 0)
				return false;
		}
		return true;
	}

	public static String applyCipher(String passcode, String text, boolean encrypt) {
		// Delegates to StorageKeys.DaysDisplayOption. The encrypt flag chooses the direction.
		return StorageKeys.DaysDisplayOption.resolveDays(passcode, text, encrypt);
	}

	/**
	 * Creates a SHA-2 hash using the given value and the mobile security token value
	 */
	public static String hashWithSecurityToken(String str) {
		// Drops the token's first three and last five characters before appending it. A
		// 20-character token contributes characters 3 through 14, so the token must be at least
		// eight characters long.
		String tmp = CacheManager.getInstance().getSecurityToken().substring(3);
		str = str + tmp.substring(0, tmp.length() - 5);
		// The digest is cut to its first 16 characters and lowercased with Values.LOCALE so the
		// result is stable across device languages.
		str = sha256(str);
		if (!isNullOrEmptyString(str)) {
			if (str.length() > 16)
				str = str.substring(0, 16);
			str = str.toLowerCase(Values.LOCALE);
		}
		return str;
	}

	/**
	 * Creates a SHA-2 hash using sessionID.
	 */
	public static String getSessionKeyHash() {
		String sessionId = NetworkCookieHandler.jSessionId;
		// Drops the first two and last three characters of the session id before hashing, so the
		// id must have at least five characters. The digest is then cut to 16 lowercase
		// characters.
		String tmp = sessionId.substring(2, (sessionId.length() - 3));
		tmp = sha256(tmp);
		if (!isNullOrEmptyString(tmp)) {
			if (tmp.length() > 16)
				tmp = tmp.substring(0, 16);
			tmp = tmp.toLowerCase(Values.LOCALE);
		}
		return tmp;
	}

	/*** END Password Related Validation Utils **/

	public static boolean isTrueValue(String value) {
		// Accepts "true", "Y" and "1" in any letter case. Everything else, including null, is
		// false.
		return "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value);
	}

	public static boolean isInteger(String value) {
		// Accepts only values that fit in an int, so "2147483648" and "1.5" return false.
		if (isNullOrEmptyString(value))
			return false;
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// Counts down the stored attempts and shows the captcha once they run out
	public static void decrementCaptchaCounter(CaptchaWidget captchaWidget, String key) {
		// The counter lives in the encrypted cache as a string. A counter of 3 drops to 2, then 1,
		// then 0, and at 0 the captcha becomes visible and its visibility property is set to "1".
		// A counter already at 0 or not an integer is left alone.
		if (isInteger(CacheManager.getInstance().getEncryptData(key))) {
			int remaining = Integer.parseInt(CacheManager.getInstance().getEncryptData(key));
			if (remaining > 0) {
				remaining--;
				CacheManager.getInstance().addEncryptData(key, String.valueOf(remaining));
				if (remaining == 0) {
					captchaWidget.setVisibility(View.VISIBLE);
					captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
				}
			}
		}
	}

	public static void resetCaptchaCounter(String key) {
		// Only an existing integer counter is overwritten with "0". A missing or non-integer entry
		// stays as it is.
		if (isInteger(CacheManager.getInstance().getEncryptData(key)))
			CacheManager.getInstance().addEncryptData(key, "0");
	}

	public static void setB2CAccounts(List<ReloadBankDAO> b2cList) {
		SessionCacheManager.getInstance().setB2cList(b2cList);
	}

	public static void setC2BAccounts(List<ReloadBankDAO> c2bList) {
		SessionCacheManager.getInstance().setC2bList(c2bList);
	}

	public static void setupReloadAccounts(ReloadAccountsDAO accountsDao) {
		// Empty or missing lists leave the previously cached list in place instead of clearing it.
		if (accountsDao.getB2CAccountsList() != null && !accountsDao.getB2CAccountsList().isEmpty()) {
			setB2CAccounts(accountsDao.getB2CAccountsList());
		}
		if (accountsDao.getC2BAccountsList() != null && !accountsDao.getC2BAccountsList().isEmpty()) {
			setC2BAccounts(accountsDao.getC2BAccountsList());
		}
	}

	public static void loadActionBarProperties() {
		// Copies the action bar colours, font sizes and title font from app properties. A missing
		// property becomes "" through getAppProperty.
		ActionBarProperties actionBarPropObject = new ActionBarProperties();
		actionBarPropObject.setUpperActionBarBgColor(getAppProperty("action_bar_bg_color"));
		actionBarPropObject.setUpperActionBarFontSize(getAppProperty("nav_bar_title_font_size"));
		actionBarPropObject.setUpperActionBarTxtColor(getAppProperty("navigation_bar_title_color"));

		actionBarPropObject.setLowerActionBarBgColor(getAppProperty("lower_action_bar_color"));
		actionBarPropObject.setLowerActionBarFontSize(getAppProperty("lower_nav_bar_title_font_size"));
		actionBarPropObject.setLowerActionBarTxtColor(getAppProperty("lower_navigation_text_color"));
		actionBarPropObject.setTitleFontStyle(getAppProperty("nav_bar_title_font"));

		MCPAppManager.getMcpManager().setActionBarProperties(actionBarPropObject);
	}

	public static void clearServicesCache() {
		// Clears the map and then drops the reference. The cache must be non-null when this is
		// called.
		CacheManager.getInstance().getServicesCache().clear();
		CacheManager.getInstance().setServicesCache(null);
	}

	/**
	 * Checks for valid URL
	 * 
	 * @param url
	 * @return boolean
	 */
	public static boolean isValidUrl(String url) {
		Pattern VALID_IP_ADDRESS_REGEX = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]{1,63}(\\.[a-z0-9-]{2,6})+([/?].*)?$");
		Matcher matcher = VALID_IP_ADDRESS_REGEX.matcher(url);
		return matcher.find();
	}

	/**
	 * Mask email
	 * 
	 * @param email
	 * @return String
	 */
	public static String maskEmailLocal(String email) {
		// Keeps only the first character of the local part, so "john" before the "@" becomes
		// "j***". The address must contain "@", because the second split part is read. An empty
		// local part returns the input unchanged.
		if (isNullOrEmptyString(email))
			return "";
		String[] emailSplit = email.split("@");
		String mailPrefix = emailSplit[0];
		if (isNullOrEmptyString(mailPrefix))
			return email;
		String mailSuffix = emailSplit[1];
		if (mailPrefix.length() > org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
			StringBuilder str = new StringBuilder(mailPrefix);
			for (int i = 1; i < mailPrefix.length(); i++) {
				str.setCharAt(i, '*');
			}
			email = str + "@" + mailSuffix;
		}
		return email;
	}

	public static String maskEmailMiddle(String email) {
		// Keeps the first and last characters of the local part, so "john" becomes "j**n".
		// Two-character local parts come back unchanged because the loop has nothing to replace.
		if (isNullOrEmptyString(email))
			return "";
		String[] emailSplit = email.split("@");
		String mailPrefix = emailSplit[0];
		if (isNullOrEmptyString(mailPrefix))
			return email;
		String mailSuffix = emailSplit[1];
		if (mailPrefix.length() > org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
			StringBuilder str = new StringBuilder(mailPrefix);
			for (int i = 1; i < mailPrefix.length() - 1; i++) {
				str.setCharAt(i, '*');
			}
			email = str + "@" + mailSuffix;
		}
		return email;
	}

	public static String maskEmail(String email) {
		if (!isNullOrEmptyString(email)) {
			// The regex masks every character after the first that has an "@" somewhere after it.
			// The character just before the first "@" is then put back, so local part "john"
			// becomes "j**n". The input must contain "@" after at least one character.
			int index = email.indexOf('@') - 1;
			Character firstCharacter = email.charAt(index);
			String tmpEmail = email.replaceAll("(?<=.{1}).(?=.*@)", "*");
			StringBuilder tmpEmailBuilder = new StringBuilder(tmpEmail);
			tmpEmailBuilder.setCharAt(index, firstCharacter);
			return tmpEmailBuilder.toString();
		}
		return null;
	}

	public static String buildCdnUrl(String relativePath, String componentId) {
		StringBuilder builder = new StringBuilder();
		// Joins the fixed static-content base, componentId and relativePath with "/". Either value
		// empty gives "".
		if (!isNullOrEmptyString(componentId) && !isNullOrEmptyString(relativePath)) {
			builder.append("https://cdn.example/content/static/")
					.append(componentId).append('/').append(relativePath);
		}
		return builder.toString();
	}

	public static String buildWebUrlWithParam(String page, String paramName, String paramValue, Context context) {
		// Returns "" unless page, parameter name and value are all non-empty. Otherwise the app
		// id, device id, app version, vendor, OS version, OS id, model, locale language and
		// security token are appended as query parameters, followed by the extra name and value.
		return !isNullOrEmptyString(page) && !isNullOrEmptyString(paramName) && !isNullOrEmptyString(paramValue)
				? "".concat("https://mobile.example/mobile/")
						.concat(page + "?mobileApplicationId=" + context.getResources().getString(R.string.app_id) + "&IMEI="
								+ getDeviceId(context) + "&mobileApplicationVersion=" + getAppVersion(context) + "&mobileVendor="
								+ getDeviceVendor() + "&mobileOSVersion=" + getOsVersion() + "&deviceOsId=" + getDeviceOsId()
								+ "&deviceModel=" + getDeviceModel() + "&request_locale=" + getLocaleLanguage(context)
								+ "&mobileSecurityToken=" + AppManager.getCacheManager().getSecurityToken() + "&" + paramName + "="
								+ paramValue)
				: "";
	}

	public static String buildWebUrl(String page, String userId, Context context) {
		// Same query parameters as buildWebUrlWithParam, with userId first and no emptiness check.
		return "https://mobile.example/mobile/" + page + "?userId=" + userId + "&mobileApplicationId="
				+ context.getResources().getString(R.string.app_id) + "&IMEI=" + getDeviceId(context)
				+ "&mobileApplicationVersion=" + getAppVersion(context) + "&mobileVendor=" + getDeviceVendor() + "&mobileOSVersion="
				+ getOsVersion() + "&deviceOsId=" + getDeviceOsId() + "&deviceModel=" + getDeviceModel() + "&request_locale="
				+ getLocaleLanguage(context) + "&mobileSecurityToken=" + AppManager.getCacheManager().getSecurityToken();
	}

	public static String readStoredSessionId(Context context) {
		// An empty stored value is reported as null so callers can test for absence directly.
		if (isNullOrEmptyString(readFromStorage(context, StorageKeys.touchIdFingerPrintsKey)))
			return null;
		else
			return readFromStorage(context, StorageKeys.touchIdFingerPrintsKey);
	}

	public static void saveStoredSessionId(Context context, String sessionID) {
		writeToStorage(context, StorageKeys.touchIdFingerPrintsKey, sessionID);
	}

	public static void applyLanguageSettings(Context context) {
		Map<String, String> appPropMap = AppManager.getConfigManager().getAppProperties(context);
		// Language option "3" prefers the saved language, then default_language, then the device
		// language. Option "2" uses default_language when it is set. Any other setting, or a
		// missing map, uses the device language.
		if (appPropMap != null && "3".equalsIgnoreCase(appPropMap.get("selected_language_opt"))) {
			if (MCPMethods.getSavedLanguage(context) != null) {
				AppManager.getCacheManager().setAppDefaultLanguage(MCPMethods.getSavedLanguage(context));
			} else if (!BaseMethods.isNullOrEmptyString(appPropMap.get("default_language"))) {
				AppManager.getCacheManager().setAppDefaultLanguage(appPropMap.get("default_language"));
			} else {
				AppManager.getCacheManager().setAppDefaultLanguage(BaseMethods.getDeviceLanguage(context));
			}
		} else if (appPropMap != null && !isNullOrEmptyString(appPropMap.get("selected_language_opt"))
				&& "2".equalsIgnoreCase(appPropMap.get("selected_language_opt"))
				&& !BaseMethods.isNullOrEmptyString(appPropMap.get("default_language"))) {
			AppManager.getCacheManager().setAppDefaultLanguage(appPropMap.get("default_language"));
		} else {
			AppManager.getCacheManager().setAppDefaultLanguage(BaseMethods.getDeviceLanguage(context));
		}

		Locale layoutLocale = Locale.forLanguageTag(AppManager.getCacheManager().getAppDefaultLanguage());
		// Only right-to-left languages change the resource configuration's layout direction. For
		// left-to-right languages only the cache flag is cleared and the configuration is left as
		// it is.
		if (TextUtils.getLayoutDirectionFromLocale(layoutLocale) == android.view.View.LAYOUT_DIRECTION_RTL) {
			AppManager.getCacheManager().setLocaleRTL(true);
			Configuration configuration = context.getResources().getConfiguration();
			configuration.setLayoutDirection(layoutLocale);
			context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
		} else
			AppManager.getCacheManager().setLocaleRTL(false);
	}

	/*** Start Menu Related Methods **/
	public static DashboardMenuItem findMenuItemByTask(String tmpTask, List<DashboardMenuItem> fullMenu) {
		// Checks each top-level item before its own submenus, one level deep, case-insensitively.
		// The first hit in list order is returned, and a null list gives null.
		DashboardMenuItem tmpItem;
		if (fullMenu == null)
			return null;
		for (DashboardMenuItem item : fullMenu) {
			if (!BaseMethods.isNullOrEmptyString(item.getTaskId()) && item.getTaskId().equalsIgnoreCase(tmpTask)) {
				tmpItem = item;
				return tmpItem;
			}
			if (item.getSubMenus() != null && !item.getSubMenus().isEmpty()) {
				for (DashboardMenuItem subItem : item.getSubMenus()) {
					if (!BaseMethods.isNullOrEmptyString(subItem.getTaskId()) && subItem.getTaskId().equalsIgnoreCase(tmpTask)) {
						tmpItem = subItem;
						return tmpItem;
					}
				}
			}
		}
		return null;
	}

	public static boolean containsMenuItem(String tmpTask, List<DashboardMenuItem> fullMenu) {
		// Unlike findMenuItemByTask, this recurses through getChildMenu to any depth and only
		// reports presence.
		if (fullMenu == null || fullMenu.isEmpty())
			return false;
		for (DashboardMenuItem item : fullMenu) {
			if (!BaseMethods.isNullOrEmptyString(item.getTaskId()) && item.getTaskId().equalsIgnoreCase(tmpTask)) {
				return true;
			}
			if (containsMenuItem(tmpTask, item.getChildMenu())) {
				return true;
			}
		}
		return false;
	}
	/*** END START Menu Related Methods **/

	// ////////Card Enrollment Utils

	public static String getNextEnrScreen(List<EnrScreenBean> enrValidScreens, String currVcName) {
		if (enrValidScreens == null || enrValidScreens.isEmpty())
			return null;
		// From the package-design or card-type screens, the first listed screen is returned even
		// if it is marked skip.
		if ((CardEnrPackageDesign.class.getSimpleName().equalsIgnoreCase(currVcName)
				|| CardEnrType.class.getSimpleName().equalsIgnoreCase(currVcName)) && enrValidScreens.get(0) != null) {
			return enrValidScreens.get(0).getVCName();
		}
		// From the last screen, the confirmation screen comes next. The last entry must have a
		// non-null screen name.
		if (enrValidScreens.get(enrValidScreens.size() - 1) != null
				&& enrValidScreens.get(enrValidScreens.size() - 1).getVCName().equalsIgnoreCase(currVcName)) {
			return CardEnrConfirmation.class.getSimpleName();
		}
		String nextEnrScreen = null;
		// Finds the current screen and returns the first later screen not marked skip. With [A,
		// B(skip), C], the screen after A is C. If the current screen is not found, or everything
		// after it is skipped, the confirmation screen is used.
		for (int i = 0; i < enrValidScreens.size() - 1; i++) {
			if (enrValidScreens.get(i).getVCName() != null && enrValidScreens.get(i).getVCName().equalsIgnoreCase(currVcName)) {
				if (enrValidScreens.get(i + 1) != null)
					nextEnrScreen = firstVisibleScreen(enrValidScreens.subList(i + 1, enrValidScreens.size()));
				break;
			}
		}
		// The security-deposit-source and pay-from screens are never returned as a next step.
		// Reaching either goes straight to confirmation.
		if (nextEnrScreen == null
				|| (nextEnrScreen.equalsIgnoreCase(CardEnrSecDepositSrc.class.getSimpleName()) || nextEnrScreen.equalsIgnoreCase(CardEnrPayFromCredDeb.class
						.getSimpleName())))
			return CardEnrConfirmation.class.getSimpleName();
		return nextEnrScreen;
	}

	private static String firstVisibleScreen(List<EnrScreenBean> restEnrValidScreens) {
		// Returns the name of the first entry not marked skip, or null when all are skipped.
		for (EnrScreenBean bean : restEnrValidScreens) {
			if (!bean.isSkipScreen())
				return bean.getVCName();
		}
		return null;
	}

	/** The screen before currVcName in the enrollment's screen list; null when there is no enrollment. */
	public static String getPreviousEnrScreen(EnrollmentResponse enrollment, String currVcName) {
		return enrollment == null ? null : getPreviousEnrScreen(enrollment.getScreenInfoBeanList(), currVcName);
	}

	public static String getPreviousEnrScreen(List<EnrScreenBean> enrValidScreens, String currVcName) {
		if (enrValidScreens == null)
			return null;
		// From confirmation, the last listed screen is returned. If that screen is the pay-from
		// screen, the result is the visible screen before it instead, through the recursive call.
		if (CardEnrConfirmation.class.getSimpleName().equalsIgnoreCase(currVcName) && enrValidScreens.get(enrValidScreens.size() - 1) != null) {
			String lastVcName = enrValidScreens.get(enrValidScreens.size() - 1).getVCName();
			if (lastVcName.equalsIgnoreCase(CardEnrPayFromCredDeb.class.getSimpleName())) {
				return getPreviousEnrScreen(enrValidScreens, CardEnrPayFromCredDeb.class.getSimpleName());
			}
			return lastVcName;
		}
		String prevEnrScreen = null;
		// Returns the last non-skipped screen before the current one. With [A, B(skip), C], the
		// screen before C is A. The first screen, or a name that is not found, gives null. Every
		// entry up to the match must have a non-null name.
		for (int i = 0; i < enrValidScreens.size(); i++) {
			if (enrValidScreens.get(i).getVCName().equalsIgnoreCase(currVcName)) {
				if (i != 0 && enrValidScreens.get(i - 1) != null)
					prevEnrScreen = lastVisibleScreen(enrValidScreens.subList(0, i));
				break;
			}
		}
		return prevEnrScreen;
	}

	public static String lastVisibleScreen(List<EnrScreenBean> restEnrValidScreens) {
		// Scans backward and returns the last entry not marked skip, or null.
		for (int i = restEnrValidScreens.size() - 1; i >= 0; i--) {
			if (!restEnrValidScreens.get(i).isSkipScreen())
				return restEnrValidScreens.get(i).getVCName();
		}
		return null;
	}

	public static void saveDeviceToken(Context context, String deviceToken) {
		// Stored under StorageKeys.touchIdsKey through the base storage helpers.
		writeToStorage(context, StorageKeys.touchIdsKey, deviceToken);
	}

	public static String getTouchIdVerifyOnLoad(Context context) {
		// A missing property defaults to "N".
		String onLoad = readAppProperty(context, "shwTouchIdVerOnLoad");
		if (isNullOrEmptyString(onLoad))
			return "N";
		return onLoad;
	}

	public static boolean isHamburgerVisibleBeforeLogin(Context context) {
		// The hamburger is shown unless the property is exactly "0", so a missing property means
		// visible.
		return !"0".equalsIgnoreCase(readAppProperty(context, "show_hamburger_before_login"));
	}

	public static void saveStoredSecureFlag(Context context, String enableFlag) {
		// Written under StorageKeys.touchIdUserKey, the same key readStoredSecureFlag reads.
		writeToStorage(context, StorageKeys.touchIdUserKey, enableFlag);
	}

	public static String readStoredSecureFlag(Context context) {
		return readFromStorage(context, StorageKeys.touchIdUserKey);
	}

	public static boolean shouldShowTouchIdReminder(Context context) {
		// Nothing stored, or "Y", means show the reminder. Any other stored value suppresses it.
		String showTouchIdReminder = readFromStorage(context, "showTouchIdReminder");
		if (isNullOrEmptyString(showTouchIdReminder))
			return true;
		else if ("Y".equalsIgnoreCase(showTouchIdReminder))
			return true;
		else
			return false;
	}

	public static void saveTouchIdFlag(Context context, boolean enableTouchId) {
		// Stored as "1" or "0" under TOUCH_ID_FLAG, the key isTouchIdEnabledInDevice reads.
		String enableTouchIdVal = "0";
		if (enableTouchId)
			enableTouchIdVal = "1";
		writeToStorage(context, "TOUCH_ID_FLAG", enableTouchIdVal);
	}

	public static boolean isTouchIdEnabledInDevice(Context context) {
		// Only a stored "1" counts as enabled. A missing value is false.
		String touchIdFlag = readFromStorage(context, "TOUCH_ID_FLAG");
		if (!isNullOrEmptyString(touchIdFlag) && "1".equalsIgnoreCase(touchIdFlag))
			return true;
		else
			return false;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public static String getFingerprintIds(Context context) {
		// On API level M and above, as the annotation requires, the value stored under
		// Login.USER_ID_KEY is returned.
		if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
			return readFromStorage(context, Login.USER_ID_KEY);
		}
		try {
			FingerprintManager fingerManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				return readStoredSecureFlag(context);
			Method f = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
			Object fpRegisteredList = f.invoke(fingerManager);
			if (fpRegisteredList != null) {
				Class<?> fingerPrintClass = Class.forName("android.hardware.fingerprint.Fingerprint");
				Method getFingerPrintId = fingerPrintClass.getDeclaredMethod("getFingerId");
				String fingerIds = "";
				for (int ind = 0; ind < ((List<?>) fpRegisteredList).size(); ind++) {
					Object fpRegisteredId = ((List<?>) fpRegisteredList).get(ind);
					if (fpRegisteredId != null) {
						fingerIds = fingerIds.concat(BaseMethods.isNullOrEmptyString(fingerIds) ? "" : ",")
								.concat(getFingerPrintId.invoke(fpRegisteredId).toString());
					}
				}
				return fingerIds;
			}
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
			Arrays.toString(e.getStackTrace());
		}
		return "";
	}

	/**
	 * Performs Logout
	 * 
	 * @param activity
	 */
	public static void logout(Activity activity) {
		// Ends the current session without the new-session result, so the activity's result is not
		// set to the original intent.
		performLogout(activity, false);
	}

	private static void finishAndRedirect(Activity activity, boolean newSession) {
		// A new-session logout returns RESULT_OK with the original intent so the caller can tell
		// why the activity closed. The language is reapplied before leaving so the next screen
		// uses the configured language. Secure activities go to the public login, and other
		// activities just finish.
		if (newSession)
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
		if (activity instanceof PassCodeSecureActivity) {
			activity.setResult(Activity.RESULT_OK);
		}
		applyLanguageSettings(activity);
		if (activity instanceof MCPSecureActivity)
			redirectToPublicLogin(activity, newSession);
		else
			activity.finish();
	}

	public static void showSessionExpiredDialog(final Activity activity) {
		// Skipped for a missing or finishing activity. The dialog cannot be cancelled, so OK,
		// which logs out, is the only way out.
		if (activity == null || activity.isFinishing())
			return;
		new androidx.appcompat.app.AlertDialog.Builder(activity)
				.setMessage(BaseMethods.getMessages(activity, "2607")).setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
					performLogout(activity, false);
				}).show();
	}

	public static void performLogout(final Activity activity, boolean newSession) {
		// The server logout is asynchronous, and the activity is finished only from the callback.
		// Both outcomes clear session values, the security token and the stored cookie set. Only
		// success also reloads missing action bar properties and clears the services cache.
		MiscApi miscApi = AppManager.getServiceManager().getService(MiscApi.class);
		Call<ServerResponse<String>> loginCall = miscApi.logout();
		loginCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

			@Override
			protected void onSuccess(ServerResponse<String> response) {
				MCPAppManager.getMcpManager().clearSessionValues();
				AppManager.getCacheManager().setSecurityToken(null);
				BaseApplication.getContext().getSharedPreferences("base_pref", 0).edit().putStringSet("base_cookie_pref", null).apply();
				if (SessionCacheManager.getInstance().getActionBarProperties() == null) {
					Methods.loadActionBarProperties();
				}
				Methods.clearServicesCache();
				finishAndRedirect(activity, newSession);
			}

			@Override
			protected void onError(ResponseCodes response) {
				super.onError(response);
				MCPAppManager.getMcpManager().clearSessionValues();
				AppManager.getCacheManager().setSecurityToken(null);
				BaseApplication.getContext().getSharedPreferences("base_pref", 0).edit().putStringSet("base_cookie_pref", null).apply();
				finishAndRedirect(activity, newSession);
			}
		});
	}

	private static void redirectToPublicLogin(Activity activity, boolean newSession) {
		// Opens the public activity on the login task with the dashboard flag taken from
		// isHamburgerVisibleBeforeLogin, no animation, and isFromLogout set. For a new session,
		// the secure activity's session-timeout flag is passed on. The cast is valid because
		// finishAndRedirect calls this only for MCPSecureActivity.
		DashboardMenuItem loginDashboardItem = new DashboardMenuItem();
		loginDashboardItem.setTaskId("m_login");
		Intent intent = new Intent(activity, MCPPublicActivity.class);

		intent.putExtra("KEY_DASHBOARD_MENU", loginDashboardItem);
		if (Methods.isHamburgerVisibleBeforeLogin(activity))
			intent.putExtra("SHOW_DASHBOARD", "true");
		else
			intent.putExtra("SHOW_DASHBOARD", "false");

		loginDashboardItem.setMenuType("p");
		intent.putExtra("KEY_SHOW_TITLE", "false");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (newSession)
			intent.putExtra("requestCodeSessionDialog", ((MCPSecureActivity) activity).showSessionTimeOutDlg);
		intent.putExtra("isFromLogout", true);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void restartApp(Activity activity) {
		// Starts the splash screen in a new task, finishes this activity and then exits the
		// process with status 0, so every in-memory singleton starts fresh.
		Intent intent = new Intent(activity, Splash.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
		Runtime.getRuntime().exit(0);
	}

	public static void showLogoutPrompt(final Activity activity) {
		// Stored alert files are deleted before the prompt appears. The FACE_LIFT framework with
		// logout option "2" opens the logout screen as a fragment, which needs an MCPBaseActivity.
		// With FACE_LIFT, other options use an info dialog where action "3" logs out and "4"
		// dismisses. Any other framework uses a plain confirm dialog.
		if (activity.isFinishing())
			return;
		if (SessionCacheManager.getInstance().getAlertList() != null && !SessionCacheManager.getInstance().getAlertList().isEmpty())
			deleteStoredFiles(activity);
		if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(getAppProperty("app_framework_version"))) {
			if ("2".equalsIgnoreCase(getAppProperty("logout_screen_opts"))) {
				DashboardMenuItem item = new DashboardMenuItem();
				item.setTaskId("m_Logout");
				((MCPBaseActivity) activity).addFragmentOnTopWithoutAnimation(getFragmentForTaskId(activity, item));
			} else {
				final GenericInfoDialog dialog = new GenericInfoDialog(activity, "LogoutDialogue", null);
				dialog.show();
				dialog.setClickCallBack(new DialogCallback() {

					@Override
					public void onButtonClick(String action, String typeNumber) {
						if (action != null) {
							if (action.equals("3")) {
								logout(activity);
							} else if (action.equals("4")) {
								dialog.dismiss();
							}
						}
					}

					@Override
					public void onTextChange(String s) {
					}
				});
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(BaseMethods.getMessages(activity, "330")).setCancelable(false)
					.setPositiveButton(BaseMethods.getMessages(activity, "332"), (dialog, which) -> {
						logout(activity);
					}).setNegativeButton(BaseMethods.getMessages(activity, "294"), (dialog, which) -> {
						dialog.cancel();
					});
			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}
		// Runs right after the prompt is shown, on the application context, without waiting for
		// the user's choice.
		Methods.applyLanguageSettings(BaseApplication.getContext());
	}

	public static boolean isAppInForeground(Context context) {
		// True only when a running process named after this package has foreground importance. A
		// null context or process list gives false.
		if (context == null)
			return false;
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (runningAppProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
			if (processInfo.processName.equals(context.getPackageName())
					&& processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	public static BaseFragment createFragmentByName(Context context, String className) {
		// Instantiates the class by name through BaseMethods. An empty name gives null, and a
		// class that is not a BaseFragment fails the cast.
		return !isNullOrEmptyString(className) ? (BaseFragment) BaseMethods.createClassInstanceByName(className) : null;
	}

	public static String getDeviceId(Context context) {
		// Below Android O the telephony device id is used, and from O on
		// Settings.Secure.ANDROID_ID.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
				? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceVendor() {
		return Build.MANUFACTURER;
	}

	public static String getOsVersion() {
		// Prefixes the release string with "android ", as sent in the mobileOSVersion parameter.
		return "android " + Build.VERSION.RELEASE;
	}

	private static String getDeviceOsId() {
		return "2";
	}

	private static String getAppVersion(Context context) {
		// Returns the package's version name, or "" when the package lookup fails.
		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			String errMsg = "Mobile App Version not found: " + e.getMessage();
		}
		return appVersion;
	}

	private static String getLocaleLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Reports the JVM default locale's language, which the web URL builders send as
		// request_locale.
		return java.util.Locale.getDefault().getLanguage();
	}

	public static BitmapDrawable buildCardDesignDrawable(List<CardDesign> cardDesignList, CardDao refCard, CardDesign PreviewCardDesign, Context context) {
		BitmapDrawable drawable = null;
		// A preview image is tried first. If its bytes do not decode, the method calls itself
		// without the preview and falls back to the card's design image from the list. The result
		// is null when nothing decodes.
		if (PreviewCardDesign != null && PreviewCardDesign.getCardDesignImage() != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(PreviewCardDesign.getCardDesignImage(), 0, PreviewCardDesign.getCardDesignImage().length);
			if (bitmap != null)
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			else
				drawable = buildCardDesignDrawable(cardDesignList, refCard, null, context);
		} else if (refCard != null && !BaseMethods.isNullOrEmptyString(refCard.getCardDesign()) && hasCardDesignImage(cardDesignList, refCard.getCardDesign())) {
			byte[] bitMapData = findCardDesignImage(cardDesignList, refCard.getCardDesign());
			Bitmap bitmap = BitmapFactory.decodeByteArray(bitMapData, 0, bitMapData.length);
			if (bitmap != null)
				drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	private static boolean hasCardDesignImage(List<CardDesign> cardDesignList, String cardDesign) {
		// True only when a design with this id (case-insensitive) carries image bytes.
		if (cardDesignList == null || cardDesignList.isEmpty())
			return false;

		for (CardDesign cardDesignVo : cardDesignList) {
			if (cardDesign.equalsIgnoreCase(cardDesignVo.getCardDesignId())) {
				if (cardDesignVo.getCardDesignImage() != null)
					return true;
			}
		}
		return false;
	}

	private static byte[] findCardDesignImage(List<CardDesign> cardDesignList, String designId) {
		// Returns the first matching design that has an image, or an empty array.
		for (CardDesign cardDesignVo : cardDesignList) {
			if (designId.equalsIgnoreCase(cardDesignVo.getCardDesignId())) {
				if (cardDesignVo.getCardDesignImage() != null)
					return cardDesignVo.getCardDesignImage();
			}
		}
		return new byte[0];
	}

	public static Drawable getCountryFlagDrawable(String countryCode, Context context) {
		if (isNullOrEmptyString(countryCode))
			return null;
		// The code is used as given, so "us" opens "allFlagsRounded/ic_us_large.png". A missing
		// asset falls back to the empty-flag drawable.
		String fileName = "ic_" + countryCode + "_large";
		String assetPath = "allFlagsRounded/" + fileName + ".png";
		AssetManager assets = context.getAssets();
		try {
			return Drawable.createFromStream(assets.open(assetPath), null);
		} catch (IOException e) {
			return context.getResources().getDrawable(R.drawable.ic_flag_empty);
		}
	}

	public static void setImageByName(Resources resources, Context context, ImageView imageView, String drawableName) {
		// The drawable id is resolved by name at runtime. An unknown name resolves to id 0, and
		// getDrawable then throws Resources.NotFoundException.
		if (!isNullOrEmptyString(drawableName))
			imageView.setImageDrawable(resources.getDrawable(resources.getIdentifier(drawableName, "drawable", context.getPackageName())));
	}

	public static void setAccessibilityClassName(View view, Class accessibilityClass) {
		if (view != null && accessibilityClass != null) {
			// Replaces any existing delegate, so accessibility services report the given class
			// name for this view.
			view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
					super.onInitializeAccessibilityNodeInfo(host, info);
					info.setClassName(accessibilityClass.getName());
				}
			});
		}
	}

	public static boolean saveFileToAppDir(Activity context, String fileName, byte[] data) {
		// Files go in a folder named after the app_id string under the private files directory,
		// created on first use. The whole array is written over any existing file. The result is
		// false only when opening or writing the stream fails.
		File file = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_id));
		file.getAbsolutePath();
		if (!file.exists()) {
			file.getAbsolutePath();
			file.mkdirs();
		}
		File photo = new File(file, fileName);
		try {
			if (photo.createNewFile())
				photo.createNewFile();
		} catch (IOException e) {
			Arrays.toString(e.getStackTrace());
		}

		FileOutputStream outStream;
		try {
			outStream = new FileOutputStream(photo.getPath());
			outStream.write(data);
			outStream.close();
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	public static void saveSharedPreference(Context context, String key, String value) {
		if (BaseApplication.getContext() != null) {
			// The preferences file is named after the app_name string. apply() writes
			// asynchronously. Nothing is saved while the application context is unavailable.
			SharedPreferences.Editor editor = context.getSharedPreferences(BaseApplication.getContext().getString(R.string.app_name), 0).edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	public static String readSharedPreference(Context context, String key) {
		// A null key, an unavailable application context or a missing entry all give "".
		if (key != null && BaseApplication.getContext() != null) {
			SharedPreferences preferences = context.getSharedPreferences(BaseApplication.getContext().getString(R.string.app_name), 0);
			if (preferences.getString(key, "") != null)
				return preferences.getString(key, "");
		}
		return "";
	}

	private static String toTitleCase(String givenString) {
		// Handles ASCII letters only. The first letter of each space-separated word is upper-cased
		// and the rest lower-cased, so "jOHN smith" becomes "John Smith".
		if (isNullOrEmptyString(givenString))
			return givenString;
		char[] charArray = givenString.toCharArray();
		for (int i = 0; i < givenString.length(); i++) {
			// && binds tighter than ||, and a leading space fails the second test before
			// charArray[i - 1] is read, so index -1 is never touched.
			if (i == 0 && charArray[i] != ' ' || charArray[i] != ' ' && charArray[i - 1] == ' ') {
				if (charArray[i] >= 'a' && charArray[i] <= 'z') {
					charArray[i] = (char) (charArray[i] - 'a' + 'A');
				}

			} else {
				if (charArray[i] >= 'A' && charArray[i] <= 'Z') {
					charArray[i] = (char) (charArray[i] + 'a' - 'A');
				}
			}
		}
		return new String(charArray);
	}

	public static String applyDisplayNameOption(String name) {
		// Option "2" gives title case, "3" upper case and "4" lower case. "1", any other value or
		// a missing property leaves the name unchanged.
		String displayNameOpt = getAppProperty("chDisplayNameOpts");
		if (isNullOrEmptyString(displayNameOpt) || isNullOrEmptyString(name))
			return name;
		switch (displayNameOpt) {
			case "1":
				break;
			case "2":
				name = toTitleCase(name);
				break;
			case "3":
				name = name.toUpperCase(Values.LOCALE);
				break;
			case "4":
				name = name.toLowerCase(Values.LOCALE);
				break;
			default:
				break;
		}
		return name;
	}

	public static String reverseString(String value) {
		StringBuilder builder = new StringBuilder(value);
		builder.reverse();
		return builder.toString();
	}

	/**
	 * Check whether it is arithmetic sequence or not
	 * 
	 * @param pin
	 * @return
	 */
	public static boolean isArithmeticSequence(String pin) {
		// Collects the differences between adjacent digits and is true when exactly one distinct
		// difference exists. "1234" gives {1}, "9753" gives {-2} and "1111" gives {0}, all true,
		// while "1243" is false. A single-character pin has no differences and returns false.
		Set<Integer> mySet = new CopyOnWriteArraySet<Integer>();
		char[] mArray = pin.toCharArray();
		for (int a = mArray.length - 1; a > 0; a--) {
			int diff = Character.getNumericValue(mArray[a]) - Character.getNumericValue(mArray[a - 1]);
			mySet.add(diff);
		}
		if (mySet.size() != 1) {
			return false;
		} else {
			return true;
		}
	}

	public static String getDynamicMessages(String defMessage, String id) {
		// Replaces the id text inside the message with its entry from MessagePlaceholders. A
		// missing or empty entry leaves the message unchanged.
		if (!isNullOrEmptyString(id)) {
			String placeholderValue = MessagePlaceholders.placeholders.get(id);
			if (!isNullOrEmptyString(placeholderValue))
				defMessage = defMessage.replace(id, placeholderValue);
		}
		return defMessage;
	}

	public static ConcurrentHashMap<String, ViewControllerDao> getViewControllerProps(Context context, String name) {
		// A new DatabaseHandler is created for each call, and the result is read straight from the
		// database, not from a cache.
		DatabaseHandler db = new DatabaseHandler(context);
		return db.getViewControllerProperties(name);
	}

	public static String readAppProperty(Context context, String key) {
		return new DatabaseHandler(context).getAppProperty(key);
	}

	public static String getAppProperty(String key) {
		// Reads from the cached app properties map. A missing key, map or cache gives "" so
		// callers can chain string checks.
		if (!isNullOrEmptyString(key) && AppManager.getCacheManager() != null
				&& AppManager.getCacheManager().getAppProperties() != null
				&& AppManager.getCacheManager().getAppProperties().containsKey(key))
			return AppManager.getCacheManager().getAppProperties().get(key);
		return "";
	}

	public static String readFromStorage(Context context, String key) {
		return BaseMethods.readFromStorage(context, key);
	}

	public static boolean writeToStorage(Context context, String key, String value) {
		return BaseMethods.writeToStorage(context, key, value);
	}

	public static long identity(long value) {
		return value;
	}
}
