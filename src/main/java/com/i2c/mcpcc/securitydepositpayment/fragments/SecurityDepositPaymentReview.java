/*
 * Shows the security deposit payment review as a dynamic form and submits it. Each time the screen
 * becomes visible, refreshUI rebuilds the form and the continue and cancel widgets are found by
 * tag and wired again. Continue sends the module container's shared data map to the make-payment
 * service and shows a progress dialog while the call runs. On success it calls refreshCardList,
 * and the onRefreshSuccess override then jumps to the success screen. Cancel opens a confirmation
 * dialog whose button presses arrive in onButtonClick, where TAG_OK clears the back stack and
 * opens the security deposit menu.
 */
package com.i2c.mcpcc.securitydepositpayment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.api.MakePaymentService;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.Map;

import retrofit2.Call;

public class SecurityDepositPaymentReview extends DynamicFormFragment implements DialogCallback {

    /**
     * These tags are matched against view tags in the dynamic form, and TAG_OK is compared with
     * the widget id passed to onButtonClick.
     */
    private static final String TAG_CONTINUE = "40";
    private static final String TAG_CANCEL = "41";
    private static final String TAG_OK = "5";

    @Override
    protected String getVCID() {
        return SecurityDepositPaymentReview.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_security_deposit_payment_review;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.depositPaymentReviewDynamic);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so vc_id already names this screen while the base
        // class's creation step runs.
        vc_id = SecurityDepositPaymentReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The back button returns to the payment entry screen through the module container, found
        // by the entry fragment's simple name.
        moduleContainerCallback.jumpTo(SecurityDepositPayment.class.getSimpleName());
        return true;
    }

    /**
     * Text changes on this screen have no effect.
     */
    @Override
    public void onTextChange(String s) {

    }

    @Override
    public void onButtonClick(String widgetId, String action) {
        // Every button press closes the dialog first; only TAG_OK goes on to leave the flow, and
        // any other id just dismisses it.
        dismissDialog();
        if (TAG_OK.equalsIgnoreCase(widgetId)) {
            clearBackStackInclusive(null);
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_SecurityDeposit", this);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Listeners are set after refreshUI, so the lookups by tag run against the refreshed form;
        // hiding the screen does nothing here.
        if (visible) {
            refreshUI(R.id.depositPaymentReviewDynamic);
            setListeners();
        }
    }

    private void setListeners() {

        BaseWidgetView continueBtn = dynamicFormLayout.findViewWithTag(TAG_CONTINUE);
        // A form without a widget for a tag simply gets no listener for it.
        if (continueBtn != null) {
            continueBtn.setOnClickListener(v -> submitMakePaymentData());
        }

        BaseWidgetView cancelBtn = dynamicFormLayout.findViewWithTag(TAG_CANCEL);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(v -> {
                GenericInfoDialog dialog = new GenericInfoDialog(activity, "MakePaymentConfirmDialog", this, this);
                ((BaseActivity) activity).showBlurredDialog(dialog);
            });
        }
    }

    private void submitMakePaymentData() {

        // With no shared data, nothing is sent and no progress dialog appears.
        Map<String, String> data = moduleContainerCallback.getData();
        if (data != null) {
            Call<ServerResponse<MakePaymentResponse>> serverCall = AppManager.getServiceManager().getService(MakePaymentService.class).submitSecureDepositMakePayment(data);
            // The progress dialog is shown once the call is built; both onError and onSuccess hide
            // it, so it cannot be left open on either outcome.
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<MakePaymentResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    // The base callback's error handling still runs before the dialog is hidden.
                    super.onError(responseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<MakePaymentResponse> response) {
                    hideProgressDialog();
                    // The screen does not move on here; navigation waits for onRefreshSuccess.
                    refreshCardList();
                }
            });
        }
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // The base refresh handling runs first, then the flow moves to the success screen by its
        // simple name.
        moduleContainerCallback.jumpTo(SecurityDepositPaymentSucces.class.getSimpleName());
    }
}
