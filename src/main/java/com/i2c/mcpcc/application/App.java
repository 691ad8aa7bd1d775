/*
 * Application class that sets up the shared base framework for this app. Its AppConfiguration maps
 * task ids to fragment names and menu icons. It also handles intercepted calls by rebuilding their
 * form-encoded parameters and passing them, with the callback, to the auth module. For invalid
 * services it shows an error dialog. onCreate stores the device id and starts the SDK helper
 * before the base application, then sets the configuration database file name and Joda time. The
 * current activity is kept in a static field.
 */
package com.i2c.mcpcc.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.gcm.GcmStorage;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.AppConfiguration;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.AppUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.valravel.thales_sdk.sdk.SdkHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.Buffer;

import net.danlew.android.joda.JodaTimeAndroid;
import org.apache.commons.lang3.math.NumberUtils;

import retrofit2.Call;

import okhttp3.RequestBody;

public class App extends BaseApplication {
    /**
     * Static, so one value is shared by the whole process; it is read and written only through the
     * two static accessors at the end of the class.
     */
    private static Activity mCurrentActivity;

    private static final String SOURCE_DIALOG_MSG = "errorMsg";
    private static final String TAG_OK_DIALOG_BUTTON = "4"; // OK ButtonId
    /**
     * Removed from task ids when they are mapped to drawable names, and added when building the
     * auth task id.
     */
    private static final String taskIdPrefix = "m_";

    /**
     * Returned from getApplicationConfiguration. Its base URL, prefix, suffix and success code all
     * return null; interceptorCallBack uses App's own getBaseUrl instead.
     */
    final AppConfiguration appConfiguration = new AppConfiguration() {
        @Override
        public String getPackageId() {
            return "com.i2c.mcpcc.lascoV32";
        }

        @Override
        public String getBaseUrl() {
            return null;
        }

        @Override
        public String getRequestPrefix() {
            return null;
        }

        @Override
        public String getRequestSuffix() {
            return null;
        }

        @Override
        public String getRequestSuccessCode() {
            return null;
        }

        @Override
        public int getDefaultActionbarColor() {
            return BaseApplication.getContext().getResources().getColor(R.color.action_bar_background);
        }

        @Override
        public String getFragmentNameForTaskId(String taskId) {
            String fragmentName = null;
            // Maps the task id to a string resource id and reads it; a missing resource is logged,
            // and null is returned.
            try {
                fragmentName = getContext().getResources().getString(AppUtil.getStringId(getContext(), taskId));
            } catch (Resources.NotFoundException e) {
                BaseMethods.debugLogE(App.class.getSimpleName(), Log.getStackTraceString(e));
            }
            return fragmentName;
        }

        @Override
        public int getMenuIconResIdForTaskId(String taskId) {
            // A null or empty task id falls back to the default icon name.
            taskId = TextUtils.isEmpty(taskId) ? taskIdPrefix + "defaultmenuicon" : taskId;
            // Removes every "m_", lowercases with the app locale and trims, so "m_TransHistory"
            // looks up the drawable "transhistory".
            taskId = taskId.replace(taskIdPrefix, "").toLowerCase(BaseConstants.Values.LOCALE).trim();
            int iconResId = AppUtil.getDrawableId(BaseApplication.getContext(), taskId);

            // A result of 0 means no drawable was found, so the lookup is retried with null, which
            // resolves to "defaultmenuicon".
            return iconResId == 0 ?
                    getMenuIconResIdForTaskId(null) : iconResId;
        }

        @Override
        public void interceptorCallBack(Context context, ServerResponse actionResponse, Call calls, RetrofitCallback callBack, Class originalDao) {
            // A call without a body gives an empty string here.
            String originalBody = bodyToString(calls.request().body());

            // A trailing "&" is added to non-empty bodies before splitting; "a=1&b=2" becomes
            // "a=1" and "b=2", because String.split drops trailing empty pieces.
            String amp = originalBody.length() > 0 ? "&" : "";
            String[] arrPairs = (originalBody + amp).split("&");
            // A ConcurrentHashMap cannot hold null keys or values; the non-empty checks below keep
            // such entries out.
            Map<String, Object> requestParams = new ConcurrentHashMap<>();
            try {
                for (String pair : arrPairs) {
                    // A value that contains "=" splits into more than two parts, so "k=a=b" is not
                    // kept.
                    String[] arrKeyValue = pair.split("=");
                    // Only pairs that split into exactly two parts are kept, and both the key and
                    // the value must be non-empty before they are URL-decoded.
                    if (arrKeyValue.length == NumberUtils.INTEGER_TWO) {
                        String key = arrKeyValue[0];
                        String value = arrKeyValue[1];
                        if (!BaseMethods.isNullOrEmptyString(key) && !BaseMethods.isNullOrEmptyString(value)) {
                            // Both parts are URL-decoded as UTF-8, so "full+name=J%20D" is stored
                            // as "full name" mapped to "J D".
                            requestParams.put(URLDecoder.decode(key, StandardCharsets.UTF_8.name()),
                                    URLDecoder.decode(value, StandardCharsets.UTF_8.name()));
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                BaseMethods.debugLogE(App.class.getSimpleName(), Log.getStackTraceString(e));
            }

            // Extract param get url
            String paramGetUrl = (calls.request().url().toString()).split(App.this.getBaseUrl())[1];

            // Sends the decoded parameters, the part of the URL after the base URL, the server
            // response, the callback and the DAO class to the auth module.
            startAuthModule(context, actionResponse, callBack, requestParams, paramGetUrl, originalDao);
        }

        @Override
        public void invalidServiceCallBack(BaseActivity activity, String errorMessage) {
            // The progress dialog is hidden before the error dialog appears.
            activity.hideProgressDialogVC();

            // Show error dialog
            showErrorDialog(activity, errorMessage);
        }
    };

    private void showErrorDialog(BaseActivity activity, String errorMessage) {

        // Load response popup
        CacheManager.getInstance().addWidgetData(SOURCE_DIALOG_MSG, errorMessage);

        // The message is cached first, so it is stored even when the visible fragment is not a
        // ModuleContainer and no dialog is shown.
        final BaseFragment visibleFragment = (BaseFragment) activity.getVisibleFragment();
        boolean showDialog = visibleFragment instanceof ModuleContainer;
        if (showDialog) {
            GenericInfoDialog infoDialog = new GenericInfoDialog(activity,
                    activity.getResources().getString(com.i2c.mcpcc.lascoV32.R.string.generic_error_dialog),
                    activity, new DialogCallback() {
                @Override
                public void onTextChange(String tag) {

                }

                @Override
                public void onButtonClick(String tag, String source) {
                    // Only the OK button tag "4" acts: a logged-in user is logged out, and
                    // otherwise the app goes to home.
                    if (tag != null && tag.equals(TAG_OK_DIALOG_BUTTON)) {
                        if (MCPAppManager.getMcpManager().getUser() != null) {
                            Methods.logout(activity);
                        } else {
                            Methods.navigateToHome(activity);
                        }
                    }
                }
            });
            activity.showBlurredDialog(infoDialog);
        }
    }

    private void startAuthModule(Context context,
                                 ServerResponse actionResponse,
                                 RetrofitCallback callBack,
                                 Map<String, Object> requestParams, String paramGetUrl, Class originalDao) {

        // The context is cast directly, so it must be a BaseActivity.
        BaseActivity activity = (BaseActivity) context;
        activity.hideProgressDialogVC();

        DashboardMenuItem dbMenu = new DashboardMenuItem();
        // The task id "m_AddAuth" selects the auth fragment.
        dbMenu.setTaskId(taskIdPrefix + "AddAuth");

        BaseFragment fragment = BaseMethods.getFragmentForTaskId(context, dbMenu);

        // Shared data is attached only to a ModuleContainer; any other fragment is still added on
        // top but gets none of it.
        if (fragment instanceof ModuleContainer) {
            ((ModuleContainer) fragment).addSharedDataObj("prevCallBack", callBack);
            ((ModuleContainer) fragment).addSharedDataObj("requestParams", requestParams);
            ((ModuleContainer) fragment).addSharedDataObj("requestParamsURL", paramGetUrl);
            ((ModuleContainer) fragment).addSharedDataObj("authResponsePayload", actionResponse);
            ((ModuleContainer) fragment).addSharedDataObj("authOriginalDao", originalDao);
        }
        activity.addFragmentOnTop(fragment);
    }

    // Reads the request body into a string.
    private String bodyToString(RequestBody objRequest) {
        try {
            Buffer buffer = new Buffer();
            if (objRequest != null) {
                objRequest.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (IOException e) {
            // On an IOException this fixed text is parsed like a body; it contains no "=", so
            // interceptorCallBack finds no parameters.
            return "did not work";
        }
    }

    @Override
    protected boolean isShowRequestLogs() { return false; }

    @Override
    protected boolean isSSLPinningEnabled() {
        return false;
    }

    @Override
    public boolean isTwoWaySSLPinningEnabled() {
        return true;
    }

    @Override
    protected String getAppDeviceId() {
        // GcmStorage holds the id that onCreate copies from BaseMethods.readDeviceId when none is
        // stored yet.
        return GcmStorage.getDeviceId(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected String getBaseUrl() {
        // A non-empty two-way SSL base URL from the base application is used in place of the
        // built-in URL.
        String baseUrlOverride = BaseApplication.getTwoWaySSLBaseURL();
        if (!BaseMethods.isNullOrEmptyString(baseUrlOverride)) {
            return baseUrlOverride;
        }
        return "https://host.example/app/";
    }

    @Override
    protected AppConfiguration getApplicationConfiguration() {
        return appConfiguration;
    }

    @Override
    public String getAppId() {
        return !BaseMethods.isNullOrEmptyString("") ?
                "" + getString(com.i2c.mcpcc.lascoV32.R.string.app_id) :
                getString(com.i2c.mcpcc.lascoV32.R.string.app_id);
    }

    /**
     * The device's Android id, sent as the device id when a device is registered as trusted.
     */
    public String getDeviceOSId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onCreate() {
        if (!BaseMethods.isNullOrEmptyString("production"))
            FirebaseCrashlytics.getInstance().setUserId("production");
        String deviceId = BaseMethods.readDeviceId(this);
        // An id is stored only when one can be read and none is stored yet, so an existing stored
        // id is never overwritten.
        if (!BaseMethods.isNullOrEmptyString(deviceId)) {
            if (BaseMethods.isNullOrEmptyString(GcmStorage.getStoredDeviceId(this))) {
                GcmStorage.storeDeviceId(this, deviceId);
            }
        }

        SdkHelper.getInstance().init(this);
        super.onCreate();
        // This method is to store the database configuration file under
        // different name
        IConfigurationManager.setDatabaseFileName("MCPCreditConfig");
        // Joda time is set up last, after the base application's onCreate has run.
        JodaTimeAndroid.init(this);
    }

    /**
     * Returns the value last passed to setCurrentActivity, which is null until the first call.
     */
    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity mCurrentActivity) {
        App.mCurrentActivity = mCurrentActivity;
    }
}
