/*
 * Fragment for the review step of a bill payment: it shows the entered details and submits the
 * payment when the user confirms. onActivityCreated binds the widgets and button listeners,
 * decides whether the add-payee section is shown, then calls setUpScreen, which reads the fee,
 * comments, success message id and payee account from shared widget data. Continue either
 * pre-validates a new payee and then pays, or pays directly. makePayment picks the update,
 * system-payee or regular endpoint, and its success may call addPayee before startSuccessScreen
 * moves to the success page. The fields addPayeeParams, isRecurring, fromEditScheduledPayment and
 * successMsgId carry state between these calls.
 */
package com.i2c.mcpcc.billpayment.fragments.paybill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.AddPayeeResponse;
import com.i2c.mcpcc.billpayment.response.makePaymentResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ReviewPayBill extends MCPBaseFragment implements DialogCallback {

    /**
     * Key for the property rows that setDynamicAmountView loads from the local database to build
     * the amount summary.
     */
    private static final String REVIEW_PAY_BILL_VC = "ReviewPayBill1";
    private LinearLayout transferDetailsDynamicView;
    private LinearLayout amountSummaryDynamicView;
    /**
     * Default value only; setUpScreen replaces it from shared data and startSuccessScreen passes
     * the current value on to the success page.
     */
    private String successMsgId = "10787";
    private static final String TAG_SUCCESS_MSG_ID = "successMsgID";
    private static final String TAG_IS_SYSTEM_PAYEE = "isSystemPayee";
    private BaseWidgetView layoutComments;
    private static final String TAG_PAYMENT_FEE = "PaymentFee";
    private static final String TAG_PAYEE_ACC = "PayeeAccount";
    /**
     * Filled in setUpScreen from shared data and copied into CacheManager just before the cancel
     * dialog is shown.
     */
    private String payeeAccount = null;
    /**
     * Set to true in setUpScreen when the success message id is "11010". It makes makePayment call
     * updateBillPayment and makes the cancel dialog open the scheduled-payment menu.
     */
    private Boolean fromEditScheduledPayment = false;
    private static final String TAG_PAYMENT_ID = "paymentID";
    private static final String TAG_IS_RECURRING = "isRecurring";
    /**
     * Set to true by makePayment for any payment frequency other than "O", then passed on to the
     * success screen as a string.
     */
    private boolean isRecurring = false;
    private static final String TAG_YES_CANCEL_BTN_ID = "7";
    private static final String TAG_COMMENTS = "Comments";
    private LinearLayout llAddBeneficiary;
    private ToggleBtnWgt tggleAddPayee;
    private DefaultInputWidget inputNickName;
    /**
     * Built by addPayeePreValidation and reused by addPayee, which builds its own copy only when
     * this is still null.
     */
    private Map<String, String> addPayeeParams;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lookups rely on onCreateView having already assigned contentView.
        transferDetailsDynamicView = contentView.findViewById(R.id.llTransferDetails);
        amountSummaryDynamicView = contentView.findViewById(R.id.llAccountsSummary);
        layoutComments = contentView.findViewById(R.id.lytComments);
        llAddBeneficiary = contentView.findViewById(R.id.llAddBeneficiary);
        // Layout entries are BaseWidgetView wrappers, and getWidgetView unwraps them to the
        // concrete widget type that each cast expects.
        tggleAddPayee = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tggleAddPayee)).getWidgetView();
        inputNickName = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.inputNickName)).getWidgetView();
        BaseWidgetView llAddBeneficiaryContainer = contentView.findViewById(R.id.llAddBeneficiaryContainer);
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnContinue.setTouchListener(continueBtnClickListener);
        ButtonWidget btnBack = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnBack)).getWidgetView();
        btnBack.setTouchListener(backBtnClickListener);
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnCancel.setTouchListener(cancelBtnClickListener);
        if (tggleAddPayee != null) {
            // Checking the toggle expands the nickname section and unchecking collapses it;
            // passing true selects the 300 ms duration in both.
            tggleAddPayee.setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isChecked) {
                    if (isChecked) {
                        expand(true);
                    } else {
                        collapsed(true);
                    }
                }
            });
        }
        // The add-beneficiary container is shown only when the app's add-payee-on-bill-pay flag is
        // true and the "FrmMyPayees" flow data equals "N", ignoring case. For example, "n" shows
        // it, while null, "" or "Y" hide it.
        if (Methods.isTrueValue(MCPAppManager.getMcpManager().getShowAddPayeeOnBillPay())
                && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("FrmMyPayees")) &&
                "N".equalsIgnoreCase(moduleContainerCallback.getData("FrmMyPayees"))) {
            llAddBeneficiaryContainer.setVisibility(View.VISIBLE);
        } else {
            llAddBeneficiaryContainer.setVisibility(View.GONE);
            // Continue is explicitly enabled only in this hidden-section branch; the visible
            // branch leaves its enabled state as it is.
            btnContinue.setEnable(true);
        }
        // setMenuVisibility also calls setUpScreen, so it runs again each time the page becomes
        // visible.
        setUpScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_billpay_review, container, false);
        return contentView;
    }

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(final View view) {
            // With the toggle checked, the payee is pre-validated first and the payment is made
            // only from that call's success callback.
            if (tggleAddPayee != null && tggleAddPayee.isChecked()) {
                addPayeePreValidation();
            } else {
                makePayment();
            }
        }
    };

    private final IWidgetTouchListener backBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(final View view) {
            // Goes back to BillingInfo when the billing-inquiry flag is true, otherwise to
            // PayBill; onLeftButtonClicked applies the same rule.
            if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
                moduleContainerCallback.jumpTo(BillingInfo.class.getSimpleName());
            } else {
                moduleContainerCallback.jumpTo(PayBill.class.getSimpleName());
            }
        }
    };

    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(final View v) {
            if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
                moduleContainerCallback.jumpTo(BillingInfo.class.getSimpleName());
            } else {
                // The payee account is cached before the dialog opens. This fragment is passed as
                // the DialogCallback, so the dialog's buttons arrive in onButtonClick.
                CacheManager.getInstance().addWidgetData(TAG_PAYEE_ACC, payeeAccount);
                moduleContainerCallback.showDialogVC("CancelReviewPayBill", ReviewPayBill.this);
            }
        }
    };

    private void makePayment() {
        Map<String, String> paramMap = moduleContainerCallback.getData();
        // A missing frequency also counts as recurring, because Objects.equals(null, "O") is
        // false.
        if (!Objects.equals(paramMap.get("billPaymentRequestInfo.paymentFrequency"), "O")) {
            isRecurring = true;
        }
        BillPaymentApi service = MCPAppManager.getServiceManager().getService(BillPaymentApi.class);
        showProgressDialog();
        // Only a "repeatTransaction" value equal to "true", ignoring case, counts as a repeat. The
        // edit flow uses updateBillPayment unless it is a repeat. Otherwise an isSystemPayee value
        // of exactly "true" selects systemPayeeMakeBillPayment, and anything else uses
        // makeBillPayment. For example, an edit flow with repeatTransaction "TRUE" skips the
        // update and goes to one of the other two calls.
        boolean isRepeatTransaction = moduleContainerCallback.getData("repeatTransaction") != null && "true".equalsIgnoreCase(moduleContainerCallback.getData("repeatTransaction"));
        (fromEditScheduledPayment && !isRepeatTransaction
                ? service.updateBillPayment(paramMap)
                : "true".equals(moduleContainerCallback.getWidgetSharedData(TAG_IS_SYSTEM_PAYEE))
                ? service.systemPayeeMakeBillPayment(paramMap)
                : service.makeBillPayment(paramMap)).enqueue(new RetrofitCallback<ServerResponse<makePaymentResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                // The superclass handles the error code; this override adds only the dismissal of
                // the progress dialog.
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<makePaymentResponse> response) {
                hideProgressDialog();
                // The app moves on only when the payload carries at least one of the two
                // transaction ids; otherwise the progress dialog closes and the review screen
                // stays.
                if (response != null && response.getResponsePayload() != null && (response.getResponsePayload().getBillPaymentTransactionId() != null || response.getResponsePayload().getRecurringBillPaymentTransactionId() != null)) {
                    // This reads the billing-inquiry flag from the session cache, not the app
                    // manager used by the navigation handlers. The toggle is read again here,
                    // after the payment has completed.
                    if (Methods.isTrueValue(SessionCacheManager.getInstance().getBillingInquiryReq())
                            && tggleAddPayee != null && tggleAddPayee.isChecked()) {
                        addPayee(response, isRecurring);
                    } else {
                        startSuccessScreen(response, isRecurring);
                    }
                }
            }
        });
    }

    /**
     * Stores the one-time transaction id if present and falls back to the recurring id. The
     * caller's check in onSuccess guarantees that at least one of them is non-null.
     */
    private void startSuccessScreen(ServerResponse<makePaymentResponse> objectServerResponse, Boolean isRecurr) {
        if (objectServerResponse.getResponsePayload().getBillPaymentTransactionId() != null) {
            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_ID,
                    objectServerResponse.getResponsePayload().getBillPaymentTransactionId().toString());
        } else {
            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_ID,
                    objectServerResponse.getResponsePayload().getRecurringBillPaymentTransactionId().toString());
        }
        // The recurring flag is stored as the string "true" or "false", because shared widget data
        // holds strings.
        if (isRecurr) {
            moduleContainerCallback.addWidgetSharedData(TAG_IS_RECURRING, "true");
        } else {
            moduleContainerCallback.addWidgetSharedData(TAG_IS_RECURRING, "false");
        }
        moduleContainerCallback.addWidgetSharedData(TAG_SUCCESS_MSG_ID, successMsgId);
        moduleContainerCallback.jumpTo(PayBillSuccess.class.getSimpleName());
    }

    private void setDynamicAmountView() {
        // The summary container is made visible before it is filled. The rows come from the
        // database, are ordered by Methods.getSortedDynamicData, and are then rendered into
        // amountSummaryDynamicView.
        contentView.findViewById(R.id.amountSummaryContainer).setVisibility(View.VISIBLE);
        Map<String, Map<String, String>> propertyArrayData = RoomDataBaseUtil.Companion
                .getVcPropertiesMapAwait(REVIEW_PAY_BILL_VC);
        Map<String, Map<String, String>> orderedData = Methods.getSortedDynamicData(propertyArrayData);
        Methods.populateDynamicWidgets(this, amountSummaryDynamicView, orderedData,
                baseModuleCallBack, true, 1);
    }

    private void setUpScreen() {
        // Transfer-detail rows are built by the base class into transferDetailsDynamicView.
        initializeFLVerifyScreen(transferDetailsDynamicView, true, 1);
        // The amount summary is added only when a PaymentFee value exists; otherwise its container
        // keeps the visibility set in the layout.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData(TAG_PAYMENT_FEE))) {
            setDynamicAmountView();
        }
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData(TAG_COMMENTS))) {
            layoutComments.setVisibility(View.VISIBLE);
            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.comments)).getWidgetView())
                    .setText(moduleContainerCallback.getWidgetSharedData(TAG_COMMENTS));
        } else {
            layoutComments.setVisibility(View.GONE);
        }
        // This overwrites the default success message id with whatever earlier steps stored.
        successMsgId = moduleContainerCallback.getWidgetSharedData(TAG_SUCCESS_MSG_ID);
        // This success message id marks the edit scheduled payment flow
        if (successMsgId.equals("11010")) {
            fromEditScheduledPayment = true;
        }
        // Read here so that the cancel handler can hand it to CacheManager.
        payeeAccount = moduleContainerCallback.getWidgetSharedData(TAG_PAYEE_ACC);
    }

    @Override
    public void onButtonClick(String moduleId, String button) {
        // Only the dialog button with id "7" acts; any other id does nothing. It opens the
        // scheduled-payment menu task in the edit flow, otherwise the payee menu task, as a
        // fragment added on top with a fade.
        if (TAG_YES_CANCEL_BTN_ID.equals(moduleId)) {
            String taskId = fromEditScheduledPayment
                    ? "m_ScheduledPayment"
                    : "m_MyPayee";
            DashboardMenuItem menuItem = new DashboardMenuItem();
            menuItem.setTaskId(taskId);
            addFragmentOnTopWithFadeAnimation(BaseMethods.getFragmentForTaskId(activity, menuItem));
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs only when the page becomes visible. It updates the parent navigation and background
        // and reloads the shared data through setUpScreen.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), ReviewPayBill.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUpScreen();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so that it is already set when the base class's
        // onCreate runs.
        vc_id = ReviewPayBill.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
            moduleContainerCallback.jumpTo(BillingInfo.class.getSimpleName());
        } else {
            moduleContainerCallback.jumpTo(PayBill.class.getSimpleName());
        }
        // Returning true reports the left-button press as handled after navigating.
        return true;
    }

    @Override
    public void onTextChange(String newText) {

    }

    private void expand(boolean isInstant) {
        // The measured height is stored in the view's tag. Both animation bounds are read now, so
        // they are equal, and the visible change comes from onStop switching to WRAP_CONTENT and
        // VISIBLE.
        final int currentHeight = llAddBeneficiary.getHeight();
        // Remember the starting height so collapsed() can animate back to it
        llAddBeneficiary.setTag(currentHeight);
        // A true argument gives 300 ms and false gives 1 ms.
        int duration = isInstant ? 300 : 1;
        Animator.animate(llAddBeneficiary)
                .interpolator(new DecelerateInterpolator())
                .duration(duration)
                .custom(new AnimationListener.Update() {
                    @Override
                    public void update(View view, float value) {
                        ViewGroup.LayoutParams layoutParams = llAddBeneficiary.getLayoutParams();
                        layoutParams.height = (int) value;
                        llAddBeneficiary.requestLayout();
                    }
                }, currentHeight, llAddBeneficiary.getHeight()).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                llAddBeneficiary.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                llAddBeneficiary.requestLayout();
                llAddBeneficiary.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    private void collapsed(boolean isInstance) {
        // Runs only after expand has stored a tag, and animates from the current height back to
        // the stored height.
        if (llAddBeneficiary.getTag() != null) {
            int duration = isInstance ? 300 : 1;
            Animator.animate(llAddBeneficiary)
                    .interpolator(new DecelerateInterpolator())
                    .duration(duration)
                    .custom(new AnimationListener.Update() {
                        @Override
                        public void update(View view, float value) {
                            // Hidden from the first animation frame, so the height change is not
                            // seen.
                            llAddBeneficiary.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = llAddBeneficiary.getLayoutParams();
                            layoutParams.height = (int) value;
                            llAddBeneficiary.requestLayout();
                        }
                    }, llAddBeneficiary.getHeight(), (Integer) llAddBeneficiary.getTag()).onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                }
            }).start();
        }
    }

    private void addPayeePreValidation() {
        // Builds the payee request from the payment data. Both account-number fields use
        // consumerAccountNo, a blank nickname is sent as "", and systemPayee is always "true".
        addPayeeParams = new HashMap<>();
        Map<String, String> paramMap = moduleContainerCallback.getData();
        if (paramMap != null) {
            addPayeeParams.put("payeeRequestInfo.payeeSerialNo", paramMap.get("billPaymentRequestInfo.payeeSerialNo"));
            addPayeeParams.put("payeeRequestInfo.nickName",
                    !BaseMethods.isNullOrEmptyString(inputNickName.getText()) ? inputNickName.getText() : "");
            addPayeeParams.put("payeeRequestInfo.payeeConfirmAccountNumber", paramMap.get("billPaymentRequestInfo.consumerAccountNo"));
            addPayeeParams.put("payeeRequestInfo.systemPayee", "true");
            addPayeeParams.put("payeeRequestInfo.payeeAccountNumber", paramMap.get("billPaymentRequestInfo.consumerAccountNo"));
        }
        // cardReferenceNo is added even when the payment data map is null.
        addPayeeParams.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
        showProgressDialog();
        BillPaymentApi service = MCPAppManager.getServiceManager().getService(BillPaymentApi.class);
        service.addPayeePreValidation(addPayeeParams).enqueue(new RetrofitCallback<ServerResponse<AddPayeeResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<AddPayeeResponse> response) {
                hideProgressDialog();
                // The payment starts only after pre-validation succeeds. Its own success may then
                // call addPayee, which reuses addPayeeParams from this method.
                makePayment();
            }
        });
    }

    private void addPayee(ServerResponse<makePaymentResponse> objectServerResponse, Boolean isRecurring) {
        // Fallback build used only when the pre-validation map is absent. Unlike
        // addPayeePreValidation, it adds cardReferenceNo only when paramMap is non-null.
        if (addPayeeParams == null) {
            addPayeeParams = new HashMap<>();
            Map<String, String> paramMap = moduleContainerCallback.getData();
            if (paramMap != null) {
                addPayeeParams.put("payeeRequestInfo.payeeSerialNo", paramMap.get("billPaymentRequestInfo.payeeSerialNo"));
                addPayeeParams.put("payeeRequestInfo.nickName",
                        !BaseMethods.isNullOrEmptyString(inputNickName.getText()) ? inputNickName.getText() : "");
                addPayeeParams.put("payeeRequestInfo.payeeConfirmAccountNumber", paramMap.get("billPaymentRequestInfo.consumerAccountNo"));
                addPayeeParams.put("payeeRequestInfo.systemPayee", "true");
                addPayeeParams.put("payeeRequestInfo.payeeAccountNumber", paramMap.get("billPaymentRequestInfo.consumerAccountNo"));
                addPayeeParams.put("cardReferenceNo", moduleContainerCallback.getData("cardReferenceNo"));
            }
        }
        showProgressDialog();
        BillPaymentApi service = MCPAppManager.getServiceManager().getService(BillPaymentApi.class);
        service.addBillPayee(addPayeeParams).enqueue(new RetrofitCallback<ServerResponse<AddPayeeResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes code) {
                super.onError(code);
                hideProgressDialog();
                // The payment has already gone through, so a failure to add the payee still leads
                // to the success screen.
                startSuccessScreen(objectServerResponse, isRecurring);
            }

            @Override
            protected void onSuccess(ServerResponse<AddPayeeResponse> response) {
                hideProgressDialog();
                // Stores the "reFetchPayees" flag as "Y" in the cache and refreshes the card list
                // before going to the success screen.
                CacheManager.getInstance().addWidgetData("reFetchPayees", "Y");
                refreshCardList();
                startSuccessScreen(objectServerResponse, isRecurring);
            }
        });
    }
}
