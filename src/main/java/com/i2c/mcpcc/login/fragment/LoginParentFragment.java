/*
 * Builds a sign-in request from a LoginDetails object, sends it through LoginApi, and routes the
 * reply through an optional trusted-device step before handing it to the shared login handler.
 * signInUser fills device and package fields on the request, flattens it into a parameter map and
 * picks signinUser or loginUser. On success it shows a trust-device dialog, registers the device
 * directly, or goes straight to handleLoginResponseData, and the device paths reach that handler
 * once registration succeeds. The LoginApi field is assigned in signInUser and read by
 * registerTrustedDevice, so sign-in must run first. Subclasses supply the failure and success
 * callbacks.
 */
package com.i2c.mcpcc.login.fragment;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.TouchId.model.DefineTouchIDModel;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.login.api.LoginApi;
import com.i2c.mcpcc.login.listener.LoginSuccessListener;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.touchid.api.TouchIdService;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public abstract class LoginParentFragment extends MCPBaseFragment implements LoginSuccessListener {

    /**
     * Values sent under LOGIN_AUTH_MODE; disableTouchID passes the literal "T" rather than this
     * constant.
     */
    public static final String LOGIN_AUTH_MODE_PARAM_TOUCH_ID = "T";
    public static final String LOGIN_AUTH_MODE_PARAM_PASSWORD = "P";
    public static final String LOGIN_AUTH_MODE = "loginAuthMode";

    /**
     * Button tags that GenericInfoDialog reports to the trust-device dialog callback; any other
     * tag is ignored there.
     */
    public static final String TAG_BTN_YES = "4";
    public static final String TAG_BTN_NO = "5";

    /**
     * Request parameter keys for createMap; each key is sent only when its value is non-empty.
     */
    private static final String DEVICE_PLATFORM = "devicePlatform";

    public static final String DEVICE_NAME = "deviceName";
    public static final String DEVICE_SCREEN_SIZE = "deviceScreenSize";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String DEVICE_OS_VERSION = "deviceOsVersion";
    public static final String DEVICE_VENDOR_ID = "deviceVendorId";
    public static final String DEVICE_CONTRAST_RATIO = "deviceContrastRatio";
    public static final String DEVICE_FONT = "deviceFont";
    public static final String DEVICE_COLOR_DEPTH = "deviceColorDepth";
    public static final String ENC_USER_ID_PASSWORD = "encUsrIdPwd";
    public static final String ENC_USER_ID = "encUsrId";

    public static final String TOUCH_ID_TOKEN = "touchIdToken";
    public static final String TOUCH_ID_STATUS = "touchIdStatus";
    public static final String PACKAGE_NAME = "packageName";

    //    HANDLE CAPTCHA
    public static final String USER_CAPTCHA_ITEMS = "userCaptchaItems";
    public static final String ENC_CAPTCHA_VER_ID = "encCaptchaVerId";


    public static final String BIOMETRIC_AUTH_MODE = "bioMetricAuthMode";
    public static final String PASSWORD = "password";
    public static final String USER_ID = "userId";

    /**
     * Dotted keys are sent exactly as written, dot included.
     */
    public static final String MBL_VERIFICATION_CODE = "verificationBean.mblVerificationCode";
    public static final String MBL_CODE_ID = "verificationBean.mblCodeId";
    public static final String CONFIGURE_BIOMETRIC_DATA = "configureBioMetricData";


    /**
     * Set by signInUser and reused by registerTrustedDevice, so it is null until a sign-in has
     * been started.
     */
    private LoginApi service;
    /**
     * When true, sign-in failures skip the base class's error alert and go straight to
     * onLoginFail.
     */
    private boolean isSkipErrorAlert = false;

    /**
     * Flattens the request into string parameters, reusing LoginDetails getters as carriers for
     * unrelated keys: getBranchCode fills password, getCity fills packageName, getTitle fills
     * deviceScreenSize. Every put sits behind a null-or-empty check because ConcurrentHashMap
     * rejects null values with a NullPointerException.
     */
    private Map<String, String> createMap(LoginDetails signInUserRequest) {

        // The push registration id stored in default preferences; it is null when nothing was
        // stored, and then no deviceToken is sent.
        String deviceTokenId = PreferenceManager.getDefaultSharedPreferences(activity).getString("registrationId", null);
        Map<String, String> map = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getAccountNumber())) {
            map.put(USER_ID, signInUserRequest.getAccountNumber());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getBranchCode())) {
            map.put(PASSWORD, signInUserRequest.getBranchCode());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getCustomerId())) {
            map.put(TOUCH_ID_TOKEN, signInUserRequest.getCustomerId());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getDeviceId())) {
            map.put(MBL_CODE_ID, signInUserRequest.getDeviceId());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getSessionToken())) {
            map.put(MBL_VERIFICATION_CODE, signInUserRequest.getSessionToken());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getUserName())) {
            map.put(TOUCH_ID_STATUS, signInUserRequest.getUserName());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getStatus())) {
            map.put(LOGIN_AUTH_MODE, signInUserRequest.getStatus());
        }
        //Biometric credentials
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getPhone())) {
            map.put(CONFIGURE_BIOMETRIC_DATA, signInUserRequest.getPhone());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getMobileNumber())) {
            map.put(BIOMETRIC_AUTH_MODE, signInUserRequest.getMobileNumber());
        }

        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getLanguageCode())) {
            map.put(ENC_USER_ID, signInUserRequest.getLanguageCode());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getCountryCode())) {
            map.put(ENC_USER_ID_PASSWORD, signInUserRequest.getCountryCode());
        }


        if (!BaseMethods.isNullOrEmptyString(deviceTokenId))
            map.put(DEVICE_TOKEN, deviceTokenId);

        if (!BaseMethods.isNullOrEmptyString(Methods.getOsVersion()))
            map.put(DEVICE_OS_VERSION, Methods.getOsVersion());

        if (!BaseMethods.isNullOrEmptyString(Methods.getDeviceVendor()))
            map.put(DEVICE_VENDOR_ID, Methods.getDeviceVendor());

        //HANDLE CAPTCHA

        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getLastLoginTime())) {
            map.put(USER_CAPTCHA_ITEMS, signInUserRequest.getLastLoginTime());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getAddress())) {
            map.put(ENC_CAPTCHA_VER_ID, signInUserRequest.getAddress());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getCity())) {
            map.put(PACKAGE_NAME, signInUserRequest.getCity());
        }

        // setDeviceDetailData nulls last, first and middle name before this runs, so the color
        // depth, contrast ratio and font keys are normally left out of the map.
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getLastName())) {
            map.put(DEVICE_COLOR_DEPTH, signInUserRequest.getLastName());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getFirstName())) {
            map.put(DEVICE_CONTRAST_RATIO, signInUserRequest.getFirstName());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getMiddleName())) {
            map.put(DEVICE_FONT, signInUserRequest.getMiddleName());
        }
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getTitle())) {
            map.put(DEVICE_SCREEN_SIZE, signInUserRequest.getTitle());
        }
        // Nationality is set to "android" by setDeviceDetailData, so devicePlatform is sent as
        // "android".
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getNationality())) {
            map.put(DEVICE_PLATFORM, signInUserRequest.getNationality());
        }
        // The email field carries the device name and is sent under deviceName.
        if (!BaseMethods.isNullOrEmptyString(signInUserRequest.getEmail())) {
            map.put(DEVICE_NAME, !BaseMethods.isNullOrEmptyString(signInUserRequest.getEmail()) ? signInUserRequest.getEmail() : Build.MODEL);
        }

        return map;
    }

    /**
     * Handles the login response
     *
     * @param response
     */
    private void handleLoginResponseData(ServerResponse<CreditLoginResponse> response, LoginDetails signInUserRequest) {
        // Sessions and their response code are stored only when the list is non-empty; the
        // password expiry days are cached on every call.
        if (response.getResponsePayload().getUserSessions() != null && response.getResponsePayload().getUserSessions().size() > 0) {
            MCPAppManager.getMcpManager().setSessions(response.getResponsePayload().getUserSessions());
            MCPAppManager.getMcpManager().setSessionResponseCode(response.getResponsePayload().getConcrrentSessionRespCode());
        }
        CacheManager.getInstance().setPwdExpireDays(response.getResponsePayload().getPwdExpireDays());
        // Passes this fragment as both the login success listener and the second callback
        // argument, together with the module container callback.
        MCPMethods.onLoginResponse(response, signInUserRequest, this, this, moduleContainerCallback);
    }

    /**
     * Handles the secure device login api
     *
     * @param response      Login response
     * @param signInRequest SigninRequest Object
     */
    private void handleSecureDeviceRegistration(final ServerResponse<CreditLoginResponse> response, final LoginDetails signInRequest) {
        // Fetches its own LoginApi from the service manager rather than reusing the field, then
        // asks the server to verify the device before prompting the user.
        AppManager.getServiceManager()
                .getService(LoginApi.class)
                .verifyTrustedDevice()
                .enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
                    @Override
                    protected void onError(ResponseCodes errorObj) {
                        super.onError(errorObj);
                        LoginParentFragment.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<Object> resObject) {
                        // Non-cancelable, so the user must pick one of the two buttons to continue
                        // the login.
                        final GenericInfoDialog dialog = new GenericInfoDialog(LoginParentFragment.this.activity, "TrustDevicePopUp", LoginParentFragment.this);
                        dialog.setCancelable(false);
                        ((BaseActivity) LoginParentFragment.this.activity).showBlurredDialog(dialog);
                        dialog.setClickCallBack(new DialogCallback() {
                            @Override
                            public void onButtonClick(String tag, String text) {
                                if (tag != null) {
                                    // Each button dismisses the dialog and calls
                                    // registerTrustedDevice with its own fixed trust flag; the
                                    // login proceeds only after that registration succeeds.
                                    if (TAG_BTN_YES.equals(tag)) {
                                        dialog.dismiss();
                                        registerTrustedDevice(response, signInRequest, "N");
                                    } else if (TAG_BTN_NO.equals(tag)) {
                                        dialog.dismiss();
                                        registerTrustedDevice(response, signInRequest, "Y");
                                    }
                                }
                            }

                            @Override
                            public void onTextChange(String newText) {

                            }
                        });
                    }
                });
    }

    /**
     * Network call to register this device as trusted device against this user
     *
     * @param resObject      Server response
     * @param requestTrusted Trust flag sent with the registration, may be null
     * @param signInRequest  SignIn request object
     */
    final void registerTrustedDevice(final ServerResponse<CreditLoginResponse> resObject, final LoginDetails signInRequest, @Nullable String requestTrusted) {
        // Device id comes from the App subclass when the activity's application is one; otherwise
        // it stays null and is sent as null.
        String deviceId = null;
        if (activity != null && activity.getApplication() instanceof App) {
            App application = ((App) activity.getApplication());
            deviceId = application.getDeviceOSId();
        }
        // Falls back to the hardware model name when no email-carried device name is present, e.g.
        // an empty email sends Build.MODEL.
        String deviceName = !BaseMethods.isNullOrEmptyString(signInRequest.getEmail()
        ) ? signInRequest.getEmail() : Build.MODEL;
        // Relies on the service field assigned in signInUser; on success the original login
        // response is processed, on error only the progress dialog is hidden.
        service.registerTrustedDevice(deviceName, deviceId, requestTrusted)
                .enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                    @Override
                    protected void onError(ResponseCodes errorObj) {
                        super.onError(errorObj);
                        LoginParentFragment.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<BaseModel> response) {
                        handleLoginResponseData(resObject, signInRequest);
                    }
                });
    }

    /**
     * Overwrites fields that createMap later maps to device keys: title becomes the screen size
     * such as "1080,2340", nationality becomes "android", and three name fields are cleared so
     * their keys are dropped.
     */
    private void setDeviceDetailData(LoginDetails signInUserRequest) {
        signInUserRequest.setLastName(null);
        signInUserRequest.setFirstName(null);
        signInUserRequest.setMiddleName(null);
        signInUserRequest.setTitle(getScreenSize());
        signInUserRequest.setNationality("android");
    }

    /**
     * Fire-and-forget call: both success and failure handlers are empty, so no error alert is
     * shown and the result is not used.
     */
    protected void disableTouchID() {
        AppManager.getServiceManager()
                .getService(TouchIdService.class)
                .disableTouchId(Methods.readStoredSessionId(activity), Build.MODEL, "T")
                .enqueue(new RetrofitCallback<ServerResponse<DefineTouchIDModel>>(activity) {
                    @Override
                    protected void onSuccess(ServerResponse<DefineTouchIDModel> resObject) {
                    }

                    @Override
                    public void showFailureError(ResponseCodes errorObj) {
                    }
                });
    }

    //Login Methods

    public String getScreenSize() {
        // If the fragment is detached, getActivity() returns null and the resulting exception is
        // caught, so the method returns null and no screen size is sent.
        try {
            WindowManager mWindowManager = getActivity().getWindowManager();
            if (mWindowManager != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metrics);
                // Width first, then height, joined by a comma, e.g. a 1080 by 2340 display gives
                // "1080,2340".
                return metrics.widthPixels + "," + metrics.heightPixels;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void setSkipErrorAlert(boolean skipErrorAlert) {
        this.isSkipErrorAlert = skipErrorAlert;
    }

    protected void signInUser(final LoginDetails signInUserRequest) {
        // The package name travels in the city field and is sent as packageName.
        signInUserRequest.setCity(activity.getPackageName());
        setDeviceDetailData(signInUserRequest);
        final Map requestMap = createMap(signInUserRequest);
        service = AppManager.getServiceManager().getService(LoginApi.class);
        // signinUser is the default endpoint; when the prelogin response reports login option "4"
        // (compared case-insensitively), loginUser replaces it with the same map.
        Call<ServerResponse<CreditLoginResponse>> serverCall = service.signinUser(requestMap);
        if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null && "4".equalsIgnoreCase(MCPAppManager.getMcpManager().getPreloginInfoResponse().getLoginOption())) {
            serverCall = service.loginUser(requestMap);
        }
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<CreditLoginResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObj) {
                super.onError(errorObj);
                LoginParentFragment.this.hideProgressDialog();
                LoginParentFragment.this.onLoginFail(errorObj);

            }

            @Override
            public void showFailureError(final ResponseCodes errorObj) {
                if (isSkipErrorAlert) {
                    LoginParentFragment.this.hideProgressDialog();
                    LoginParentFragment.this.onLoginFail(errorObj);
                } else {
                    super.showFailureError(errorObj);
                }
            }

            @Override
            protected void onSuccess(final ServerResponse<CreditLoginResponse> resObject) {
                // A null response or payload leaves this handler without any further processing.
                if (resObject != null && resObject.getResponsePayload() != null) {
                    // Caches the mobile security token before any follow-up call, so
                    // trusted-device requests made next run after it is stored.
                    if (!BaseMethods.isNullOrEmptyString(resObject.getMobileSecurityToken())) {
                        AppManager.getCacheManager().setSecurityToken(resObject.getMobileSecurityToken());
                    }
                    // Branch order matters: confirmTrustedDevice "Y" shows the dialog even if the
                    // device is already trusted; a trusted device skips registration; any other
                    // case registers with a null trust flag.
                    if ("Y".equals(resObject.getResponsePayload().getConfirmTrustedDevice())) {
                        handleSecureDeviceRegistration(resObject, signInUserRequest);
                    } else if (resObject.getResponsePayload().getIsTrustedDevice()) {
                        handleLoginResponseData(resObject, signInUserRequest);
                    } else {
                        registerTrustedDevice(resObject, signInUserRequest, null);
                    }
                    //                    HANDLE CAPTCHA
                    if (requestMap.containsKey(USER_CAPTCHA_ITEMS) && requestMap.containsKey(ENC_CAPTCHA_VER_ID)) {
                        baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "Y");
                    }
                }
            }
        });

    }

    /**
     * Called with the error codes from onError, or from showFailureError when the skip-alert flag
     * is set.
     */
    public abstract void onLoginFail(ResponseCodes error);

    /**
     * This fragment is passed as the success listener to MCPMethods.onLoginResponse in
     * handleLoginResponseData.
     */
    @Override
    public abstract void onLoginSuccess(LoginDetails signInUserRequest);
}
