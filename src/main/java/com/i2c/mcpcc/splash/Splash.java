/*
 * Runs the launch screen, which prepares the app and then hands off to the public screen with a
 * chosen login or verification task. onCreate checks the configuration, and if needed renews the
 * private and then the public certificate through checkAppCertificates and checkSecondCert. It
 * then fetches pre-login data, caches it, and passes this activity to AsyncCoroutine.
 * asyncDoInBackGround saves configuration, and asyncOnPostExecute rejects rooted devices, loads
 * menus according to the menu_type property, and starts MCPPublicActivity while finishing itself.
 * Each failure dialog finishes the activity when dismissed.
 */
package com.i2c.mcpcc.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.dashboard.DashboardManager;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.certificatesDownload.FetchCertificateInfo;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.interfaces.AsyncCoroutine;
import com.i2c.mobile.base.interfaces.ConfigCoroutineInterface;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.MenusList;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.SecurityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Splash extends Activity implements ConfigCoroutineInterface {

    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned in onCreate only when the configuration is valid; the certificate and pre-login
     * requests depend on it being set.
     */
    private MiscApi service;
    /**
     * Read in asyncOnPostExecute and used again inside the menu callbacks to choose the login
     * task.
     */
    private String appFrameworkVersion;

    /**
     * Marks the 3DS flow and its token in the cache. It also clears the persisted flag and token,
     * so is3DSFlowRequired on a later launch finds them only if they are saved again.
     */
    private void cacheData(String tokenId) {
        AppManager.getCacheManager().setIs3DSFlowRequired(true);
        AppManager.getCacheManager().setEncryptedTransToken(tokenId);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit().putBoolean("is3DSFlowRequired", false)
                .apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("acsTokenId", null)
                .apply();
    }

    /**
     * check app certificates
     *
     * @param isPublic true to get public certificates
     */
    private void checkAppCertificates(boolean isPublic) {
        // Both failure and success continue to checkSecondCert, so a failed renewal does not stop
        // startup; a null payload just leaves stored certificate info unchanged.
        service.fetchCertificateInfo(MCPMethods.buildCertificateParams(isPublic, this))
                .enqueue(new RetrofitCallback<ServerResponse<FetchCertificateInfo>>(this) {
                    @Override
                    public void showFailureError(ResponseCodes responseCode) {
                        checkSecondCert(isPublic);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<FetchCertificateInfo> response) {
                        if (response.getResponsePayload() != null) {
                            MCPMethods.storeCertificateInfo(isPublic, Splash.this, response.getResponsePayload());
                        }
                        checkSecondCert(isPublic);
                    }
                });
    }

    private void checkSecondCert(boolean checkedPublicCert) {
        // After the private check (false), the public certificate is checked too. After the public
        // check, startup moves on. Example: both expiring gives checkAppCertificates(false), then
        // checkAppCertificates(true), then fetchPreLoginInfo, so there are at most two certificate
        // calls.
        if (!checkedPublicCert && MCPMethods.isCertificateExpiringSoon(true, this)) {
            checkAppCertificates(true);
        } else {
            fetchPreLoginInfo();
        }
    }

    /******************************************************************************************
     * fetch pre login info
     *****************************************************************************************/
    private void fetchPreLoginInfo() {
        service.fetchPreLoginInfo().enqueue(new RetrofitCallback<ServerResponse<FetchPreLoginResponse>>(this) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
            }

            @Override
            protected void onSuccess(ServerResponse<FetchPreLoginResponse> response) {
                // These three saves run even for a null payload, so the managers receive null.
                MCPAppManager.getMcpManager().savePreLoginResponse(response.getResponsePayload());
                AppManager.getCacheManager().savePreLoginResponse(response.getResponsePayload());
                AppManager.getCacheManager().setSecureActions(getSecuredActions(response.getResponsePayload()));
                // These calls read the payload directly, so they are skipped for a null payload;
                // getSecuredActions and saveTimeDifference allow null themselves.
                if (response.getResponsePayload() != null) {
                    AppManager.getCacheManager().setUserAvailabiltyAllowed(response.getResponsePayload().getCheckUserAvailabilityAllowed());
                    SessionCacheManager.getInstance().setUseEmailAsUserId(response.getResponsePayload().getUseEmailAsUserId());
                    AppManager.getCacheManager().setCardOrderOptions(response.getResponsePayload().getCardOrderOpts());
                    AppManager.getCacheManager().setTouchIdEnabled(response.getResponsePayload().isTouchIdEnabled());
                    AppManager.getCacheManager().setCallAchPlaidApi(response.getResponsePayload().isCallAchPlaidApi());
                }
                // The disable-biometric flag comes from the app id, not from the response.
                AppManager.getCacheManager().setShowDisableTouchId(
                        MCPMethods.getRemoveBioAuthOnSettingChange(((App) getApplication()).getAppId()));
                // Session data is initialised after the pre-login response has been saved to the
                // MCP manager.
                MCPAppManager.getMcpManager().initSessionData();
                // The branding phone is cached as the "contact" widget value only when the
                // response, its branding object and the phone are all present.
                if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null &&
                        MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO() != null
                        && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse()
                        .getMblBrandingVO().getPhone()))
                    CacheManager.getInstance().addWidgetData("contact",
                            MCPAppManager.getMcpManager()
                                    .getPreloginInfoResponse().getMblBrandingVO().getPhone());
                saveTimeDifference(response.getResponsePayload());
                // Startup continues through this activity's ConfigCoroutineInterface callbacks
                // only after the pre-login data is cached.
                AsyncCoroutine.executeAsyncCoroutine(Splash.this);
            }
        });
    }

    private List<DashboardMenuItem> getFilteredMenuItems(final List<DashboardMenuItem> menuItems) {
        final List<DashboardMenuItem> finalList = new ArrayList<>();
        for (final DashboardMenuItem dashboardMenuItem : menuItems) {
            // Removes items whose menu type is "pt" in any letter case, while items with a null
            // type are kept. Example: types p, PT and t leave p and t.
            if (!"pt".equalsIgnoreCase(dashboardMenuItem.getMenuType())) {
                finalList.add(dashboardMenuItem);
            }
        }
        return finalList;
    }

    private List<String> getSecuredActions(FetchPreLoginResponse response) {
        if (response != null && !BaseMethods.isNullOrEmptyString(response.getSra())) {
            // Splits on commas and trims spaces around each comma, so "a , b,c" gives a, b and c,
            // but leading spaces before the first item remain. Arrays.asList returns a fixed-size
            // list. A null response or an empty sra gives null.
            return Arrays.asList(response.getSra().split("\\s*,\\s*"));
        }
        return null;
    }

    private boolean is3DSFlowRequired() {
        boolean is3DSFlowRequired = false;
        String token = null;
        // Launch extras take priority: a true flag with a non-empty acsTokenId from the intent
        // qualifies. Otherwise the flag and token saved in default shared preferences are checked.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            is3DSFlowRequired = bundle.getBoolean("is3DSFlowRequired", false);
            token = bundle.getString("acsTokenId");
        }
        if (is3DSFlowRequired && !BaseMethods.isNullOrEmptyString(token) ||
                (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                        getBoolean("is3DSFlowRequired", false) &&
                        !BaseMethods.isNullOrEmptyString(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                                getString("acsTokenId", null)))) {

            // The intent token is preferred when it is non-empty, or else the saved one is used.
            // Because cacheData then clears the saved values, a second call relies on the intent
            // alone.
            if (!BaseMethods.isNullOrEmptyString(token))
                cacheData(token);
            else
                cacheData(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                        getString("acsTokenId", null));
            return true;
        }
        return false;
    }

    private void saveTimeDifference(FetchPreLoginResponse fetchPreLoginResponse) {
        if (fetchPreLoginResponse != null && !BaseMethods.isNullOrEmptyString(fetchPreLoginResponse
                .getTimeStamp())) {
            // Stores server time minus device time in milliseconds. For example, a server time of
            // 1000500 and a device time of 1000000 store 500. A timestamp that is not numeric
            // makes parseLong throw NumberFormatException.
            AppManager.getCacheManager().setTimeDifference(
                    Long.parseLong(fetchPreLoginResponse.getTimeStamp()) -
                            System.currentTimeMillis());
        }
    }

    private void startMcpPublicActivity(DashboardMenuItem dashboardMenuItem) {
        Intent intent;
        intent = new Intent(this, MCPPublicActivity.class);
        intent.putExtra("KEY_DASHBOARD_MENU", dashboardMenuItem);
        // Passed as the strings "true" or "false", not as a boolean extra.
        if (Methods.isHamburgerVisibleBeforeLogin(this))
            intent.putExtra("SHOW_DASHBOARD", "true");
        else
            intent.putExtra("SHOW_DASHBOARD", "false");
        dashboardMenuItem.setMenuType("p");
        intent.putExtra("KEY_SHOW_TITLE", "false");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Uses the splash fade animations and finishes, so the launch screen is not left on the
        // back stack.
        overridePendingTransition(R.anim.fade_in_splash, R.anim.fade_out_splash);
        finish();
    }

    /*************************************************************
     * protected method
     ************************************************************/

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language code "iw" (Hebrew) switches the layout direction to right-to-left before
        // the content view is set.
        if ("iw".equalsIgnoreCase(BaseMethods.getDeviceLanguage(getApplicationContext()))) {
            final Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(new Locale("iw"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // With the is_app_v4 resource flag, the window leaves fullscreen and uses a translucent
        // status bar.
        if (getResources().getBoolean(com.i2c.mcpcc.lascoV32.R.bool.is_app_v4)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mFirebaseAnalytics.setCurrentScreen(Splash.this, Splash.class.getSimpleName(), null /* class override */);
        setContentView(com.i2c.mcpcc.lascoV32.R.layout.activity_splash);
        // Invalid configuration skips all network work and shows a system malfunction dialog that
        // closes the screen.
        if (BaseApplication.isValidConfigs()) {
            service = AppManager.getServiceManager().getService(MiscApi.class);
            // The private certificate is checked first. If only the public one is expiring, the
            // chain starts with it. If neither is, pre-login info is fetched directly.
            if (MCPMethods.isCertificateExpiringSoon(false, this))
                checkAppCertificates(false);
            else if (MCPMethods.isCertificateExpiringSoon(true, this))
                checkAppCertificates(true);
            else fetchPreLoginInfo();
        } else {
            DialogManager.showDialog(this, ResponseCodes.SYSTEM_MALFUNCTION.getDescription(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

        }
        mFirebaseAnalytics.logEvent("Splash_OnCreate", null);
    }

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    /*************************************************************
     * overridden method
     ************************************************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A first back press is consumed and sent to the empty onBackPressed. Repeats and other
        // keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void asyncDoInBackGround() {
        // Saves the configuration locally and records the database count before post-execute
        // continues startup.
        AppManager.getConfigManager().saveConfigurationLocally(this);
        new DatabaseHandler(this).saveDbCount();
        mFirebaseAnalytics.logEvent("Splash_LoadDB", null);
    }

    @Override
    public void asyncOnPostExecute() {
        Methods.applyLanguageSettings(getApplicationContext());

        // A rooted device gets the message for key "10369" and the screen closes on dismiss, so no
        // menus are loaded.
        if (SecurityUtils.isDeviceRooted()) {
            DialogManager.showDialog(Splash.this, BaseMethods.getMessages(this, "10369"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            // App properties are cached first; the menu_type and later login_screen_opts lookups
            // follow this step.
            CacheManager.getInstance().setAppProperties
                    (AppManager.getConfigManager().getAppProperties(getApplicationContext()));
            final MenuService menuService = AppManager.getServiceManager().getService(MenuService.class);
            AppManager.getCacheManager().menuType = Methods.getAppProperty("menu_type");

            Methods.loadActionBarProperties();

            appFrameworkVersion = Methods.readAppProperty(this, "app_framework_version");

            // A missing framework version restarts the app and returns, which also skips
            // initializePlaceHolder at the end.
            if (BaseMethods.isNullOrEmptyString(appFrameworkVersion)) {
                Methods.restartApp(Splash.this);
                return;
            }

            // The FACE_LIFT framework version selects dashboard menu style 4.
            if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(appFrameworkVersion)) {
                DashboardManager.getInstance().setMenuStyle(4);
            }
            // Menu type "2" loads the public menu sets, and any other value, including null, loads
            // brand menus.
            if ("2".equals(AppManager.getCacheManager().menuType)) {
                menuService.fetchPublicMenus().enqueue(new RetrofitCallback<ServerResponse<MenusList>>(this) {

                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                    }

                    @Override
                    public void showFailureError(ResponseCodes responseCode) {
                        // On failure the error description is shown and dismissing it finishes the
                        // splash.
                        DialogManager.showDialog(Splash.this,
                                responseCode.getDescription(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    protected void onSuccess(ServerResponse<MenusList> response) {
                        // Both the general public menus and the public slider menus are filled
                        // from the slider list.
                        AppManager.getCacheManager().setPublicMenus(
                                response.getResponsePayload().getSliderMenus());
                        AppManager.getCacheManager().setPublicSliderMenus(
                                response.getResponsePayload().getSliderMenus());
                        AppManager.getCacheManager().setPublicBottomBarMenus(
                                response.getResponsePayload().getBottomBarMenus());
                        AppManager.getCacheManager().setPublicLoginMenus(
                                response.getResponsePayload().getLoginMenus());
                        AppManager.getCacheManager().setPublicManageAccountMenus(
                                response.getResponsePayload().getManageAccountMenus());

                        final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                        // Task choice: a pending 3DS flow wins with m_3DSVerification. Otherwise
                        // FACE_LIFT gets m_login. Otherwise the task_Login string is used, or
                        // m_LoginNew when login_screen_opts is "2".
                        if (is3DSFlowRequired())
                            dashboardMenuItem.setTaskId("m_3DSVerification");
                        else if (!BaseMethods.isNullOrEmptyString(appFrameworkVersion) &&
                                AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(appFrameworkVersion)) {
                            dashboardMenuItem.setTaskId("m_login");
                        } else {
                            String loginTask = getString(com.i2c.mcpcc.lascoV32.R.string.task_Login);
                            if ("2".equals(Methods.getAppProperty("login_screen_opts")))
                                loginTask = "m_LoginNew";
                            dashboardMenuItem.setTaskId(loginTask);
                        }
                        startMcpPublicActivity(dashboardMenuItem);
                    }
                });
            } else {
                menuService.loadBrandMenus()
                        .enqueue(new RetrofitCallback<ServerResponse<ArrayList<DashboardMenuItem>>>(this) {
                            @Override
                            protected void onError(ResponseCodes responseCode) {
                                super.onError(responseCode);
                            }

                            @Override
                            public void showFailureError(ResponseCodes responseCode) {
                                // Failure shows the error description and finishes the splash when
                                // the dialog is dismissed.
                                DialogManager.showDialog(Splash.this,
                                        responseCode.getDescription(),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                            }

                            @Override
                            protected void onSuccess(ServerResponse<ArrayList<DashboardMenuItem>> response) {
                                // Brand menus are filtered to drop "pt" items. This branch does
                                // not check for a 3DS flow and picks only a login task.
                                List<DashboardMenuItem> menuItemList = getFilteredMenuItems(response.getResponsePayload());
                                AppManager.getCacheManager().setPublicMenus(menuItemList);
                                final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                                if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(appFrameworkVersion)) {
                                    dashboardMenuItem.setTaskId("m_login");
                                } else {
                                    String loginTask = getString(com.i2c.mcpcc.lascoV32.R.string.task_Login);
                                    if ("2".equals(Methods.getAppProperty("login_screen_opts")))
                                        loginTask = "m_LoginNew";
                                    dashboardMenuItem.setTaskId(loginTask);
                                }
                                startMcpPublicActivity(dashboardMenuItem);
                            }
                        });
            }
        }
        // Runs after the rooted and menu branches. Since enqueue is asynchronous, this happens
        // before the menu response arrives.
        IConfigurationManager.initializePlaceHolder();
    }
}
