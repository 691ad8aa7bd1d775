/*
 * Dynamic form for adding a payee picked from the system payee list, or for editing an existing
 * cardholder payee. onActivityCreated picks the mode from shared objects, with "payee" as a
 * CardHolderPayee taking precedence over "systemPayee" as a PayeesList. It then seeds display
 * values into widget shared data, builds the form and wires Continue and Cancel. Continue
 * validates input, completes the request map and stores it under "requestParams" for the success
 * screens. It then either runs a billing inquiry through reviewPayeeInfo or calls goNext. The
 * payeesList field is filled only in the system-payee branch and gates both the consumer-number
 * relabel and the inquiry.
 */
package com.i2c.mcpcc.billpayment.fragments.payees.addeditsystempayee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.AddressInfo;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.billpayment.response.PayeesList;
import com.i2c.mcpcc.billpayment.response.ReviewPayeeInfoResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.Map;

import retrofit2.Call;

public class AddEditSystemPayee extends DynamicFormFragment {

    /**
     * Steps run in order: collect and check input, merge system-payee data, record display values,
     * reconcile with the edited payee, store the map, then advance.
     */
    private final IWidgetTouchListener btnContinueAddPayeeListener = view -> {
        Map<String, String> requestParams = getParametersValues();
        // An empty map from getParametersValues ends the tap with nothing stored and no
        // navigation.
        if (requestParams.isEmpty()) {
            return;
        }
        // The consumer number and its confirmation field must match when both are shown
        if (contentView.findViewWithTag(TAG_LBL_CONSUMER_NUM) != null
                && contentView.findViewWithTag(TAG_LBL_CONSUMER_NUM).getVisibility() == View.VISIBLE
                && contentView.findViewWithTag("6") != null
                && contentView.findViewWithTag("6").getVisibility() == View.VISIBLE) {
            DefaultInputWidget firstWidget = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewWithTag(TAG_LBL_CONSUMER_NUM)).getWidgetView();
            DefaultInputWidget secondWidget = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewWithTag("6")).getWidgetView();
            // Text is compared exactly, case included. On a mismatch only the second widget shows
            // its error.
            if (!firstWidget.getText().equals(secondWidget.getText())) {
                secondWidget.showError();
                return;
            }
        }
        // System payee values overwrite any form values under the same keys, and systemPayee is
        // sent as the string "true".
        if (moduleContainerCallback.getSharedObjData("systemPayee") instanceof PayeesList) {
            PayeesList payeesList = (PayeesList) moduleContainerCallback.getSharedObjData("systemPayee");
            baseModuleCallBack.addWidgetSharedData("payeeName", payeesList.getPayeeName());
            if (moduleContainerCallback.getSharedObjData("systemPayeeAddress") instanceof AddressInfo) {
                AddressInfo addressInfo = (AddressInfo) moduleContainerCallback.getSharedObjData("systemPayeeAddress");
                baseModuleCallBack.addWidgetSharedData("payeeAddress", getAddress(addressInfo));
                // A null or empty serial is sent as "", so the key is present whenever an address
                // object was shared.
                requestParams.put("payeeRequestInfo.addressSerialNo", BaseMethods.isNullOrEmptyString(addressInfo.getAddressSrNo()) ? "" : addressInfo.getAddressSrNo());
            }
            requestParams.put("payeeRequestInfo.payeeSerialNo", payeesList.getPayeeSrNo());
            requestParams.put("payeeRequestInfo.payeeName", payeesList.getPayeeName());
            requestParams.put("payeeRequestInfo.systemPayee", "true");
        }
        // Saved before the edit reconciliation below, so the displayed nickname and account number
        // are the entered ones even if the request later drops or swaps them.
        baseModuleCallBack.addWidgetSharedData("payeeNickName", requestParams.get("payeeRequestInfo.nickName"));
        baseModuleCallBack.addWidgetSharedData("accountNumber", requestParams.get("payeeRequestInfo.payeeAccountNumber"));
        if (moduleContainerCallback.getSharedObjData("payee") instanceof CardHolderPayee) {
            CardHolderPayee cardHolderPayee = (CardHolderPayee) moduleContainerCallback.getSharedObjData("payee");
            // Worked case: with stored account "1111" and entered "2222", accountNo becomes "2222"
            // and payeeAccountNumber goes back to "1111". A match ignoring case leaves both
            // untouched, and a null stored number adds only accountNo.
            if (requestParams.get("payeeRequestInfo.payeeAccountNumber") != null && !requestParams.get("payeeRequestInfo.payeeAccountNumber").equalsIgnoreCase(cardHolderPayee.getConsumerAccountNumber())) {
                requestParams.put("payeeRequestInfo.accountNo", requestParams.get("payeeRequestInfo.payeeAccountNumber"));
                if (cardHolderPayee.getConsumerAccountNumber() != null)
                    requestParams.put("payeeRequestInfo.payeeAccountNumber", cardHolderPayee.getConsumerAccountNumber());
            }
            if (!BaseMethods.isNullOrEmptyString(cardHolderPayee.getAllowedCategory())) {
                requestParams.put("allowedCategory", cardHolderPayee.getAllowedCategory());
            }
            // A nickname equal to the stored one, ignoring case, is dropped from the request.
            if (requestParams.get("payeeRequestInfo.nickName") != null && requestParams.get("payeeRequestInfo.nickName").equalsIgnoreCase(cardHolderPayee.getPayeeNick()))
                requestParams.remove("payeeRequestInfo.nickName");
        }
        // Stored under the key that the success screens read back and turn into a CardHolderPayee.
        moduleContainerCallback.addSharedDataObj("requestParams", requestParams);
        // With billing inquiry on, moving forward waits for reviewPayeeInfo. The account number
        // passed is the one in the map after reconciliation.
        if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq()))
            reviewPayeeInfo(requestParams.get("payeeRequestInfo.payeeAccountNumber"));
        else
            moduleContainerCallback.goNext();
    };

    /**
     * Builds a one-line address. With street "A", city "B", state "C" and zip "D", the result is
     * "A, B, C D" plus a space and message 11256. The ", " before the state is always added, so
     * when every field is empty the result is ", " followed by a space and the message.
     */
    private String getAddress(AddressInfo addressInfo) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (!BaseMethods.isNullOrEmptyString(addressInfo.getStreet1()))
            stringBuilder.append(addressInfo.getStreet1());
        if (!BaseMethods.isNullOrEmptyString(addressInfo.getCity())) {
            if (!BaseMethods.isNullOrEmptyString(stringBuilder.toString()))
                stringBuilder.append(", ");
            stringBuilder.append(addressInfo.getCity());
        }
        stringBuilder.append(", ");
        if (!BaseMethods.isNullOrEmptyString(addressInfo.getState()))
            stringBuilder.append(addressInfo.getState());
        if (!BaseMethods.isNullOrEmptyString(addressInfo.getZipCode()))
            stringBuilder.append(" ").append(addressInfo.getZipCode());
        stringBuilder.append(" ").append(BaseMethods.getMessages(activity, "11256"));
        return stringBuilder.toString();
    }

    private void reviewPayeeInfo(String accountNumber) {
        // With no system payee loaded, no request is made and the flow does not advance.
        if (payeesList != null) {
            showProgressDialog();
            BillPaymentApi billPaymentApi = MCPAppManager.getServiceManager().getService(BillPaymentApi.class);
            Call<ServerResponse<ReviewPayeeInfoResponse>> call = billPaymentApi.reviewPayeeInfo(moduleContainerCallback.getData("cardReferenceNo"), accountNumber, payeesList.getPayeeSrNo());
            call.enqueue(new RetrofitCallback<ServerResponse<ReviewPayeeInfoResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes errorCode) {
                    // On error the dialog is hidden but goNext is not called, so the user stays on
                    // the form.
                    super.onError(errorCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<ReviewPayeeInfoResponse> response) {
                    hideProgressDialog();
                    if (response != null && response.getResponsePayload() != null) {
                        // PAYEE_ACCOUNT_NUMBER is blanked and PAYEE_CONSUMER_NUMBER takes the
                        // reviewed number. Without a payload these values are left as they were.
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.PAYEE_ACCOUNT_NUMBER.getValue(), "");
                        baseModuleCallBack.addWidgetSharedData("customerName", response.getResponsePayload().getCustomerName());
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.PAYEE_CONSUMER_NUMBER.getValue(), accountNumber);
                    }
                    // Advances after any success response, with or without a payload.
                    moduleContainerCallback.goNext();
                }
            });
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_add_edit_system_payee;
    }

    /**
     * Tag used to find the consumer-number field. The same value is also matched against the
     * cancel dialog's button tag.
     */
    private static final String TAG_LBL_CONSUMER_NUM = "5";
    /**
     * Null in the edit flow.
     */
    private PayeesList payeesList;

    @Override
    protected String getVCID() {
        return AddEditSystemPayee.class.getSimpleName();
    }

    private void setToggleVisibilityGone() {
        // Runs only when no payee is being edited. The widgets tagged "12" and "13" are
        // null-checked because the form may not contain them.
        if (moduleContainerCallback.getSharedObjData("payee") == null) {
            BaseWidgetView eTransfer = (BaseWidgetView) contentView.findViewWithTag("12");
            BaseWidgetView checkTransfer = (BaseWidgetView) contentView.findViewWithTag("13");
            if (eTransfer != null)
                eTransfer.setVisibility(View.GONE);
            if (checkTransfer != null)
                checkTransfer.setVisibility(View.GONE);
        }
    }

    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            Map<String, String> checkParametersValues = checkParametersValues();
            // The confirmation dialog appears only when checkParametersValues returns a non-empty
            // map. A null or empty result leaves the screen directly.
            if (checkParametersValues != null && !checkParametersValues.isEmpty()) {
                moduleContainerCallback.showDialogVC("CancelAddEditSystemPayee", cancelCallBack);
            } else onBackPressed();
        }
    };

    private final DialogCallback cancelCallBack = new DialogCallback() {
        @Override
        public void onTextChange(String updatedValue) {

        }

        @Override
        public void onButtonClick(String tag, String widgetFlowTag) {
            // Only a button whose tag equals "5", ignoring case, leaves the screen. Other buttons
            // do nothing here.
            if (TAG_LBL_CONSUMER_NUM.equalsIgnoreCase(tag))
                onBackPressed();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Edit mode: each stored value is shared only when non-null, so an absent field keeps
        // whatever widget shared data already holds.
        if (moduleContainerCallback.getSharedObjData("payee") instanceof CardHolderPayee) {
            CardHolderPayee cardHolderPayee = (CardHolderPayee) moduleContainerCallback.getSharedObjData("payee");
            if (cardHolderPayee.getConsumerAccountNumber() != null)
                baseModuleCallBack.addWidgetSharedData("accountNumber", cardHolderPayee.getConsumerAccountNumber());
            if (cardHolderPayee.getAddressInfo() != null)
                baseModuleCallBack.addWidgetSharedData("payeeAddress", cardHolderPayee.getAddressInfo().getAddressForSystemPayee(getActivity()));
            if (cardHolderPayee.getConsumerAccountNumber() != null)
                baseModuleCallBack.addWidgetSharedData("payeeConAcct", cardHolderPayee.getConsumerAccountNumber());
            if (cardHolderPayee.getPayeeName() != null)
                baseModuleCallBack.addWidgetSharedData("payeeName", cardHolderPayee.getPayeeName());
            if (cardHolderPayee.getPayeeNick() != null)
                baseModuleCallBack.addWidgetSharedData("payeeNickName", cardHolderPayee.getPayeeNick());
            moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(activity, "11173"));
        } else if (moduleContainerCallback.getSharedObjData("systemPayee") instanceof PayeesList) {
            payeesList = (PayeesList) moduleContainerCallback.getSharedObjData("systemPayee");
            baseModuleCallBack.addWidgetSharedData("payeeName", payeesList.getPayeeName());
            if (moduleContainerCallback.getSharedObjData("systemPayeeAddress") instanceof AddressInfo) {
                AddressInfo addressInfo = (AddressInfo) moduleContainerCallback.getSharedObjData("systemPayeeAddress");
                baseModuleCallBack.addWidgetSharedData("payeeAddress", addressInfo.getAddressForSystemPayee(getActivity()));
            }
        }

        // The form must be built before the tagged widgets below and in setToggleVisibilityGone
        // can be looked up.
        setDynamicField((LinearLayout) contentView.findViewById(R.id.llFormView));
        initMandatoryWidgets();
        // The relabel applies only with a system payee that has a label and with billing inquiry
        // enabled.
        if (payeesList != null && !BaseMethods.isNullOrEmptyString(payeesList.getPayeeLabel())
                && Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
            BaseWidgetView baseWidgetView = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LBL_CONSUMER_NUM);
            // The original messages are read before the hint is overwritten, because the hint text
            // is what gets replaced inside them.
            String hintMessage = baseWidgetView.getWidgetView().getWidgetProperties().get(PropertyId.HINT_MSG.getPropertyId());
            String errorMessage = baseWidgetView.getWidgetView().getWidgetProperties().get(PropertyId.ERROR_MSG.getPropertyId());
            String emptyMessage = baseWidgetView.getWidgetView().getWidgetProperties().get(PropertyId.EMPTY_MSG_ID.getPropertyId());

            baseWidgetView.updateWidgetProperties(PropertyId.HINT_MSG.getPropertyId(), payeesList.getPayeeLabel());
            baseWidgetView.updateWidgetProperties(PropertyId.LBL_MSG_ID.getPropertyId(), payeesList.getPayeeLabel());
            if (!BaseMethods.isNullOrEmptyString(hintMessage)) {
                // Worked case: hint "Ref No" becomes "ref no", so with label "Policy ID" the error
                // "Enter a valid ref no" becomes "Enter a valid Policy ID". replace is
                // case-sensitive, so only the lower-case form is swapped.
                hintMessage = hintMessage.toLowerCase(BaseConstants.Values.LOCALE);
                errorMessage = errorMessage.replace(hintMessage, payeesList.getPayeeLabel());
                emptyMessage = emptyMessage.replace(hintMessage, payeesList.getPayeeLabel());
            }
            if (!BaseMethods.isNullOrEmptyString(emptyMessage))
                baseWidgetView.updateWidgetProperties(PropertyId.EMPTY_MSG_ID.getPropertyId(), emptyMessage);
            if (!BaseMethods.isNullOrEmptyString(errorMessage))
                baseWidgetView.updateWidgetProperties(PropertyId.ERROR_MSG.getPropertyId(), errorMessage);
            // Applies the updated properties to the displayed widget.
            baseWidgetView.redrawWidget();
        }
        ButtonWidget btnContinueAddPayee = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnContinueAddPayee.setTouchListener(btnContinueAddPayeeListener);
        // The Cancel button id comes from the base library's resources, not the app's.
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnCancel.setTouchListener(btnCancelListener);
        // Runs last so the dynamic form's tagged widgets already exist.
        setToggleVisibilityGone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the base class has the id during its own onCreate.
        vc_id = AddEditSystemPayee.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, AddEditSystemPayee.class.getSimpleName());
            if (moduleContainerCallback.getSharedObjData("payee") != null) {
                moduleContainerCallback.updateCurrentVCTitle(BaseMethods.getMessages(activity, "11173"));
            } else {
                // setMenuVisibility can arrive before onCreateView, so the view is checked before
                // the toggles are hidden.
                if (contentView != null)
                    setToggleVisibilityGone();
            }
            if (moduleContainerCallback.getData("payeeSuccess") != null && moduleContainerCallback.getData("payeeSuccess").equals("Y")) {
                // Reset to "N" first so the rebuild happens once per return from the add-success
                // screen.
                moduleContainerCallback.addData("payeeSuccess", "N");
                LinearLayout llFormView = (LinearLayout) contentView.findViewById(R.id.llFormView);
                // Clearing the layout and rebuilding the fields gives a fresh form for the next
                // payee.
                llFormView.removeAllViews();
                setDynamicField(llFormView);
                initMandatoryWidgets();
            }
        }
    }

}
