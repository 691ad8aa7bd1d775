/*
 * Collects a user ID and password, plus a captcha selection when one is shown, and posts them
 * through the ThreeDsApi verify call. A success moves the container to the TransactionSuccess
 * step, and an error reloads the captcha for a retry. Whether the captcha shows depends on two
 * things: the prelogin flag from getShwCaptchaOnLogin, and a remaining-tries count cached in
 * encrypted form under TASK_ID. onRefreshUI lowers that count by one whenever the shared data
 * "refreshCaptchaOnLogin" is "Y". The lifecycle order matters: onCreateView inflates contentView,
 * and then onActivityCreated binds the widgets through initView.
 */
package com.i2c.mcpcc.transactionverification.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.verification.api.ThreeDsApi;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransactionAuthentication extends MCPBaseFragment implements CaptchaWidgetCallback {
    /**
     * This one key serves as the captcha task id passed to loadCaptchaDetails and as the cache key
     * for the remaining-tries count.
     */
    private static final String TASK_ID = "m_Login";
    private CaptchaWidget captchaWidget;
    /**
     * Both are assigned in initView and read when the confirm button builds the request.
     */
    private DefaultInputWidget edtUserId, edtPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_transaction_authentication, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so that it is already in place while the base class's
        // onCreate runs.
        vc_id = TransactionAuthentication.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView can run here because onCreateView has already inflated contentView by this
        // point.
        initView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to mark the back event as handled once the container has moved to its
        // previous step.
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Reports the left button as handled without taking any action.
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time the fragment becomes visible with the captcha flag "Y", the captcha is reset
        // and fresh details are requested. The progress dialog shown here is hidden in
        // onCaptchaLoaded.
        if (menuVisible && captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                    !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())
                    && "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())) {
                captchaWidget.setVisibility(View.VISIBLE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                showProgressDialog();
                captchaWidget.resetCaptcha();
                captchaWidget.loadCaptchaDetails(TASK_ID);
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    @Override
    public void onCaptchaLoaded(boolean isSuccess) {
        hideProgressDialog();
        // The dialog is hidden whether or not loading succeeded. The captcha is then hidden only
        // when the cached count is a nonzero integer. For example, "3" hides it, while "0", an
        // empty value or a non-integer leaves it visible.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData(TASK_ID)) &&
                Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID)) &&
                Integer.parseInt(CacheManager.getInstance().getEncryptData(TASK_ID)) != 0) {
            captchaWidget.setVisibility(View.GONE);
            captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        }
    }


    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // The flag is reset to "N" before counting, so one refresh uses up exactly one try.
        if ("Y".equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData("refreshCaptchaOnLogin")) ) {
            baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "N");
            showCaptchaOnWrongTries();
        }
    }

    private void initView() {
        edtUserId = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtUserId)).getWidgetView();
        edtPassword = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtPassword)).getWidgetView();
        ButtonWidget btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        ButtonWidget btnDecline = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnConfirm.setTouchListener(confirmBtnClickListener);
        btnDecline.setTouchListener(declineBtnClickListener);
        captchaWidget = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaWidget)).getWidgetView();
        if (captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                    !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())
                    && "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())) {
                // Clearing the flag here means the first onRefreshUI counts no try unless the flag
                // has been set back to "Y". The listener is registered only in this branch, so
                // onCaptchaLoaded is called back only when the captcha is enabled.
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnLogin", "N");
                captchaWidget.setCaptchaWidgetListener(this);
                captchaWidget.setVisibility(View.VISIBLE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    private void loadCaptcha() {
        // Only a visible captcha is reloaded, so a failed request never loads a hidden one.
        if (captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE) {
            captchaWidget.loadCaptchaDetails(TASK_ID);
        }
    }

    // Counts down the cached remaining tries and shows the captcha once they reach zero.
    private void showCaptchaOnWrongTries() {
        if (captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                    !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())
                    && "Y".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getShwCaptchaOnLogin())) {
                if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData(TASK_ID)) &&
                        Methods.isInteger(CacheManager.getInstance().getEncryptData(TASK_ID))) {
                    int loginCount = Integer.parseInt(CacheManager.getInstance().getEncryptData(TASK_ID));
                    // The count never drops below zero. Worked through: "2" becomes 1, is stored,
                    // and the captcha stays hidden. "1" becomes 0, is stored, and the captcha is
                    // shown and loaded. "0" stays 0 and shows the captcha again. An empty or
                    // non-integer value changes nothing.
                    if (loginCount != 0) {
                        loginCount = --loginCount;
                    }
                    if (loginCount == 0) {
                        CacheManager.getInstance().addEncryptData(TASK_ID, String.valueOf(loginCount));
                        captchaWidget.setVisibility(View.VISIBLE);
                        captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                        showProgressDialog();
                        captchaWidget.resetCaptcha();
                        captchaWidget.loadCaptchaDetails(TASK_ID);
                    } else {
                        captchaWidget.setVisibility(View.GONE);
                        captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                        CacheManager.getInstance().addEncryptData(TASK_ID, String.valueOf(loginCount));
                    }
                }
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }


    private void validateFields() {
        // Because && short-circuits, the password is validated only after the user ID passes.
        if (edtUserId.validate() && edtPassword.validate()) {
            Map<String, String> params = getParams(edtUserId.getText(), edtPassword.getText());
            confirm3DSTransaction(params);
        }
    }

    /**
     * These listeners are field initializers, so they exist from construction and are ready when
     * initView attaches them.
     */
    private final IWidgetTouchListener confirmBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            validateFields();
        }
    };

    private final IWidgetTouchListener declineBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Declining takes the same path as the back key.
            onBackPressed();
        }
    };

    private Map<String, String> getParams(String userName, String password) {
        // ConcurrentHashMap rejects null keys and values, so both texts must be non-null or put
        // throws NullPointerException.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("secureTransactionBean.userId", userName);
        params.put("secureTransactionBean.password", password);
        // These two entries are fixed and sent with every request.
        params.put("secureTransactionBean.verificationStatus", "Y");
        params.put("loginAuthMode", "P");
        if (captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE) {
            String selectedImages = captchaWidget.getSelectedIds();
            String encCaptchaVerId = captchaWidget.getEncCaptchaId();
            // The captcha entries are added only when the captcha is visible and both the selected
            // ids and the encrypted id are non-empty. Otherwise the request goes out without them.
            if (!BaseMethods.isNullOrEmptyString(selectedImages) && !BaseMethods.isNullOrEmptyString(encCaptchaVerId)) {
                params.put("userCaptchaItems", selectedImages);
                params.put("encCaptchaVerId", encCaptchaVerId);
            }
        }
        return params;
    }

    private void confirm3DSTransaction(Map<String, String> params) {
        // Each callback below hides this dialog, so it closes on both outcomes.
        showProgressDialog();
        AppManager.getServiceManager().getService(ThreeDsApi.class).verify3DSTransaction(params)
                .enqueue(new RetrofitCallback<ServerResponse<ResponseCodes>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                // The base class handles the error first. loadCaptcha then requests a new
                // challenge so the user can retry with a fresh captcha.
                super.onError(error);
                TransactionAuthentication.this.hideProgressDialog();
                TransactionAuthentication.this.loadCaptcha();
            }

            @Override
            protected void onSuccess(ServerResponse<ResponseCodes> response) {
                TransactionAuthentication.this.hideProgressDialog();
                // Navigation targets the next step by its simple class name, which the container
                // resolves.
                moduleContainerCallback.jumpTo(TransactionSuccess.class.getSimpleName());
            }
        });
    }


}
