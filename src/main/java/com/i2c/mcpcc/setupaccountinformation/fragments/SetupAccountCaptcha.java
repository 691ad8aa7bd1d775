/*
 * Captcha step of account setup that checks whether a user id is available. Each time the page
 * becomes visible, it reads the user id from module data, loads a captcha for the availability
 * task and wires the Next button. Next validates the captcha and sends the selected items, the
 * encrypted captcha id, the user id, the card reference number and, when present, the activated
 * card number. On success it stores Y or N under UserAvailability and jumps to
 * SetUpAccountInformation with FromCaptchaScreen set to Y, while an error resets and reloads the
 * captcha. Back also jumps there, but with FromCaptchaScreen set to NA.
 */
package com.i2c.mcpcc.setupaccountinformation.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.availability.api.UserAvailabilityApi;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.setupaccountinformation.model.UserAvailability;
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class SetupAccountCaptcha extends DynamicFormFragment implements CaptchaWidgetCallback {
    /**
     * Task id used to load the captcha, both on first display and after a failed request.
     */
    private static final String TASK_ID = "m_UserAvailability";
    private static final String CARD_REFERENCE_NO = "cardReferenceNo";
    private static final String USER_ID = "userBean.userId";
    /**
     * Request parameter key for the encrypted captcha id; the two keys above it are both read from
     * module data and sent as parameter keys.
     */
    private static final String PLACE_HOLDER_CAPTCHA_REQUEST = "userAvailabilityRequestInfo.encCaptchaVerId";
    private BaseWidgetView captchaWidget, btnNext;
    /**
     * User id read from module data each time the page becomes visible, and sent under the
     * userBean.userId key.
     */
    private String userIdCheck = "";

    public SetupAccountCaptcha() {

    }

    @Override
    protected int getViewResId() {
        return R.layout.setup_account_captcha;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
    }

    @Override
    public void onCaptchaLoaded(boolean success) {
        hideProgressDialog();
    }

    @Override
    protected String getVCID() {
        // Also assigns vc_id, so onCreate and any later call leave it at the same value.
        vc_id = "SetupAccountCaptcha";
        return vc_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        ((CaptchaWidget) captchaWidget.getWidgetView()).invalidateCaptchaView();
        moduleContainerCallback.addData("FromCaptchaScreen", "NA");
        moduleContainerCallback.jumpTo("SetUpAccountInformation");
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            userIdCheck = moduleContainerCallback.getData(USER_ID);
            init();
            initMandatoryWidgets();
            clickListener();

        }
    }

    public void init() {
        // Widgets are found by their form tags: tag 4 is the captcha and tag 5 is the Next button.
        captchaWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag("4");
        btnNext = (BaseWidgetView) dynamicFormLayout.findViewWithTag("5");

        if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
            // Progress is shown only when a captcha will actually load, and onCaptchaLoaded hides
            // it.
            showProgressDialog();
            ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails(TASK_ID);
        }
    }

    public void clickListener() {
        if (btnNext != null) {
            ((ButtonWidget)btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    if (((CaptchaWidget) captchaWidget.getWidgetView()).validate()) {
                        String ids = ((CaptchaWidget) captchaWidget.getWidgetView()).getSelectedIds();
                        // ConcurrentHashMap rejects null values, which is why a missing encrypted
                        // captcha id is sent as an empty string.
                        Map<String, String> params = new ConcurrentHashMap<>();
                        params.put("userAvailabilityRequestInfo.userCaptchaItems", ids);
                        params.put(USER_ID, userIdCheck);
                        params.put(PLACE_HOLDER_CAPTCHA_REQUEST, (BaseMethods.isNullOrEmptyString(((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId()) ? "" : ((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId()));
                        // The card number is added only when the cache manager exists and holds a
                        // non-empty activated card number.
                        if (AppManager.getCacheManager() != null && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getActivatedCardNumber()))
                            params.put("cardNo", AppManager.getCacheManager().getActivatedCardNumber());
                        params.put(CARD_REFERENCE_NO, moduleContainerCallback.getData(CARD_REFERENCE_NO));
                        checkUserAvailability(params);
                    }
                }
            });
        }

    }

    private void checkUserAvailability(Map<String, String> params) {
        UserAvailabilityApi setUpUserApi = AppManager.getServiceManager().getService(UserAvailabilityApi.class);
        // A null or empty map sends nothing and leaves the progress dialog untouched.
        if (params != null && !params.isEmpty()) {
            Call<ServerResponse<UserAvailability>> serverCall = setUpUserApi.checkUserAvailability(params);
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<UserAvailability>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<UserAvailability> serverResponse) {
                    hideProgressDialog();
                    if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                        UserAvailability userAvailability = serverResponse.getResponsePayload();
                        // The availability result is stored as Y or N under UserAvailability
                        // before leaving this page.
                        if (userAvailability.isUserAvailable()) {
                            moduleContainerCallback.addData("UserAvailability", "Y");
                        } else if (!userAvailability.isUserAvailable())
                            moduleContainerCallback.addData("UserAvailability", "N");

                        ((CaptchaWidget) captchaWidget.getWidgetView()).invalidateCaptchaView();
                        // The captcha view is cleared first, then FromCaptchaScreen is set to Y,
                        // unlike the back path's NA, and control jumps to the account information
                        // screen.
                        moduleContainerCallback.addData("FromCaptchaScreen", "Y");
                        moduleContainerCallback.jumpTo("SetUpAccountInformation");
                    }
                }

                @Override
                protected void onError(ResponseCodes error) {
                    // After the base error handling, the captcha is reset and a new one loaded
                    // with a progress dialog, so the user retries with a fresh challenge, and the
                    // form's mandatory widgets are set up again.
                    super.onError(error);
                    hideProgressDialog();
                    if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                        ((CaptchaWidget) captchaWidget.getWidgetView()).resetCaptcha();
                        ((CaptchaWidget) captchaWidget.getWidgetView()).invalidateCaptchaView();
                        showProgressDialog();
                        ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails(TASK_ID);
                        initMandatoryWidgets();
                    }
                }
            });
        }
    }
}
