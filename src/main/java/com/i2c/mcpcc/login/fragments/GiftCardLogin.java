/*
 * Runs the gift-card sign-in screen. After the activity is created it finds the card number,
 * expiry, CVV and captcha widgets by their view tags and shows or hides them from the cached
 * pre-login settings. The sign-in button sends the form values, the captcha answer and the screen
 * size to the gift card login service. A successful response stores sessions and the security
 * token, then either goes straight to MCPMethods.onLoginResponse or first runs the trusted-device
 * steps (verify call, dialog, register call). Fields and captcha are reset on back navigation, on
 * login success or failure, and on resume when a clear flag was left after additional
 * authentication.
 */
package com.i2c.mcpcc.login.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.api.LoginApi;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.login.listener.LoginSuccessListener;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.Map;

import retrofit2.Call;

/**
 * GiftCardLogin class extending {@link DynamicFormFragment}
 */
public class GiftCardLogin extends DynamicFormFragment implements CaptchaWidgetCallback, LoginSuccessListener {
    /**
     * Dialog Yes button tag
     */
    public static final String TAG_BTN_YES = "4";
    /**
     * CaptchaWidget CaptchaView
     **/
    CaptchaWidget captchaView;
    /**
     * ButtonWidget Button
     **/
    ButtonWidget btnSignIn;
    /**
     * Map<String, String> field values
     **/
    Map<String, String> fieldValues;
    /**
     * DefaultInputWidget cardNoInputField
     **/
    DefaultInputWidget cardNoInputField;
    /**
     * DefaultInputWidget cvvInputField
     **/
    DefaultInputWidget cvvInputField;
    /**
     * SelectorInputWidget expiryDateSelector
     **/
    SelectorInputWidget expiryDateSelector;
    /**
     * Dialog no button tag
     */
    public static final String TAG_BTN_NO = "5";

    /**
     * Module data key
     */
    private static final String CLEAR_FIELDS = "clearFields";

    /**
     * clear fields
     */
    private void clearFields() {
        // Error texts are blanked before the values are reset, so no validation message from the
        // last attempt stays on screen.
        cardNoInputField.showError("");
        expiryDateSelector.showError("");
        cvvInputField.showError("");
        cardNoInputField.setText("");
        expiryDateSelector.setText("");
        expiryDateSelector.clearSelection();
        cvvInputField.setText("");
        // A new captcha is requested after every clear, but loadCaptcha does nothing while the
        // captcha is hidden or not yet found.
        loadCaptcha();
    }

    /**
     * handle secure device registration.
     */
    private void handleSecureDeviceRegistration(ServerResponse<CreditLoginResponse> resObject, LoginDetails signInUserRequest) {
        // The dialog is reached only if this verify call succeeds; on error the progress dialog is
        // hidden and the login response held in resObject is never passed on.
        Call<ServerResponse<Object>> call = AppManager.getServiceManager().getService(LoginApi.class).verifyTrustedDevice();

        call.enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                GiftCardLogin.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<Object> response) {
                GenericInfoDialog dialog = new GenericInfoDialog(GiftCardLogin.this.activity, "TrustDevicePopUp", GiftCardLogin.this);
                // Not cancelable, so the dialog closes only through one of the two tagged buttons.
                dialog.setCancelable(false);
                ((BaseActivity) GiftCardLogin.this.activity).showBlurredDialog(dialog);
                dialog.setClickCallBack(new DialogCallback() {
                    @Override
                    public void onButtonClick(String fieldTag, String fieldValue) {
                        // A null tag, or any tag other than the two button tags, leaves the dialog
                        // open and does nothing.
                        if (fieldTag == null) {
                            return;
                        }
                        // The yes tag "4" registers with flag "N" and the no tag "5" with "Y";
                        // both paths end in registerTrustedDevice, which completes the login.
                        if (TAG_BTN_YES.equals(fieldTag)) {
                            dialog.dismiss();
                            registerTrustedDevice(resObject, signInUserRequest, "N");
                        } else if (TAG_BTN_NO.equals(fieldTag)) {
                            dialog.dismiss();
                            registerTrustedDevice(resObject, signInUserRequest, "Y");
                        }
                    }

                    @Override
                    public void onTextChange(String fieldValue) {

                    }
                });
            }
        });
    }

    /**
     * initialize
     */
    private void initialize() {
        // Each widget is found by its layout tag: "7" captcha, "4" card number, "6" CVV, "5"
        // expiry. The wrapper is cast to BaseWidgetView and its inner widget is taken out of it.
        BaseWidgetView captchaViewWrapper = (BaseWidgetView) contentView.findViewWithTag("7");
        captchaView = (CaptchaWidget) captchaViewWrapper.getWidgetView();

        BaseWidgetView cardNoInputFieldWrapper = (BaseWidgetView) contentView.findViewWithTag("4");
        cardNoInputField = (DefaultInputWidget) cardNoInputFieldWrapper.getWidgetView();

        BaseWidgetView cvvInputFieldWrapper = (BaseWidgetView) contentView.findViewWithTag("6");
        cvvInputField = (DefaultInputWidget) cvvInputFieldWrapper.getWidgetView();

        BaseWidgetView expiryDateSelectorWrapper = (BaseWidgetView) contentView.findViewWithTag("5");
        expiryDateSelector = (SelectorInputWidget) expiryDateSelectorWrapper.getWidgetView();

        BaseWidgetView submitBtn = (BaseWidgetView) contentView.findViewById(R.id.btnSignIn);
        btnSignIn = (ButtonWidget) submitBtn.getWidgetView();

        // Without cached pre-login info, the captcha and optional fields keep the visibility set
        // in the layout.
        FetchPreLoginResponse prelogin = AppManager.getCacheManager().getPreloginInfoResponse();

        if (prelogin != null) {
            // The captcha is shown only for "Y" in any case. Its visibility later decides whether
            // captcha data is loaded and sent.
            if ("Y".equalsIgnoreCase(prelogin.getShwCaptchaOnGftLogin()))
                captchaView.setVisibility(View.VISIBLE);
            else
                captchaView.setVisibility(View.GONE);
            manageLoginOpts(prelogin);
        }
    }

    private void loadCaptcha() {
        // The null check covers calls that come before initialize has assigned captchaView.
        // Registering this fragment as listener lets onCaptchaLoaded run once details arrive.
        if (captchaView != null && captchaView.getVisibility() == View.VISIBLE) {
            captchaView.setCaptchaWidgetListener(GiftCardLogin.this);
            captchaView.loadCaptchaDetails("m_Login");
        }
    }

    private void manageLoginOpts(FetchPreLoginResponse prelogin) {
        // "B" shows both CVV and expiry, "C" shows CVV only, and "E" shows expiry only. Any other
        // code leaves both as the layout set them, and the card number field is never changed.
        if ("B".equalsIgnoreCase(prelogin.getGiftCardLoginOpts())) {
            cvvInputField.setVisibility(View.VISIBLE);
            expiryDateSelector.setVisibility(View.VISIBLE);
        } else if ("C".equalsIgnoreCase(prelogin.getGiftCardLoginOpts())) {
            cvvInputField.setVisibility(View.VISIBLE);
            expiryDateSelector.setVisibility(View.GONE);
        } else if ("E".equalsIgnoreCase(prelogin.getGiftCardLoginOpts())) {
            cvvInputField.setVisibility(View.GONE);
            expiryDateSelector.setVisibility(View.VISIBLE);
        }
    }

    final void registerTrustedDevice(ServerResponse<CreditLoginResponse> resObject, LoginDetails signInUserRequest, @Nullable String trustDeviceFlag) {
        // The device id stays null when there is no activity or the application is not an App, and
        // the call is still made with null.
        String dId = null;
        if (activity != null && activity.getApplication() instanceof App)
            dId = ((App) activity.getApplication()).getDeviceOSId();

        // The device name sent is the request's email when it is non-empty, otherwise the phone
        // model from Build.MODEL.
        Call<ServerResponse<BaseModel>> call = AppManager.getServiceManager().getService(LoginApi.class)
                .registerTrustedDevice(!BaseMethods.isNullOrEmptyString(signInUserRequest.getEmail()) ?
                        signInUserRequest.getEmail() :
                        Build.MODEL, dId, trustDeviceFlag);

        call.enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                GiftCardLogin.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<BaseModel> response) {
                // The original login response and request are passed on, not this registration
                // response, so the flow ends the same way as a login with no trust prompt.
                MCPMethods.onLoginResponse(resObject, signInUserRequest, GiftCardLogin.this, GiftCardLogin.this, GiftCardLogin.this.moduleContainerCallback);
            }
        });
    }

    private void setupListener() {
        btnSignIn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // A null map stops the click here, so no request is sent.
                fieldValues = getParametersValues();

                if (fieldValues != null) {
                    LoginDetails signInUserRequest = new LoginDetails();

                    // Only the package name is set, in the city field. The login call itself reads
                    // fieldValues; this object is passed on to the response handling.
                    signInUserRequest.setCity(getContext().getPackageName());
                    signInUser(signInUserRequest);
                }
            }
        });
    }

    /**
     * Gets the screen size.
     *
     * @return the screen size
     */
    public String getScreenSize() {
        // Returns width and height in pixels joined by a comma, for example "1080,2340". Returns
        // null when there is no window manager or when anything throws, such as getActivity()
        // returning null while detached.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager window = getActivity().getWindowManager();
            if (window != null) {
                window.getDefaultDisplay().getMetrics(metrics);
                return (metrics.widthPixels + "," + metrics.heightPixels);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return null;
    }

    @Override
    protected String getVCID() {
        return GiftCardLogin.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setupListener uses btnSignIn, which initialize assigns, and
        // initialize needs contentView from onCreateView.
        setManualDataFL(R.id.loginMainContent);
        initialize();
        initMandatoryWidgets();
        setupListener();
    }

    @Override
    public void onCaptchaLoaded(boolean isAdditionalAuth) {
        // The captcha is hidden when the cached "m_ActivateCard" value is a non-zero integer. For
        // example "3" hides it, while "0", "abc" or an empty value keep it. Once hidden,
        // signInUser sends null captcha fields.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ActivateCard")) &&
                Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActivateCard")) &&
                Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActivateCard")) != 0) {
            captchaView.setVisibility(View.GONE);
            // Besides the view visibility, the widget's IS_VISIBLE property is also set to "0".
            captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set for whatever the base
        // class does during creation.
        vc_id = GiftCardLogin.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_gift_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getViewResId reports and keeps it in contentView, where
        // initialize looks up the widgets.
        contentView = inflater.inflate(R.layout.fragment_gift_login, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the inputs and reloads the captcha before jumping back to LoginIntro, so a return
        // to this screen starts empty.
        clearFields();
        moduleContainerCallback.jumpTo(LoginIntro.class.getSimpleName());
        return true;
    }

    public void onLoginFail(ResponseCodes errorCode) {
        clearFields();
    }

    @Override
    public void onLoginSuccess(LoginDetails loginDetails) {
        clearFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set in onAdditionalAuth. It is removed right after clearing, so the fields
        // are cleared only once per flag.
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData(CLEAR_FIELDS))) {
            clearFields();
            moduleContainerCallback.removeData(CLEAR_FIELDS);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The captcha reloads each time the fragment's menu becomes visible, giving a fresh
        // challenge whenever the screen is shown.
        if (menuVisible)
            loadCaptcha();
    }

    /**
     * Sign in user.
     *
     * @param signInUserRequest the sign in user request
     */
    protected void signInUser(LoginDetails signInUserRequest) {
        String screenSize;
        screenSize = getScreenSize();
        // Uses fieldValues stored by the click handler. Captcha ids go only when the captcha is
        // visible, and three parameters are always sent as null.
        Call<ServerResponse<CreditLoginResponse>> call = AppManager.getServiceManager().getService(LoginApi.class)
                .giftCardLogin(fieldValues.get("giftCardLogin.cardNumber"),
                        fieldValues.get("giftCardLogin.expiryDate"),
                        fieldValues.get("giftCardLogin.cvvCode"),
                        captchaView.getVisibility() == View.VISIBLE ? captchaView.getSelectedIds() : null,
                        captchaView.getVisibility() == View.VISIBLE ? captchaView.getEncCaptchaId() : null,
                        getContext().getPackageName(),
                        null,
                        null,
                        null,
                        screenSize,
                        "android");

        // The progress dialog opens after the call is built. The error and failure callbacks close
        // it; the success path hands over without closing it here.
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<CreditLoginResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCode) {
                super.onError(errorCode);
                GiftCardLogin.this.hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                // Fields are cleared and the captcha reloaded before the base class shows the
                // failure error.
                GiftCardLogin.this.hideProgressDialog();
                GiftCardLogin.this.onLoginFail(responseCode);
                super.showFailureError(responseCode);
            }

            @Override
            protected void onAdditionalAuth(ServerResponse<CreditLoginResponse> responseObject) {
                super.onAdditionalAuth(responseObject);
                // Leaves a flag so onResume clears the form when the user comes back after
                // additional authentication.
                GiftCardLogin.this.moduleContainerCallback.addData(CLEAR_FIELDS, "Y");
            }

            @Override
            protected void onSuccess(ServerResponse<CreditLoginResponse> responseObject) {
                // A null response or payload ends the success path with nothing stored and no
                // further call.
                if (responseObject != null && responseObject.getResponsePayload() != null) {
                    // Sessions and the concurrent-session code are stored only when the session
                    // list is non-empty.
                    if (responseObject.getResponsePayload().getUserSessions() != null && responseObject.getResponsePayload().getUserSessions().size() > 0) {
                        MCPAppManager.getMcpManager().setSessions(responseObject.getResponsePayload().getUserSessions());
                        MCPAppManager.getMcpManager().setSessionResponseCode(responseObject.getResponsePayload().getConcrrentSessionRespCode());
                    }
                    CacheManager.getInstance().setPwdExpireDays(responseObject.getResponsePayload().getPwdExpireDays());
                    //securityToken
                    AppManager.getCacheManager().setSecurityToken(responseObject.getMobileSecurityToken());
                    // A case-sensitive check, unlike the other flag checks in this class: only an
                    // exact "Y" starts the trusted-device steps.
                    if ("Y".equals(responseObject.getResponsePayload().getConfirmTrustedDevice())) {
                        GiftCardLogin.this.handleSecureDeviceRegistration(responseObject, signInUserRequest);
                    } else {
                        MCPMethods.onLoginResponse(responseObject, signInUserRequest, GiftCardLogin.this,GiftCardLogin.this,
                                GiftCardLogin.this.moduleContainerCallback);
                    }
                }
            }
        });
    }

}
