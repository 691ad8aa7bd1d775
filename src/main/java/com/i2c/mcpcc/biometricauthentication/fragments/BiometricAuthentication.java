/*
 * A settings screen with a toggle that turns biometric sign-in on or off for the cached user.
 * Turning it on runs biometric authentication through the biometric manager, and on success it
 * calls the touch-id configuration service with "enable". Turning it off calls the same service
 * with "disable". The server's token then decides what is stored on the device and the new toggle
 * state. isChecked holds the state the toggle should show, and updateStatus pushes it onto the
 * widget. isStateChangedForceFully tells onSwitchStateChanged to ignore a change made by code.
 * onActivityCreated must run first: it creates the manager and binds the views that setView in
 * onResume reads.
 */
package com.i2c.mcpcc.biometricauthentication.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.i2c.mcpcc.TouchId.model.DefineTouchIDModel;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.biometric.BiometricAuthListener;
import com.i2c.mcpcc.biometric.BiometricConstants;
import com.i2c.mcpcc.biometric.BiometricManager;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricPreferenceDialog;
import com.i2c.mcpcc.biometricauthentication.dialogbox.BiometricVerificationDialog;
import com.i2c.mcpcc.changepassword.dialogbox.PasswordExpWrngDialoge;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragments.BiomtrcRegistration;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.touchid.api.TouchIdService;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.FingerprintListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.util.FingerprintHandler;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import retrofit2.Call;

public class BiometricAuthentication extends MCPBaseFragment implements SwitchStateChangeListener, BiometricAuthListener {
    /**
     * Minimum gap between accepted toggle taps; onLeftButtonClicked also uses it as its delay.
     */
    private static final long touchIdEnableBtnClickDelayMs = 1000;
    private ToggleBtnWgt touchIdEnableBtn;
    private BaseWidgetView touchIdEnableText;
    private BaseWidgetView touchIdEnableDesc1;
    private BaseWidgetView touchIdEnableDesc2;
    private BiometricVerificationDialog biometricAuthenticationDialog;
    private BiometricPreferenceDialog biometricPreferenceDialog;

    /**
     * The toggle state this screen believes is correct; only updateStatus copies it onto the
     * switch widget.
     */
    private boolean isChecked;
    /**
     * Set in setView when the stored secure flag belongs to another user id; from then on a tap
     * shows an error dialog instead of changing the setting.
     */
    private boolean isDifUser;
    // Variable to store last button click time
    private long touchIdEnableBtnLastClickTime = 0;
    /**
     * True while the switch is moved by code or an enable is in progress, so the next
     * onSwitchStateChanged call only clears it and does nothing else.
     */
    private boolean isStateChangedForceFully = false;
    private BiometricManager biometricManager;
    /*FingerPrint Listener*/
    FingerprintListener fingerprintListener = new FingerprintListener() {

        @Override
        public void onStartAuthSucceeded(CancellationSignal cancellationSignal) {
            biometricAuthenticationDialog = new BiometricVerificationDialog(cancellationSignal);
            biometricAuthenticationDialog.show(getChildFragmentManager(), "");
        }

        @Override
        public void onAuthenticationError(int errorCode) {
            // A cancellation returns at once, leaving the dialog and the force flag as they are.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                return;
            }
            isStateChangedForceFully = false;
            String errorMsg = FingerprintHandler.getErrorMsg(activity, errorCode);
            if (biometricAuthenticationDialog != null) {
                biometricAuthenticationDialog.setErrorMsg(errorMsg, false);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            isStateChangedForceFully = false;
            biometricAuthenticationDialog.showSignInMsg(false);
            updateStatus();
        }

        @Override
        public void onDialogButtonClick(int which) {
            super.onDialogButtonClick(which);
            // Button 0 resets the last click time, so the next tap is not throttled.
            if (which == 0) {
                touchIdEnableBtnLastClickTime = 0;
            }
        }

        @Override
        public void onAuthenticationSucceeded() {
            biometricAuthenticationDialog.dismiss();
            isStateChangedForceFully = true;
            defineTouchID("enable");
        }
    };

    /**
     * Sends the user id, session key, type, stored session id and device model. Nothing is sent
     * when no user is cached. A response with no payload leaves isChecked and the toggle
     * unchanged.
     */
    private void defineTouchID(String defineType) {
        if (SessionCacheManager.getInstance().getUser() != null) {
            Call<ServerResponse<DefineTouchIDModel>> call = AppManager.getServiceManager()
                    .getService(TouchIdService.class)
                    .configureTouchId(SessionCacheManager.getInstance().getUser().getUserId(), SessionCacheManager.getSessionKey(),
                            defineType, Methods.readStoredSessionId(activity), Build.MODEL);
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<DefineTouchIDModel>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<DefineTouchIDModel> response) {
                    hideProgressDialog();
                    if (response.getResponsePayload() != null) {
                        DefineTouchIDModel touchIDModel = response.getResponsePayload();
                        setTouchIdStatus(touchIDModel.getNewTouchIDToken());
                    }
                    // Cleared after setTouchIdStatus, because its updateStatus call may have set
                    // the flag while moving the switch.
                    isStateChangedForceFully = false;
                    // When the screen was opened from a popup, success leaves through
                    // onLeftButtonClicked.
                    if (moduleContainerCallback.getData() != null &&
                            Methods.isTrueValue(moduleContainerCallback.getData().get("BIOMETRIC_OPEN_FROM_POP_UP"))) {
                        onLeftButtonClicked();
                    }
                }

                @Override
                protected void onError(ResponseCodes errorCodes) {
                    super.onError(errorCodes);
                    hideProgressDialog();
                    isStateChangedForceFully = false;
                    // On failure the switch goes back to whatever isChecked still holds.
                    updateStatus();
                }
            });

        }
    }

    /**
     * isChecked true means the tap was meant to turn the setting off, so a disable request is
     * sent. Otherwise the delegate is created again if the user enrolled through the preference
     * dialog. Authentication runs only when the status is success or none-enrolled; any other
     * status does nothing.
     */
    private void handleTouchId() {


        if (isChecked) {
            defineTouchID("disable");
        } else {
            if (biometricPreferenceDialog != null && biometricPreferenceDialog.isUserForcedEnrolled()) {
                biometricManager.createDelegate(this, BiometricAuthentication.this);
            }

            if (BiometricConstants.BIOMETRIC_SUCCESS == biometricManager.getStatus()
                    || BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == biometricManager.getStatus()) {
                biometricManager.authenticate();
            }

        }
    }

    private void initFingerTouchHandler() {

        // Created here so that setView in the later onResume can read its status.
        biometricManager = new BiometricManager();
        biometricManager.createDelegate(this, this);

    }

    private void initView() {
        BaseWidgetView touchIdImageBaseWgt = contentView.findViewById(R.id.touchIdImage);
        touchIdEnableText = contentView.findViewById(R.id.touchIdEnableText);
        touchIdEnableDesc1 = contentView.findViewById(R.id.touchIdEnableDesc1);
        touchIdEnableDesc2 = contentView.findViewById(R.id.touchIdEnableDesc2);
        touchIdEnableBtn = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.touchIdEnableBtn)).getWidgetView();
        // Taps on the switch reach onSwitchStateChanged.
        touchIdEnableBtn.setStateChangeListener(this);
        touchIdEnableBtn.setContentDescription(BaseMethods.getMessages(getContext(), "13116"));
        ImageWidget touchIdImage = (ImageWidget) touchIdImageBaseWgt.getWidgetView();
        touchIdImage.setImage(ContextCompat.getDrawable(activity, R.drawable.ic_touch_id_auth));

    }

    /**
     * Returns true and records the time when at least the delay has passed. Example: last accepted
     * tap at 5000 ms and a tap at 5600 ms gives 600 < 1000, so it returns false. The stored time
     * stays 5000, so the window counts from the last accepted tap.
     */
    private boolean isLastClickOccurredBeforeDelayTime() {
        long clickTime = System.currentTimeMillis();
        if ((clickTime - touchIdEnableBtnLastClickTime) < touchIdEnableBtnClickDelayMs) {
            return false;
        }
        touchIdEnableBtnLastClickTime = clickTime;
        return true;
    }

    /**
     * A non-empty token is decrypted with the session key. If the result is empty, nothing is
     * stored and isChecked is unchanged. An empty token, as after a disable, clears the device
     * token and the flag.
     */
    private void setTouchIdStatus(String token) {

        if (!BaseMethods.isNullOrEmptyString(token)) {
            token = EncryptionUtils.getInstance().decryptFieldUsingSessionKey(token);

            if (!BaseMethods.isNullOrEmptyString(token)) {
                Methods.saveStoredSessionId(activity, token);
                Methods.saveTouchIdFlag(activity, true);
                String rcn;
                // On API 24 and later the user id is stored as the secure flag and the device
                // token. Below that, the fingerprint id string is stored as the secure flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    if (SessionCacheManager.getInstance().getUser() != null) {
                        Methods.writeToStorage(activity, BiomtrcRegistration.USER_ID_KEY, SessionCacheManager.getInstance().getUser().getUserId());
                        Methods.saveStoredSecureFlag(activity, SessionCacheManager.getInstance().getUser().getUserId());
                        Methods.saveDeviceToken(activity, SessionCacheManager.getInstance().getUser().getUserId());
                    }
                } else {
                    rcn = Methods.getFingerprintIds(activity);
                    Methods.saveStoredSecureFlag(activity, rcn);
                }
                isChecked = true;
            }
        } else {
            Methods.saveDeviceToken(activity, "");
            Methods.saveTouchIdFlag(activity, false);
            isChecked = false;
            // Reset so that turning the setting on again right away is not throttled.
            touchIdEnableBtnLastClickTime = 0;
        }
        updateStatus();

    }

    private void setView() {
        ((LabelWidget) touchIdEnableDesc1.getWidgetView()).setText(Methods.getDynamicMessages(BaseMethods.getMessages(activity,
                "10149"), "$BiometricType$"));
        ((LabelWidget) touchIdEnableDesc2.getWidgetView()).setText(Methods.getDynamicMessages(BaseMethods.getMessages(activity,
                "10150"), "$BiometricType$"));

        // With no biometric enrolled, the stored flag is cleared and the toggle is shown off.
        if (biometricManager != null && BiometricConstants.BIOMETRIC_ERROR_NONE_ENROLLED == biometricManager.getStatus()) {
            Methods.saveTouchIdFlag(activity, false);
            isChecked = false;

        }
        // When the stored flag is on, the toggle is shown on. On API 24 and later, a secure flag
        // that differs from the current user id shows it off and marks the user as different.
        if (Methods.isTouchIdEnabledInDevice(activity)) {
            isChecked = true;
            if (SessionCacheManager.getInstance().getUser() != null) {
                String userID = SessionCacheManager.getInstance().getUser().getUserId();
                if (!BaseMethods.isNullOrEmptyString(userID)){

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            && !userID.equals(Methods.readStoredSecureFlag(activity))) {
                        isChecked = false;
                        isDifUser = true;
                    }
                }

            }
        }

        updateStatus();

    }

    private void updateStatus() {
        // The switch is moved only when it differs from isChecked. The force flag is set first so
        // that the switch's own change callback is skipped.
        if (touchIdEnableBtn.checkToggleStatus() != isChecked) {
            isStateChangedForceFully = true;
            touchIdEnableBtn.setState(isChecked);
        }
        // Shows message 10179 when enabled and 10148 otherwise, with the biometric type
        // placeholder filled in.
        final String modifiedText = Methods.getDynamicMessages(BaseMethods.getMessages(activity, isChecked ? "10179" : "10148"), "$BiometricType$");
        ((LabelWidget) touchIdEnableText.getWidgetView()).setText(modifiedText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_biometric_config, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base class can use it.
        vc_id = getString(R.string.biomtricAuthVC);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFingerTouchHandler();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setView();
        // Any status other than success clears the stored flag after setView has already chosen
        // the toggle state.
        if (biometricManager != null && BiometricConstants.BIOMETRIC_SUCCESS != biometricManager.getStatus()) {
            Methods.saveTouchIdFlag(activity, false);
        }
    }

    /**
     * After the delay, if the cached password expiry days are above zero, this stores "N" plus
     * message 11058 for more than one day or 11057 for one day. It then shows the expiry warning
     * on a secure activity. It returns false.
     */
    @Override
    public boolean onLeftButtonClicked() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CacheManager.getInstance().getPwdExpireDays() != null
                        && CacheManager.getInstance().getPwdExpireDays() > 0) {
                    CacheManager.getInstance().addWidgetData("$pwdExpireDays$",
                            CacheManager.getInstance().getPwdExpireDays().toString() + " " + (CacheManager.getInstance().getPwdExpireDays() > 1
                                    ? BaseMethods.getMessages(activity, "11058") :
                                    BaseMethods.getMessages(activity, "11057")));

                    if (activity instanceof MCPSecureActivity) {
                        MCPSecureActivity context = (MCPSecureActivity) activity;
                        ((MCPSecureActivity) activity).showBlurredDialog(new PasswordExpWrngDialoge(activity, context, context));
                    }

                }
            }
        }, touchIdEnableBtnClickDelayMs);
        return false;
    }

    @Override
    public void onSwitchStateChanged(boolean selectedState) {
        if (!isStateChangedForceFully) {
            // A user tap that turns the switch on is undone at once; the switch only turns on
            // through updateStatus once the server confirms enabling.
            if (selectedState) {
                touchIdEnableBtn.setState(false);
            }
            if (isLastClickOccurredBeforeDelayTime()) {
                if (!isDifUser) {
                    handleTouchId();
                } else {
                    GenericErrorDialog dialog = new GenericErrorDialog(activity, Methods.getDynamicMessages(BaseMethods.getMessages(activity, "2081"), "$BiometryType$"));
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    if (activity != null && !activity.isFinishing()) {
                        dialog.show();
                    }
                }

            }
        }
        // Cleared on every call, so a forced change skips exactly one callback.
        isStateChangedForceFully = false;
    }

    @Override
    public void onAuthenticationSucceeded() {
        // Same enable path as the fingerprint listener's success.
        isStateChangedForceFully = true;
        defineTouchID("enable");
    }

    @Override
    public void onAuthenticationFailed() {
        // Failure and error both put the switch back to isChecked.
        isStateChangedForceFully = false;
        updateStatus();
    }

    @Override
    public void onAuthenticationError(int errMsgId, String errString) {
        isStateChangedForceFully = false;
        updateStatus();
    }

    @Override
    public void onFingerPrintChange() {

    }

    @Override
    public void onUserCanceled(int errMsgId) {

    }

    @Override
    public void onBiometricNotEnrolled() {
        // Shown when no biometric is enrolled; handleTouchId checks its isUserForcedEnrolled on
        // the next tap.
        biometricPreferenceDialog = new BiometricPreferenceDialog(this, this);
        showDialogWithBlurredBackground(biometricPreferenceDialog);
    }

    @Override
    public void onHardwareNotAvailable() {

    }

    @Override
    public void onInitializationFailure(Exception e) {

    }
}
