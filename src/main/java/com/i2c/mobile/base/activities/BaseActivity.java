package com.i2c.mobile.base.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.RecyclerExpandableAdapter;
import com.i2c.mobile.base.blurry_helper.Blurry;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.dashboard.DashboardView;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ProgressVC;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.toolbar.BottombarView;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

/**
 * Base screen for dashboard flows. It hosts every fragment in R.id.container_body, owns the left
 * and right drawers, the toolbar, the footer and a progress dialog, and forwards activity results
 * and permission results to the fragment last made visible through the back stack listener.
 */
public class BaseActivity extends AppControlsActivity implements DialogListener {
    public static final String KEY_PARENT_DASHBOARD_MENU = "KEY_PARENT_DASHBOARD_MENU";
    public static final String MENU_VALUE_TYPE_NEW = "2";
    private static final String KEY_DASHBOARD_MENU = "KEY_DASHBOARD_MENU";
    private static final String TAG_ILLEGAL_STATE_EXCEPTION = "IllegalStateException";
    ViewGroup contentView;
    /**
     * Not read anywhere in this class; subclasses may use it as a pause before switching
     * fragments.
     */
    protected long DELAY_SWITCH_FRAGMENT_MS = 200;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private FrameLayout mFooterView;
    private ProgressVC progressDialogVC;
    private DashboardMenuItem dashboardMenuItem;
    private DashboardMenuItem parentDashboardMenuItem;
    /**
     * Set only by the back stack listener, so it stays null until the first back stack change.
     * Until then, activity results and permission results are not forwarded to any fragment.
     */
    private BaseFragment visibleFragment;

    /**
     * Events, which you can extend and thus provide your
     * custom events, that <strong>responds only to BaseActivity actions</strong>
     */
    public enum AppEvent{
        LOGOUT
    }

    /**
     * This method responds to {@link AppEvent} enumeration conditions. By adding a new
     * condition to the enum, you must specify its depending action in the method.
     * @param appEvent The event to be addressed in app collector
     * @param customData Optional data, if provided
     */
    public void onAppEventReceived(AppEvent appEvent, Object... customData) {
        // Do nothing by default
    }
    /**
     * Activity default view initializer
     */
    private void displayDefaultView() {
        // The extras are read once at creation. They are also handed unchanged to the first
        // fragment as its arguments in addDefaultFragment.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setDashboardMenuItem((DashboardMenuItem) bundle.getSerializable(KEY_DASHBOARD_MENU));
            // The parent item is set only when present, so a parent item already set is kept when
            // the extra is missing. The main item, by contrast, is overwritten even with null.
            if(bundle.getSerializable(KEY_PARENT_DASHBOARD_MENU) != null){
                setParentDashboardMenuItem((DashboardMenuItem) bundle.getSerializable(KEY_PARENT_DASHBOARD_MENU));
            }
        }
        // Runs even when there are no extras. In that case dashboardMenuItem is null and the
        // choice falls to getFragmentForTaskId with a null menu.
        addDefaultFragment(dashboardMenuItem);
    }

    /**
     * Get current visible fragment
     */
    public Fragment getVisibleFragment() {
        // Always returns null here. Code that needs the fragment on screen should rely on the
        // visibleFragment field kept by the back stack listener.
        return null;
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (visibleFragment != null) {
            visibleFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Add the first fragment into the activity.
     *
     * @param menu the menu item to display
     */
    protected void addDefaultFragment(DashboardMenuItem menu) {
        // A URL takes priority over sub-menus, and sub-menus take priority over the task id. An
        // item that has both a URL and sub-menus opens the web view.
        Fragment fragment = null;
        // Check the URL type menu
        if (menu != null && !BaseMethods.isNullOrEmptyString(menu.getMenuUrl())) {
            // Load the web-view fragment.
            fragment = BaseMethods.getWebViewActivity(this, menu);
        }
        // Check the Sub-Menu type menu
        else if (menu != null && menu.getSubMenus() != null && !menu.getSubMenus().isEmpty()) {
            // Load the sub-menu fragment.
            fragment = getSubMenuFragment(menu);
        }
        // Check the Transactional menu type
        else {
            // Get the relevant fragment from taskId switch.
            fragment = BaseMethods.getFragmentForTaskId(this, menu);
        }
        // When no fragment matches, nothing happens. The toast in addFragment appears only when
        // addFragment itself is called with null.
        if (fragment != null) {
            // Set the activity intent data into fragment argument.
            fragment.setArguments(getIntent().getExtras());
            // Add the newly created fragment into the activity.
            addFragment(fragment);
        }
    }

    /**
     * Adds the fragment.
     *
     * @param fragment the fragment
     */
    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            // Start the transaction.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Set custom animation to the transaction.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0, R.anim.enter_from_right,
                    R.anim.exit_to_right);
            // Added without a tag and without a back stack entry, so this root fragment cannot be
            // popped. clearBackStackInclusive and goToFragment only ever reach the fragments added
            // on top of it.
            fragmentTransaction.add(R.id.container_body, fragment);

            // Commit the transaction.
            fragmentTransaction.commit();

        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the fragment on top with transition.
     *
     * @param fragment the fragment
     */
    public void addFragmentOnTop(Fragment fragment) {
        if (fragment != null) {
            // Start the transaction.
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Set custom animation to the transaction.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
            // The simple class name serves as both the tag and the back stack entry name.
            // getFragmentFromBackStack and clearBackStackInclusive look fragments up by this name,
            // and two instances of the same class share it.
            fragmentTransaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            // Commit the transaction.
            fragmentTransaction.commitAllowingStateLoss();
            // Forces the add to finish now, so the fragment can be found by tag straight after
            // this call returns.
            fragmentManager.executePendingTransactions();
        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds the fragment on top with fade animation.
     *
     * @param fragment the fragment
     */
    public void addFragmentOnTopWithFadeAnimation(Fragment fragment) {
        if (fragment != null) {
            // Start the transaction.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Set custom animation to the transaction.
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            // Commit the transaction.
            fragmentTransaction.commitAllowingStateLoss();
            // When called while the manager is already executing transactions, this throws. The
            // exception is swallowed and the committed transaction still runs later.
            try {
            fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                e.getLocalizedMessage();
            }
        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds the fragment on top without animation.
     *
     * @param fragment the fragment
     */
    public void addFragmentOnTopWithoutAnimation(Fragment fragment) {
        if (fragment != null) {
            // Fragments are added only while the activity is alive. Otherwise the call is silently
            // dropped, with no toast.
            if (!isFinishing() && !isDestroyed()) {
                // Start the transaction.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Disable animations for the transaction.
                fragmentTransaction.setCustomAnimations(0, 0);
                fragmentTransaction.add(R.id.container_body, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                // Commit the transaction.
                fragmentTransaction.commitAllowingStateLoss();
                try {
                fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
            }
        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method is used to take screenshot of current view and apply the blur effect on it.
     */
    public void catchAndBlurCurrentView() {
        contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        // Radius 17 with sampling 2 blurs a half-size copy of the screen, tinted with black at
        // alpha 30 out of 255, about 12%. The async call does the work off the main thread.
        // onDialogDismissed removes the overlay.
        Blurry.with(this).color(Color.argb(30, 0, 0, 0))
                        .radius(17)
                        .sampling(2)
                        .async()
                        .onto(contentView);

    }

    /**
     * Clears the back stack.
     *
     * @param fragmentTag the fragment tag
     */
    public void clearBackStackInclusive(@NonNull String fragmentTag) {
        // Does nothing after onSaveInstanceState or while finishing. A pop requested in either
        // state is lost, not deferred.
        if (!isFinishing() && !isDestroyed()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();

            // Pop back stack if activity state is not saved because illegal state exception will be thrown
            if (!supportFragmentManager.isStateSaved()) {
                supportFragmentManager.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Close drawer.
     *
     * @param gravity the gravity
     */
    public void closeDrawer(int gravity) {
        // mDrawerLayout and mDrawerToggle are assigned in onCreate. Every drawer method here fails
        // on null if called before then.
        mDrawerLayout.closeDrawer(gravity);
    }

    /**
     * Close drawers.
     */
    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Close menu.
     */
    public void closeMenu() {
        // Collapse the slider menu.
        closeDrawers();
        // Collapse the default menu.
        closeDefaultMenu(this);
    }

    /**
     * Close right drawer.
     */
    public void closeRightDrawer() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Disable drawer.
     */
    public void disableDrawer() {
        // Lock the drawer for prevent the user interaction.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Sync the drawer state.
        mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);

        // Disable drawer indication.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Sync drawer.
        mDrawerToggle.syncState();
    }

    /**
     * Disable right drawer.
     */
    public void disableRightDrawer() {
        // Lock the drawer for prevent the user interaction.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    /**
     * Enable drawer.
     */
    public void enableDrawer() {
        // Unlock the drawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Sync the drawer state.
        mDrawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);

        // Sync drawer.
        mDrawerToggle.syncState();
    }

    /**
     * Re enable disable functionality to right drawer
     */
    public void enableRightDrawer() {
        // Unlock the drawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Gets bottom navigation btn.
     *
     * @return the bottom navigation btn
     */
    public FloatingActionButton getBottomNavigationBtn() {
        return super.getBottomNavigationButton();
    }

    /**
     * Gets dashboard menu item.
     *
     * @return the dashboard menu item
     */
    public DashboardMenuItem getDashboardMenuItem() {
        return dashboardMenuItem;
    }

    /**
     * Returns a fragment using the specified tag.
     *
     * @param fragmentTag the fragment tag
     * @return the fragment from back stack
     */
    public Fragment getFragmentFromBackStack(@NonNull String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * Get localized label value against its unique part list menu code
     *
     * @param mContext       the m context
     * @param menuGroupCode  the menu group code
     * @param menuCode       the menu code
     * @param partListMenuCd the part list menu cd
     * @return the label properties
     */
    public String getLabelProperties(Context mContext, String menuGroupCode, String menuCode, String partListMenuCd) {
        // "label" and "lbl_msg" select the widget property group. An empty string is returned when
        // nothing is found, never null.
        Map<String, String> labelProperties = BaseMethods.getWidgetProperties(mContext, partListMenuCd, menuGroupCode, menuCode, "label", "lbl_msg");
        if (labelProperties != null) {
            return labelProperties.get(PropertyId.LBL_MSG_ID.getPropertyId());
        } else {
            return "";
        }
    }

    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    protected FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();

                // Get current visible fragment from container.
                visibleFragment = (BaseFragment) manager.findFragmentById(R.id.container_body);

                // Calls onResume by hand on the fragment now on top, because adding or popping a
                // fragment does not resume a fragment that was already added. This means the
                // fragment's onResume can run more than once per real resume.
                if (visibleFragment != null && visibleFragment.getView() != null) {
                    // Call on resume method of the fragment class.
                    visibleFragment.onResume();

                    try {
                        // Allow accessibility focus on fragment root view and focus to fragment.
                        visibleFragment.requireView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                        // The focus event is sent 200 ms later so the view is attached and laid
                        // out first. The checks are repeated because the fragment may be gone by
                        // then. The Handler binds to the looper of the current thread, which is
                        // the main thread in back stack callbacks.
                        new Handler().postDelayed(() -> {
                            if (visibleFragment != null && visibleFragment.getView() != null)
                                visibleFragment.requireView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }, 200L);

                        // Get all fragments manager instance.
                        List<Fragment> fragments = manager.getFragments();

                        // Hide other added fragments and their descendants from accessibility.
                        if (!fragments.isEmpty()) {
                            for (Fragment fragment : fragments) {
                                if (fragment != null && visibleFragment != fragment && fragment.getView() != null) {
                                    // Hides the fragments left underneath, so screen readers only
                                    // traverse the top one. These fragments are not restored here
                                    // when they come back on top; only the newly visible one is
                                    // set to YES.
                                    fragment.requireView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                                }
                            }
                        }
                    } catch (IllegalStateException exception) {
                        exception.getMessage();
                    }
                }

            }
        };
        return result;
    }

    /**
     * Gets parent dashboard menu item.
     *
     * @return the parent dashboard menu item
     */
    public DashboardMenuItem getParentDashboardMenuItem() {
        return parentDashboardMenuItem;
    }

    /**
     * Gets sub menu fragment.
     *
     * @param dashboardMenuItem the dashboard menu item
     * @return the sub menu fragment
     */
    @NonNull
    protected Fragment getSubMenuFragment(DashboardMenuItem dashboardMenuItem) {
        Fragment fragment;
        // A plain empty Fragment is the default. Subclasses override this to show the sub-menu
        // list.
        fragment = new Fragment();
        return fragment;
    }

    /**
     * Gets toolbar.
     *
     * @return the toolbar
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Moves back to first fragment in the hierarchy.
     */
    public void goToFirstFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Index 1 is the second back stack entry. Popping it inclusively leaves only entry 0 on
        // top of the untracked root. Nothing is popped when fewer than two entries exist.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Goes until specified fragment.
     *
     * @param fragmentTag the fragment tag
     */
    public void goToFragment(String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Stops at the first entry whose name matches fragmentTag, ignoring case, and pops
        // from the next entry (i + 1) upward. When the entry at i is the last one, nothing is
        // popped.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if(fragmentManager.getBackStackEntryAt(i) != null) {
                if (fragmentTag.equalsIgnoreCase(fragmentManager.getBackStackEntryAt(i).getName())) {
                    if (i + 1 < fragmentManager.getBackStackEntryCount()) {
                        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i + 1).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Hide footer.
     */
    public void hideFooter() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyborad() {
        try {
            Window window = getWindow();

            if (window != null) {
                // Sets the window to keep the keyboard hidden in future, in addition to hiding it
                // now from the focused view.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            }
            Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();

            if (currentFocus != null) {
                IBinder windowToken = currentFocus.getWindowToken();

                // Needs both the service and a window token. Without a focused view nothing is
                // hidden now, and only the soft input mode applies.
                if (!(systemService instanceof InputMethodManager) || windowToken == null) {
                    return;
                }
                ((InputMethodManager) systemService).hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (IllegalStateException e) {
            BaseMethods.debugLogE(BaseActivity.class.getSimpleName(), e.getLocalizedMessage());
        }
    }

    /**
     * Hide progress dialog vc.
     */
    public void hideProgressDialogVC() {
        // Dismissing after the activity is destroyed would fail because the window is gone, so the
        // dialog is left alone in that case.
        if (progressDialogVC != null && progressDialogVC.isShowing() && !isFinishing() && !isDestroyed()) {
            progressDialogVC.dismiss();
        }
    }

    /**
     * Initialize drawer layout.
     */
    public void initializeDrawerLayout() {
        // Initializing ActionBarDrawerToggle
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                hideKeyborad();
                // Makes the framework call onPrepareOptionsMenu again, so the toolbar items can
                // match the drawer state.
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyborad();
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                hideKeyborad();
                // Fades the toolbar as the drawer slides: offset 0 gives alpha 1, and fully open
                // (offset 1) gives alpha 0.5. The keyboard is hidden on every slide frame.
                mToolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        //Setting the actionbarToggle to mDrawerLayout
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Gets whether the drawer is open
     *
     * @return true if open
     */
    public boolean isDrawerOpen() {
        // True when either side is open, not just the left drawer.
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    /**
     * On configuration changed.
     *
     * @param newConfig the new config
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The screen is held to portrait. Any other orientation is switched back at once.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so this call stays ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        super.onCreate(savedInstanceState);
        // Set the view from layout resource.
        setContentView(getLayoutResourceId());

        // Specifies AppControlsActivity content area.
        setAppLayoutResource(contentView);

        // Prepares menu data to display into widget.
        setMenuWidget(null);

        // Sets menu widget in activity layout.
        setMenuWidgetLayout((LinearLayout) findViewById(R.id.llBottomMenuBar));

        // Set the actionbar into the view.
        mToolbar = getToolbar();

        // Set the drawer into the view.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Set the footer view into the view.
        mFooterView = (FrameLayout) findViewById(R.id.footerView);

        //setting actionbar which will replace default actionbar
        setSupportActionBar(mToolbar);

        // Add fragment backstack listener.
        getSupportFragmentManager().addOnBackStackChangedListener(getListener());

        // Initialize drawer layout and creates drawer toggle.
        initializeDrawerLayout();

        // Display default view.
        displayDefaultView();

        // Initialize progress dialog.
        progressDialogVC = new ProgressVC(this);
    }

    /**
     * On dialog dismissed.
     */
    @Override
    public void onDialogDismissed() {
        // When no blur was ever applied, contentView is null, so the content root is looked up
        // directly and cleared.
        if(contentView != null) {
            Blurry.delete(contentView);
        }else{
            // otherwise remove blur from root view of the window
            Blurry.delete((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        }

    }

    /**
     * On request permissions result.
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (visibleFragment != null) {
            visibleFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Open drawer.
     *
     * @param gravity the gravity
     */
    public void openDrawer(int gravity) {
        try {
            // openDrawer throws IllegalArgumentException when there is no drawer with that
            // gravity. The exception is logged, not rethrown.
            mDrawerLayout.openDrawer(gravity);
        } catch (IllegalArgumentException e) {
            BaseMethods.debugLogE(BaseActivity.class.getSimpleName(), e.getLocalizedMessage());
        }
    }

    /**
     * Opens the specific fragment.
     *
     * @param dashboardMenuItem the dashboard menu item
     */
    public void openFragment(DashboardMenuItem dashboardMenuItem) {
        Fragment fragment = null;
        // Check the URL type menu
        if (dashboardMenuItem != null && !BaseMethods.isNullOrEmptyString(dashboardMenuItem.getMenuUrl())) {
            // Load the web-view fragment.
            fragment = BaseMethods.getWebViewActivity(this, dashboardMenuItem);
        }
        // Check the Sub-Menu type menu
        else if (dashboardMenuItem != null && dashboardMenuItem.getSubMenus() != null && !dashboardMenuItem.getSubMenus().isEmpty()) {
            // Load the sub-menu fragment.
            fragment = getSubMenuFragment(dashboardMenuItem);
        }

        // Check the Transactional menu type
        else {
            // Get the relevant fragment from taskId switch.
            fragment = BaseMethods.getFragmentForTaskId(this, dashboardMenuItem);
        }
        if (fragment != null) {
            // Set the activity intent data into fragment argument.
            fragment.setArguments(getIntent().getExtras());
            // Add the newly created fragment into the activity.
            addFragment(fragment);
        }
    }

    /**
     * Open right drawer.
     */
    public void openRightDrawer() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Opens the URL into the in-app browser.
     *
     * @param url the url
     */
    public void openURL(String url) {
        CustomTabsIntent build = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        // The URL must not be null, because Uri.parse throws on null. The Custom Tabs launch falls
        // back to whatever browser handles the intent.
        build.launchUrl(this, Uri.parse(url));
    }

    /**
     * Remove all fragments except the specific fragment.
     *
     * @param removeFragment the fragment to be kept in the view.
     */
    public void removeAllOtherFragments(BaseFragment removeFragment) {
        if (removeFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            List<Fragment> allFragments = fragmentManager.getFragments();


            if (allFragments != null && !allFragments.isEmpty()) {
                for (Fragment fragment : allFragments) {
                    if (fragment != null) {
                        // Fragments are matched by class name, not by instance, so every fragment
                        // of the kept class counts as kept.
                        if (fragment.getClass().toString().equalsIgnoreCase(removeFragment.getClass().toString())) {
                            // Just call onResume method of fragment.
                            fragment.onResume();
                            continue;
                        }
                        if (fragment.getTag() == null) {
                            continue;
                        }
                        try {
                            // Each fragment that is not kept pops one back stack entry, regardless
                            // of which entry holds that fragment. The untracked root, added without
                            // a tag, is skipped because it has no entry, and popping an empty
                            // stack does nothing.
                            fragmentManager.popBackStackImmediate();
                        } catch (IllegalStateException e) {
                            e.getLocalizedMessage();
                        }
                    }
                }
            }

        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes and disable navigation drawer default icon.
     */
    public void removeNavigationDrawerDefaultIcon() {
        // Disable drawer navigation from left.
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            // Sync drawer.
            mDrawerToggle.syncState();

        }
    }

    /**
     * Removes the fragment from activity.
     *
     * @param fragment the fragment to be removed
     */
    public void removeTopFragment(BaseFragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (!isFinishing() && !isDestroyed() && !fragmentManager.isStateSaved()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Removes the fragment, then also pops the top entry. When the fragment was added
                // with addToBackStack, the pop reverses the add as well.
                fragmentTransaction.remove(fragment);

                // Commit the transaction.
                fragmentTransaction.commit();
                fragmentManager.popBackStack();
            }

        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes top fragments.
     *
     * @param fragment the fragment to reach the end until
     */
    public void removeTopFragments(BaseFragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            List<Fragment> allFragments = getSupportFragmentManager().getFragments();

            if (allFragments != null) {
                FragmentTransaction fragmentTransaction;
                boolean targetReached = false;
                for (Fragment frag : allFragments) {
                    // Walks in the order the fragments were added and removes every visible
                    // fragment that comes after the target. Fragments that come before the target
                    // in that list are never touched. Each removal is its own commit.
                    if (frag != null && frag.isVisible()) {
                        if (frag == fragment) {
                            targetReached = true;
                            continue;
                        }
                        if (targetReached) {
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(frag);
                            fragmentTransaction.commit();
                        }
                    }
                }
            }

        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replace fragment.
     *
     * @param fragment the fragment
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            // Start the transaction.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Set custom animation to the transaction.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0, R.anim.enter_from_right,
                    R.anim.exit_to_right);
            // Replace drops every fragment in the container, but back stack entries are kept. This
            // transaction itself is not added to the back stack.
            fragmentTransaction.replace(R.id.container_body, fragment);

            // Commit the transaction.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // Show toast.
            Toast.makeText(this, R.string.err_fragment_null, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reset progress_bar dialog animation.
     */
    public void resetProgressDialogVCAnimation() {
        if (progressDialogVC != null && progressDialogVC.isShowing()) {
            // Restarts the spinner animation, for example after it stopped while the dialog stayed
            // open.
            if (progressDialogVC.loadingWidget != null) {
                progressDialogVC.loadingWidget.startAnimation();
            }
        }
    }


    /**
     * Sets dashboard menu item.
     *
     * @param dashboardMenuItem the dashboard menu item
     */
    public void setDashboardMenuItem(DashboardMenuItem dashboardMenuItem) {
        this.dashboardMenuItem = dashboardMenuItem;
    }

    /**
     * Sets footer view.
     *
     * @param footerView the footer view
     */
    public void setFooterView(View footerView) {
        // Only one footer view is kept at a time, and showing it is part of setting it.
        mFooterView.removeAllViews();
        mFooterView.addView(footerView);
        showFooter();
    }

    /**
     * Sets home button visibility.
     *
     * @param isVisible the is visible
     */
    public void setHomeButtonVisibility(boolean isVisible) {
        // getSupportActionBar relies on setSupportActionBar in onCreate having already run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isVisible);
        getSupportActionBar().setHomeButtonEnabled(isVisible);
        mDrawerToggle.setDrawerIndicatorEnabled(isVisible);
    }

    /**
     * Sets parent dashboard menu item.
     *
     * @param parentDashboardMenuItem the parent dashboard menu item
     */
    public void setParentDashboardMenuItem(DashboardMenuItem parentDashboardMenuItem) {
        this.parentDashboardMenuItem = parentDashboardMenuItem;
    }

    public void setRightMenu(View view) {
        FrameLayout drawerLayout = findViewById(R.id.drawer_container_right);
        drawerLayout.removeAllViews();
        drawerLayout.setVisibility(View.VISIBLE);
        DrawerLayout.LayoutParams param = (DrawerLayout.LayoutParams) drawerLayout.getLayoutParams();
        // Forces the container to the right edge, so openRightDrawer and closeRightDrawer address
        // it. Any previous content is dropped first.
        param.gravity = Gravity.RIGHT;
        drawerLayout.setLayoutParams(param);
        drawerLayout.addView(view);
    }

    /**
     * Show blurred dialog.
     *
     * @param dialog the dialog
     */
    public void showBlurredDialog(Dialog dialog) {
        if (!isFinishing() && !isDestroyed()) {
            // The blur starts before the dialog appears and runs asynchronously. The dialog's
            // listener must call onDialogDismissed so the blur is removed.
            catchAndBlurCurrentView();

            dialog.show();
        }
    }
    /**
     * Show bottom blurred dialog.
     *
     * @param fragmentManager the fragment manager
     * @param dialog the dialog
     */
    public void showBottomBlurredDialog(FragmentManager fragmentManager, BottomSheetDialogFragment dialog) {
        if (!isFinishing() && !isDestroyed()) {
            catchAndBlurCurrentView();

            dialog.show(fragmentManager, "dialog");
        }
    }

    /**
     * Show bottombar menu.
     *
     * @param configurations the configurations
     */
    public void showBottombarMenu(DashboardConfig configurations) {
        BottombarView bottombarView = new BottombarView(this);

        bottombarView.setConfigurations(configurations);
        FrameLayout bottomMenuBar = findViewById(R.id.footerView);
        bottomMenuBar.setVisibility(configurations != null && configurations.getMenus() != null && !configurations.getMenus().isEmpty() ? View.VISIBLE : View.GONE);
        // Adds a new bar each time without removing the old one, so repeated calls stack bars
        // inside footerView.
        bottomMenuBar.addView(bottombarView);
    }

    /**
     * Show footer.
     */
    public void showFooter() {
        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * Show progress dialog vc.
     */
    public void showProgressDialogVC() {
        // Also covers the case where this is called before onCreate has created the dialog.
        if (progressDialogVC == null) {
            progressDialogVC = new ProgressVC(this);
        }
        if (!progressDialogVC.isShowing()) {
            progressDialogVC.show();
        }
    }

    /**
     * Show slider menu.
     *
     * @param configurations the configurations
     */
    public void showSliderMenu(DashboardConfig configurations) {
        DashboardView dashboardView = new DashboardView(this);

        dashboardView.setConfigurations(configurations);
        // Menu type "2" reads the filtered slider menus and their child menus; any other type
        // reads the secure menus and their sub-menus. The same choice is made for the inner list
        // below.
        List<DashboardMenuItem> menuItems = MENU_VALUE_TYPE_NEW.equals(AppManager.getCacheManager().menuType) ? BaseMethods.getFilteredMenuItems(CacheManager.getInstance().getSecureSliderMenus()) : CacheManager.getInstance().getSecureMenus();
        if (menuItems != null) {
            for (int i = 0, categorysize = menuItems.size(); i < categorysize; i++) {
                List<DashboardMenuItem> category = MENU_VALUE_TYPE_NEW.equals(AppManager.getCacheManager().menuType) ? menuItems.get(i).getChildMenu() : menuItems.get(i).getSubMenus();
                for (int j = 0, subcategorysize = category.size(); j < subcategorysize; j++) {
                    // Each task id must be non-null; without a dashboardMenuItem nothing is expanded.
                    // The break only leaves the inner loop, so when several categories match, the
                    // last matching category stays expanded.
                    if (dashboardMenuItem != null && category.get(j).getTaskId().equalsIgnoreCase(dashboardMenuItem.getTaskId())) {
                        ((RecyclerExpandableAdapter) dashboardView.getMenuListView().getAdapter()).collapseAllParents();
                        ((RecyclerExpandableAdapter) dashboardView.getMenuListView().getAdapter()).expandParent(i);
                        dashboardView.getConfig().setAlreadyExpanded(true);
                        dashboardView.getConfig().setAlreadyExpandedPosition(i);
                        break;
                    }
                }
            }
        }

        // Reference the draw container.
        FrameLayout drawerContainer = findViewById(R.id.drawe_container);

        // Set the drawer visibility.
        drawerContainer.setVisibility(View.VISIBLE);

        // Set the drawer gravity parameters.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        // configurations is used here without a null check, even though the bottombar path allows
        // null. The direction sets the side the drawer opens from.
        params.gravity = configurations.getDirection();
        drawerContainer.setLayoutParams(params);

        // Add the drawer view into the draw container.
        drawerContainer.addView(dashboardView);
    }
}
