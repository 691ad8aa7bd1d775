/*
 * Drives the login screen: it reads a user id and password, or a biometric result, into a
 * LoginDetails object and hands it to signInUser, then remembers or clears the user id once login
 * succeeds. A captcha is shown when the prelogin info asks for it, and its visibility is driven by
 * an integer counter stored under TASK_ID through CacheManager's encrypt data. The counter is
 * lowered by failed logins, session timeouts and returns from the forgot-user, forgot-password or
 * biometric-registration screens. A preferred-language list may be fetched and cached for the
 * right navigation button, which changes the language and restarts the app. The
 * refreshCaptchaOnLogin and SHOW_BIOMETRIC_DIALOG entries pass state between this fragment and the
 * screens it opens.
 */
package com.i2c.mcpcc.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.biometric.BiometricAuthListener;
import com.i2c.mcpcc.biometric.BiometricConstants;
import com.i2c.mcpcc.biometric.BiometricManager;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricPreferenceDialog;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricVerificationDialog;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.api.LoginApi;
import com.i2c.mcpcc.login.fragment.LoginParentFragment;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.manage_profile.response.ProfileListData;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.AppCredentialKeys;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.SessionTimeoutCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Besides the fragment lifecycle, it receives dialog button events, biometric results, captcha
 * load results, session timeouts and the language selector's choice through the interfaces it
 * implements.
 */
public class Login extends LoginParentFragment
        implements DialogCallback, BiometricAuthListener, CaptchaWidgetCallback, SessionTimeoutCallback, DataSelectorCallback {

    /**
     * Cache key for the language list built by fetchLanguages and read back by
     * onRightButtonClicked.
     */
    private static final String LANGUAGE_SELECTOR = "LanguagesList";
    private static final String LANGUAGE_SELECTOR_VC_ID = "DataSelector";
    /**
     * The title and apply-button ids are handed unchanged to the SelectorFragment in
     * openLanguageSelector.
     */
    private static final String LANGUAGE_SELECTOR_TITLE_ID = "10810";
    private static final String LANGUAGE_SELECTOR_APPLY_BTN_ID = "10709";
    /**
     * Navigation property that setLanguage overwrites with the lower-cased language name shown on
     * the right button.
     */
    private static final String LANGUAGE_SELECTOR_TEXT_PROPERTY = "upr_ryt_btn_msg_id";

    /**
     * Device storage key for the remembered user id, written by rememberUserIdOnDevice and read by
     * getRememberedUserId.
     */
    public static final String USER_ID_KEY = AppCredentialKeys.KEY_PREFIX + "_userId";
    /**
     * Margin string applied to the sign-in button only when the sign-up row stays visible.
     */
    public static final String SIGN_IN_BUTTON_MARGINS_ON_SIGN_UP_VISIBILITY = "20,0,20,20";
    /**
     * Key for the stored captcha retry counter, and the task id passed when loading the captcha.
     */
    public static final String TASK_ID = "m_Login";
    private ButtonWidget btnSignUp;
    private ButtonWidget btnBiometricSignIn;
    private DefaultInputWidget edtUserId;
    private DefaultInputWidget edtPassword;
    private CaptchaWidget captchaWidget;
    /**
     * Set by the user-id toggle and by onResumeTasks; it decides whether a successful login keeps
     * the user id or clears it.
     */
    private boolean saveUserId;
    /**
     * Created only when touch id is enabled in the cache, which is also the only case where the
     * biometric button gets its listener.
     */
    private BiometricManager biometricManager;
    private BiometricVerificationDialog biometricAuthenticationDialog;
    /**
     * Kept so that the biometric click can check whether the user was forced to enroll, and if so
     * rebuild the biometric delegate.
     */
    private BiometricPreferenceDialog biometricPreferenceDialog;
    /**
     * Time in milliseconds of the last biometric click that was accepted; onUserCanceled resets it
     * to 0 so the next click is always accepted.
     */
    private long touchIdVerificationBtnLastClickTime;

    /**
     * Requests the preferred-language list and caches it for the right navigation button, setting
     * that button's text along the way. Lists of one entry or none cache nothing.
     */
    private void fetchLanguages() {
        AppManager.getServiceManager().getService(LoginApi.class)
                .fetchProfileList("PreferredLanguagesList")
                .enqueue(new RetrofitCallback<ServerResponse<ProfileListData>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<ProfileListData> response) {
                // The progress dialog is hidden before the payload checks, so it also closes when
                // the payload is empty.
                Login.this.hideProgressDialog();
                if (response.getResponsePayload() == null
                        || response.getResponsePayload().getPreferredLanguagesList() == null)
                    return;

                List<KeyValuePair> languagesList = new ArrayList<>();
                List<ListResponse> listResponseList = response.getResponsePayload().getPreferredLanguagesList();

                // With exactly two entries, only the entry whose key differs from the app default
                // language is kept, and it also becomes the button text. With more entries, the
                // default language becomes the button text and every other entry goes into the
                // list.
                if (listResponseList != null && listResponseList.size() > 1) {
                    for (ListResponse field : listResponseList) {
                        // Entries with an empty key or value are skipped, but they still count
                        // toward the size check below.
                        if (BaseMethods.isNullOrEmptyString(field.getKey()) || BaseMethods.isNullOrEmptyString(field.getValue()))
                            continue;

                        // Example: keys en and es with default en leaves the list as [es] and sets
                        // the button text to es. If the default language is null, this branch adds
                        // nothing.
                        if (listResponseList.size() == NumberUtils.INTEGER_TWO.intValue()) {
                            if (AppManager.getCacheManager().getAppDefaultLanguage() != null
                                    && !AppManager.getCacheManager().getAppDefaultLanguage().equals(field.getKey())) {
                                setLanguage(field.getValue());
                                languagesList.add(new KeyValuePair(field.getKey(), field.getValue()));
                            }
                        } else {
                            // Example: keys en, es and fr with default en sets the button text to
                            // en and caches [es, fr]. With a null default, all three go into the
                            // list.
                            if (AppManager.getCacheManager().getAppDefaultLanguage() != null
                                    && AppManager.getCacheManager().getAppDefaultLanguage().equals(field.getKey())) {
                                setLanguage(field.getValue());
                            } else {
                                languagesList.add(new KeyValuePair(field.getKey(), field.getValue()));
                            }
                        }
                    }
                    // Stored even when every entry was skipped, so onRightButtonClicked may then
                    // find an empty list and do nothing.
                    AppManager.getCacheManager().addSelectorDataSets(LANGUAGE_SELECTOR, languagesList);
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                // The parent callback handles the error first, then the progress dialog is closed.
                super.onError(responseCodes);
                Login.this.hideProgressDialog();
            }
        });
    }


    /**
     * The toggle records the remember-user-id choice. The neutral click opens forgot-user on top
     * of this screen.
     */
    private final MultiStateWidgetClickListener userIdStateChangeListener = new MultiStateWidgetClickListener() {
        @Override
        public void onToggleState(boolean isSelected) {
            saveUserId = isSelected;
        }

        @Override
        public void onNeutralStateClick() {

            // When a captcha is on screen, refreshCaptchaOnLogin is set so that onRefreshUI runs
            // the captcha counter again once the user comes back.
            if(captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE)
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "Y");

            addFragmentOnTopWithFadeAnimation(getString(R.string.task_forgot_user));
        }
    };
    /**
     * The toggle is ignored. The neutral click opens forgot-password, with the same captcha
     * refresh flag as the user-id field.
     */
    private final MultiStateWidgetClickListener passwordStateChangeListener = new MultiStateWidgetClickListener() {

        @Override
        public void onToggleState(boolean isSelected) {

        }

        @Override
        public void onNeutralStateClick() {
            if(captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE)
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "Y");

            addFragmentOnTopWithFadeAnimation(getString(R.string.task_forgot_password));

        }

    };

    /**
     * Normal sign-in path: validateFields(false) checks the user id, the password and any visible
     * captcha.
     */
    private final IWidgetTouchListener mBtnSignInClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            validateFields(false);
        }
    };

    /**
     * Runs in order: debounce, hardware check, enrollment check, optional delegate rebuild, then
     * either authentication or registration.
     */
    private final IWidgetTouchListener mBtnBiometricSignInClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Clicks less than one second after the last accepted click are dropped.
            if (!isLastClickOccurredBeforeDelayTime())
                return;

            // With no usable hardware the click does nothing. With nothing enrolled it shows the
            // preference dialog and disables touch id.
            if (BiometricConstants.BIOMETRIC_ERROR_HW_UNAVAILABLE == biometricManager.getStatus()) {
                return;
            }

            if (BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == biometricManager.getStatus()) {
                onBiometricNotEnrolled();
                return;
            }

            // After the preference dialog forced enrollment, the delegate is created again before
            // authenticate is called.
            if (biometricPreferenceDialog != null && biometricPreferenceDialog.isUserForcedEnrolled()) {
                biometricManager.createDelegate(Login.this, Login.this);
            }

            // If touch id is not enabled on this device, the user is sent to biometric
            // registration instead of being prompted.
            if (Methods.isTouchIdEnabledInDevice(activity)) {
                biometricManager.authenticate();
            } else {
                startBiometricRegistration();
            }

        }
    };

    /**
     * Opens the task set in the button's NAVIGATE_TO_TASK property, or m_SpUserRegistration when
     * that property is not configured.
     */
    private final IWidgetTouchListener mBtnSignUpClickListener = view -> {
        if (btnSignUp.isPropertyConfigured(PropertyId.NAVIGATE_TO_TASK.getPropertyId())) {
            String menuTaskId = btnSignUp.getPropertyValue(PropertyId.NAVIGATE_TO_TASK.getPropertyId());
            handleButtonClick(menuTaskId);
        } else {
            handleButtonClick("m_SpUserRegistration");
        }
    };

    /**
     * Shows a toast and stops if no public menu item exists for the task. Otherwise it opens the
     * task's menu.
     */
    private void handleButtonClick(String menuTaskId) {
        if (Methods.getPublicMenuItem(menuTaskId) == null) {
            Toast.makeText(getContext(), getString(com.i2c.mobile.R.string.menu_not_available), Toast.LENGTH_SHORT).show();
            return;
        }

        Methods.openMenuForTask(activity, menuTaskId, new FragmentCallback() {
            @Override
            public void onSuccess(Object... object) {
                // The first callback argument is taken as an Intent and started only when present.
                // After that the container jumps back to this screen, whether or not an Intent was
                // started.
                if (object != null && object.length > 0 && object[0] != null) {
                    Intent intent = (Intent) object[0];
                    startActivity(intent);
                }
                moduleContainerCallback.jumpTo(Login.class.getSimpleName());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set while the parent's onCreate
        // runs.
        vc_id = Login.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_login_main, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if ("3".equalsIgnoreCase(Methods.getAppProperty("selected_language_opt")))
            fetchLanguages();

        // Each widget is found through the BaseWidgetView wrapper in the layout and unwrapped with
        // getWidgetView.
        ButtonWidget btnSignIn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSignIn)).getWidgetView();
        btnBiometricSignIn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnBiometricSignIn)).getWidgetView();
        edtUserId = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtUserId)).getWidgetView();
        edtPassword = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtPassword)).getWidgetView();
        btnSignUp = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSignUp)).getWidgetView();
        ImageWidget ivAppLogo = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivAppLogo)).getWidgetView();

        // The logo's content description is taken from the APP_LOGO_DESCRIPTION property only when
        // that property is non-empty.
        if (ivAppLogo != null && !BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId())))
            ivAppLogo.setContentDescription(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()));

        LabelWidget feelSecureTxt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.feelSecureTxt)).getWidgetView();
        if (feelSecureTxt != null) {
            // Without app properties the text is hidden. Otherwise the app name is registered as
            // the $App_Name$ value and the label replaces its placeholders.
            if (CacheManager.getInstance().getAppProperties() == null)
                feelSecureTxt.setVisibility(View.GONE);
            else {
                CacheManager.getInstance().addWidgetData("$App_Name$",
                        CacheManager.getInstance().getAppProperties().get("app_name"));
                feelSecureTxt.replacePlaceHolder(true);
            }
        }


        captchaWidget = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaWidget)).getWidgetView();
        if (captchaWidget != null) {
            // The captcha is shown and loaded only when the prelogin info says Y for captcha on
            // login. The progress dialog opened here is closed in onCaptchaLoaded.
            if (baseModuleCallBack != null && AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                    !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin()) &&
                    "Y"
                            .equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())) {
                showProgressDialog();
                // Clears any stale refresh request, because the captcha is being loaded fresh
                // here.
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "N");
                captchaWidget.setCaptchaWidgetListener(this);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                captchaWidget.loadCaptcha(TASK_ID);
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }

        edtUserId.setMultiStateWidgetClickListener(userIdStateChangeListener);
        edtPassword.setMultiStateWidgetClickListener(passwordStateChangeListener);
        btnSignIn.setTouchListener(mBtnSignInClickListener);
        // When touch id is disabled in the cache, biometricManager stays null and the biometric
        // button is hidden.
        if (AppManager.getCacheManager().isTouchIdEnabled()) {
            btnBiometricSignIn.setTouchListener(mBtnBiometricSignInClickListener);
            biometricManager = new BiometricManager();
            biometricManager.createDelegate(this, this);
        } else {
            btnBiometricSignIn.setVisibility(View.GONE);
        }

        // Empty unless the sign-up button configures a target task.
        String menuTaskId = "";
        if (btnSignUp.isPropertyConfigured(PropertyId.NAVIGATE_TO_TASK.getPropertyId())) {
            menuTaskId = btnSignUp.getPropertyValue(PropertyId.NAVIGATE_TO_TASK.getPropertyId());
        }
        LinearLayout llSignUp = this.contentView.findViewById(R.id.llSignUp);
        // The sign-up row stays visible if either m_SpUserRegistration or the configured task is a
        // public menu task, and is hidden only when neither is.
        if (!Methods.isPublicMenuTask("m_SpUserRegistration")
                && !(!BaseMethods.isNullOrEmptyString(menuTaskId) && Methods.isPublicMenuTask(menuTaskId))) {
            llSignUp.setVisibility(View.GONE);
        } else {
            btnSignIn.applyMargins(SIGN_IN_BUTTON_MARGINS_ON_SIGN_UP_VISIBILITY);
        }
        // For right-to-left locales the label container fills the width and is forced to
        // left-to-right. Otherwise it is forced to right-to-left. In both cases the inner widget
        // wraps its content.
        if (AppManager.getCacheManager().getLocaleRTL()) {
            llSignUp.findViewById(R.id.signUpLbl).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((BaseWidgetView) llSignUp.findViewById(R.id.signUpLbl)).getWidgetView().getLayoutParams().width
                    = ViewGroup.LayoutParams.WRAP_CONTENT;

            llSignUp.findViewById(R.id.signUpLbl).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            ((BaseWidgetView) llSignUp.findViewById(R.id.signUpLbl)).getWidgetView().getLayoutParams().width
                    = ViewGroup.LayoutParams.WRAP_CONTENT;
            llSignUp.findViewById(R.id.signUpLbl).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        btnSignUp.setTouchListener(mBtnSignUpClickListener);

        // The user-id max length is overridden only when the prelogin info gives a length that
        // differs from the configured MAX_LENGTH property.
        if (CacheManager.getInstance().getPreloginInfoResponse() != null &&
                !BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength()) &&
                edtUserId.isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId()) &&
                !edtUserId.getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId())
                        .equals(CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength())) {
            String max_lenth = CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength();
            // Only a positive all-digit value is applied. For example, "12" is set and reapplied,
            // while "0" or "ab" leaves the configured length as it is.
            if ((max_lenth.matches("[0-9]+") && Integer.parseInt(max_lenth) > 0)) {
                edtUserId.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), max_lenth);
                edtUserId.reApplyProperties();
            }
        }

        ((MCPPublicActivity) activity).setSessionTimeoutCallback(this);
    }

    /**
     * Refreshes the navigation when the back button is hidden, then consumes a pending captcha
     * refresh request.
     */
    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        if (hideBackButton())
            moduleContainerCallback.updateNavigation(getContext(), Login.class.getSimpleName());

        // The flag is reset to N before running the counter, so one return from another screen
        // lowers the captcha counter exactly once.
        if ("Y".equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData("refreshCaptchaOnLogin"))) {
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "N");
            showCaptchaOnWrongTries();
        }
    }

    /**
     * Both the stored skipLoginIntroScreen flag and the hide_prelgn_aftr_sucsful_lgn property must
     * match. When they do, the left button options are set to 0 and true is returned.
     */
    private boolean hideBackButton() {
        if ("Y".equalsIgnoreCase(Methods.readFromStorage(activity, "skipLoginIntroScreen"))
                && "1".equalsIgnoreCase(Methods.getAppProperty("hide_prelgn_aftr_sucsful_lgn"))) {
            moduleContainerCallback.updateChildVCProperty(Login.class.getSimpleName(), "upr_lft_btn_opts", "0");
            return true;
        }
        return false;
    }

    /**
     * Resets the fields, shows any pending force-logout message, and turns off the stored touch id
     * flag when biometric status is not success.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeTasks();
        showForceLogoutMsg();
        if (biometricManager != null && BiometricConstants.BIOMETRIC_SUCCESS != biometricManager.getStatus()) {
            Methods.saveTouchIdFlag(activity, false);
        }
    }

    /**
     * Returns true and records the time only when at least 1000 ms have passed. Example: clicks at
     * 5000, 5600 and 6100 ms are accepted, rejected and accepted, because 6100 is measured from
     * 5000.
     */
    private boolean isLastClickOccurredBeforeDelayTime() {
        long clickTime = System.currentTimeMillis();
        long deltaTime = clickTime - touchIdVerificationBtnLastClickTime;

        if (deltaTime < 1000L) {
            return false;
        } else {
            touchIdVerificationBtnLastClickTime = clickTime;
            return true;
        }
    }

    /**
     * Puts the fields back in their start state. It is called from onResume and whenever the
     * fragment becomes visible.
     */
    private void onResumeTasks() {
        if (activity == null)
            return;

        // A password widget left in its on state is switched off and released first.
        if (contentView != null && edtPassword.getMultiStatesWidget().isOnStateActive()) {
            edtPassword.changeStates(false);
            edtPassword.released("");
        }

        // With no remembered id both fields are cleared and the user id gets focus. With one, it
        // is filled in, its toggle is turned on, saveUserId becomes true and the password gets
        // focus.
        String userName = getRememberedUserId();
        if (BaseMethods.isNullOrEmptyString(userName)) {
            edtUserId.requestFocus();
            edtUserId.setText("");
            edtPassword.setText("");
        } else {
            edtUserId.setText(userName);
            edtUserId.changeStates(true);
            saveUserId = true;
            edtPassword.requestFocus();
            edtPassword.setText("");
        }

        edtUserId.hideError();
        edtPassword.hideError();

        // A second pass 100 ms later hides errors again and returns the password field to its
        // neutral state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edtUserId.hideError();
                edtPassword.hideError();
                edtPassword.showNeutralState();
            }
        }, 100);
    }

    /**
     * A pending message is shown once, then cleared so it does not appear again on the next
     * resume.
     */
    private void showForceLogoutMsg() {
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getIsPendingDialogMsg())) {
            DialogManager.showDialog(activity, CacheManager.getIsPendingDialogMsg());
            CacheManager.setIsPendingDialogMsg("");
        }
    }

    /**
     * Keeps the entered account number when saveUserId is true, or clears the stored id otherwise.
     */
    @Override
    public void onLoginSuccess(LoginDetails loginDetails) {
        rememberUserIdOnDevice(loginDetails.getAccountNumber());
    }

    /**
     * Clears the password, marks both fields in error, and runs the captcha counter.
     */
    @Override
    public void onLoginFail(ResponseCodes responseCodes) {
        edtPassword.setText("");
        edtUserId.showError("");
        edtPassword.showError("");
        // An ES response sets the counter to 0, so showCaptchaOnWrongTries on the next line loads
        // the captcha at once.
        if (responseCodes != null && ResponseCodes.ES.getCode().equalsIgnoreCase(responseCodes.getCode()))
            CacheManager.getInstance().addEncryptData(TASK_ID, "0");
        showCaptchaOnWrongTries();
    }

    /**
     * Removes SHOW_BIOMETRIC_DIALOG before prompting, so one request prompts only once.
     */
    public void showVerificationDialog() {
        moduleContainerCallback.removeData("SHOW_BIOMETRIC_DIALOG");
        if (Methods.isTouchIdEnabledInDevice(activity) && biometricManager != null) {
            biometricManager.authenticate();
        }
    }

    @Override
    public void onTextChange(String text) {

    }

    /**
     * A touch login needs a valid user id and a stored session id. A password login needs a valid
     * user id and password, plus a complete captcha answer when the captcha is visible.
     */
    private void validateFields(boolean IsTouchLogin) {
        String token = Methods.readStoredSessionId(activity);
        // The && operators stop early, so in a touch login the password field is never validated.
        if (edtUserId.validate() && ((!IsTouchLogin && edtPassword.validate())
                || (IsTouchLogin && !BaseMethods.isNullOrEmptyString(token)))) {
            LoginDetails loginDetails = new LoginDetails();
            loginDetails.setAccountNumber(edtUserId.getText());
            loginDetails.setRetryCount(101);
            if (IsTouchLogin) {
                // The session id goes into the customer id field with status T. In a password
                // login, the password text goes into the branch code field with status P.
                loginDetails.setCustomerId(token);
                loginDetails.setStatus("T");
            } else {
                loginDetails.setBranchCode(edtPassword.getText());
                loginDetails.setStatus("P");
            }
            if(!IsTouchLogin){
                if(captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE){
                    String selectedIds = captchaWidget.getSelectedIds();
                    String captchaId = captchaWidget.getEncCaptchaId();
                    // If the captcha is visible but no ids are selected or the encrypted id is
                    // missing, the method returns without signing in and shows nothing.
                    if (BaseMethods.isNullOrEmptyString(selectedIds) || BaseMethods.isNullOrEmptyString(captchaId))
                        return;
                    loginDetails.setLastLoginTime(selectedIds);
                    loginDetails.setAddress(captchaId);
                }
            }
            signInUser(loginDetails);
        }
    }

    /**
     * Get remembered user id from device cache
     *
     * @return {@link String} cache value for the remember field.
     */
    public String getRememberedUserId() {
        return Methods.readFromStorage(activity, USER_ID_KEY);
    }

    /**
     * The stored value is always overwritten: the account number when saveUserId is set, an empty
     * string otherwise.
     */
    private void rememberUserIdOnDevice(String userId) {
        if (saveUserId) {
            Methods.writeToStorage(activity, USER_ID_KEY, userId);
        } else {
            Methods.writeToStorage(activity, USER_ID_KEY, "");
        }
    }

    /**
     * Both hardware loss and delegate setup failure hide the biometric button for the rest of this
     * view.
     */
    @Override
    public void onHardwareNotAvailable() {
        btnBiometricSignIn.setVisibility(View.GONE);
    }

    @Override
    public void onFingerPrintChange() {
        // Only when the cache says Y for showing disable-touch-id: an error dialog appears, the
        // stored touch id flag is cleared and touch id is disabled.
        if ("Y".equalsIgnoreCase(AppManager.getCacheManager().getShowDisableTouchId())) {
            DialogManager.genericErrorDialog(activity, null, Methods.getDynamicMessages(BaseMethods.getMessages(activity, "3256"),
                    "$BiometryType$"));
            Methods.saveTouchIdFlag(activity, false);
            disableTouchID();
        }
    }

    @Override
    public void onInitializationFailure(Exception e) {
        btnBiometricSignIn.setVisibility(View.GONE);
    }

    /**
     * Fills in the user id saved for biometric login, then signs in through the touch path that
     * sends the stored session id.
     */
    @Override
    public void onAuthenticationSucceeded() {
        edtUserId.setText(Methods.readStoredSecureFlag(activity));
        validateFields(true);
    }

    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onAuthenticationError(int errorId, String error) {
        // Only the pair (-1, null) falls back to a password login. Any other error is ignored.
        if (errorId == -1 && error == null) {
            validateFields(false);
        }
    }

    @Override
    public void onUserCanceled(int viewId) {
        // Choosing to enter credentials fills in the stored user id and moves focus to the
        // password. Cancelling resets the debounce so the biometric button responds at once.
        if (R.id.enterCredentialsTouchId == viewId) {
            edtUserId.setText(Methods.readStoredSecureFlag(activity));
            edtPassword.requestFocus();
        } else if (R.id.CancelTouchId == viewId) {
            touchIdVerificationBtnLastClickTime = 0;
        }
    }

    /**
     * Shows the preference dialog on a blurred background and disables touch id. The dialog is
     * kept so that a later biometric click can check its forced-enrollment state.
     */
    @Override
    public void onBiometricNotEnrolled() {
        biometricPreferenceDialog = new BiometricPreferenceDialog(this, this);
        showDialogWithBlurredBackground(biometricPreferenceDialog);
        Methods.saveTouchIdFlag(activity, false);
        disableTouchID();
    }

    @Override
    public void onButtonClick(String event, String tag) {
        // Event "1" dismisses the verification dialog, when one is set, and falls back to a
        // password login.
        if ("1".equals(event)) {
            if (biometricAuthenticationDialog != null)
                biometricAuthenticationDialog.dismiss();
            validateFields(false);
        }
    }

    /**
     * Closes the progress dialog from onActivityCreated or showCaptchaOnWrongTries, shows a
     * pending biometric prompt, then sets captcha visibility from the stored counter.
     */
    @Override
    public void onCaptchaLoaded(boolean isSuccess) {
        hideProgressDialog();
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("SHOW_BIOMETRIC_DIALOG"))
                && "Y".equalsIgnoreCase(moduleContainerCallback.getData("SHOW_BIOMETRIC_DIALOG"))) {
            showVerificationDialog();
        }
        // Nothing changes when the counter is not an integer. A counter of 0 shows the captcha,
        // and any other value hides it and marks it not visible.
        if (Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))) {
            if (Integer.parseInt(CacheManager.getInstance().getEncryptData(TASK_ID)) == 0) {
                captchaWidget.setVisibility(View.VISIBLE);
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    /**
     * A session timeout counts like a failed login for the captcha counter.
     */
    @Override
    public void onSessionTimeOut() {
        showCaptchaOnWrongTries();
    }

    /**
     * Under the same two conditions as hideBackButton, the left button finishes the activity
     * instead of going back.
     */
    @Override
    public boolean onLeftButtonClicked() {
        if ("Y".equalsIgnoreCase(Methods.readFromStorage(activity, "skipLoginIntroScreen"))
                && "1".equalsIgnoreCase(Methods.getAppProperty("hide_prelgn_aftr_sucsful_lgn"))) {
            activity.finish();
            return true;
        }
        return super.onLeftButtonClicked();
    }

    /**
     * One cached language is applied directly. Several open the selector. A missing or empty list
     * does nothing. The click is always reported as handled.
     */
    @Override
    public boolean onRightButtonClicked() {
        List<KeyValuePair> langList = AppManager.getCacheManager().getSelectorDataSet(LANGUAGE_SELECTOR);
        if (langList != null) {
            if (langList.size() == NumberUtils.INTEGER_ONE.intValue())
                onDataSelected(langList.get(0));
            else if (langList.size() > NumberUtils.INTEGER_ONE.intValue())
                openLanguageSelector(AppManager.getCacheManager().getSelectorDataSet(LANGUAGE_SELECTOR));
        }
        return true;
    }

    /**
     * Builds a bottom selector with the language title and apply-button ids, this fragment as
     * callback and blur listener, and the given list.
     */
    private void openLanguageSelector(List<KeyValuePair> languagesList) {
        if (languagesList != null) {
            SelectorFragment selectorFragment = new SelectorFragment(LANGUAGE_SELECTOR_VC_ID);

            selectorFragment.selectorTitleMsgId(LANGUAGE_SELECTOR_TITLE_ID);

            selectorFragment.setButtonMsgId(LANGUAGE_SELECTOR_APPLY_BTN_ID);

            selectorFragment.setCallback(this);

            selectorFragment.setBlurredListener(this);

            selectorFragment.setDataSet(languagesList);

            showBottomDialogWithBlurredBackground(getChildFragmentManager(), selectorFragment);
        }
    }

    /**
     * Sets the right button's content description and text property to the lower-cased language,
     * then refreshes the navigation so the change shows.
     */
    private void setLanguage(String language) {
        if (moduleContainerCallback.getLytRightBtn() != null)
            moduleContainerCallback.getLytRightBtn()
                    .setContentDescription(BaseMethods.getMessages(activity, "13426") + " "
                            + language.toLowerCase(BaseConstants.Values.LOCALE));

        moduleContainerCallback.updateChildVCProperty(getVCid(), LANGUAGE_SELECTOR_TEXT_PROPERTY,
                language.toLowerCase(BaseConstants.Values.LOCALE));
        moduleContainerCallback.updateNavigation(activity, getVCid());
    }

    /**
     * Saves the chosen key, marks a forced restart and updates the button, then shows a success
     * dialog. Only event 4 from that dialog applies the language and restarts the app, and a null
     * event is ignored.
     */
    @Override
    public void onDataSelected(KeyValuePair selected) {
        MCPMethods.setRestartForcefully(true);
        MCPMethods.saveSelectedLanguage(selected.getKey());
        setLanguage(selected.getValue());
        // The dialog text is placed in the widget data under message0 before the dialog is built.
        CacheManager.getInstance().addWidgetData("message0", BaseMethods.getMessages(activity, "12438"));
        GenericInfoDialog infoDialog = new GenericInfoDialog(activity, "GenericSuccessDialog", this, new DialogCallback() {
            @Override
            public void onButtonClick(String event, String tag) {
                if (event == null) {
                    return;
                }

                if ("4".equalsIgnoreCase(event)) {
                    Methods.applyLanguageSettings(activity);
                    Methods.restartApp(activity);
                }
            }

            @Override
            public void onTextChange(String text) {

            }
        });
        infoDialog.show();
    }

    /**
     * On becoming visible, loads any missing list data, refreshes navigation and fields, may
     * prompt for biometrics and plays the entry animation. On becoming hidden, it only switches
     * the background image off.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Misc list data is fetched if any one of the genders list, the countries list or the
            // country-state map is missing.
            if (AppManager.getCacheManager().getSelectorDataSet("GendersList") == null
                    || AppManager.getCacheManager().getSelectorDataSet("COUNTRIES") == null
                    || CacheManager.getInstance().getCountryStateMap() == null) {
                MCPMethods.fetchMiscListData(this, false);
            }

            if (moduleContainerCallback != null) {
                moduleContainerCallback.addData("FadeEffectOnVCVisible", "true");
                hideBackButton();
                moduleContainerCallback.updateParentNavigation(getContext(), Login.class.getSimpleName());
            }
            onResumeTasks();
            moduleContainerCallback.updateBackGroundImage(true);
            // A pending biometric prompt is shown here only when the captcha is marked not
            // visible. Otherwise onCaptchaLoaded shows it after the captcha loads.
            if (captchaWidget != null && "0".equalsIgnoreCase(captchaWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))
                    && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("SHOW_BIOMETRIC_DIALOG")) &&
                    "Y".equalsIgnoreCase(moduleContainerCallback.getData("SHOW_BIOMETRIC_DIALOG"))) {
                showVerificationDialog();
            }
            startAnimation();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Slides the biometric row up from 70% of the button's height and the bottom navigation button
     * up from 1.25 × 50 dp, each over 300 ms. Example: a 100 px button starts 70 px lower.
     */
    public void startAnimation() {
        if (contentView != null) {
            Animator.animate(contentView.findViewById(R.id.llBioMatricSignIn))
                    .translationY((float) (btnBiometricSignIn.getHeight() * 0.7), 0f)
                    .duration(300)
                    .andAnimate(((BaseActivity) this.activity).getBottomNavigationBtn())
                    .translationY((float) (BaseMethods.dpToPx(50) * 1.25), 0f)
                    .duration(300)
                    .start();
        }
    }

    /**
     * Each call lowers the stored counter by one, never below 0. When it reaches 0 the captcha is
     * reset and reloaded; otherwise it stays hidden. If captcha on login is off, the captcha is
     * simply hidden.
     */
    private void showCaptchaOnWrongTries() {
        if (captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                    !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())
                    && "Y"
                    .equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())) {
                // A counter that is not an integer leaves the captcha as it is and stores nothing.
                if (Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))) {
                    int retryCount = Integer.parseInt(CacheManager.getInstance().getEncryptData(TASK_ID));
                    // Example: a counter of 3 becomes 2, then 1, then 0 on the third call, which
                    // loads the captcha. A counter already at 0 stays 0 and reloads the captcha on
                    // every call.
                    if (retryCount != 0) {
                        --retryCount;
                    }
                    if (retryCount == 0) {
                        CacheManager.getInstance().addEncryptData(TASK_ID, String.valueOf(retryCount));
                        captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                        showProgressDialog();
                        captchaWidget.resetCaptcha();
                        captchaWidget.loadCaptchaDetails(TASK_ID);
                    } else {
                        captchaWidget.setVisibility(View.GONE);
                        captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                        CacheManager.getInstance().addEncryptData(TASK_ID, String.valueOf(retryCount));
                    }
                }
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    /**
     * Opens the biometric registration task on top of this screen, first recording the current
     * task id, or an empty string when there is no dashboard menu item.
     */
    private void startBiometricRegistration() {
        if (!BaseMethods.isNullOrEmptyString("m_BiomtrcReg")) {
            MCPAppManager.getMcpManager().setPreviousMenuTaskId(this.getDashboardMenuItem() == null ? "" : (this.getDashboardMenuItem().getTaskId()));
            DashboardMenuItem item = new DashboardMenuItem();
            item.setTaskId("m_BiomtrcReg");
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, item);
            fragment.setFragmentCallback(new BaseFragment.FragmentCallback() {
                @Override
                public void onSuccess(Object... object) {
                    // The first callback argument is cast to an Intent and started without a null
                    // or length check.
                    Intent intent = (Intent) object[0];
                    startActivity(intent);
                }

                @Override
                public void onFailure() {

                }
            });

            // Asks onRefreshUI to run the captcha counter once the user returns from registration.
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "Y");
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }
}
