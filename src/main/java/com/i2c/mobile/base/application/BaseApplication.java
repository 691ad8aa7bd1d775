/*
 * Builds the networking set-up once per process and exposes the running application to code
 * without a Context. attachBaseContext records the instance and context first. onCreate then
 * stores the start-up locale, names the config database folder, starts loading the config caches
 * and builds one HttpClientConfig. It hands that config first to OKHTTPClient, then to
 * RetrofitServiceManager. The static getters read this shared state, and isValidConfigs checks the
 * built config afterwards, so it returns false until onCreate has run.
 */
package com.i2c.mobile.base.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.networking.httpclient.HttpClientConfig;
import com.i2c.mobile.base.networking.httpclient.OKHTTPClient;
import com.i2c.mobile.base.networking.service.RetrofitServiceManager;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.util.AUtil;

/**
 * Application base of the framework. It keeps the application context for the static helpers,
 * starts the current locale and the config database folder, and builds the HTTP client
 * configuration from what the app declares (base URL, pinning mode, device data) with the
 * certificates of the two-way TLS, then starts the service manager with it.
 * <p>
 * The base URL for two-way TLS comes from the setting {@value #SETTING_BASE_URL} (system property,
 * else environment variable {@value #ENV_BASE_URL}), so a run can point the app at another server
 * without a code change.
 */
public abstract class BaseApplication extends Application {
    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Key of the system property read by getTwoWaySSLBaseURL; the property is checked before the
     * environment variable.
     */
    public static final String SETTING_BASE_URL = "mcp.baseUrl";
    public static final String ENV_BASE_URL = "MCP_BASE_URL";
    /**
     * Separator of the server certificates in one string, as OKHTTPClient splits them.
     */
    private static final char CERTIFICATE_SEPARATOR = 'ñ';
    /**
     * Handed to IConfigurationManager in onCreate as the folder of the current config database.
     */
    private static final String CURRENT_DATABASE_FOLDER = "/app_Current/";

    /**
     * Process-wide state that the static methods below read; each field stays null until
     * attachBaseContext or onCreate sets it.
     */
    private static BaseApplication instance;
    private static Context context;
    private static String locale;
    /**
     * Built once in onCreate and shared by OKHTTPClient, RetrofitServiceManager and
     * isValidConfigs.
     */
    private static HttpClientConfig httpClientConfig;

    protected abstract boolean isShowRequestLogs();

    protected abstract boolean isSSLPinningEnabled();

    public abstract boolean isTwoWaySSLPinningEnabled();

    protected abstract String getAppDeviceId();

    protected abstract String getBaseUrl();

    protected abstract AppConfiguration getApplicationConfiguration();

    public abstract String getAppId();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set this early: the app's own start-up reads the context before onCreate.
        instance = this;
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        // Captured once at start-up; getLocale uses it only when no app language is cached.
        locale = BaseMethods.getDeviceLanguage(this);
        IConfigurationManager.setCurrentDatabaseFolderName(CURRENT_DATABASE_FOLDER);
        // The properties and messages of the config database are read from RoomDataBaseUtil's caches;
        // they load in the background from the database that ships as an asset.
        RoomDataBaseUtil.Companion.populateAppProperties();
        RoomDataBaseUtil.Companion.populateMessages();
        RoomDataBaseUtil.Companion.populateMessagesMl();

        // The config must be complete, with certificates for two-way TLS, before either client is
        // initialised with it.
        httpClientConfig = buildHttpClientConfig();
        // Certificates stored by an earlier refresh win over the built-in ones.
        OKHTTPClient.getInstance().init(httpClientConfig);
        OKHTTPClient.getInstance().updateCertificates(this);
        // The service manager gets the same config object as the HTTP client, so both use one base
        // URL and one pinning mode.
        RetrofitServiceManager.getInstance().init(httpClientConfig);
    }

    /**
     * Two-way pinning takes precedence: when both abstract flags are true, the method is "2", not
     * "1". Every device and app string goes through valueOrEmpty, so no field is set to null; for
     * example, a missing version name becomes "".
     */
    private HttpClientConfig buildHttpClientConfig() {
        HttpClientConfig config = new HttpClientConfig();
        config.setBaseUrl(getBaseUrl());
        config.setShowRequestLogs(isShowRequestLogs());
        if (isTwoWaySSLPinningEnabled()) {
            config.setSslPinningMethod("2");
        } else if (isSSLPinningEnabled()) {
            config.setSslPinningMethod("1");
        } else {
            config.setSslPinningMethod("0");
        }
        config.setMobileApplicationId(valueOrEmpty(getAppId()));
        config.setMobileApplicationVersion(valueOrEmpty(getVersionName()));
        config.setMobileVendor(valueOrEmpty(Build.MANUFACTURER));
        config.setMobileModel(valueOrEmpty(Build.MODEL));
        config.setDeviceModel(valueOrEmpty(Build.DEVICE));
        config.setMobileOSVersion(valueOrEmpty(Build.VERSION.RELEASE));
        config.setDeviceOsId(valueOrEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        config.setDeviceId(valueOrEmpty(getAppDeviceId()));
        // Apps are given no IMEI; the multipart posts send the part empty (the form posts skip it).
        config.setIMEI("");
        // Asks the config, not the abstract method, so certificates load only when the config
        // itself reports two-way pinning.
        if (config.isTwoWaySSLPinningEnabled()) {
            loadBuiltInCertificates(config);
        }
        return config;
    }

    /**
     * The client certificate, its password and the server certificates that ship with the app.
     * Server certificates are joined into one string; none gives an empty string.
     */
    private void loadBuiltInCertificates(HttpClientConfig config) {
        // Starts empty, so scs ends up "" when there are no certificates, the array is null, or
        // AUtil fails early.
        StringBuilder serverCertificates = new StringBuilder();
        try {
            config.setCc(AUtil.cc(this));
            config.setCp(AUtil.cp(this));
            String[] certificates = AUtil.getServerCertificates(this);
            if (certificates != null) {
                for (String certificate : certificates) {
                    // Empty entries are skipped so no doubled separator appears; for example,
                    // {"A", "", "B"} joins to "AñB".
                    if (TextUtils.isEmpty(certificate)) {
                        continue;
                    }
                    // The separator goes only between entries, never before the first or after the
                    // last.
                    if (serverCertificates.length() > 0) {
                        serverCertificates.append(CERTIFICATE_SEPARATOR);
                    }
                    serverCertificates.append(certificate);
                }
            }
        } catch (LinkageError e) {
            BaseMethods.debugLogE(TAG, Log.getStackTraceString(e));
        }
        // Always set, even after an error, with whatever was joined before it.
        config.setScs(serverCertificates.toString());
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null, which valueOrEmpty turns into an empty version.
            return null;
        }
    }

    private static String valueOrEmpty(String value) {
        return value != null ? value : "";
    }

    public static Context getContext() {
        return context;
    }

    public static AppConfiguration getAppConfiguration() {
        // Null before attachBaseContext has run; otherwise a fresh call to the app's
        // getApplicationConfiguration each time.
        return instance != null ? instance.getApplicationConfiguration() : null;
    }

    public static int getMenuIconResIdForTaskId(String taskId) {
        return getAppConfiguration().getMenuIconResIdForTaskId(taskId);
    }

    /**
     * @return the drawable name of the task's menu icon, for widgets that take an image by name
     */
    public static String getMenuIconNameResIdForTaskId(String taskId) {
        // Turns the icon's resource id into its entry name, for example the id of a drawable named
        // ic_card into "ic_card".
        return context.getResources().getResourceEntryName(getMenuIconResIdForTaskId(taskId));
    }

    /**
     * The language the app runs in: the one chosen for the app when set, else the device's.
     */
    public static String getLocale() {
        // A cached app language takes precedence; next comes the locale stored in onCreate, and
        // before onCreate the device language is read on each call.
        String appLanguage = CacheManager.getInstance().getAppDefaultLanguage();
        if (!TextUtils.isEmpty(appLanguage)) {
            return appLanguage;
        }
        return locale != null ? locale : BaseMethods.getDeviceLanguage(context);
    }

    /**
     * @return the base URL of the two-way TLS server from the setting, or null when none is set
     */
    public static String getTwoWaySSLBaseURL() {
        // The system property is checked first and the environment variable second; an empty value
        // counts as unset at both steps, so "" returns null.
        String baseUrl = System.getProperty(SETTING_BASE_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = System.getenv(ENV_BASE_URL);
        }
        return TextUtils.isEmpty(baseUrl) ? null : baseUrl;
    }

    /**
     * Start-up check that the app may run with its configuration: the app's configuration names
     * this package, a base URL is set, and for two-way TLS the client certificate, its password
     * and at least one server certificate are there.
     */
    public static boolean isValidConfigs() {
        // False until onCreate has stored both the instance and the built config.
        if (instance == null || httpClientConfig == null) {
            return false;
        }
        AppConfiguration configuration = getAppConfiguration();
        if (configuration == null || !instance.getPackageName().equals(configuration.getPackageId())) {
            return false;
        }
        if (TextUtils.isEmpty(httpClientConfig.getBaseUrl())) {
            return false;
        }
        if (httpClientConfig.isTwoWaySSLPinningEnabled()) {
            // After loadBuiltInCertificates, a non-empty scs means at least one non-empty server
            // certificate was found.
            return !TextUtils.isEmpty(httpClientConfig.getCc())
                    && !TextUtils.isEmpty(httpClientConfig.getCp())
                    && !TextUtils.isEmpty(httpClientConfig.getScs());
        }
        return true;
    }
}
