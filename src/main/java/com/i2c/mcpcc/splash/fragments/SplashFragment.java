/*
 * Runs the startup sequence behind the splash screen and then hands control to the screen beneath
 * it. DownloadConfig reports whether a configuration database was downloaded. If it was, the
 * configuration and database work runs through the ConfigCoroutineInterface callbacks first. Both
 * paths then make a fixed chain of service calls: currency details, app update list, dashboard
 * option and, when formatting is enabled, country dial codes. Each call starts the next from its
 * success callback, and the progress bar moves through 40, 60, 80 and 100 along the way. An
 * upgrade dialog can pause the chain until one of its buttons is pressed. Any service failure
 * shows a dialog that finishes the activity.
 */
package com.i2c.mcpcc.splash.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.dashboard.DashboardManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.gcm.GcmStorage;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragments.Login;
import com.i2c.mcpcc.login.fragments.LoginIntro;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.CountryCodesDialUpResponse;
import com.i2c.mcpcc.response.UpgradeNotificationResponse;
import com.i2c.mcpcc.utils.AppVersion;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.DonwloadConfig.DownloadConfig;
import com.i2c.mobile.DonwloadConfig.DownloadConfigInterface;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.DatabaseHandler;
import com.i2c.mobile.base.databases.IConfigurationManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.FormattingType;
import com.i2c.mobile.base.interfaces.AsyncCoroutine;
import com.i2c.mobile.base.interfaces.ConfigCoroutineInterface;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ProgressBarWidget;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Implements ConfigCoroutineInterface so it can be handed to AsyncCoroutine when a new
 * configuration database has been downloaded.
 */
public class SplashFragment extends MCPBaseFragment implements ConfigCoroutineInterface {
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9653;
    private ProgressBarWidget progressBar;
    private MiscApi service;
    private GenericInfoDialog forceUpgradeDialogue;
    private UpgradeNotificationResponse upgradeResponse;
    /**
     * Name of the private preferences file that holds the postpone state: upgrade_later,
     * old_launch, delay_time and dont_show.
     */
    private static final String PREF_KEY = "update_call";
    /**
     * Set only in the 'G' branch of handleUpgradation. The postpone button callback writes through
     * this editor.
     */
    private SharedPreferences.Editor editor = null;
    /**
     * Together with dashboardRequested, this decides whether onResume re-runs handleUpgradation.
     * It stays false until an update payload has arrived.
     */
    private boolean resumeFlag = false;
    private boolean dashboardRequested = false;
    /**
     * Only holds a value during one handleUpgradation call, which resets it to false before
     * returning.
     */
    boolean showUpgradeDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        vc_id = "Splash";

        CacheManager.getInstance().addWidgetData("$VersionNumber$", "3.0.2");
        CacheManager.getInstance().addWidgetData("$CodeVersion$", BaseMethods.isNullOrEmptyString("3.2.09.60")
                ? "" : "3.2.09.60" + ".S" + "2");
        CacheManager.getInstance().addWidgetData("$SVNRevisionNumber$", "ed8cac1a5");
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_splash, container, false);
        // The back key is routed to onBackPressed, which returns true, so the key is consumed and
        // the splash cannot be left with it.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return onBackPressed();
                } else {
                    return false;
                }
            }
        });
        return contentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        service = AppManager.getServiceManager().getService(MiscApi.class);
        progressBar = (ProgressBarWidget) ((BaseWidgetView) contentView.findViewById(R.id.progressBar)).getWidgetView();

        // The label's accessibility description is the message for key "13038", then ".  ", then
        // the label's own text. This is only set when tv1 is a BaseWidgetView.
        if (contentView.findViewById(R.id.tv1) instanceof BaseWidgetView) {
            LabelWidget txt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv1)).getWidgetView();
            txt.setContentDescription(BaseMethods.getMessages(getContext(), "13038") + ".  " + txt.getText());

        }

        loadActions();

    }


    /**
     * Starts two independent tasks: the configuration download that drives the splash chain, and
     * FCM token registration, which runs alongside it.
     */
    private void loadActions() {
        new DownloadConfig(activity, configInterface).fetchDownloadConfig();
        // Firebase Cloud-Messaging Init
        if (checkPlayServices((activity))) {
            // Only attempted when checkPlayServices reports Play Services as available.
            fcmRegisterDeviceToken();
        }

    }

    /**
     * Entry point of the chain. Download progress is ignored, and the bar is first set to 40 later
     * on, whichever path is taken.
     */
    private final DownloadConfigInterface configInterface = new DownloadConfigInterface() {

        @Override
        public void onProgressChange(int progress) {

        }

        @Override
        public void onDBDownload(boolean flag) {
            // When true, the configuration is saved in asyncDoInBackGround and asyncOnPostExecute,
            // and the latter calls fetchCurrencyCodeDetails. When false, the chain goes there
            // directly.
            if (flag) {
                AsyncCoroutine.executeAsyncCoroutine(SplashFragment.this);
            } else {
                if (progressBar != null)
                    progressBar.setProgress(40);
                fetchCurrencyCodeDetails();
            }

        }
    };

    /**
     * First service call of the chain. Its success path sets progress to 60 and continues with
     * fetchAppUpdateList.
     */
    private void fetchCurrencyCodeDetails() {
        Call<ServerResponse<HashMap<String, CurrencyDetail>>> call = service.fetchCurrencyCodesDetails();

        call.enqueue(new RetrofitCallback<ServerResponse<HashMap<String, CurrencyDetail>>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                // The splash cannot continue without this data, so dismissing the error dialog
                // finishes the activity.
                DialogManager.showDialog(activity, responseCodes.getDescription(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }

            @Override
            protected void onSuccess(ServerResponse<HashMap<String, CurrencyDetail>> responseService) {
                if (progressBar != null) {
                    progressBar.setProgress(60);
                }
                // The same payload is stored both in the MCP manager and in the cache.
                MCPAppManager.getMcpManager().setCurrencyDetails(responseService.getResponsePayload());
                CacheManager.getInstance().setCurrencyDetails(responseService.getResponsePayload());
                fetchAppUpdateList();
            }
        });
    }

    /**
     * Second call. Its payload decides whether an upgrade dialog interrupts the chain before
     * fetchDashboardOption.
     */
    private void fetchAppUpdateList() {
        Call<ServerResponse<UpgradeNotificationResponse>> call = service.fetchAppUpdateList();

        call.enqueue(new RetrofitCallback<ServerResponse<UpgradeNotificationResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                DialogManager.showDialog(activity, responseCodes.getDescription(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }

            @Override
            protected void onSuccess(ServerResponse<UpgradeNotificationResponse> responseService) {
                if (progressBar != null)
                    progressBar.setProgress(80);

                // A missing response or payload skips all upgrade handling and goes straight to
                // the dashboard option.
                if (responseService != null && responseService.getResponsePayload() != null) {
                    upgradeResponse = responseService.getResponsePayload();
                    handleUpgradation(responseService.getResponsePayload());
                    // From here on, onResume calls handleUpgradation again while no upgrade dialog
                    // is showing and the dashboard option was not yet requested, for example after
                    // returning from the store.
                    resumeFlag = true;
                    // The availability flag is set after handleUpgradation has already run. It is
                    // "N" only when the payload version equals "3.0.2" (case-insensitive), and in
                    // every other case it is "Y" and the store URL is saved.
                    if (!BaseMethods.isNullOrEmptyString("3.0.2") && "3.0.2".equalsIgnoreCase(responseService.getResponsePayload().getVersionNo())) {
                        MCPAppManager.getMcpManager().setAppUpgradeAvailable("N");
                    } else {
                        MCPAppManager.getMcpManager().setAppUpgradeAvailable("Y");
                        MCPAppManager.getMcpManager().setAppStoreUrl(responseService.getResponsePayload().getAppStoreUrl());
                    }
                } else
                    fetchDashboardOption();
            }
        });
    }

    /**
     * Uses the first character of the running-state code to choose a dialog: 'G' is postponable,
     * 'M' uses the one-button layout and 'T' the notice-only layout. Case is ignored. An empty
     * code or any other letter continues to fetchDashboardOption, and so does a 'G' that shows no
     * dialog. When a dialog is shown, the chain waits for forceUpgradeDialogClickCallback.
     */
    private void handleUpgradation(UpgradeNotificationResponse response) {
        // Also guards calls from onResume that arrive after the fragment has been detached.
        if(activity == null || getContext() ==null) return;
        if (!BaseMethods.isNullOrEmptyString(response.getAppRunningStateCode())) {
            // Only the first character counts, so "GX" is handled like "G".
            char stateCode = response.getAppRunningStateCode().charAt(0);
            CacheManager.getInstance().addWidgetData("$forceUpgradeTitle$", getString(R.string.app_name) + " " + BaseMethods.getMessages(activity, "11584"));
            CacheManager.getInstance().addWidgetData("$forceUpgradeDialogMessage$", response.getAppUpdateMessage());
            switch (stateCode) {
                case 'G':
                case 'g':
                    showUpgradeDialog = true;
                    // The postpone state lives in the PREF_KEY file, not in default preferences.
                    SharedPreferences prefs = activity.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    boolean isDontshow = prefs.getBoolean("upgrade_later", false);
                    Long timeInerval = 0L;
                    // The postpone check is skipped when the installed version already equals the
                    // payload version, and then no dialog is shown.
                    if (!BaseMethods.isNullOrEmptyString("3.0.2") && "3.0.2".equalsIgnoreCase(response.getVersionNo())) {
                        showUpgradeDialog = false;
                    } else if (isDontshow) {
                        Long old_launch = prefs.getLong("old_launch", 0);
                        timeInerval = prefs.getLong("delay_time", 0);
                        // delay_time is in seconds and the launch times are in milliseconds. For
                        // example, old_launch 1,000,000 with delay_time 3600 gives 1,000,000 +
                        // 3,600,000 = 4,600,000.
                        Long delay_launch = old_launch + timeInerval * 1000;
                        // Once the postponement has run out, the flag is cleared and the launch
                        // time is stamped, and the dialog is shown again. Before that, the dialog
                        // stays hidden.
                        if (delay_launch <= System.currentTimeMillis()) {
                            final Long current_launch = System.currentTimeMillis();
                            editor.putBoolean("upgrade_later", false);
                            editor.putLong("old_launch", current_launch);
                            editor.commit();
                        } else {
                            showUpgradeDialog = false;
                        }
                    }
                    // The dialog is built only when the versions differ and no postponement is
                    // still running. Otherwise the flow goes ahead to the dashboard.
                    if (showUpgradeDialog) {
                        forceUpgradeDialogue = new GenericInfoDialog(activity, "ForceUpgradeDailogue", this);
                        ((BaseActivity) activity).showBlurredDialog(forceUpgradeDialogue);
                        forceUpgradeDialogue.setClickCallBack(forceUpgradeDialogClickCallback);
                        forceUpgradeDialogue.setCancelable(false);
                    }
                    break;
                case 'M':
                case 'm':
                    showUpgradeDialog = true;
                    // 'M' and 'T' show their dialogs with no version or postponement check, so
                    // they appear even when the versions match.
                    forceUpgradeDialogue = new GenericInfoDialog(activity, "ForceUpgradeDailogueOneButton", this);
                    ((BaseActivity) activity).showBlurredDialog(forceUpgradeDialogue);
                    forceUpgradeDialogue.setClickCallBack(forceUpgradeDialogClickCallback);
                    forceUpgradeDialogue.setCancelable(false);
                    break;
                case 'T':
                case 't':
                    showUpgradeDialog = true;
                    forceUpgradeDialogue = new GenericInfoDialog(activity, "ForceUpgradeDailogueNoticeOnly", this);
                    ((BaseActivity) activity).showBlurredDialog(forceUpgradeDialogue);
                    forceUpgradeDialogue.setClickCallBack(forceUpgradeDialogClickCallback);
                    forceUpgradeDialogue.setCancelable(false);
                    break;
                // An unknown state code leaves showUpgradeDialog false, so the chain continues to
                // the dashboard.
                default:
                    break;
            }

            // The flag is reset so that a later call from onResume starts clean. While the dialog
            // is up, the next step is left to its button callback.
            if (showUpgradeDialog)
                showUpgradeDialog = false;
            else {
                fetchDashboardOption();
            }
        } else {
            fetchDashboardOption();
        }
    }

    /**
     * Button ids decide the outcome. "5" opens the store URL from the last update payload and
     * leaves the chain paused. "6" postpones and continues. "7" finishes the activity. A null or
     * any other id does nothing.
     */
    private final DialogCallback forceUpgradeDialogClickCallback = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String data) {
            if (id == null)
                return;

            // After the store app returns, onResume re-runs handleUpgradation because resumeFlag
            // is set and the dashboard has not been requested.
            if ("5".equals(id)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeResponse.getAppStoreUrl())));
            } else if ("6".equals(id)) {
                Long current_launch = System.currentTimeMillis();
                Long timeInerval = 0L;
                try {
                    // A delay that is not a number is logged and stored as 0, so the next launch
                    // shows the dialog again at once.
                    timeInerval = Long.parseLong(upgradeResponse.getDelay());
                } catch (NumberFormatException e) {
                    Logger.e("Exception", e.getMessage());
                }
                // These writes go through the editor created in the 'G' branch. The postponement
                // is measured from this click.
                editor.putBoolean("upgrade_later", true);
                editor.putLong("old_launch", current_launch);
                editor.putLong("delay_time", timeInerval);
                editor.putBoolean("dont_show", false);
                editor.commit();
                fetchDashboardOption();
            } else if ("7".equals(id)) {
                activity.finish();
            }
        }

        @Override
        public void onTextChange(String string) {

        }
    };

    /**
     * Third call. It picks the dashboard menu style and then either loads dial codes or finishes
     * the splash.
     */
    private void fetchDashboardOption() {
        // Set before the call is sent, so any later onResume no longer re-runs the upgrade check.
        dashboardRequested = true;
        Call<ServerResponse<Integer>> call = service.fetchDashboardOption();

        call.enqueue(new RetrofitCallback<ServerResponse<Integer>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                DialogManager.showDialog(activity, responseCodes.getDescription(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }

            @Override
            protected void onSuccess(ServerResponse<Integer> responseService) {
                String frameworkVersion = Methods.readAppProperty(activity, "app_framework_version");
                // When the framework version read from app properties is FACE_LIFT, menu style 4
                // is forced and the server value is ignored.
                if (!BaseMethods.isNullOrEmptyString(frameworkVersion) && AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(frameworkVersion)) {
                    DashboardManager.getInstance().setMenuStyle(4);
                } else {
                    DashboardManager.getInstance().setMenuStyle(responseService.getResponsePayload());
                }
                // Without formatting, progress jumps from 80 to 100 and the dial-code call is
                // skipped.
                if (FormattingType.Companion.doFormatting()) {
                    fetchCountryCodesWithDialUp();
                } else {
                    if (progressBar != null)
                        progressBar.setProgress(100);
                    startAnimation();
                }

            }
        });
    }

    /**
     * Last optional call. The dial codes are cached before the splash animates away.
     */
    private void fetchCountryCodesWithDialUp() {
        Call<ServerResponse<CountryCodesDialUpResponse>> call = service.fetchCountryCodesWithDialUp();

        call.enqueue(new RetrofitCallback<ServerResponse<CountryCodesDialUpResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                DialogManager.showDialog(activity, responseCodes.getDescription(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }

            @Override
            protected void onSuccess(ServerResponse<CountryCodesDialUpResponse> responseService) {
                if (progressBar != null)
                    progressBar.setProgress(100);
                // Only the list of country, currency and dial codes from the payload is cached.
                CacheManager.getInstance().setCountryDetails(responseService.getResponsePayload().getCountryCurrencyDialCodesList());
                startAnimation();
            }
        });
    }

    /**
     * Slides the brand background left by its own width and fades the splash container, each over
     * 300 ms. At the same time it decides what the ModuleContainer shows next.
     */
    private void startAnimation() {
        FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
        BaseWidgetView ivBrandBackground = contentView.findViewById(R.id.ivBrandBackground);
        Animator.animate(ivBrandBackground).
                translationX(0, -ivBrandBackground.getWidth()).
                duration(300).
                        andAnimate(contentView.findViewById(R.id.cwvContainerSplash)).fadeOut().duration(300).
                onStop(() -> {
                    // Removing a fragment after the state has been saved would throw. In that case
                    // removal is left to onResume, which removes the fragment once progress is
                    // 100.
                    if (!isStateSaved()) {
                        removeContentFragment();
                    }
                }).
                start();

        // Navigation only happens when the first fragment in the manager is a ModuleContainer.
        if (fm.getFragments() != null && fm.getFragments().size() > 0 && fm.getFragments().get(0) != null && fm.getFragments().get(0) instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) fm.getFragments().get(0);
            // A forced restart goes to Login, and the flag is cleared first so the next launch is
            // normal. Otherwise Login is also chosen when the stored skip flag is "Y" and the app
            // property is "1". Failing both, a LoginIntro already on screen starts its animation.
            if (MCPMethods.isRestartForced()) {
                MCPMethods.setRestartForcefully(false);
                moduleContainer.jumpTo(Login.class.getSimpleName());
            } else if ("Y".equalsIgnoreCase(Methods.readFromStorage(activity, "skipLoginIntroScreen")) && "1".equalsIgnoreCase(Methods.getAppProperty("hide_prelgn_aftr_sucsful_lgn"))) {
                moduleContainer.jumpTo(Login.class.getSimpleName());
            } else if (moduleContainer.getCurrentFragment() != null && moduleContainer.getCurrentFragment() instanceof LoginIntro) {
                ((LoginIntro) moduleContainer.getCurrentFragment()).startAnimation();
            }
        }
    }

    /**
     * Always consumes the back press, so the splash cannot be dismissed with it.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }

    /**
     * Runs only when a new configuration database was downloaded. It must finish before
     * asyncOnPostExecute reads the app properties.
     */
    @Override
    public void asyncDoInBackGround() {
        // The database folder is the app data directory, which is the files path cut at "/files".
        // For example, "/data/user/0/app/files" becomes "/data/user/0/app" plus the folder name.
        // If the path has no "/files", indexOf returns -1 and substring throws.
        IConfigurationManager.setCurrentDatabaseFilePath(activity.getFilesDir().getPath().substring(0, activity.getFilesDir().getPath().indexOf("/files")) + IConfigurationManager.getCurrentDatabaseFolderName());
        AppManager.getConfigManager().saveConfigurationLocally(activity);
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        databaseHandler.saveDbCount();
    }

    /**
     * Loads the newly saved properties into the cache before anything reads them, then rejoins the
     * common chain at the same 40% step as the path without a download.
     */
    @Override
    public void asyncOnPostExecute() {
        CacheManager.getInstance().setAppProperties(AppManager.getConfigManager().getAppProperties(activity));
        AppManager.getCacheManager().menuType = Methods.getAppProperty("menu_type");
        Methods.loadActionBarProperties();
        String frameworkVersion = Methods.readAppProperty(activity, "app_framework_version");
        // Without a framework version the app is restarted and the chain stops here.
        if(BaseMethods.isNullOrEmptyString(frameworkVersion)){
            Methods.restartApp(getActivity());
            return;
        }
        if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(frameworkVersion)) {
            DashboardManager.getInstance().setMenuStyle(4);
        }

        FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
        // The ModuleContainer is initialised only after the new properties are cached.
        if (fm.getFragments() != null && fm.getFragments().size() > 0 && fm.getFragments().get(0) != null && fm.getFragments().get(0) instanceof ModuleContainer) {
            ((ModuleContainer) fm.getFragments().get(0)).initialize();
        }
        if (progressBar != null)
            progressBar.setProgress(40);
        fetchCurrencyCodeDetails();
    }

    /**
     * Returns true only on SUCCESS. On any other result it returns false, and when the error is
     * user-resolvable it also shows Google's resolution dialog. The context must be an Activity
     * for that cast.
     */
    public boolean checkPlayServices(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode))
                GoogleApiAvailability.getInstance().showErrorDialogFragment((Activity) context, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
            return false;
        }
        return true;
    }

    /**
     * Stores the device id and the FCM token in default shared preferences once the token task
     * completes, whether or not it succeeded.
     */
    private void fcmRegisterDeviceToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                String fireBaseToken = null;
                // A failed task or an empty token stores registrationId as null.
                if ((task.isSuccessful() && task.getResult() != null && !BaseMethods.isNullOrEmptyString(task.getResult()))) {
                    fireBaseToken = task.getResult();
                }
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("deviceId", GcmStorage.getDeviceId(activity)).commit();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("registrationId", fireBaseToken).commit();
            }
        });
    }


    /**
     * The action bar and drawers are hidden on every resume, because the splash is shown full
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();
        disableRightDrawer();
        disableDrawer();
        // The upgrade check is repeated only when an update payload exists, the dashboard has not
        // been requested, and no upgrade dialog is currently showing.
        if (resumeFlag && !dashboardRequested && (forceUpgradeDialogue == null || !forceUpgradeDialogue.isShowing())) {
            handleUpgradation(upgradeResponse);
        }
        // Finishes a removal that the animation's onStop skipped while the state was saved.
        if (isVisible() && progressBar != null && progressBar.getProgress() == 100)
            removeContentFragment();
    }

}
