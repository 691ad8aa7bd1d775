/*
 * Hosts the signed-in screens. It reads launch extras to decide whether to build the slider,
 * bottom-sheet or bottom-bar menu, whether to show biometric registration or reminder dialogs, and
 * whether to warn about password expiry. Menu clicks go through one listener that rewrites some
 * task ids and then loads a web view or module fragment on top after a delay, marking the selected
 * item. Each user interaction stamps lastTouchTime and restarts an inactivity Timer, which checks
 * on the UI thread whether to log out or show a session-expired dialog. On the face-lift
 * framework, onPause sets a background flag that onResume uses to launch the passcode screen, and
 * that screen's result either finishes this activity or clears the flag.
 */
package com.i2c.mcpcc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricRegFailureDialog;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricRegSuccessDialog;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricReminderDialog;
import com.i2c.mcpcc.changepassword.dialogbox.PasswordExpWrngDialoge;
import com.i2c.mcpcc.dashboard.DashboardManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.FingerprintHandler;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passes itself as the DialogCallback of the blurred dialogs it builds, and handles their button
 * ids in onButtonClick.
 */
public class MCPSecureActivity extends MCPBaseActivity implements DialogCallback {
    /**
     * Besides RESULT_OK, which finishes this activity, this is the only passcode result that is
     * acted on: it clears the background flag so that returning does not prompt again.
     */
    private static final int RESULT_CODE = 1000;
    /**
     * Written by resetTimer and read by the timer runnable. It starts at construction, so the
     * first idle period counts from when the activity was created.
     */
    private long lastTouchTime = System.currentTimeMillis();
    /**
     * Both timer fields are replaced by each startTimer call and stopped by cancelInactivityTimer;
     * a cancelled Timer cannot be rescheduled, so a new one is made each time.
     */
    public Timer appResetTimer;
    public TimerTask timerTask;
    /**
     * Comes from the launch extras and is cleared once the reminder has been handled, so the
     * reminder is considered once per instance.
     */
    boolean isShowEnableTouchIdDialog = false;
    public boolean showDashboard, showSessionTimeOutDlg;
    /**
     * Set in onPause on face-lift and read by validatePassCode on resume. It is cleared before the
     * passcode screen is launched, and again by RESULT_CODE, because opening that screen pauses
     * this activity and sets the flag once more.
     */
    private boolean isAppInBackground = false;
    boolean isFromTouchIdRegistration = false;
    boolean isShowBiometricDialogues = false;
    /**
     * onCreate overwrites this with extras.getString, which gives null when the key is absent;
     * showBiometricDialogues checks for null before comparing.
     */
    private String touchIdRegistrationResponseCode = "0";
    /**
     * Stays null until setMenuConfigProperties runs, which happens only when showDashboard is
     * true. loadFragment, goToHome and the menu listener call setSelectedMenu on it, so they
     * expect the menu to have been built.
     */
    private DashboardConfig dashboardConfig = null;
     /**
      * Created on the first showProgressDialog call and reused after that.
      */
     private ProgressDialog pd ;


    /**
     * Registered as a field initializer because androidx requires registerForActivityResult to be
     * called before the activity is started.
     */
    private final ActivityResultLauncher<Intent> passCodeActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Any other result code leaves isAppInBackground as onPause set it, so the next resume
            // may prompt for the passcode again.
            switch (result.getResultCode()) {
                case Activity.RESULT_OK:
                    finish();
                    break;
                case RESULT_CODE:
                    isAppInBackground = false;
                    break;
                default:

                    break;
            }
        }
    });

    /**
     * Returns true when the manager has no user. It then stops the inactivity timer and relaunches
     * the app's launch activity, clearing the activities above it and finishing this one. It still
     * returns true if no launch intent exists, and onResume then skips the passcode check.
     */
    private boolean checkMandatoryCache() {
        if (MCPAppManager.getMcpManager().getUser() == null) {
            if (appResetTimer != null) {
                appResetTimer.cancel();
                appResetTimer.purge();
            }
            Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All extras are applied before super.onCreate. Without extras the fields keep their
        // defaults, so showDashboard is false and biometric dialogs stay off; with extras, a
        // missing KEY_SHOW_BIOMETRIC_BEFORE turns them on.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            MCPMethods.applyLayoutDirection(this);
            setDashboardMenuItem((DashboardMenuItem) extras.getSerializable("KEY_DASHBOARD_MENU"));
            setParentDashboardMenuItem((DashboardMenuItem) extras.getSerializable("KEY_PARENT_DASHBOARD_MENU"));
            isShowEnableTouchIdDialog = extras.getBoolean("showEnableTouchIdDialog");
            isFromTouchIdRegistration = extras.getBoolean("fromTouchIdRegistration");
            touchIdRegistrationResponseCode = extras.getString("touchIdRegistrationResponseCode");
            // When the is_app_v4 resource is set, the screen drops fullscreen mode and uses a
            // translucent status bar.
            if (getResources().getBoolean(R.bool.is_app_v4)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            showDashboard = extras.getBoolean("SHOW_DASHBOARD", false);
            isShowBiometricDialogues = extras.getBoolean("KEY_SHOW_BIOMETRIC_BEFORE", true);
            showSessionTimeOutDlg = extras.getBoolean("requestCodeSessionDialog", false);
        }
        super.onCreate(savedInstanceState);

        setHomeButtonVisibility(showDashboard);

        // Copies the configured passcode retry count into the cache, but only when the app
        // property exists.
        if (Methods.readAppProperty(this, "passCode_Retries") != null) {
            CacheManager.getInstance().updateRetries("passCodeTries", Methods.readAppProperty(this, "passCode_Retries"));
        }

        // The menu, and through it the first startTimer call, is set up only for dashboard
        // launches.
        if (showDashboard) {
            setMenuConfigProperties();
        }
        showBiometricDialogues();
        // The password-expiry warning is shown only when biometric dialogs are off, so the two
        // never open together. For example, with 3 days the widget text is "3 " plus message
        // 11058, and with 1 day it is "1 " plus message 11057.
        if (null != CacheManager.getInstance().getPwdExpireDays() && CacheManager.getInstance().getPwdExpireDays() > 0 && !isShowBiometricDialogues()) {
            CacheManager.getInstance().addWidgetData("$pwdExpireDays$", CacheManager.getInstance().getPwdExpireDays().toString() +
                    (CacheManager.getInstance().getPwdExpireDays() > 1 ? " " + BaseMethods.getMessages(this, "11058") : " " +
                            BaseMethods.getMessages(this, "11057")));
            showBlurredDialog(new PasswordExpWrngDialoge(this, this, this));
        }
        logFireBaseEvent("SecureActivity", "OnCreate", null);
    }

    /**
     * <p>
     * Loads the requested module on top after a short delay, unless it is the default screen,
     * and marks its menu item as selected.
     * </p>
     *
     * @param menuFragment
     * @param menuItem
     */

    private void loadFragment(BaseFragment menuFragment, DashboardMenuItem menuItem) {
        // A null fragment does nothing, not even a selection change. A task id that is empty or
        // equal to the default screen only updates the selection, because goToHome has already
        // shown that screen.
        if (menuFragment != null) {
            if (!BaseMethods.isNullOrEmptyString(menuItem.getTaskId()) && !menuItem.getTaskId().equalsIgnoreCase(MCPAppManager.getMcpManager().getDefaultScreen())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menuFragment.setDashboardMenuItem(menuItem);
                        addFragmentOnTopWithFadeAnimation(menuFragment);
                    }
                }, DELAY_SWITCH_FRAGMENT_MS);
            }

            dashboardConfig.setSelectedMenu(menuItem);
        }
    }

    @Override
    public void onTextChange(String text) {

    }

    /**
     * The failure and success alerts appear only on the face-lift framework, posted 1000 ms later
     * on a main-thread Handler so that they open after the screen has been set up.
     */
    private void showBiometricRegistrationFailureAlert() {
        if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.readAppProperty(this, "app_framework_version"))) {
            final BiometricRegFailureDialog failureDialog = new BiometricRegFailureDialog(this, this);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showBlurredDialog(failureDialog);

                }
            }, 1000);
        }
    }

    private void showBiometricRegistrationSuccessAlert() {
        if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.readAppProperty(this, "app_framework_version"))) {
            final BiometricRegSuccessDialog successDialog = new BiometricRegSuccessDialog(this, this);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showBlurredDialog(successDialog);

                }
            }, 1000);
        }
    }

    /**
     * Launches through the registered launcher so that the result reaches the callback on
     * passCodeActivityResult.
     */
    private void startPassCodeActivity() {
        Intent passCodeIntent = new Intent(this, PassCodeSecureActivity.class);
        passCodeActivityResult.launch(passCodeIntent);
    }

    /***
     * get passcode status
     */
    public boolean getPinCodeStatus() {
        // Reads PinCodeStatus from the private PinCodeSettings preferences and returns false when
        // it has never been written.
        SharedPreferences pinCodeSettings = getSharedPreferences("PinCodeSettings", MODE_PRIVATE);
        return pinCodeSettings.getBoolean("PinCodeStatus", false);
    }

    /**
     * Returns a lambda to handle the click action of the menu items
     */
    IOnMenuClickListener getMenuClickListener() {
        // The same listener is given to the slider menu, the manager and the bottom bar. Each
        // click closes the menu and clears the previous task id before routing.
        return (item, parentItem, view, position, id) -> {
            closeMenu();
            MCPAppManager.getMcpManager().setPreviousMenuTaskId("");

            // On v4, wallet transfer becomes the multi-card variant when there is more than one
            // primary card. setTaskId changes the menu item itself, so later clicks on it see the
            // rewritten id.
            if (getResources().getBoolean(R.bool.is_app_v4) &&
                    "m_WalletTransfer".equalsIgnoreCase(item.getTaskId())
                    && SessionCacheManager.getInstance() != null
                    && SessionCacheManager.getInstance().getPrimaryCards() != null
                    && SessionCacheManager.getInstance().getPrimaryCards().size() > 1) {
                item.setTaskId("m_WalletTransferMult");
            }
            if (getResources().getBoolean(R.bool.is_app_v4) &&
                    "m_ContactUs".equalsIgnoreCase(item.getTaskId())) {
                item.setTaskId("m_SecureContactUs");
            }
            // The current menu item is stored after any rewrite, so it carries the final task id.
            MCPAppManager.getMcpManager().setCurrentMenuItem(item);
            if ("m_LogOut".equalsIgnoreCase(item.getTaskId())) {
                Methods.showLogoutPrompt(this);
            } else if ("m_Home".equalsIgnoreCase(item.getTaskId())) {
                clearBackStackInclusive(null);
            } else {
                ModuleContainer module = null;
                BaseFragment fragment;
                // A menu URL opens a web view fragment. Otherwise, on face-lift, a module
                // container is built from the stored view-controller details for the task; on
                // other frameworks the module stays null and only the home reset below takes
                // effect.
                if (!BaseMethods.isNullOrEmptyString(item.getMenuUrl())) {
                    fragment = BaseMethods.getWebViewActivity(this, item);
                    loadFragment(fragment, item);
                } else {

                    if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.readAppProperty(this, "app_framework_version"))) {
                        List<ViewControllerProperties> list = RoomDataBaseUtil.Companion.getVcDetailsForTaskIdAwait(item);
                        // With no view-controller details, a toast is shown and the listener
                        // returns before the home screen or the selection is touched.
                        if (list.isEmpty()) {
                            Toast.makeText(this, getString(com.i2c.mobile.R.string.menu_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            module = new ModuleContainer();
                            module.setVcList(list);
                        }
                    }
                    // Resets to the default screen before the new module is stacked on it. The
                    // selection is cleared here, and loadFragment sets it again unless the
                    // fragment is null.
                    goToHome();
                    dashboardConfig.setSelectedMenu(null);
                    fragment = module;
                    loadFragment(fragment, item);
                }

            }
        };
    }

    /*Method to go to home fragment*/

    public void goToHome() {
        // An empty default screen only clears the selection. Otherwise the default fragment
        // replaces all others and its secure menu item becomes the selection.
        String taskId = MCPAppManager.getMcpManager().getDefaultScreen();
        if (BaseMethods.isNullOrEmptyString(taskId)) {
            dashboardConfig.setSelectedMenu(null);
        } else {
            BaseFragment fragment = Methods.createFragmentByName(this, BaseMethods.getFragmentNameForTaskId(this, taskId));
            removeAllOtherFragments(fragment);
            DashboardMenuItem menuItem = Methods.getSecureMenuItem(taskId);
            dashboardConfig.setSelectedMenu(menuItem);
        }
    }

    @Override
    protected void onPause() {
        App.setCurrentActivity(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().show();

        // Only face-lift marks the activity as backgrounded; other frameworks leave the flag
        // false.
        if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.getAppProperty("app_framework_version"))) {
            isAppInBackground = true;  // passcode is asked for again on resume
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.setCurrentActivity(this);

        // If the secure cache check fails, nothing else runs. The passcode check runs only when a
        // user is present, because checkMandatoryCache returns true and restarts the app when
        // there is none.
        if (!checkSecureCacheHealth(this)) {
            return;
        }
        if (!checkMandatoryCache()) {
            validatePassCode();
        }
    }

    /**
     * Does nothing when the timeout from getTimestamp is 0 or less. It cancels any running timer
     * first, then schedules the first check one full timeout later and repeats every 60000 ms. For
     * example, with a 300000 ms timeout, a touch restarts the timer and a check at 300000 ms after
     * it expires the session.
     */
    private void startTimer() {
        if (MCPAppManager.getMcpManager().getTimestamp() > 0) {
            cancelInactivityTimer();
            timerTask = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Elapsed time can be below the timeout when resetTimer was called
                            // without a restart. For example, with a 300000 ms timeout and a reset
                            // at 250000 ms, the check at 300000 ms sees 50000 ms and skips, and
                            // the check at 600000 ms sees 350000 ms and expires the session.
                            if (System.currentTimeMillis() - lastTouchTime >= MCPAppManager.getMcpManager().getTimestamp()) {
                                // Stops the task and the timer so the expiry runs only once. v4
                                // logs out directly; other builds show the session-expired dialog
                                // instead.
                                lastTouchTime = System.currentTimeMillis();
                                timerTask.cancel();
                                appResetTimer.cancel();
                                appResetTimer.purge();

                                if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
                                    Methods.performLogout(MCPSecureActivity.this, true);
                                } else {
                                    Methods.showSessionExpiredDialog(MCPSecureActivity.this);
                                }
                            }
                        }
                    });

                }
            };
            // No Timer is created for an activity that is finishing or destroyed, so the new task
            // is never scheduled.
            if (!isDestroyed() && !isFinishing()) {
                appResetTimer = new Timer();
                appResetTimer.scheduleAtFixedRate(timerTask, MCPAppManager.getMcpManager().getTimestamp(), 60000);
            }
        }
    }

    /**
     * Reset timer
     */

    public void resetTimer() {
        // Only moves the idle start point; the existing schedule keeps running, and its 60-second
        // checks decide expiry.
        lastTouchTime = System.currentTimeMillis();

    }

    /**
     * Method is called to check if the application was running in background, prompt for passcode
     */

    private void validatePassCode() {
        // Prompts only when all of these hold: face-lift framework, background flag set,
        // passCodeStatus "Y" in the app-named preferences, and an initialized manager. The flag is
        // cleared before the m_PassCode menu check, so a missing passcode item means no prompt
        // until the next pause.
        if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.getAppProperty("app_framework_version"))) {
            if (isAppInBackground) {
                String isBackGround = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).getString("passCodeStatus", "");
                if (MCPAppManager.getMcpManager().isInitialized() && "Y".equalsIgnoreCase(isBackGround)) {
                    isAppInBackground = false;
                    if (Methods.getSecureSliderMenuItem("m_PassCode") != null) {
                        startPassCodeActivity();
                    }
                }
            }
        }
    }

    @Override
    public void onAppEventReceived(BaseActivity.AppEvent event, Object... args) {
        // On LOGOUT, session values, recent transactions and the stored cookie set are cleared
        // before Methods.logout; passing null to putStringSet removes that key. Every other event
        // goes to the base class.
        switch (event) {
            case LOGOUT:
                MCPAppManager.getMcpManager().clearSessionValues();
                Methods.loadActionBarProperties();
                BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE).edit().putStringSet("base_cookie_pref", null).apply();
                MCPAppManager.getMcpManager().setRecentTransactions(null);
                Methods.logout(this);
                break;
            default:
                super.onAppEventReceived(event, args);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // On frameworks other than face-lift, regaining focus clears any background flag, so
            // validatePassCode never acts there.
            if (!AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.getAppProperty("app_framework_version"))) {
                if (isAppInBackground) {
                    isAppInBackground = false;
                }
            }
        }
    }

    /**
     * Either field may be null before the first start. purge then drops the cancelled tasks from
     * the old Timer's queue.
     */
    private void cancelInactivityTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (appResetTimer != null) {
            appResetTimer.cancel();
            appResetTimer.purge();
        }
    }

    /**
     * Every key, touch or trackball interaction restarts the idle window from now and reschedules
     * the timer.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        resetTimer();
        startTimer();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before super.onDestroy so no check runs against a destroyed
        // activity. The security token is then cleared from the cache.
        cancelInactivityTimer();
        super.onDestroy();
        AppManager.getCacheManager().setSecurityToken(null);
    }

    /**
     * This function will update the menu items
     */

    public void setMenuConfigProperties() {
        // Builds the secure slider config and shares one click listener with the manager, this
        // config and any bottom bar. In bottom-sheet style, an empty or "default_menu" display
        // style also sets up the default menu, the fading edge and the floating menu buttons. The
        // bottom bar appears only when both the app property and the cache give menu_type "2". The
        // inactivity timer starts last.
        dashboardConfig = DashboardManager.getInstance().buildSecureSliderConfig(this);

        dashboardConfig.setSecureMenu(true);
        IOnMenuClickListener listener = getMenuClickListener();
        MCPAppManager.getMcpManager().setMenuClickListener(listener);
        dashboardConfig.setListener(listener);

        // Building Menu
        if (DashboardManager.getInstance().getMenuStyle() == DashboardManager.MenuStyle.BOTTOM_SHEET) {
            dashboardConfig.setBottomSheetMenu(true);
            if ((BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty("menu_display_style")) || ("default_menu").equalsIgnoreCase(BaseMethods.getAppProperty("menu_display_style")))) {
                initializeDefaultMenu(dashboardConfig, this);
                setFadingEdgeView(findViewById(R.id.viewFadingEdge));


                setFABLayout((LinearLayout) findViewById(R.id.subMenusLinear));
                initializeFAB(findViewById(R.id.lft_menu_btn), findViewById(R.id.ryt_menu_btn), findViewById(R.id.ryt_subMenu_btn1),
                        findViewById(R.id.ryt_subMenu_btn2), findViewById(R.id.ryt_subMenu_btn3), findViewById(R.id.ryt_subMenu_btn4)
                        , findViewById(R.id.ryt_subMenu_btn5));
            }
        }

        if (("2").equals(Methods.readAppProperty(getApplicationContext(), "menu_type")) && "2".equals(AppManager.getCacheManager().menuType)) {

            DashboardConfig dashboardConfig1 = DashboardManager.getInstance().buildBottomBarConfig();
            dashboardConfig1.setListener(listener);
            showBottombarMenu(dashboardConfig1);
        }

        startTimer();
    }

    public void showBiometricDialogues() {
        // Requires the biometric flag and fingerprint hardware. After registration, response code
        // "00" shows the success alert and "BRF" shows the failure alert, and any other code shows
        // nothing.
        if (isShowBiometricDialogues && FingerprintHandler.isHardwareDetected(this)) {
            if (isFromTouchIdRegistration) {
                if (touchIdRegistrationResponseCode != null) {
                    if ("00".equals(touchIdRegistrationResponseCode)) {
                        showBiometricRegistrationSuccessAlert();
                    } else if ("BRF".equals(touchIdRegistrationResponseCode)) {
                        showBiometricRegistrationFailureAlert();
                    }
                }
            } else {
                if (isShowEnableTouchIdDialog && !Methods.isTouchIdEnabledInDevice(this)) {
                    if (Methods.shouldShowTouchIdReminder(this)) {
                        // The reminder flag is cleared whenever either biometric menu item exists,
                        // even if the dialog below is not shown: it appears only on face-lift and
                        // only when m_BiomtrcAuth is present.
                        if (Methods.findMenuItemByTask("m_TouchID", AppManager.getCacheManager().getSecureSliderMenus()) != null || Methods.findMenuItemByTask("m_BiomtrcAuth", AppManager.getCacheManager().getSecureSliderMenus()) != null) {

                            if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.readAppProperty(this, "app_framework_version"))) {
                                final BiometricReminderDialog reminderDialog = new BiometricReminderDialog(this, this, this);

                                if (Methods.findMenuItemByTask("m_BiomtrcAuth", AppManager.getCacheManager().getSecureSliderMenus()) != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            showBlurredDialog(reminderDialog);
                                        }
                                    }, 1000);
                                }

                            }
                            isShowEnableTouchIdDialog = false;
                        }
                    }
                }
            }
        }
    }

    public boolean isShowBiometricDialogues() {
        return isShowBiometricDialogues;
    }

    public void setShowBiometricDialogues(boolean showBiometricDialogues) {
        isShowBiometricDialogues = showBiometricDialogues;
    }


    @Override
    public void onButtonClick(String buttonId, String viewControllerId) {
        // Button "4" acts on whichever dialog's view controller sent it. From the biometric
        // reminder it opens the biometric module marked as opened from the pop-up; from the
        // password warning it opens change password. Buttons "5" and "6" rebuild the expiry text
        // and show the warning again.
        switch (buttonId) {
            case "4":
                if (viewControllerId.equalsIgnoreCase(getString(R.string.biomtrcRemDgVC))) {
                    BaseFragment fragment = Methods.createFragmentByName(this, BaseMethods.getFragmentNameForTaskId(this, "m_BiomtrcAuth"));
                    // instanceof is also false for null, so the null check that follows still
                    // guards the add.
                    if (fragment instanceof ModuleContainer) {
                        ((ModuleContainer) fragment).addData("BIOMETRIC_OPEN_FROM_POP_UP", "true");
                    }
                    // The fragment is added only when its secure slider menu item also exists;
                    // otherwise the click is ignored.
                    if (fragment != null) {
                        DashboardMenuItem menuItem = Methods.getSecureSliderMenuItem("m_BiomtrcAuth");
                        if (menuItem != null) {
                            fragment.setDashboardMenuItem(menuItem);
                            addFragmentOnTop(fragment);
                        }
                    }
                } else {
                    if(viewControllerId.equalsIgnoreCase(getString(R.string.password_warning_dialogue_vc))) {
                        final BaseFragment fragment1 = Methods.createFragmentByName(this, BaseMethods.getFragmentNameForTaskId(this, "m_ChangePassword"));
                        if (fragment1 != null) {
                            DashboardMenuItem menuItem = Methods.getSecureMenuItem("m_ChangePassword");
                            if (menuItem != null) {
                                fragment1.setDashboardMenuItem(menuItem);
                                addFragmentOnTop(fragment1);
                            }
                        }
                    }
                }
                break;
            case "5":
            case "6":
                CacheManager.getInstance().addWidgetData("$pwdExpireDays$", CacheManager.getInstance().getPwdExpireDays().toString() +
                        (CacheManager.getInstance().getPwdExpireDays() > 1 ? " " + BaseMethods.getMessages(this, "11058") : " " +
                                BaseMethods.getMessages(this, "11057")));
                showBlurredDialog(new PasswordExpWrngDialoge(this, this, this));
                break;
        }

    }


    public DashboardConfig getDashboardConfig() {
        return dashboardConfig;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch outside the focused EditText's visible rectangle hides the keyboard and clears
        // focus. The event is still dispatched as usual.
        View v = getCurrentFocus();
        if (v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                hideKeyborad();
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void hideProgressDialog(){
        // Cancels the dialog but keeps the instance, so showProgressDialog can show it again.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
    }

    /**
     * Hides the keyboard first. The dialog is indeterminate and cannot be cancelled by the user,
     * so it stays until hideProgressDialog is called.
     */
    public void showProgressDialog(){
        hideKeyborad();
        if(pd == null){
            pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.processingLbl));
            pd.show();
        } else {
            pd.show();
        }
    }

    @Override
    public void checkForCountDown() {
        if (countDownTimer != null) {
            if (isHourComplete) {
                MCPMethods.restartToSplash(this);
            } else {
                countDownTimer.cancel();
            }
        } else {
            if (MCPAppManager.getMcpManager().getUser() == null) {
                MCPMethods.restartToSplash(this);
            }
        }
    }
}
