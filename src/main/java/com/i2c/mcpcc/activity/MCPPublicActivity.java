/*
 * Hosts the pre-login screens. It builds the public dashboard menu and opens menu items as
 * fragments over a reset home screen. A user interaction or resume restarts to the splash screen
 * once the session timeout has passed since the last network call. Intent extras set the title,
 * the home button, the initial menu item and a one-time session-timeout dialog. The focus hook
 * restarts to splash after the inherited 58-minute timer has elapsed or when no pre-login response
 * is cached.
 */
package com.i2c.mcpcc.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.dashboard.DashboardManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.SessionTimeoutCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.cookie.NetworkCookieHandler;
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.List;

public class MCPPublicActivity extends MCPBaseActivity {
    private DashboardConfig dashboardConfig = null;
    public boolean isFromLogout;
    private SessionTimeoutCallback sessionTimeoutCallback;
    public boolean showTimeOutDlg;


    /**
     * If the timer finished while stopped, the app restarts to splash; otherwise the running timer
     * is cancelled. With no timer at all (never stopped), a missing pre-login response also forces
     * the restart.
     */
    @Override
    protected void checkForCountDown() {
        if (countDownTimer != null) {
            if (isHourComplete) {
                MCPMethods.restartToSplash(this);
            } else {
                countDownTimer.cancel();
            }
        } else {
            if (MCPAppManager.getMcpManager().getPreloginInfoResponse() == null) {
                MCPMethods.restartToSplash(this);
            }
        }
    }

    /**
     * dashboardConfig is assigned in onCreate after super.onCreate, so this must run only after
     * that. Bottom-sheet menus use the inherited behaviour.
     */
    @Override
    public void addFragmentOnTop(Fragment fragment) {
        if (dashboardConfig.isBottomSheetMenu()) {
            super.addFragmentOnTop(fragment);
        } else {
            if (fragment == null) {
                Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
                return;
            }
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The simple class name serves as both the fragment tag and the back-stack entry name.
            fragmentTransaction
                    .add(R.id.container_body, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName());

            fragmentTransaction.commit();
            // Executing pending transactions at once makes the new fragment findable by tag and
            // visible to getVisibleFragment straight away.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The timeout interval is in seconds and converted to milliseconds. For example, 300 gives
     * 300,000 ms, so 301,000 ms since the last call restarts to splash.
     */
    private void checkJSessionId() {
        long timeSinceLastTransaction = System.currentTimeMillis() - NetworkCookieHandler.lastCallTime;
        long maxTimeout = CacheManager.getInstance().getPreloginInfoResponse().getSessionTimeOutInterval() * 1000L;
        if ((timeSinceLastTransaction > maxTimeout)) {
            String timeOutDebugMessage = "session time out : " + CacheManager.getInstance().getPreloginInfoResponse().getSessionTimeOutInterval();
            MCPMethods.restartToSplash(this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event re-checks the session age.
        checkJSessionId();
    }

    /**
     * @return Return task id of the login screen selected by the login_screen_opts app property
     */
    private String getHomeTaskId() {
        // Only the exact property value "2" selects the new login task; any other value, including
        // none, selects the standard one.
        return "2".equals(Methods.getAppProperty("login_screen_opts")) ? getString(R.string.task_Login_New) : getString(R.string.task_Login);
    }

    /**
     * Replaces every other fragment with a freshly created login fragment and clears the
     * highlighted menu entry.
     */
    public void goToHome() {
        String taskId = getHomeTaskId();
        BaseFragment fragment = Methods.createFragmentByName(this, BaseMethods.getFragmentNameForTaskId(this, taskId));
        removeAllOtherFragments(fragment);
        dashboardConfig.setSelectedMenu(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the menu item is set and the no-title and
        // full-screen features can be requested before the base activity builds its window.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable(KEY_DASHBOARD_MENU) != null) {
                setDashboardMenuItem((DashboardMenuItem) extras.getSerializable(KEY_DASHBOARD_MENU));
            }

            // Only a "false" value, in any letter case, hides the title; a missing key leaves it
            // shown.
            if (extras.getString(KEY_SHOW_TITLE) != null && "false".equalsIgnoreCase(extras.getString(KEY_SHOW_TITLE))) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        }
        super.onCreate(savedInstanceState);
        if (extras != null) {
            // The home button is shown only when SHOW_DASHBOARD is "true"; its absence counts as
            // "false".
            setHomeButtonVisibility("true".equalsIgnoreCase(extras.getString(KEY_SHOW_DASHBOARD, "false")));
        }
        dashboardConfig = DashboardManager.getInstance().buildPublicSliderConfig(this);

        // Menu click config
        IOnMenuClickListener listener = (item, subItem, subMenuView, position, flag) -> {
                closeMenu();
                openMenu(item, null);
        };
        dashboardConfig.setListener(listener);
        if (DashboardManager.getInstance().getMenuStyle() == DashboardManager.MenuStyle.BOTTOM_SHEET) {
            dashboardConfig.setBottomSheetMenu(true);
            // The default menu and its floating buttons are set up only when menu_display_style is
            // unset, empty or "default_menu".
            if (BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty("menu_display_style")) || "default_menu".equalsIgnoreCase(BaseMethods.getAppProperty("menu_display_style"))) {
                initializeDefaultMenu(dashboardConfig, this);
                setFadingEdgeView(findViewById(R.id.viewFadingEdge));
                setFABLayout((LinearLayout) findViewById(R.id.subMenusLinear));
                initializeFAB(findViewById(R.id.lft_menu_btn),
                        findViewById(R.id.ryt_menu_btn),
                        findViewById(R.id.ryt_subMenu_btn1),
                        findViewById(R.id.ryt_subMenu_btn2),
                        findViewById(R.id.ryt_subMenu_btn3),
                        findViewById(R.id.ryt_subMenu_btn4),
                        findViewById(R.id.ryt_subMenu_btn5));
            }

        }

        logFireBaseEvent("PublicActivity", "OnCreate", null);
        if (extras != null) {
            // Both flags default to false, so the dialog appears only when the caller asked for
            // it.
            showTimeOutDlg = extras.getBoolean("requestCodeSessionDialog", false);
            isFromLogout = extras.getBoolean("isFromLogout", false);
            showSessionTimeOutDlg();
        }
    }

    public void setSessionTimeoutCallback(SessionTimeoutCallback sessionTimeoutCallback) {
        this.sessionTimeoutCallback = sessionTimeoutCallback;
    }

    /**
     * The flag is cleared before anything else, so the dialog appears at most once per request.
     * The callback fires only when the dialog was actually shown, that is, when the activity is
     * not finishing.
     */
    protected void showSessionTimeOutDlg() {
        if (showTimeOutDlg) {
            showTimeOutDlg = false;
            GenericErrorDialog dlg = new GenericErrorDialog(this, BaseMethods.getMessages(this, "11442"));
            dlg.setCancelable(false);
            if (dlg.getWindow() != null) {
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (!isFinishing()) {
                dlg.show();
                if (sessionTimeoutCallback != null) {
                    sessionTimeoutCallback.onSessionTimeOut();
                }
            }
        }
    }

    public DashboardConfig getDashboardConfig() {
        return dashboardConfig;
    }

    /**
     * Requests for the home task id itself are ignored. Otherwise the task id is recorded as the
     * public task. A fragment is then built from the menu URL, from the face-lift view-controller
     * list, or from the class name mapped to the task id.
     */
    public void openMenu(final DashboardMenuItem menuItem, final BaseFragment.FragmentCallback callback) {
        if (!getHomeTaskId().equalsIgnoreCase(menuItem.getTaskId())) {
            CacheManager.setPublicTaskId(menuItem.getTaskId());
            final BaseFragment fragment;
            if (!BaseMethods.isNullOrEmptyString(menuItem.getMenuUrl())) {
                fragment = (ModuleContainer) BaseMethods.getWebViewActivity(MCPPublicActivity.this, menuItem);
            } else {
                if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.readAppProperty(MCPPublicActivity.this, "app_framework_version"))) {
                    // The view-controller details are fetched synchronously; an empty list shows a
                    // "menu not available" toast and opens nothing.
                    List<ViewControllerProperties> vcDetails = RoomDataBaseUtil.Companion.getVcDetailsForTaskIdAwait(menuItem);
                    if (vcDetails.isEmpty()) {
                        Toast.makeText(this, getString(com.i2c.mobile.R.string.menu_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fragment = new ModuleContainer();
                    ((ModuleContainer) fragment).setVcList(vcDetails);
                } else {
                    String fragName = BaseMethods.getFragmentNameForTaskId(this, menuItem.getTaskId());
                    if (BaseMethods.isNullOrEmptyString(fragName)) {
                        Toast.makeText(this, getString(com.i2c.mobile.R.string.menu_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    } else
                        fragment = (ModuleContainer) Methods.createFragmentByName(MCPPublicActivity.this, fragName);
                }
                fragment.setDashboardMenuItem(menuItem);

            }
            if (fragment != null) {
                // The stack is reset to home first, and goToHome clears the selection. After
                // DELAY_SWITCH_FRAGMENT_MS the runnable restores the selection and adds the new
                // fragment with a fade.
                goToHome();
                if (callback != null) {
                    fragment.setFragmentCallback(callback);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dashboardConfig.setSelectedMenu(menuItem);
                        addFragmentOnTopWithFadeAnimation(fragment);
                    }
                }, DELAY_SWITCH_FRAGMENT_MS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base_cookie_pref entry in the private base_pref preferences is removed on every
        // resume.
        BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE).edit().remove("base_cookie_pref").apply();
        // Registers this activity as current for later App.getCurrentActivity lookups.
        App.setCurrentActivity(this);
        checkPublicCacheHealth(this);
        // A session that expired while the activity was away is caught on return, before the user
        // has to interact.
        checkJSessionId();
        MCPMethods.applyLayoutDirection(this);
    }
}
