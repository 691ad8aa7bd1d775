/*
 * Shared base for the app's activities. It checks cache, database and session health, and resolves
 * menu items into fragments. It routes back presses through the drawer, the session flag, the
 * visible fragment and a logout prompt, and navigates the fragment stack by module task id. Two
 * hooks run in order: onStop starts a 58-minute timer that sets isHourComplete, and
 * onWindowFocusChanged calls checkForCountDown so subclasses can act on that flag. A resume also
 * turns a pending 3DS flag in default shared preferences into opening the 3DS verification module.
 */
package com.i2c.mcpcc.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.session.flag.SessionFlag;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.SecurityUtils;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MCPBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragments are keyed by simple class name, so a second fragment of the same class replaces
     * the first; the concurrent map allows access off the main thread.
     */
    private final Map<String, Fragment> fragments = new ConcurrentHashMap<>();
    public static final String KEY_DASHBOARD_MENU = "KEY_DASHBOARD_MENU";
    public static final String KEY_SHOW_TITLE = "KEY_SHOW_TITLE";
    public static final String KEY_SHOW_DASHBOARD = "SHOW_DASHBOARD";
    public static final String KEY_SHOW_BIOMETRIC_DIALOG = "SHOW_BIOMETRIC_DIALOG";
    public static final String KEY_FINISH_ACTIVITY = "KEY_FINISH_ACTIVITY";
    public static final String KEY_SHOW_BIOMETRIC_BEFORE = "KEY_SHOW_BIOMETRIC_BEFORE";
    private NotificationBadge badge;
    protected FirebaseAnalytics mFirebaseAnalytics;
    CountDownTimer countDownTimer;
    /**
     * Set true only by the timer's onFinish, and reset to false when onStop cancels a running
     * timer.
     */
    boolean isHourComplete;


    /**
     * Consumes a one-shot 3DS request. It returns true only when the preference flag is set and
     * the acsTokenId string is non-empty. In that case it copies the flag and token into the cache
     * manager and clears both preferences, so a later resume finds nothing pending.
     */
    private boolean is3DSFlowRequired() {
        boolean is3DsFlowEnabled = false;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sharedPrefs.getBoolean("is3DSFlowRequired", false)
                && !BaseMethods.isNullOrEmptyString(sharedPrefs.getString("acsTokenId", null))) {
            is3DsFlowEnabled = true;
            AppManager.getCacheManager().setIs3DSFlowRequired(true);
            AppManager.getCacheManager().setEncryptedTransToken(sharedPrefs.getString("acsTokenId",
                    null));
            //resetting flags
            sharedPrefs.edit().putBoolean("is3DSFlowRequired", false).apply();
            sharedPrefs.edit().putString("acsTokenId", null).apply();
        }
        return is3DsFlowEnabled;
    }

    /**
     * Restarts the app when the pre-login response is missing or the app properties are null or
     * empty, because public screens depend on both.
     */
    public void checkPublicCacheHealth(Activity activity) {
        if (AppManager.getCacheManager().getPreloginInfoResponse() == null ||
                CacheManager.getInstance().getAppProperties() == null || CacheManager.getInstance().getAppProperties().isEmpty()) {
            Methods.restartApp(activity);
        }
    }

    /**
     * Measured height is 0 until the toolbar has gone through a layout pass.
     */
    public int getToolbarHeight() {
        return findViewById(R.id.toolbar).getMeasuredHeight();
    }

    /**
     * Returns false after triggering a restart when no user is cached, so callers can stop their
     * own setup.
     */
    public boolean checkSecureCacheHealth(Activity activity) {
        if (SessionCacheManager.getInstance().getUser() == null) {
            Methods.restartApp(activity);
            return false;
        }
        return true;
    }

    /**
     * The timer runs 58 minutes (3,480,000 ms) with a 30-minute tick interval. onTick does
     * nothing; only onFinish matters, flagging that the period elapsed while the activity was
     * stopped.
     */
    private void startCountDown() {
        long totalTime = 1000 * 60 * 58;
        long interval = 1000 * 60 * 30;
        countDownTimer = new CountDownTimer(totalTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isHourComplete = true;
            }
        }.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns, the subclass hook can inspect the timer state.
        if (hasFocus)
            checkForCountDown();
    }

    /**
     * Empty by default; subclasses decide what an elapsed or running timer means.
     */
    protected void checkForCountDown() {

    }

    public NotificationBadge getRightBadgeNotification() {
        return badge;
    }

    /**
     * Chooses a fragment in this order: a menu URL gives a web view, non-empty sub-menus give a
     * sub-menu fragment, and anything else is looked up by task id.
     */
    @Override
    protected void addDefaultFragment(DashboardMenuItem dashboardMenuItem) {
        Fragment fragment = null;
        if (dashboardMenuItem != null && !BaseMethods.isNullOrEmptyString(dashboardMenuItem.getMenuUrl())) {
            fragment = BaseMethods.getWebViewActivity(this, dashboardMenuItem);
        } else if (dashboardMenuItem != null && dashboardMenuItem.getSubMenus() != null
                && dashboardMenuItem.getSubMenus().size() > 0) {
            fragment = getSubMenuFragment(dashboardMenuItem);
        } else {
            fragment = BaseMethods.getFragmentForTaskId(this, dashboardMenuItem);
            // In the face-lift framework version, a module container drops the PassCodeSettings
            // view controller and the intent gains ForcePasscode. This happens before the extras
            // are copied to the fragment, so the fragment receives that flag.
            if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(Methods.getAppProperty("app_framework_version"))) {
                if (fragment instanceof ModuleContainer) {
                    final List<String> toRemoveVcIdList = new ArrayList<>();
                    toRemoveVcIdList.add("PassCodeSettings");
                    ((ModuleContainer) fragment).setToRemoveVcIdList(toRemoveVcIdList);
                    getIntent().putExtra("ForcePasscode", true);
                }
            }
        }
        if (fragment != null) {
            // The activity's intent extras become the fragment's arguments; no fragment is added
            // when resolution gave null.
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment);
        }

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.default_activity_layout;
    }

    public void addFragmentToList(Fragment fragment) {
        this.fragments.put(fragment.getClass().getSimpleName(), fragment);
    }

    public Fragment getFragmentFromList(String key) {
        return this.fragments.get(key);
    }

    @Override
    public void onClick(View v) {
        hideKeyborad();
    }

    /**
     * Scans every fragment the manager currently holds, not just back-stack entries, and compares
     * task ids without regard to case.
     */
    public boolean doesModuleExistInBackStack(String _taskId) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean isModuleFound = false;
        for (Fragment oFragment : fragments) {
            if (oFragment instanceof ModuleContainer) {
                String id = ((ModuleContainer) oFragment).getTaskId();
                if (_taskId.equalsIgnoreCase(id)) {
                    isModuleFound = true;
                }
            }
        }
        return isModuleFound;
    }

    /**
     * Walks fragments from the newest down. It queues one popBackStack for each module container
     * whose task id differs and stops at the first one whose id matches or is empty; other
     * fragment types are skipped without popping. For example, with m_A, m_B, m_C added in that
     * order, the target m_A pops twice. Pops are asynchronous, so the list snapshot stays fixed
     * during the loop.
     */
    public void jumpToBackStackModule(String _taskId) {
        if (!BaseMethods.isNullOrEmptyString(_taskId)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragList = fragmentManager.getFragments();
            int iCount = fragList.size();
            if (iCount > 0) {
                for (; iCount > 0; iCount--) {
                    Fragment oFragment = fragList.get(iCount - 1);
                    if (oFragment instanceof ModuleContainer) {
                        String id = ((ModuleContainer) oFragment).getTaskId();
                        if (BaseMethods.isNullOrEmptyString(id) || id.equalsIgnoreCase(_taskId)) {
                            break;
                        } else {
                            fragmentManager.popBackStack();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        disableRightDrawer();
        // Screenshots are blocked on every activity built on this base.
        SecurityUtils.disableScreenShoot(this);
        // The badge view exists only in the v4 layout, so on other builds
        // getRightBadgeNotification returns null.
        if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
            findViewById(R.id.viewFadingEdge);
            badge = findViewById(R.id.badge);
        }
    }

    /**
     * Event names join screen and event with an underscore, e.g. "PublicActivity_OnCreate".
     * Nothing is logged if onCreate has not yet created the analytics instance.
     */
    public void logFireBaseEvent(String screenName, String eventName, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(screenName + "_" + eventName, bundle);
        }
    }

    /**
     * Each stop restarts the 58-minute timer from zero: any running one is cancelled and its flag
     * cleared first.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            isHourComplete = false;
        }
        startCountDown();

    }

    /**
     * An open drawer is closed first and nothing else happens. While the session flag is enabled,
     * back is swallowed. Otherwise the visible fragment may consume the event.
     */
    @Override
    public void onBackPressed() {
        try {
            hideLeftMenuBtn();
            hideRightMenuBtn();
            if (isDrawerOpen())
                closeDrawers();
            else {
                closeDefaultMenu(this);
                if (SessionFlag.isEnabled())
                    return;
                Fragment fragment = getVisibleFragment();
                // A visible fragment that is not a BaseFragment throws a ClassCastException here,
                // which the catch handles with the same root-level rule.
                if (fragment == null || !((BaseFragment) fragment).onBackPressed()) {
                    // On a secure activity with at most one back-stack entry and no MenuContainer
                    // fragment, back asks to log out instead of leaving the screen.
                    if (this instanceof MCPSecureActivity && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                        if (getSupportFragmentManager().findFragmentByTag("MenuContainer") == null) {
                            Methods.showLogoutPrompt(this);
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } catch (Exception e) {
            BaseMethods.debugLogE(MCPBaseActivity.class.getSimpleName(), Log.getStackTraceString(e));
            if (this instanceof MCPSecureActivity && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                Methods.showLogoutPrompt(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed database check restarts the app and returns, so the root and 3DS checks do not
        // run.
        if (!new DatabaseHandler(this).verifyDbHealth()) {
            Methods.restartApp(this);
            return;
        }
        if (SecurityUtils.isDeviceRooted()) {
            // Tapping the dialog's button finishes the activity.
            DialogManager.showDialog(this, "Device is rooted, for security reasons, app can not run on rooted devices.",
                    view -> finish());
        }
        // The verification module opens on whichever activity App currently reports, provided it
        // is a BaseActivity.
        if (is3DSFlowRequired()) {
            Activity activity = App.getCurrentActivity();
            if (activity instanceof BaseActivity) {
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem().setTaskId("m_3DSVerification");
                if (dashboardMenuItem != null) {
                    ((BaseActivity) activity).openFragment(dashboardMenuItem);
                }
            }
        }
    }

    /**
     * Prefers a visible fragment in container_body. Next it takes the most recently added fragment
     * that is added and visible. Failing both, it returns the last fragment in the manager's list.
     */
    @Override
    public Fragment getVisibleFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (fragment != null && fragment.isVisible())
            return fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            fragment = fragmentList.get(i);
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                return fragment;
            }
        }
        return fragmentList.get(fragmentList.size() - 1);
    }
}
