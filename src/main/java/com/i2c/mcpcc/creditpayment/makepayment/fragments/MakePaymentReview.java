/*
 * Drives the review step of a make-payment flow. Each time the fragment becomes visible it reads
 * the "EditMode" flag, refreshes the dynamic form and wires the continue and cancel widgets.
 * Continue sends the module's shared data map to the edit or submit endpoint and, on success,
 * jumps to the "MakePaymentSuccess" step. Cancel opens a confirm dialog whose buttons come back
 * through onButtonClick. Back marks "FromReviewScreen" before returning to the previous step.
 */
package com.i2c.mcpcc.creditpayment.makepayment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.api.MakePaymentService;
import com.i2c.mcpcc.creditpayment.model.MakePaymentResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.Map;

import retrofit2.Call;

public class MakePaymentReview extends DynamicFormFragment implements DialogCallback {
    /**
     * View tags: continue and cancel are widgets found in the dynamic form, while cross and ok
     * arrive as vcTemplateId from the confirm dialog.
     */
    private static final String TAG_CONTINUE = "40";
    private static final String TAG_CANCEL = "41";
    private static final String TAG_CROSS = "6";
    private static final String TAG_OK = "5";
    /**
     * Recomputed on every visibility change; it picks the edit or submit endpoint and decides
     * where OK in the dialog leads.
     */
    private boolean isEditMode;

    @Override
    protected String getVCID() {
        return MakePaymentReview.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_make_payment_review;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.makePaymentReviewDynamic);
    }

    @Override
    public void onButtonClick(String vcTemplateId, String jData) {
        // In edit mode OK clears the cached summary and goes back one screen. Otherwise it clears
        // the whole back stack and reopens the "m_CrMakePayment" task, so the flow restarts from
        // scratch.
        if (TAG_OK.equals(vcTemplateId)) {
            dismissDialog();
            MakePaymentSummary.clearCacheData();
            if (isEditMode) {
                onBackPressed();
            } else {
                clearBackStackInclusive(null);
                Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_CrMakePayment", this);
            }
        } else if (TAG_CROSS.equals(vcTemplateId)) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so vc_id is already set while the base creation runs.
        vc_id = MakePaymentReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Shared flag that tells the previous step the user arrived back from the review screen.
        moduleContainerCallback.addWidgetSharedData("FromReviewScreen", "Y");
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onTextChange(String currentText) {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Only the exact value "Y" turns on edit mode; an empty or any other value means a new
            // payment.
            isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() && moduleContainerCallback.getData("EditMode").equals("Y");
            // setListeners runs after refreshUI so the widgets it looks up by tag come from the
            // refreshed form.
            refreshUI(R.id.makePaymentReviewDynamic);
            setListeners();
        }
    }

    private void setListeners() {
        // Either widget may be missing from the form; a null lookup just leaves it unwired.
        FrameLayout tvContinue = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONTINUE);
        if (tvContinue != null) {
            tvContinue.setOnClickListener(v -> submitMakePaymentData());
        }

        FrameLayout tvCancelPayment = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CANCEL);
        if (tvCancelPayment != null) {
            // Passing this as the dialog callback routes the dialog's button taps to
            // onButtonClick.
            tvCancelPayment.setOnClickListener(view -> moduleContainerCallback.showDialogVC("MakePaymentConfirmDialog", this));
        }
    }

    private void submitMakePaymentData() {
        // Both the card and the data map must exist; if either is null the tap does nothing, with
        // no request and no progress dialog.
        CardDao card = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        Map<String, String> paymentBaseData = moduleContainerCallback.getData();
        if (card == null || paymentBaseData == null) {
            return;
        }

        MakePaymentService service = AppManager.getServiceManager().getService(MakePaymentService.class);

        Call<ServerResponse<MakePaymentResponse>> call;

        // an existing payment is updated in edit mode, otherwise a new one is submitted
        if (isEditMode) {
            call = service.editMakePayment(paymentBaseData);
        } else {
            call = service.submitMakePayment(paymentBaseData);
        }

        // The progress dialog is shown before enqueueing and is hidden in both onError and
        // onSuccess, so it never stays up after a reply.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<MakePaymentResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // On error the base handling runs first, then the progress dialog closes and the
                // user stays on the review screen.
                super.onError(responseCodes);
                MakePaymentReview.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MakePaymentResponse> response) {
                MakePaymentReview.this.hideProgressDialog();
                // Only a successful reply moves the flow to the success step.
                MakePaymentReview.this.moduleContainerCallback.jumpTo("MakePaymentSuccess");
            }
        });

    }

}
