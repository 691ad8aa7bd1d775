/*
 * Runs a biometric sign-in screen that collects a user id and password, starts a biometric prompt
 * once both validate, and submits a LoginDetails request to the inherited sign-in flow when the
 * prompt succeeds or dialog button "1" is clicked. The widgets are found in onActivityCreated from
 * the layout inflated in onCreateView, and onResume and setMenuVisibility refill the inputs from
 * the remembered user id. A retry counter stored under the "m_Login" key in the encrypted cache
 * decides whether the captcha is shown: failed logins and session timeouts lower it, and a count
 * of 0 shows the captcha. On success the user id is remembered and biometric flags are saved.
 */
package com.i2c.mcpcc.login.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.biometric.BiometricAuthListener;
import com.i2c.mcpcc.biometric.BiometricAuthenticator;
import com.i2c.mcpcc.biometric.BiometricManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragment.LoginParentFragment;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.AppCredentialKeys;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.SessionTimeoutCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * Biomtrc is the class which validates user credentials and take user inside application.
 */

public class BiomtrcRegistration extends LoginParentFragment implements DialogCallback, BiometricAuthListener, CaptchaWidgetCallback, SessionTimeoutCallback {
    /**
     * Storage key under which onLoginSuccess writes the user id and getRememberedUserId reads it
     * back, so both must keep using this same key.
     */
    public static final String USER_ID_KEY = AppCredentialKeys.KEY_PREFIX + "_userId";

    private DefaultInputWidget edtUserId;
    private DefaultInputWidget edtPassword;

    private BaseWidgetView tvError;

    /**
     * Declared as the authenticator interface but created in onActivityCreated as a
     * BiometricManager; it stays null until then, which handleTouchId checks.
     */
    private BiometricAuthenticator biometricManager;
    /**
     * Stays null until onActivityCreated finds it, and every captcha method here either checks for
     * null or runs only after that lookup.
     */
    private CaptchaWidget biometricCaptchaWidget;

    /**
     * Starts the prompt only on API 23 (Marshmallow) or later; on older devices nothing happens
     * and no sign-in starts from this path.
     */
    private void handleTouchId() {
        // Start biometric authentication if available
        if (biometricManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                biometricManager.authenticate();
            }
        }
    }

    /**
     * True only when the cached prelogin response exists and its captcha flag equals "Y", ignoring
     * case; a missing response or any other value hides the captcha.
     */
    private boolean isShowCaptchaInPreLogin() {
        return AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin()) &&
                "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin());
    }

    /**
     * Returns early when no activity is attached, because the widgets and storage reads depend on
     * it.
     */
    private void onResumeTasks() {
        if (activity == null) return;

        String rememberedUserId = getRememberedUserId();

        // Set remembered user id to edtUserId edit text.
        if (!BaseMethods.isNullOrEmptyString(rememberedUserId)) {
            edtUserId.setText(rememberedUserId);
            edtPassword.requestFocus();
            // The password is cleared in both branches, so a resume or a return to this page
            // always asks for it again.
            edtPassword.setText("");
        } else {
            edtUserId.setText("");
            edtUserId.requestFocus();
            edtPassword.setText("");
        }
    }

    /**
     * Writes under USER_ID_KEY, which getRememberedUserId reads on the next resume to prefill the
     * user id field.
     */
    private void rememberUserIdOnDevice(String userId) {
        // Save user id on device.
        Methods.writeToStorage(activity, USER_ID_KEY, userId);
    }

    /**
     * Update touch id status
     */
    private void setTouchIdStatus() {
        // Saves the biometric flag first; the device token from the enrolled fingerprint ids is
        // saved only on API 23 or later.
        Methods.saveTouchIdFlag(activity, true);

        // Save fingerprint ids on device and save the flag for the current user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Methods.saveDeviceToken(activity, Methods.getFingerprintIds(activity));
        }
        // Throws if the session has no user, because getUser() is dereferenced without a check;
        // onAuthenticationError later reads this flag to refill the user id.
        Methods.saveStoredSecureFlag(activity, SessionCacheManager.getInstance().getUser().getUserId());
    }

    /**
     * Lowers the "m_Login" retry counter by one and shows the captcha once it reaches 0. If the
     * value is empty or not an integer, nothing is changed and the widget keeps its current state.
     */
    private void showCaptchaOnWrongTries() {
        if (biometricCaptchaWidget == null) return;

        if (isShowCaptchaInPreLogin()) {
            if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_Login")) && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_Login"))) {
                int retries = Integer.parseInt(CacheManager.getInstance().getEncryptData("m_Login"));

                // A counter already at 0 is not lowered further, so it cannot go negative.
                if (retries != 0) {
                    retries -= 1;
                }

                // Example: a stored "3" becomes 2, is saved back and the captcha stays hidden; a
                // stored "1" becomes 0, is saved and the captcha is loaded behind a progress
                // dialog.
                if (retries == 0) {
                    CacheManager.getInstance().addEncryptData("m_Login", String.valueOf(retries));
                    showProgressDialog();
                    showCaptchaWidget();
                } else {
                    biometricCaptchaWidget.setVisibility(View.GONE);
                    biometricCaptchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    CacheManager.getInstance().addEncryptData("m_Login", String.valueOf(retries));
                }
            }
        } else {
            biometricCaptchaWidget.setVisibility(View.GONE);
            biometricCaptchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    /**
     * Marks the widget visible in both the view and its property, then resets it before loading
     * fresh captcha details for "m_Login".
     */
    private void showCaptchaWidget() {
        biometricCaptchaWidget.setVisibility(View.VISIBLE);
        biometricCaptchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        biometricCaptchaWidget.resetCaptcha();
        biometricCaptchaWidget.loadCaptchaDetails("m_Login");
    }

    /**
     * Perform login procedure
     *
     * @param b true when signing in after a successful biometric authentication
     */
    private void signInUser(boolean b) {

        // Builds the request for the inherited signInUser(LoginDetails). Callers pass true from
        // onAuthenticationSucceeded and false from onButtonClick.
        LoginDetails loginDetails = new LoginDetails();

        // The user id goes into the account number field and the password into the branch code
        // field. onLoginSuccess reads the account number back as the user id to remember.
        loginDetails.setAccountNumber(edtUserId.getText());
        loginDetails.setBranchCode(edtPassword.getText());
        loginDetails.setCustomerId(Methods.readStoredSessionId(activity));
        loginDetails.setDeviceId(null);
        loginDetails.setSessionToken(null);
        loginDetails.setRetryCount(102);

        // Captcha answers are attached only when the widget is visible and both the selected ids
        // and the encrypted captcha id are non-empty; otherwise the request goes without them.
        if (biometricCaptchaWidget != null && biometricCaptchaWidget.getVisibility() == View.VISIBLE) {
            String captchaImageUrl = biometricCaptchaWidget.getSelectedIds();
            String captchaId = biometricCaptchaWidget.getEncCaptchaId();

            if (!BaseMethods.isNullOrEmptyString(captchaImageUrl) && !BaseMethods.isNullOrEmptyString(captchaId)) {
                loginDetails.setLastLoginTime(captchaImageUrl);
                loginDetails.setAddress(captchaId);
            }
        }

        // Error alerts are switched back on before each sign-in, so the outcome is reported even
        // if they were skipped earlier.
        setSkipErrorAlert(false);
        // The biometric path adds the device model and fixed marker values and sets status "P";
        // the dialog path only sets status "T".
        if (b) {
            loginDetails.setUserName("enable");
            loginDetails.setEmail(Build.MODEL);
            loginDetails.setPhone("Y");
            loginDetails.setMobileNumber("T");
            loginDetails.setStatus("P");
        } else {
            loginDetails.setStatus("T");
        }

        signInUser(loginDetails);
    }

    /**
     * Validate user input fields (User id and Password)
     *
     * @param b when true, biometric authentication is not started
     */
    private void validateFields(boolean b) {
        // Validate user entered data.
        if (edtUserId.validate() && !b && edtPassword.validate()) {
            // Start biometric authentication.
            handleTouchId();
        }
    }

    /**
     * Get user id from device storage.
     *
     * @return User id
     */
    public String getRememberedUserId() {
        // Get stored user id from device storage.
        return Methods.readFromStorage(activity, USER_ID_KEY);
    }

    /**
     * Initialize class level variables.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(
            @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so contentView is already inflated and every findViewById below
        // relies on it.
        super.onActivityCreated(savedInstanceState);

        // Get reference of error label, continue button and app logo
        tvError = contentView.findViewById(R.id.tvError);
        BaseWidgetView btnContinue = contentView.findViewById(R.id.btnContinue);

        // The cast assumes the continue view wraps a ButtonWidget; a different layout type would
        // throw ClassCastException here.
        ButtonWidget btnContinueWidget = (ButtonWidget) btnContinue.getWidgetView();

        // The content description is set only when the app property is non-empty, so the logo
        // keeps its default description otherwise.
        FrameLayout appLogo = ((ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivAppLogo)).getWidgetView());
        if (appLogo != null && !BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()))) {
            appLogo.setContentDescription(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()));
        }

        // Get reference of user id and password inputs and biometric labels
        edtUserId = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtUserId)).getWidgetView();
        edtPassword = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtPassword)).getWidgetView();

        BaseWidgetView biometricTitle = (BaseWidgetView) contentView.findViewById(R.id.lblBiometricTitle);
        BaseWidgetView biometricDesc = (BaseWidgetView) contentView.findViewById(R.id.lblBiometricInfo);

        // Set multi state widget listener on user id and password edit text.
        edtUserId.setMultiStateWidgetClickListener(userIdStateChangeListener);
        edtPassword.setMultiStateWidgetClickListener(passwordStateChangeListener);

        // Set continue button click listener.
        btnContinueWidget.setTouchListener(mBtnContinueClickListener);

        // Message texts are loaded by id and their "$BiometricType$" placeholder is replaced
        // before being shown in the title and info labels.
        String message = BaseMethods.getMessages(activity, "10145");
        message = Methods.getDynamicMessages(message, "$BiometricType$");
        ((LabelWidget) biometricTitle.getWidgetView()).setText(message);

        message = BaseMethods.getMessages(activity, "10146");
        message = Methods.getDynamicMessages(message, "$BiometricType$");
        ((LabelWidget) biometricDesc.getWidgetView()).setText(message);

        // The fragment is passed as both delegate arguments, so the authentication callbacks below
        // receive the prompt's results.
        biometricManager = new BiometricManager();
        ((BiometricManager) biometricManager).createDelegate(this, this);

        // The user id max length is overridden only when the cached length is set, the field
        // already has a max length, and the two values differ.
        if (CacheManager.getInstance().getPreloginInfoResponse() != null && !BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength()) &&
                edtUserId.isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId()) && !edtUserId.getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId()).equals(CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength())) {
            String chUserIdLength = CacheManager.getInstance().getPreloginInfoResponse().getChUserIdLength();

            // Only plain digits above zero are applied. Example: "12" against a configured "10"
            // sets 12 and reapplies the properties, while "0" or "1a" leaves the field unchanged.
            if (chUserIdLength.matches("[0-9]+")) {
                int length = Integer.parseInt(chUserIdLength);
                if (length > 0) {
                    edtUserId.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), chUserIdLength);
                    edtUserId.reApplyProperties();
                }
            }
        }

        // The captcha listener is registered only when the captcha is enabled, so onCaptchaLoaded
        // is called back only in that case.
        biometricCaptchaWidget = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaWidget)).getWidgetView();

        if (biometricCaptchaWidget != null) {
            if (isShowCaptchaInPreLogin()) {
                biometricCaptchaWidget.setCaptchaWidgetListener(this);
                // Shows the progress dialog after 100 ms and hides it after 110 ms, while the
                // captcha load itself starts right away between the two posts.
                new Handler().postDelayed(this::showProgressDialog, 100);
                showCaptchaWidget();
                new Handler().postDelayed(this::hideProgressDialog, 110);
            } else {
                biometricCaptchaWidget.setVisibility(View.GONE);
                biometricCaptchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }

        ((MCPPublicActivity) activity).setSessionTimeoutCallback(this);
    }

    @Override
    public void onSessionTimeOut() {
        // A session timeout counts as a wrong try and lowers the "m_Login" counter the same way a
        // failed login does.
        showCaptchaOnWrongTries();
    }

    /**
     * Called when authentication fails.
     */
    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onUserCanceled(int errorCode) {
        //nothing
    }

    @Override
    public void onTextChange(String text) {
        //nothing
    }

    /**
     * Called when an unrecoverable error has been encountered
     * and the operation is complete.
     *
     * @param code      error code
     * @param errString error message
     */
    @Override
    public void onAuthenticationError(int code, String errString) {
        // Error code 10: user canceled the biometric prompt
        if (code == 10) {
            // Refills the user id from readStoredSecureFlag, the value setTouchIdStatus saved with
            // the session user's id, and moves focus to the password.
            edtUserId.setText(Methods.readStoredSecureFlag(activity));
            edtPassword.requestFocus();
        }
    }

    /**
     * Called when a fingerprint is recognized.
     */
    @Override
    public void onAuthenticationSucceeded() {
        // A recognized biometric submits the typed credentials together with the biometric
        // markers.
        signInUser(true);
    }

    // User id state change listener
    private final MultiStateWidgetClickListener userIdStateChangeListener = new MultiStateWidgetClickListener() {
        @Override
        public void onToggleState(boolean toggled) {
            //nothing
        }

        @Override
        public void onNeutralStateClick() {
            //nothing
        }
    };

    // Forgot password state change listener
    private final MultiStateWidgetClickListener passwordStateChangeListener = new MultiStateWidgetClickListener() {
        @Override
        public void onToggleState(boolean toggled) {
            //nothing
        }

        @Override
        public void onNeutralStateClick() {
            // The password field's neutral-state click opens the forgot password task over this
            // page with a fade.
            addFragmentOnTopWithFadeAnimation(getString(R.string.task_forgot_password));
        }
    };

    // Continue click listener
    private final IWidgetTouchListener mBtnContinueClickListener = new IWidgetTouchListener() {
        // Passes false, so the user id and then the password are validated; because of the
        // short-circuit order, the password is checked only when the user id is valid, and the
        // prompt starts only if both pass.
        @Override
        public void onClick(View childWidget) {
            // Validate user entered data.
            validateFields(false);
        }
    };

    /**
     * Inflate the layout.
     *
     * @param inflater           LayoutInflater
     * @param viewGroup          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Stores the inflated view in contentView, which onActivityCreated reads.
        contentView = inflater.inflate(R.layout.fragment_biometric_login, viewGroup, false);
        return contentView;
    }

    /**
     * When sign in success, save user id on device and update touch id status
     *
     * @param loginDetails User details
     */
    @Override
    public void onLoginSuccess(LoginDetails loginDetails) {
        // Remembers the account number, which signInUser filled from the user id field.
        rememberUserIdOnDevice(loginDetails.getAccountNumber());

        // Update touch id status only if a stored value is present.
        if (!BaseMethods.isNullOrEmptyString(Methods.readStoredSessionId(activity))) {
            // Biometric flags are saved only when a stored session id is present, the same value
            // signInUser sends as the customer id.
            setTouchIdStatus();
        }

        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onCaptchaLoaded(boolean isValidResponse) {
        // Hides the progress dialog that was opened before the captcha load.
        hideProgressDialog();

        // Hides the widget again while the retry counter is a nonzero integer; for example, "2"
        // hides it, while "0" or an empty value leaves it visible.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_Login")) && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_Login"))
                && Integer.parseInt(CacheManager.getInstance().getEncryptData("m_Login")) != 0) {
            biometricCaptchaWidget.setVisibility(View.GONE);
            biometricCaptchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    /**
     * Set the view controller id before creation.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass call, so vc_id is already set while super.onCreate runs.
        vc_id = BiomtrcRegistration.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * When sign in failed, reset input fields and update captcha state.
     *
     * @param responseCode Response code of fail login process
     */
    @Override
    public void onLoginFail(ResponseCodes responseCode) {

        // Clears the password and the inline errors on both fields before the captcha state is
        // updated.
        edtPassword.setText("");
        edtUserId.showError("");
        edtPassword.showError("");

        // An ES response sets the counter to 0, so the showCaptchaOnWrongTries call below shows
        // the captcha immediately without lowering the count.
        if (responseCode != null && ResponseCodes.ES.getCode().equalsIgnoreCase(responseCode.getCode())) {
            CacheManager.getInstance().addEncryptData("m_Login", "0");
        }

        showCaptchaOnWrongTries();
    }

    /**
     * Dialog button callback; signs in when button "1" is clicked.
     *
     * @param childWidget Clicked button identifier
     * @param id          Button ID
     */
    @Override
    public void onButtonClick(String childWidget, String id) {
        // Only the child widget id "1" triggers a non-biometric sign-in; the button id is ignored.
        if ("1".equals(childWidget)) {
            signInUser(false);
        }
    }

    /**
     * Initializations required while OnResume state of activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after the superclass resume so the fields are refilled each time the fragment comes
        // back.
        onResumeTasks();
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        // While view is visible update title and menu items state.
        if (menuVisibile) {
            // When the page becomes visible, the navigation title is updated and the inputs are
            // refilled, as on resume.
            moduleContainerCallback.updateParentNavigation(getContext(), BiomtrcRegistration.class.getSimpleName());
            onResumeTasks();

            moduleContainerCallback.updateBackGroundImage(true);

            // Shows the progress dialog and reloads the captcha each time the page becomes
            // visible, or hides the captcha when it is disabled.
            if (biometricCaptchaWidget != null) {
                if (isShowCaptchaInPreLogin()) {
                    showProgressDialog();
                    showCaptchaWidget();
                } else {
                    biometricCaptchaWidget.setVisibility(View.GONE);
                    biometricCaptchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                }
            }
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Biometric setup problems are ignored, so the screen stays usable without starting a prompt.
     */
    @Override
    public void onInitializationFailure(final Exception exception) {
        // Do Nothing
    }

    @Override
    public void onHardwareNotAvailable() {
        // Do Nothing
    }

    @Override
    public void onBiometricNotEnrolled() {
        // Do Nothing
    }

    @Override
    public void onFingerPrintChange() {
        // Do Nothing
    }

}
