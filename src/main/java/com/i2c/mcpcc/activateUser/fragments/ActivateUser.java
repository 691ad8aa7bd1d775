/*
 * Fragment for activating a user by ID, optionally guarded by a captcha. The captcha is shown and
 * loaded only when a prelogin info response is cached. onCaptchaLoaded hides it again when the
 * cached value for the captcha key is a non-zero integer. Continue sends the trimmed user ID, plus
 * captcha selections when the captcha is visible. On success it stores the ID as "email" and makes
 * a second call whose success advances the module. Failures show a generic error dialog, and a
 * failed first call also reloads the captcha. Each time the fragment becomes visible it reapplies
 * the email regex, reinitialises the captcha and clears the input.
 */
package com.i2c.mcpcc.activateUser.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.activateUser.model.ActivateUserModel;
import com.i2c.mcpcc.activation.api.ActivateUserApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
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

import retrofit2.Call;

public class ActivateUser extends MCPBaseFragment implements CaptchaWidgetCallback {
    /**
     * Keys of the request map passed to loadActivateUser.
     */
    private static final String CAPTCHA_ITEMS = "userCaptchaItems";
    private static final String ENC_CAPTCHA_VER_ID = "encCaptchaVerId";
    private static final String USER_ID = "userId";
    private CaptchaWidget captchaWidget;
    private ButtonWidget btnActivateUserContinue;
    private ButtonWidget btnActivateUserCancel;
    private DefaultInputWidget edtUserId;

    /**
     * The progress dialog opened here is closed in onCaptchaLoaded. Without cached prelogin info
     * the captcha is set to GONE, and Continue then sends no captcha data.
     */
    private void captchaInit() {
        if (captchaWidget != null) {
            if (AppManager.getCacheManager().getPreloginInfoResponse() != null) {
                captchaWidget.setCaptchaWidgetListener(this);
                captchaWidget.setVisibility(View.VISIBLE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                showProgressDialog();
                captchaWidget.resetCaptcha();
                captchaWidget.loadCaptchaDetails("m_ActivateUser");
            } else {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    /**
     * Needs contentView from onCreateView; it ends with captchaInit, so the captcha is set up at
     * first view setup as well as on becoming visible.
     */
    private void initializeViews() {
        edtUserId = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtUserId)).getWidgetView();
        btnActivateUserContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnActivateUserContinue)).getWidgetView();
        btnActivateUserCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnActivateUserCancel)).getWidgetView();
        captchaWidget = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaWidget)).getWidgetView();
        captchaInit();
    }

    /**
     * Unlike captchaInit, this reloads without a reset, progress dialog or visibility change; it
     * runs after a failed activation call.
     */
    private void loadCaptcha() {
        if (captchaWidget != null) {
            captchaWidget.setCaptchaWidgetListener(this);
            captchaWidget.loadCaptchaDetails("m_ActivateUser");
        }
    }

    private void setListeners() {
        btnActivateUserContinue.setTouchListener(mBtnActivateUserContinueTouchListener);
        btnActivateUserCancel.setTouchListener(mBtnActivateUserCancelTouchListener);
    }

    private final IWidgetTouchListener mBtnActivateUserContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // A hidden or missing captcha means the call goes out without captcha data. With a
            // visible captcha, the refresh flag is set to "Y" and the call is sent only when both
            // the selected IDs and the encrypted ID are non-empty. Otherwise the click does
            // nothing further.
            if (!(captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE)) {
                callLoadActivateUserService(null, null);
            } else {
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnActivateUserId", "Y");
                String selectedIds = captchaWidget.getSelectedIds();
                String encCaptchaVerId = captchaWidget.getEncCaptchaId();
                if (!BaseMethods.isNullOrEmptyString(selectedIds) && !BaseMethods.isNullOrEmptyString(encCaptchaVerId)) {
                    callLoadActivateUserService(selectedIds, encCaptchaVerId);
                }
            }
        }
    };

    private final IWidgetTouchListener mBtnActivateUserCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // The "N" refresh flag is recorded only when the captcha is visible, before the flow
            // leaves through the back stack.
            if (captchaWidget != null && captchaWidget.getVisibility() == View.VISIBLE) {
                baseModuleCallBack.addWidgetSharedData("refreshCaptchaOnActivateUserId", "N");
            }
            clearBackStackInclusive(null);
        }
    };

    /**
     * Dialog text comes from message "13183" over a transparent window background. It is shown
     * only while the activity exists and is not finishing.
     */
    private void showErrorDialog() {
        GenericErrorDialog mGenericErrorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "13183"));
        if (mGenericErrorDialog.getWindow() != null) {
            mGenericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            mGenericErrorDialog.show();

        }
    }

    /**
     * Empty or null captcha values are left out of the map, which keeps nulls away from
     * ConcurrentHashMap, since it throws on them. For example, with the captcha hidden the map
     * holds only userId. When the input is missing or fails validation, nothing is sent and no
     * progress dialog appears.
     */
    public void callLoadActivateUserService(String userCaptchaItems, String encCaptchaVerId) {
        Call<ServerResponse<ActivateUserModel>> serverCall;
        final Map<String, String> stringStringMap = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(userCaptchaItems)) {
            stringStringMap.put(CAPTCHA_ITEMS, userCaptchaItems);
        }
        if (!BaseMethods.isNullOrEmptyString(encCaptchaVerId)) {
            stringStringMap.put(ENC_CAPTCHA_VER_ID, encCaptchaVerId);
        }
        if (edtUserId != null && edtUserId.validate()) {
            stringStringMap.put(USER_ID, edtUserId.getText().trim());
            serverCall = AppManager.getServiceManager().getService(ActivateUserApi.class).loadActivateUser(stringStringMap);
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<ActivateUserModel>>(activity) {
                @Override
                public void showFailureError(ResponseCodes errorCodes) {
                    // After a failure the captcha is reloaded so the next attempt has fresh
                    // captcha data.
                    showErrorDialog();
                    hideProgressDialog();
                    loadCaptcha();
                }

                @Override
                protected void onSuccess(ServerResponse<ActivateUserModel> response) {
                    hideProgressDialog();
                    // The trimmed ID is stored under "email" before the second call is made.
                    moduleContainerCallback.addData("email", edtUserId.getText().trim());
                    callLoadActivateUserSuccessService();
                }
            });
        }
    }

    /**
     * Second step of activation, sent with no parameters. Success moves the module on with goNext;
     * failure only shows the error dialog, without reloading the captcha.
     */
    public void callLoadActivateUserSuccessService() {
        Call<ServerResponse<ActivateUserModel>> serverCall;
        serverCall = AppManager.getServiceManager().getService(ActivateUserApi.class).loadActivateUserSuccess();
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<ActivateUserModel>>(activity) {
            @Override
            public void showFailureError(ResponseCodes errorCodes) {
                showErrorDialog();
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ActivateUserModel> response) {
                hideProgressDialog();
                moduleContainerCallback.goNext();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before setListeners, which dereferences the button fields.
        initializeViews();
        setListeners();
    }

    @Override
    public void onCaptchaLoaded(boolean isSuccess) {
        // This closes the dialog from captchaInit whether or not loading succeeded. The captcha is
        // hidden only when the cached value parses as a non-zero integer: "1" hides it, while "0"
        // or a non-numeric value leaves it shown.
        hideProgressDialog();
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_ActivateUser")) && Methods.isInteger(CacheManager.getInstance().getEncryptData("m_ActivateUser"))) {
            if (Integer.parseInt(CacheManager.getInstance().getEncryptData("m_ActivateUser")) != 0) {
                captchaWidget.setVisibility(View.GONE);
                captchaWidget.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = ActivateUser.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragments_activate_user, container, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getActivity(), ActivateUser.class.getSimpleName());
            if (edtUserId != null && MCPAppManager.getMcpManager().getPreloginInfoResponse() != null && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex())) {
                edtUserId.putPropertyValue(PropertyId.REGEX_ANDROID.getPropertyId(), MCPAppManager.getMcpManager().getPreloginInfoResponse().getEmailRegex());
                edtUserId.reApplyProperties();
            }
            captchaInit();
            if (edtUserId != null) {
                edtUserId.clear();
            }
        }
    }
}
