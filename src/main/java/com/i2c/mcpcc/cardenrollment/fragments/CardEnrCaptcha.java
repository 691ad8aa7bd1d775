/*
 * Runs the captcha step that checks whether the chosen user id or email is available during card
 * enrollment. On becoming visible, it reads whether email serves as the user id, captures the
 * matching stored value, relabels the screen if needed, loads a captcha and wires the Next button.
 * Next validates the captcha and sends the selected items, the encrypted captcha id, the identity,
 * an optional activated card number and the card reference to the availability check. A response
 * with a payload stores "UserAvailability" and "FromCaptchaScreen" and returns to the create
 * account screen. An error loads a fresh captcha.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.availability.api.UserAvailabilityApi;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.session.SessionCacheManager;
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
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class CardEnrCaptcha extends DynamicFormFragment implements CaptchaWidgetCallback {

    /**
     * Tags "2" and "3" locate the title and detail labels; "4" and "5" locate the captcha and the
     * Next button inside init.
     */
    private static final String TAG_CAPTCHA_TITLE = "2";
    private static final String TAG_CAPTCHA_DETAIL = "3";
    /**
     * Task id passed to loadCaptchaDetails on the first load and on each reload after an error.
     */
    private static final String TASK_ID = "m_UserAvailability";
    private static final String PLACE_HOLDER_CAPTCHA_REQUEST = "userAvailabilityRequestInfo.encCaptchaVerId";
    private static final String USER_ID = "requestBean.userId";
    private static final String EMAIL = "requestBean.emailId";
    private static final String CARD_REFERENCE_NO = "cardReferenceNo";
    private BaseWidgetView captchaWidget, btnNext;
    /**
     * Only ever set to true inside setMenuVisibility, so once email mode is seen it stays on for
     * this fragment instance.
     */
    private boolean isUseEmailAsUserIdAllowed = false;
    /**
     * Refreshed on each show, but only the field for the current mode is; the other keeps its last
     * value.
     */
    private String userIdCheck = "", emailIdCheck = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getVCID also assigns vc_id, so it is set before super.onCreate runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getVCID() {
        return vc_id = CardEnrCaptcha.class.getSimpleName();
    }


    @Override
    protected int getViewResId() {
        return R.layout.setup_account_captcha;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // "NA" marks a back press, as opposed to the "Y" stored after a completed check.
        moduleContainerCallback.addData("FromCaptchaScreen", "NA");
        moduleContainerCallback.jumpTo(CardEnrCreateAccount.class.getSimpleName());
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.updateNavigation(getContext(), CardEnrCaptcha.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // Only "Y", in any case, turns on email mode.
            String useEmailAsUserId = SessionCacheManager.getInstance().getUseEmailAsUserId();
            if ("Y".equalsIgnoreCase(useEmailAsUserId)) {
                isUseEmailAsUserIdAllowed = true;
            }
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrCaptcha.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            if (isUseEmailAsUserIdAllowed) {
                emailIdCheck = moduleContainerCallback.getData(EMAIL);
            } else {
                userIdCheck = moduleContainerCallback.getData(USER_ID);
            }
            // init must run before clickListener, because clickListener reads btnNext, which init
            // finds.
            init();
            initMandatoryWidgets();
            clickListener();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }


    /**
     * captcha screen labels and captcha widget initialization
     **/
    public void init() {
        BaseWidgetView usernameTitle = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CAPTCHA_TITLE);
        LabelWidget captchaTitleLblWgt = (LabelWidget) usernameTitle.getWidgetView();
        BaseWidgetView captchaDetails = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CAPTCHA_DETAIL);
        LabelWidget captchaDetailsLblWgt = (LabelWidget) captchaDetails.getWidgetView();
        captchaWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag("4");
        btnNext = (BaseWidgetView) dynamicFormLayout.findViewWithTag("5");
        // Email mode replaces both label texts with messages looked up by id.
        if (isUseEmailAsUserIdAllowed) {
            captchaTitleLblWgt.setText(BaseMethods.getMessages(activity, "13495"));
            captchaDetailsLblWgt.setText(BaseMethods.getMessages(activity, "13496"));
        }
        if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
            ((CaptchaWidget) captchaWidget.getWidgetView()).setCaptchaWidgetListener(this);
            ((CaptchaWidget) captchaWidget.getWidgetView()).invalidateCaptchaView();
            ((CaptchaWidget) captchaWidget.getWidgetView()).resetCaptcha();
            // The progress dialog shown here is hidden in onCaptchaLoaded.
            showProgressDialog();
            ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails(TASK_ID);
        }
    }


    @Override
    public void onCaptchaLoaded(boolean isSuccess) {
        // Hidden whether the captcha loaded or failed.
        hideProgressDialog();
    }


    /**
     * button click events handled
     */
    public void clickListener() {
        // Without a Next button, no listener is attached.
        if (btnNext == null) return;
        ((ButtonWidget) btnNext.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // A request is built only when the captcha validates.
                if (((CaptchaWidget) captchaWidget.getWidgetView()).validate()) {
                    String userSelectedAnswers = ((CaptchaWidget) captchaWidget.getWidgetView()).getSelectedIds();
                    // ConcurrentHashMap rejects null values, so every value put here must be
                    // non-null; the empty-string fallback keeps the captcha id entry non-null.
                    Map<String, String> requestParams = new ConcurrentHashMap<>();
                    requestParams.put("userAvailabilityRequestInfo.userCaptchaItems", userSelectedAnswers);
                    if (isUseEmailAsUserIdAllowed) {
                        requestParams.put(EMAIL, emailIdCheck);
                    } else {
                        requestParams.put(USER_ID, userIdCheck);
                    }
                    requestParams.put(PLACE_HOLDER_CAPTCHA_REQUEST, !BaseMethods.isNullOrEmptyString(((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId()) ? ((CaptchaWidget) captchaWidget.getWidgetView()).getEncCaptchaId() : "");
                    // The card number is sent only when a cache manager exists and it holds a
                    // non-empty activated card number.
                    if (AppManager.getCacheManager() != null && !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getActivatedCardNumber())) {
                        requestParams.put("cardNo", AppManager.getCacheManager().getActivatedCardNumber());
                    }
                    requestParams.put(CARD_REFERENCE_NO, moduleContainerCallback.getData(CARD_REFERENCE_NO));
                    checkUserAvailability(requestParams);
                }
            }
        });
    }

    /**
     * This API call is used for checking whether entered user name can be created or not.
     *
     * @param requestParam contains user selected items with their ids.
     **/
    private void checkUserAvailability(Map<String, String> requestParam) {
        UserAvailabilityApi userAvailabilityApi = AppManager.getServiceManager().getService(UserAvailabilityApi.class);
        // An empty or null map returns before any request or progress dialog.
        if (requestParam == null || requestParam.isEmpty()) return;
        Call<ServerResponse<UserAvailability>> call = userAvailabilityApi.checkUserIdAvailable(requestParam);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<UserAvailability>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                // On failure, the old captcha is reset and a new one is loaded, so the user must
                // solve a fresh captcha before retrying.
                if (captchaWidget != null && captchaWidget.getWidgetView() != null) {
                    ((CaptchaWidget) captchaWidget.getWidgetView()).resetCaptcha();
                    ((CaptchaWidget) captchaWidget.getWidgetView()).invalidateCaptchaView();
                    showProgressDialog();
                    ((CaptchaWidget) captchaWidget.getWidgetView()).loadCaptchaDetails(TASK_ID);
                    initMandatoryWidgets();
                }
            }

            @Override
            protected void onSuccess(ServerResponse<UserAvailability> response) {
                hideProgressDialog();
                // Without a payload, nothing is stored and the user stays on this screen.
                if (response == null || response.getResponsePayload() == null) {
                    return;
                }
                UserAvailability availabilityBean = response.getResponsePayload();
                // The flag becomes "Y" or "N" from the availability result; the else-if branch
                // covers every remaining case.
                if (availabilityBean.isUserAvailable()) {
                    moduleContainerCallback.addData("UserAvailability", "Y");
                } else if (!availabilityBean.isUserAvailable()) {
                    moduleContainerCallback.addData("UserAvailability", "N");
                }
                ((CaptchaWidget) captchaWidget.getWidgetView()).invalidateCaptchaView();
                // "Y" tells the create account screen that a check was completed here.
                moduleContainerCallback.addData("FromCaptchaScreen", "Y");
                moduleContainerCallback.jumpTo(CardEnrCreateAccount.class.getSimpleName());
            }
        });
    }
}
