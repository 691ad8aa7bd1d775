/*
 * Runs a bill payment form that works in one of three modes, chosen in onActivityCreated from
 * shared module objects: paying a saved cardholder payee, paying a system payee whose account
 * number the user types twice, or editing a scheduled payment. Once a source card is resolved,
 * onCardLoad fetches the frequency list if that selector is visible, and then setData and
 * setupScreen fill the form. Continue checks the input, writes request parameters into the module
 * data, and then either fetches a fee and moves to review or billing info, or, for an edit, goes
 * straight to review.
 */
package com.i2c.mcpcc.billpayment.fragments.paybill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.api.FeeServiceApi;
import com.i2c.mcpcc.billpayment.response.BillPaymentTransaction;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.billpayment.response.Payee;
import com.i2c.mcpcc.billpayment.response.PayeeAmounts;
import com.i2c.mcpcc.billpayment.response.PayeesList;
import com.i2c.mcpcc.billpayment.response.ReviewPayeeInfoResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.StorageKeys;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * Fragment that holds the pay-bill form state between its lifecycle callbacks, server callbacks
 * and widget callbacks. It implements DialogCallback so that buttons on the "CancelPayBill" dialog
 * opened from onBackPressed come back to onButtonClick.
 */
public class PayBill extends MCPBaseFragment implements DialogCallback {
    /**
     * Service ids sent to the fee service. The saved-payee path sends CHECK_BILL_PAY and the
     * system-payee path sends ONLINE_BILL_PAY. The scheduled-edit path calls no fee service.
     */
    private static final String SERVICE_ID_CHECK_BILL_PAY = "CHECK_BILL_PAY";
    private static final String SERVICE_ID_ONLINE_BILL_PAY = "ONLINE_BILL_PAY";
    /**
     * Card filter codes, compared case-insensitively against filterCards. A, N or an empty filter
     * keeps the session's current card and opens the picker with all cards. D is rewritten to "p"
     * at the end of onActivityCreated, before any card lookup.
     */
    private static final String CARD_FILTER_DEBIT = "D";
    private static final String CARD_FILTER_ALL = "A";
    private static final String CARD_FILTER_NONE = "N";
    /**
     * Message id passed to openNoCardFoundFragment whenever card resolution produces no card. This
     * happens in both initCardPickerView and onCardLoad.
     */
    private static final String NRF_MESSAGE_ID_BPAY = "13409";
    /**
     * Second argument to Methods.lastFourDigit each time a payee label or masked card number is
     * built.
     */
    private static final Integer TAG_FOUR = 4;
    /**
     * Keys for the review values that setDataForReviewScreen writes into the module's widget
     * shared data. Each key is paired with one form field or derived value.
     */
    private static final String TAG_CARD_ACCOUNT_FROM = "CardAccountFrom";
    private static final String TAG_AMOUNT = "Amount";
    private static final String TAG_COMMENTS = "Comments";
    private static final String TAG_PAYEE_ADDRESS = "PayeeAddress";
    private static final String TAG_PAYMENT_AMOUNT = "PaymentAmount";
    private static final String TAG_PAYMENT_FEE = "PaymentFee";
    private static final String TAG_TOTAL_DEBIT_AMOUNT = "TotalDebitAmount";
    private static final String TAG_PAYMENT_DATE = "PaymentDate";
    private static final String TAG_PAYMENT_FREQUENCY = "PaymentFrequency";
    private static final String TAG_PAYMENT_DURATION = "PaymentDuration";
    private static final String TAG_PAYMENT_LIMIT = "PaymentLimit";
    private static final String TAG_SET_PAYMENT_DATE = "NxtPaymentDate";
    private static final String TAG_AMOUNT_LIMIT = "AmountLimit";
    /**
     * The value stored here is a message id that depends on the mode: "10787" for saved and system
     * payees, "11010" for a scheduled edit.
     */
    private static final String TAG_SUCCESS_MSG_ID = "successMsgID";
    private static final String TAG_IS_SYSTEM_PAYEE = "isSystemPayee";
    /**
     * The only button id that onButtonClick acts on. Any other button from the cancel dialog
     * leaves the form open.
     */
    private static final String TAG_YES_CANCEL_BTN_ID = "5";
    /**
     * Goes between a payee name (or an empty prefix) and the lastFourDigit result. For example, a
     * name "Water" gives "Water *" followed by that result.
     */
    private static final String TAG_ASTERISK = " *";
    /**
     * When the widget shared data holds "true" under this key, setMenuVisibility clears the
     * payment fields every time it runs.
     */
    private static final String TAG_IS_FROM_PAYBILL_SUCCESS = "fromPayBillSuccess";
    /**
     * Keys written by populateDataForBillingInfo for the billing-info step. They cover the source
     * account label, due date, bill status, customer name, masked card number and payee label.
     */
    private static final String TAG_Bill_Pay_CARD_ACCOUNT_FROM_ = "cardNumberFrom";
    private static final String TAG_DUE_DATE = "dueDate";
    private static final String TAG_BILLING_STATUS = "billStatus";
    private static final String TAG_COSTOMER_NAME = "customerName";
    private static final String TAG_CARD_NUMBER = "cardNumber";
    private static final String TAG_LABEL_NAME = "cardNumberLabel";
    private static final String TAG_PAYEE_ACCOUNT = "PayeeAccount";
    private static final String TAG_PAYEE_NAME = "PayeeName";
    /**
     * Public key of the selector data set that holds a payee's preset amounts.
     * populateDataForBillingInfo adds the set when the payee has amounts and removes it otherwise,
     * so a set from an earlier payee is not shown for the next one.
     */
    public static final String TAG_AMOUNT_LIST = "amountList";
    /**
     * Form widgets, all bound in initUI from contentView. Later code casts each wrapped widget to
     * DefaultInputWidget or SelectorInputWidget, so each field's widget type in the layout must
     * match the cast used for it.
     */
    private BaseWidgetView payeeAccount;
    private BaseWidgetView comments;
    private BaseWidgetView payeeAddress;
    private BaseWidgetView durationSelector;
    private BaseWidgetView durationNumOfPayments;
    private BaseWidgetView durationDateSelector;
    private BaseWidgetView paymentAmount;
    private BaseWidgetView paymentDateSelector;
    private BaseWidgetView frequencySelector;
    private BaseWidgetView durationAmount;
    private BaseWidgetView systemPayeeAccount;
    private BaseWidgetView confirmSystemPayeeAccount;
    private LinearLayout cardPickerLayout;
    /**
     * Set in onActivityCreated from shared key "billPayment" when a scheduled payment is being
     * edited. It is reset to null when that payment has no payee.
     */
    private BillPaymentTransaction scheduledPaymentEditObj;
    /**
     * Current source card. It is set by initCardPickerView, onCardLoad and onCardSelected, and
     * read for the card reference number, currency data and review labels.
     */
    private CardDao selectedCardFrom;
    /**
     * Card category from the payee. Empty, A or N keep the session's current card. Any other
     * value, including "C" and "p", is passed to SessionCacheManager.findCard, and the picker
     * click listener also branches on it.
     */
    private String filterCards;
    /**
     * Fee string taken from the fee service payload. It stays null in the scheduled-edit path, so
     * the review then shows only the plain amount.
     */
    private String serviceFee;
    /**
     * Saved cardholder payee taken from shared key "myPayeeObj". It is set in onActivityCreated,
     * and populateDataForBillingInfo sets it again from the same key.
     */
    private CardHolderPayee myPayeeObj;
    /**
     * System payee taken from shared key "systemPayeeObj". It is set only when shared key
     * "myPayeeObjIndex" is present too.
     */
    private PayeesList systemPayeeObj;
    /**
     * Index into the system payee's address lists. setupScreen reads it from getAddressInfoList
     * and setParamsForSystemPayee reads it from getAddressInfo.
     */
    private Integer systemPayeeIndex;
    /**
     * Response of the review-payee call. It is stored under shared key "myReviewPayeeObj" and read
     * back by populateDataForBillingInfo.
     */
    private ReviewPayeeInfoResponse reviewPayeeInfoObj;
    /**
     * Duration options built by populateDurationSelector. getDurationDescFromKey searches this
     * list.
     */
    private List<KeyValuePair> durationList;
    /**
     * Frequency options from the server. updateFrequencyList filters them by mode, and
     * getFreqDescFromKey searches them.
     */
    private List<KeyValuePair> billPaymentFrequencyListServer;
    /**
     * Chooses the picker mode from filterCards. Empty, A or N show all cards, "C" shows credit
     * cards and "p" (the rewritten D) shows debit cards. Any other filter value opens nothing. The
     * current card is passed along as the preselected card.
     */
    private final View.OnClickListener cardPickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (BaseMethods.isNullOrEmptyString(filterCards) || CARD_FILTER_ALL.equalsIgnoreCase(filterCards) || CARD_FILTER_NONE.equalsIgnoreCase(filterCards)) {
                openCardPicker(selectedCardFrom, null, "showAllCards", "");
            } else if ("C".equalsIgnoreCase(filterCards)) {
                openCardPicker(selectedCardFrom, null, "showCreditCards", "");
            } else if ("p".equalsIgnoreCase(filterCards)) {
                openCardPicker(selectedCardFrom, null, "showDebitCards", "");
            }
        }
    };
    /**
     * Continue handler. The branch order here (saved payee, then system payee, then scheduled
     * edit) decides which path runs. Only one of the first two paths calls the fee service.
     */
    private final IWidgetTouchListener btnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View clickedView) {
            // Collected before validation. The map is filled further and stored in the module data
            // only if checkMatchingFields passes.
            Map<String, String> paramsToServer = getParametersValues();
            if (checkMatchingFields()) {
                // An empty string is used when there is no card. fetchTransferFee reads this key
                // back from the same map.
                paramsToServer.put("cardReferenceNo", (selectedCardFrom == null) ? "" : selectedCardFrom.getCardReferenceNo());
                if (myPayeeObj != null) {
                    paramsToServer.put("serviceId", SERVICE_ID_CHECK_BILL_PAY);
                    // Storing the map now lets reviewPayeeInfo read cardReferenceNo through
                    // moduleContainerCallback.getData after the fee call returns.
                    moduleContainerCallback.addData(paramsToServer);
                    fetchTransferFee(paramsToServer);
                } else if (systemPayeeObj != null) {
                    paramsToServer.put("serviceId", SERVICE_ID_ONLINE_BILL_PAY);
                    moduleContainerCallback.addData(paramsToServer);
                    fetchTransferFee(paramsToServer);
                } else if (scheduledPaymentEditObj != null) {
                    setParamsForServer(paramsToServer);
                    setDataForReviewScreen();
                    moduleContainerCallback.goNext();
                }
            }
        }
    };
    /**
     * Routes through onBackPressed so that a partly filled form asks for confirmation before
     * leaving.
     */
    private final IWidgetTouchListener btnCancelClickListener = view -> onBackPressed();

    /**
     * Returns false only in system-payee mode, when the confirm field's IS_VISIBLE property is "1"
     * and its text differs from the account text. In that case message "10473" is shown on the
     * confirm field. In every other case the check passes.
     */
    private boolean checkMatchingFields() {
        if (systemPayeeObj != null
                && "1".equalsIgnoreCase(confirmSystemPayeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.IS_VISIBLE.getPropertyId()))
                && !((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText().equals(((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).getText())) {
            ((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).showError(BaseMethods.getMessages(activity, "10473"));
            return false;
        }
        return true;
    }

    /**
     * Clears the value first and then hides the field. This way a hidden duration field adds no
     * stale value to the parameters or review data. Widgets of any other type are only hidden.
     */
    private void clearDataAndSetInvisible(BaseWidgetView widgetView) {
        if (widgetView.getWidgetView() instanceof SelectorInputWidget) {
            ((SelectorInputWidget) widgetView.getWidgetView()).clearSelection();
        } else if (widgetView.getWidgetView() instanceof DefaultInputWidget) {
            ((DefaultInputWidget) widgetView.getWidgetView()).setText("");
        }
        widgetView.setVisibility(View.GONE);
    }

    /**
     * Asks the fee service for a fee using the card reference and service id already in the map. A
     * progress dialog is shown before the call is queued. On error the base callback handles the
     * response code and the dialog is hidden.
     */
    private void fetchTransferFee(Map<String, String> paramsToServer) {
        Call<ServerResponse<String>> feeUrl = AppManager.getServiceManager().getService(FeeServiceApi.class).fetchFeeService(paramsToServer.get("cardReferenceNo"),
                paramsToServer.get("serviceId"));
        showProgressDialog();
        feeUrl.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                if (response != null && response.getResponseObject() != null && response.getResponseObject().getResponsePayload() != null) {
                    // The payload is cast to String. setDataForReviewScreen later parses it as a
                    // float.
                    serviceFee = (String) response.getResponseObject().getResponsePayload();
                    setParamsForServer(paramsToServer);
                    // When a billing inquiry is required, the progress dialog stays open and
                    // reviewPayeeInfo's callbacks hide it. Otherwise the dialog is hidden here and
                    // the module goes straight to review.
                    if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
                        reviewPayeeInfo();
                    } else {
                        hideProgressDialog();
                        setDataForReviewScreen();
                        moduleContainerCallback.goNext();
                    }
                }
            }
        });
    }

    /**
     * Turns payee amounts into selector entries. An entry is kept only when both its abbreviation
     * and its value are non-empty, and the value becomes both key and label. For example, entries
     * ("MIN", "25.00") and ("", "50") give one pair ("25.00", "25.00"). A null input gives an
     * empty list.
     */
    public static List<KeyValuePair> generateDataForSelector(List<PayeeAmounts> payeeAmounts) {
        List<KeyValuePair> amountList = new ArrayList<>();
        if (payeeAmounts != null) {
            for (PayeeAmounts amount : payeeAmounts) {
                KeyValuePair keyValuePair = new KeyValuePair();
                if (!BaseMethods.isNullOrEmptyString(amount.getAmountAbrv()) && !BaseMethods.isNullOrEmptyString(amount.getAmountValue())) {
                    keyValuePair.setKey(amount.getAmountValue());
                    keyValuePair.setValue(amount.getAmountValue());
                    amountList.add(keyValuePair);
                }
            }
        }
        return amountList;
    }

    /**
     * Linear search that returns the first matching description, or "" when no key matches.
     * setupScreen uses it when a scheduled payment has no duration description.
     */
    private String getDurationDescFromKey(String key) {
        for (KeyValuePair keyValuePair : durationList) {
            if (keyValuePair.getKey().equals(key)) {
                return keyValuePair.getValue();
            }
        }
        return "";
    }

    /**
     * Same lookup over the server frequency list. The result falls back to "" when the key is
     * missing.
     */
    private String getFreqDescFromKey(String key) {
        for (KeyValuePair keyValuePair : billPaymentFrequencyListServer) {
            if (keyValuePair.getKey().equals(key)) {
                return keyValuePair.getValue();
            }
        }
        return "";
    }

    /**
     * Loads the "BillPaymentFrequencyList" misc list, turns each entry into a KeyValuePair and
     * then fills the form. On error the base callback handles the code and the progress dialog is
     * hidden.
     */
    private void getFrequencyListFromServer() {
        showProgressDialog();
        Call<ServerResponse<MiscListOfDataResponse>> mServerCall = MCPAppManager.getServiceManager().getService(MiscApi.class).
                fetchMiscList("BillPaymentFrequencyList");
        mServerCall.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getBillPaymentFrequencyList() != null) {
                    List<ListResponse> frequencyList = response.getResponsePayload().getBillPaymentFrequencyList();
                    billPaymentFrequencyListServer = new ArrayList<>();
                    for (ListResponse freqResponse : frequencyList) {
                        billPaymentFrequencyListServer.add(new KeyValuePair(freqResponse.getKey(), freqResponse.getValue()));
                    }
                    // setData, and through it setupScreen, runs only when the list actually
                    // arrives. The list is rebuilt from scratch on each success.
                    setData();
                }
                // The dialog is hidden on every success, whether or not a payload came back.
                hideProgressDialog();
            }
        });
    }

    /**
     * Picks the first source card before the form is shown. A specific category filter goes
     * through findCard, while an empty, A or N filter uses the session's current card.
     */
    private void initCardPickerView() {
        CardDao preSelectedCard;
        if (!BaseMethods.isNullOrEmptyString(filterCards) && !CARD_FILTER_ALL.equalsIgnoreCase(filterCards) && !CARD_FILTER_NONE.equalsIgnoreCase(filterCards)) {
            preSelectedCard = SessionCacheManager.getInstance().findCard(filterCards);
        } else {
            preSelectedCard = SessionCacheManager.getInstance().getCurrentCard();
        }
        selectedCardFrom = preSelectedCard;
        // With no card there is nothing to pay from. The back stack is cleared, the no-card screen
        // opens, and the method returns before any rendering or click handling is set up.
        if (selectedCardFrom == null) {
            clearBackStackInclusive(null);
            openNoCardFoundFragment(NRF_MESSAGE_ID_BPAY);
            return;
        }
        // Renders the chosen card into the picker container. This fragment is passed as the owner.
        CardVCUtil.renderCardFromDao(selectedCardFrom, cardPickerLayout, R.layout.vc_widget_card_picker, PayBill.this, "CardPickerView");
        cardPickerLayout.setOnClickListener(cardPickerClickListener);
    }

    /**
     * Adjusts the module's step list, then binds every form widget and attaches the Continue and
     * Cancel touch listeners.
     */
    private void initUI() {
        // When no billing inquiry is required, the "BillingInfo" step is removed from the module,
        // so goNext after review never reaches it.
        if (!Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
            List<String> toRemoveFragmentIds = new ArrayList<>();
            toRemoveFragmentIds.add("BillingInfo");
            moduleContainerCallback.removeVCFromModule(toRemoveFragmentIds);
        }
        // When a billing inquiry is required and the flow came with FrmMyPayees "Y", this fragment
        // removes itself from the module by vc_id and jumps to "BillingInfo". The billing data is
        // filled first.
        if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq()) && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("FrmMyPayees")) &&
                "Y".equalsIgnoreCase(moduleContainerCallback.getData("FrmMyPayees"))) {
            populateDataForBillingInfo();
            List<String> toRemoveFragmentIds = new ArrayList<>();
            toRemoveFragmentIds.add(vc_id);
            moduleContainerCallback.removeVCFromModule(toRemoveFragmentIds);
            moduleContainerCallback.jumpTo("BillingInfo");
        }
        // These lookups run after the branches above. Every method that touches a widget relies on
        // initUI having bound it.
        cardPickerLayout = contentView.findViewById(R.id.PayBillBg);
        payeeAccount = contentView.findViewById(R.id.payeeAccount);
        systemPayeeAccount = contentView.findViewById(R.id.SystemPayeeAccount);
        confirmSystemPayeeAccount = contentView.findViewById(R.id.confirmSystemPayeeAccount);
        paymentAmount = contentView.findViewById(R.id.paymentAmount);
        paymentDateSelector = contentView.findViewById(R.id.paymentDate);
        frequencySelector = contentView.findViewById(R.id.transferFrequency);
        durationSelector = contentView.findViewById(R.id.duration);
        durationAmount = contentView.findViewById(R.id.durationAmount);
        durationNumOfPayments = contentView.findViewById(R.id.durationNumOfPayments);
        durationDateSelector = contentView.findViewById(R.id.durationDate);
        comments = contentView.findViewById(R.id.comments);
        payeeAddress = contentView.findViewById(R.id.payeeAddress);
        BaseWidgetView btnContinue = contentView.findViewById(R.id.continueBtn);
        BaseWidgetView btnCancel = contentView.findViewById(R.id.cancelBtn);
        ((ButtonWidget) btnContinue.getWidgetView()).setTouchListener(btnContinueClickListener);
        ((ButtonWidget) btnCancel.getWidgetView()).setTouchListener(btnCancelClickListener);
    }

    /**
     * Called on each text change in system-payee mode. Both fields must be non-empty and equal for
     * the confirm field to get changeStates(true) and lose its error. Otherwise the confirm field
     * gets changeStates(false).
     */
    private void isAccountMatched() {
        if (systemPayeeAccount != null && confirmSystemPayeeAccount != null && !((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText().equals("")
                && !((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).getText().equals("")
                && ((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText().equals(((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).getText())) {
            ((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).changeStates(true);
            ((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).hideError();
        } else {
            if (confirmSystemPayeeAccount != null) {
                ((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).changeStates(false);
            }
        }
    }

    /**
     * True when any of six fields holds a value, which triggers the cancel dialog in
     * onBackPressed. Because "".equals(null) is false, a null text or key also counts as edited.
     */
    private boolean isMandatoryFieldsEdited() {

        return !"".equals(((DefaultInputWidget) paymentAmount.getWidgetView()).getText()) ||
                !"".equals(((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey()) ||
                !"".equals(((DefaultInputWidget) comments.getWidgetView()).getText()) ||
                !"".equals(((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText()) ||
                !"".equals(((DefaultInputWidget) confirmSystemPayeeAccount.getWidgetView()).getText()) ||
                !"".equals(((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey());
    }

    /**
     * Notifies the listener stored under "addEditSystemPayeeCallback", if one exists, with a
     * one-element array holding null. Both exit paths call it before leaving.
     */
    private void onFragmentTaskComplete() {
        TaskCompleteListener taskListener = (TaskCompleteListener) moduleContainerCallback.getSharedObjData("addEditSystemPayeeCallback");
        if (taskListener != null) {
            taskListener.onTaskComplete(new Object[]{null});
        }
    }

    /**
     * Builds the shared widget data for the billing-info step. It takes values from the saved
     * payee, then from the system payee where present, and then from the stored review response.
     * What it writes then depends on the payee type.
     */
    private void populateDataForBillingInfo() {
        if (selectedCardFrom != null) {
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_symbol.getValue(), selectedCardFrom.getCurrencySymbol());
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_code.getValue(), selectedCardFrom.getCurrencyCode());
        }
        String payment_type = "";
        String accountValue = null;
        String payeeName = null;
        String payeeLabel = "";
        List<PayeeAmounts> payeeAmounts = null;
        // Each saved-payee value falls back to "" when missing, and the amount list falls back to
        // null when empty.
        if (moduleContainerCallback.getSharedObjData("myPayeeObj") != null) {
            myPayeeObj = (CardHolderPayee) moduleContainerCallback.getSharedObjData("myPayeeObj");
            payment_type = (!BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeType())) ? myPayeeObj.getPayeeType() : "";
            accountValue = (BaseMethods.isNullOrEmptyString(myPayeeObj.getConsumerAccountNumber())) ? "" : myPayeeObj.getConsumerAccountNumber();
            payeeName = (BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeName())) ? "" : myPayeeObj.getPayeeName();
            payeeLabel = (!BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeLabel())) ? myPayeeObj.getPayeeLabel() : "";
            payeeAmounts = (myPayeeObj.getBpPayeeAmountsObj() != null && !myPayeeObj.getBpPayeeAmountsObj().isEmpty()) ? myPayeeObj.getBpPayeeAmountsObj() : null;

        }
        // System payee values replace the saved-payee ones only where they are non-empty. The
        // account number always comes from the typed field.
        if (moduleContainerCallback.getSharedObjData("systemPayeeObj") != null) {
            PayeesList systemPayee = (PayeesList) moduleContainerCallback.getSharedObjData("systemPayeeObj");
            if (!BaseMethods.isNullOrEmptyString(systemPayee.getPayeeType())) {
                payment_type = systemPayee.getPayeeType();
            }
            if (!BaseMethods.isNullOrEmptyString(systemPayee.getPayeeLabel())) {
                payeeLabel = systemPayee.getPayeeLabel();
            }
            // The typed account is written back into the shared system payee object and stored
            // again, so later steps read the account the user entered.
            accountValue = ((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText();
            payeeName = (BaseMethods.isNullOrEmptyString(systemPayee.getPayeeName())) ? "" : systemPayee.getPayeeName();
            systemPayee.setConsumerAccountNumber(accountValue);
            moduleContainerCallback.addSharedDataObj("systemPayeeObj", systemPayee);
            if (systemPayee.getBpPayeeAmountsObj() != null && !systemPayee.getBpPayeeAmountsObj().isEmpty()) {
                payeeAmounts = systemPayee.getBpPayeeAmountsObj();
            }
            // Joins the holder name, masked number and currency code, adding a trailing space
            // after each of the first two when present. For example, "HOLDER", "****1234" and
            // "USD" give "HOLDER ****1234 USD", and an empty masked number gives "HOLDER USD".
            String Bill_pay_From_account = ((BaseMethods.isNullOrEmptyString(selectedCardFrom.getCardHolderName())) ? "" : selectedCardFrom.getCardHolderName() + " ") +
                    ((BaseMethods.isNullOrEmptyString(selectedCardFrom.getMaskedCardNo())) ? "" : selectedCardFrom.getMaskedCardNo() + " ") +
                    ((BaseMethods.isNullOrEmptyString(selectedCardFrom.getCurrencyCode())) ? "" : selectedCardFrom.getCurrencyCode());
            moduleContainerCallback.addWidgetSharedData(TAG_Bill_Pay_CARD_ACCOUNT_FROM_, Bill_pay_From_account);
        }

        baseModuleCallBack.addWidgetSharedData(TAG_LABEL_NAME, payeeLabel);
        // The review response is used only if the shared object has the right type. The customer
        // name is always copied.
        if (moduleContainerCallback.getSharedObjData("myReviewPayeeObj") != null && moduleContainerCallback.getSharedObjData("myReviewPayeeObj") instanceof ReviewPayeeInfoResponse) {
            reviewPayeeInfoObj = (ReviewPayeeInfoResponse) moduleContainerCallback.getSharedObjData("myReviewPayeeObj");
            if (reviewPayeeInfoObj != null) {
                baseModuleCallBack.addWidgetSharedData(TAG_COSTOMER_NAME, reviewPayeeInfoObj.getCustomerName());
                // A bill status label is written only for status "P", using the P entry of
                // TransactionStatusFilter. Any other status leaves the key unset.
                if (!BaseMethods.isNullOrEmptyString(reviewPayeeInfoObj.getBillStatus()) && "P".equalsIgnoreCase(reviewPayeeInfoObj.getBillStatus())) {
                    baseModuleCallBack.addWidgetSharedData(TAG_BILLING_STATUS, StorageKeys.TransactionStatusFilter.P.getLabel());
                }
            }
        }
        // The payment date shown on the billing step is today's date, formatted as MM/dd/yyyy.
        String currentDate = BaseMethods.getCurrentDate("MM/dd/yyyy");
        // Every branch writes the masked card number and today's date. VOUCHER also copies the due
        // date and amount from the review response, and FIXED also writes the payee name. The
        // comparisons ignore case.
        if (payment_type.equalsIgnoreCase(StorageKeys.AmountType.VOUCHER.getValue())) {
            baseModuleCallBack.addWidgetSharedData(TAG_CARD_NUMBER, TAG_ASTERISK + Methods.lastFourDigit(accountValue, TAG_FOUR));
            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_DATE, currentDate);
            baseModuleCallBack.addWidgetSharedData(TAG_DUE_DATE, reviewPayeeInfoObj.getDueDate());
            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_AMOUNT, reviewPayeeInfoObj.getPaymentAmount());
        } else if (payment_type.equalsIgnoreCase(StorageKeys.AmountType.FIXED.getValue())) {
            baseModuleCallBack.addWidgetSharedData(TAG_CARD_NUMBER, TAG_ASTERISK + Methods.lastFourDigit(accountValue, TAG_FOUR));
            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_DATE, currentDate);
            baseModuleCallBack.addWidgetSharedData(TAG_PAYEE_NAME, payeeName);
        } else {
            baseModuleCallBack.addWidgetSharedData(TAG_CARD_NUMBER, TAG_ASTERISK + Methods.lastFourDigit(accountValue, TAG_FOUR));
            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_DATE, currentDate);
        }
        // Registers the preset amounts as a selector data set, or removes any earlier set when
        // this payee has none.
        if (payeeAmounts != null && !payeeAmounts.isEmpty()) {
            List<KeyValuePair> amountList = generateDataForSelector(payeeAmounts);
            AppManager.getCacheManager().addSelectorDataSets(TAG_AMOUNT_LIST, amountList);
        } else {
            AppManager.getCacheManager().removeSelectorDataSet(TAG_AMOUNT_LIST);
        }

    }

    /**
     * Builds the four fixed duration options I, D, A and C and registers them as selector data set
     * "payBill_duration". showOrHideDurationSubFields and the parameter builders branch on these
     * keys.
     */
    private void populateDurationSelector() {
        durationList = new ArrayList<>();
        durationList.add(new KeyValuePair("I", "Continue Untill Cancelled"));
        durationList.add(new KeyValuePair("D", "Continue Untill a Set Date"));
        durationList.add(new KeyValuePair("A", "Continue Untill a Set Amount has been Paid"));
        durationList.add(new KeyValuePair("C", "Continue untill a Set Number of Payments have been Paid"));
        AppManager.getCacheManager().addSelectorDataSets("payBill_duration", durationList);
    }

    /**
     * Looks up billing details for the payee before payment. For a saved payee it uses the stored
     * account number and serial number. For a system payee it uses the typed account, with null
     * treated as "".
     */
    private void reviewPayeeInfo() {
        String payeeAccountNumber = null;
        String payeeSrNo = null;
        if (myPayeeObj != null) {
            payeeAccountNumber = myPayeeObj.getConsumerAccountNumber();
            payeeSrNo = myPayeeObj.getPayeeSrNo();
        } else if (systemPayeeObj != null) {
            payeeAccountNumber = ((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText() == null ? "" : ((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText();
            payeeSrNo = systemPayeeObj.getPayeeSrNo();
        }

        // The service is called only when both the serial number and the account are non-empty.
        // The card reference comes from the module data stored by the continue listener.
        if (!BaseMethods.isNullOrEmptyString(payeeSrNo) && !BaseMethods.isNullOrEmptyString(payeeAccountNumber)) {
            Call<ServerResponse<ReviewPayeeInfoResponse>> myPayeeCall = MCPAppManager.getServiceManager().getService(BillPaymentApi.class).reviewPayeeInfo(moduleContainerCallback.getData("cardReferenceNo"), payeeAccountNumber, payeeSrNo);
            myPayeeCall.enqueue(new RetrofitCallback<ServerResponse<ReviewPayeeInfoResponse>>(activity) {

                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<ReviewPayeeInfoResponse> response) {
                    hideProgressDialog();
                    if (response.getResponsePayload() != null) {
                        reviewPayeeInfoObj = response.getResponsePayload();
                        moduleContainerCallback.addSharedDataObj("myReviewPayeeObj", reviewPayeeInfoObj);
                        // The response is stored first because populateDataForBillingInfo reads it
                        // back from shared data. Only then is the billing step opened.
                        populateDataForBillingInfo();
                        moduleContainerCallback.jumpTo("BillingInfo");
                    }
                }
            });
        }
    }

    /**
     * The frequency data set must be registered before setupScreen, which may select a frequency
     * for an edit. getDurationDescFromKey also needs durationList to be built first.
     */
    private void setData() {
        updateFrequencyList();
        populateDurationSelector();
        setupScreen();
    }

    /**
     * Writes every value the review step displays. It starts by clearing baseModuleCallBack's
     * shared data and refreshing the cached currency symbol and code from the source card.
     */
    private void setDataForReviewScreen() {
        baseModuleCallBack.clearSharedData();
        if (selectedCardFrom != null) {
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_symbol.getValue(), selectedCardFrom.getCurrencySymbol());
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_code.getValue(), selectedCardFrom.getCurrencyCode());
        }
        // Same label format as in populateDataForBillingInfo, for example "HOLDER ****1234 USD".
        String cardHolderName = ((BaseMethods.isNullOrEmptyString(selectedCardFrom.getCardHolderName())) ? "" : selectedCardFrom.getCardHolderName() + " ") +
                ((BaseMethods.isNullOrEmptyString(selectedCardFrom.getMaskedCardNo())) ? "" : selectedCardFrom.getMaskedCardNo() + " ") +
                ((BaseMethods.isNullOrEmptyString(selectedCardFrom.getCurrencyCode())) ? "" : selectedCardFrom.getCurrencyCode());
        moduleContainerCallback.addWidgetSharedData(TAG_CARD_ACCOUNT_FROM, cardHolderName);
        String payeeName = "";
        // The checks run in the order saved payee, scheduled edit, system payee. Only the system
        // payee path also sets isSystemPayee to "true".
        if (myPayeeObj != null) {
            payeeName = myPayeeObj.getPayeeName() + TAG_ASTERISK +
                    Methods.lastFourDigit(myPayeeObj.getConsumerAccountNumber(), TAG_FOUR);
            moduleContainerCallback.addWidgetSharedData(TAG_SUCCESS_MSG_ID, "10787");
        } else if (scheduledPaymentEditObj != null) {
            payeeName = scheduledPaymentEditObj.getPayee().getName() + TAG_ASTERISK +
                    Methods.lastFourDigit(scheduledPaymentEditObj.getPayee().getConsumerAccountNo(), TAG_FOUR);
            moduleContainerCallback.addWidgetSharedData(TAG_SUCCESS_MSG_ID, "11010");
        } else if (systemPayeeObj != null) {
            payeeName = systemPayeeObj.getPayeeName() + TAG_ASTERISK +
                    Methods.lastFourDigit(((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText(), TAG_FOUR);
            moduleContainerCallback.addWidgetSharedData(TAG_SUCCESS_MSG_ID, "10787");
            moduleContainerCallback.addWidgetSharedData(TAG_IS_SYSTEM_PAYEE, "true");
        }
        moduleContainerCallback.addWidgetSharedData(TAG_PAYEE_ACCOUNT, payeeName);
        // A fee above zero splits the amount into PaymentAmount, PaymentFee and TotalDebitAmount.
        // For example, amount "100.50" and fee "2.25" give the float total 102.75, stored as
        // "102.75". A missing or zero fee stores only Amount.
        if (!BaseMethods.isNullOrEmptyString(serviceFee) && Float.parseFloat(serviceFee) > 0) {
            moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_AMOUNT, ((DefaultInputWidget) paymentAmount.getWidgetView()).getText());
            moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_FEE, serviceFee);
            float total = Float.parseFloat(((DefaultInputWidget) paymentAmount.getWidgetView()).getText()) + Float.parseFloat(serviceFee);
            moduleContainerCallback.addWidgetSharedData(TAG_TOTAL_DEBIT_AMOUNT, Float.toString(total));
        } else {
            moduleContainerCallback.addWidgetSharedData(TAG_AMOUNT, ((DefaultInputWidget) paymentAmount.getWidgetView()).getText());
        }
        // Display values are taken from every field, hidden ones included. Fields hidden through
        // clearDataAndSetInvisible hold empty values at this point.
        moduleContainerCallback.addWidgetSharedData(TAG_PAYEE_ADDRESS, ((DefaultInputWidget) payeeAddress.getWidgetView()).getText());
        moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_DATE, ((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedValue());
        moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_FREQUENCY, ((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedValue());
        moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_DURATION, ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedValue());
        moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_LIMIT, ((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText());
        moduleContainerCallback.addWidgetSharedData(TAG_SET_PAYMENT_DATE, ((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedValue());
        moduleContainerCallback.addWidgetSharedData(TAG_AMOUNT_LIMIT, ((DefaultInputWidget) durationAmount.getWidgetView()).getText());
        moduleContainerCallback.addWidgetSharedData(TAG_COMMENTS, ((DefaultInputWidget) comments.getWidgetView()).getText());
    }

    /**
     * Selects a date only when Methods.formatDateLong returns a non-empty string. The key is the
     * raw date and the label is the formatted text. A null or empty date leaves the current
     * selection as it is.
     */
    private void setDateSelector(String beanDate, BaseWidgetView baseWidgetView) {
        String formattedDate = (!BaseMethods.isNullOrEmptyString(beanDate)) ? Methods.formatDateLong(beanDate, getContext()) : "";
        if (!BaseMethods.isNullOrEmptyString(formattedDate)) {
            KeyValuePair keyValuePair = new KeyValuePair(beanDate, formattedDate);
            ((SelectorInputWidget) baseWidgetView.getWidgetView()).onDataSelected(keyValuePair);
        }

    }

    /**
     * Fills the billPaymentRequestInfo request fields for a saved payee. Null values become "",
     * the payee data comes from myPayeeObj, and the schedule data comes from the widgets.
     */
    private void setParamsForMyPayee(Map<String, String> paramsToServer) {
        paramsToServer.put("billPaymentRequestInfo.payeeId", (myPayeeObj.getPayeeId() == null) ? "" : myPayeeObj.getPayeeId());
        paramsToServer.put("billPaymentRequestInfo.payeeSerialNo", (myPayeeObj.getPayeeSrNo() == null) ? "" : myPayeeObj.getPayeeSrNo());
        paramsToServer.put("billPaymentRequestInfo.paymentDate", (((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey());
        paramsToServer.put("billPaymentRequestInfo.paymentAmount", (((DefaultInputWidget) paymentAmount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) paymentAmount.getWidgetView()).getText());
        paramsToServer.put("billPaymentRequestInfo.consumerAccountNo", (myPayeeObj.getConsumerAccountNumber() == null) ? "" : myPayeeObj.getConsumerAccountNumber());
        // The address serial is added only when the payee has one. Otherwise the key is left out
        // of the map.
        if (myPayeeObj.getAddressInfo() != null && myPayeeObj.getAddressInfo().getAddressSrNo() != null) {
            paramsToServer.put("billPaymentRequestInfo.payeeAddressSerialNo", myPayeeObj.getAddressInfo().getAddressSrNo());
        }
        paramsToServer.put("billPaymentRequestInfo.paymentFrequency", (((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey());
        // Frequency "O" is the one-time option, so continuity and its dependent fields are not
        // sent. For any other frequency, continuity plus at most one dependent field is added.
        if (!((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey().equals("O")) {
            paramsToServer.put("billPaymentRequestInfo.paymentContinuity", (((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey());
            String key = ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey();
            switch (key) {
                case "C":
                    paramsToServer.put("billPaymentRequestInfo.paymentCount", (((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText());
                    break;
                case "D":
                    paramsToServer.put("billPaymentRequestInfo.paymentEndDate", (((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedKey());
                    break;
                case "A":
                    paramsToServer.put("billPaymentRequestInfo.paymentMaxAmount", (((DefaultInputWidget) durationAmount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) durationAmount.getWidgetView()).getText());
                    break;
            }
        }
        paramsToServer.put("billPaymentRequestInfo.comments", (((DefaultInputWidget) comments.getWidgetView()).getText() != null) ? ((DefaultInputWidget) comments.getWidgetView()).getText() : "");
    }

    /**
     * Edit version of the request. The payee fields come from the stored payment's payee, and the
     * transaction identity depends on whether the payment is one-time or recurring.
     */
    private void setParamsForScheduledPayment(Map<String, String> paramsToServer) {
        Payee payee = (scheduledPaymentEditObj.getPayee());
        paramsToServer.put("billPaymentRequestInfo.payeeId", (payee.getPayeeId() == null) ? "" : payee.getPayeeId());
        paramsToServer.put("billPaymentRequestInfo.payeeSerialNo", (payee.getSerialNo() == null) ? "" : payee.getSerialNo());
        paramsToServer.put("billPaymentRequestInfo.paymentDate", (((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey());
        paramsToServer.put("billPaymentRequestInfo.paymentAmount", (((DefaultInputWidget) paymentAmount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) paymentAmount.getWidgetView()).getText());
        paramsToServer.put("billPaymentRequestInfo.consumerAccountNo", (payee.getConsumerAccountNo() == null) ? "" : payee.getConsumerAccountNo());
        // Unlike the saved and system payee paths, this key is always sent, with "" when there is
        // no address serial.
        paramsToServer.put("billPaymentRequestInfo.payeeAddressSerialNo", (payee.getAddressSrNo() == null) ? "" : payee.getAddressSrNo());
        paramsToServer.put("billPaymentRequestInfo.paymentFrequency", (((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey());
        // A one-time edit identifies the transaction by payment id. A recurring edit sets
        // recurringTransaction to "true", sends the recurring id, and adds continuity fields in
        // the same way as the other paths.
        if (((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey().equals("O")) {
            paramsToServer.put("billPaymentRequestInfo.transactionSerialNo", (scheduledPaymentEditObj.getPaymentId() == null) ? "" : scheduledPaymentEditObj.getPaymentId());
        } else {
            paramsToServer.put("billPaymentRequestInfo.recurringTransaction", "true");
            paramsToServer.put("billPaymentRequestInfo.recurringTransactionSerialNo", (scheduledPaymentEditObj.getRecurringPaymentId() == null) ? "" : scheduledPaymentEditObj.getRecurringPaymentId());
            paramsToServer.put("billPaymentRequestInfo.paymentContinuity", (((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey());
            String key = ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey();
            switch (key) {
                case "C":
                    paramsToServer.put("billPaymentRequestInfo.paymentCount", (((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText());
                    break;
                case "D":
                    paramsToServer.put("billPaymentRequestInfo.paymentEndDate", (((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedKey());
                    break;
                case "A":
                    paramsToServer.put("billPaymentRequestInfo.paymentMaxAmount", (((DefaultInputWidget) durationAmount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) durationAmount.getWidgetView()).getText());
                    break;
            }
        }
        paramsToServer.put("billPaymentRequestInfo.comments", (((DefaultInputWidget) comments.getWidgetView()).getText() != null) ? ((DefaultInputWidget) comments.getWidgetView()).getText() : "");

    }

    /**
     * Dispatches by mode, checking the scheduled edit first. It then stores the filled map in the
     * module data, so the saved values include the keys added by the continue listener.
     */
    private void setParamsForServer(Map<String, String> paramsToServer) {
        if (scheduledPaymentEditObj != null) {
            setParamsForScheduledPayment(paramsToServer);
        } else if (myPayeeObj != null) {
            setParamsForMyPayee(paramsToServer);
        } else if (systemPayeeObj != null) {
            setParamsForSystemPayee(paramsToServer);
        }
        moduleContainerCallback.addData(paramsToServer);
    }

    /**
     * System-payee version of the request. The consumer account number is the text typed in
     * systemPayeeAccount rather than a stored value.
     */
    private void setParamsForSystemPayee(Map<String, String> paramsToServer) {
        paramsToServer.put("billPaymentRequestInfo.payeeId", (systemPayeeObj.getPayeeId() == null) ? "" : systemPayeeObj.getPayeeId());
        paramsToServer.put("billPaymentRequestInfo.payeeSerialNo", (systemPayeeObj.getPayeeSrNo() == null) ? "" : systemPayeeObj.getPayeeSrNo());
        paramsToServer.put("billPaymentRequestInfo.paymentDate", (((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) paymentDateSelector.getWidgetView()).getSelectedKey());
        paramsToServer.put("billPaymentRequestInfo.paymentAmount", (((DefaultInputWidget) paymentAmount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) paymentAmount.getWidgetView()).getText());
        paramsToServer.put("billPaymentRequestInfo.consumerAccountNo", (((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) systemPayeeAccount.getWidgetView()).getText());
        // The address serial comes from getAddressInfo at systemPayeeIndex and is added only when
        // that entry and its serial exist.
        if (systemPayeeObj.getAddressInfo() != null && systemPayeeObj.getAddressInfo().get(systemPayeeIndex) != null && systemPayeeObj.getAddressInfo().get(systemPayeeIndex).getAddressSrNo() != null) {
            paramsToServer.put("billPaymentRequestInfo.payeeAddressSerialNo", systemPayeeObj.getAddressInfo().get(systemPayeeIndex).getAddressSrNo());
        }
        paramsToServer.put("billPaymentRequestInfo.paymentFrequency", (((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey());
        if (!((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey().equals("O")) {
            paramsToServer.put("billPaymentRequestInfo.paymentContinuity", (((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey());
            String key = ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey();
            switch (key) {
                case "C":
                    paramsToServer.put("billPaymentRequestInfo.paymentCount", (((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) durationNumOfPayments.getWidgetView()).getText());
                    break;
                case "D":
                    paramsToServer.put("billPaymentRequestInfo.paymentEndDate", (((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedKey() == null) ? "" : ((SelectorInputWidget) durationDateSelector.getWidgetView()).getSelectedKey());
                    break;
                case "A":
                    paramsToServer.put("billPaymentRequestInfo.paymentMaxAmount", (((DefaultInputWidget) durationAmount.getWidgetView()).getText() == null) ? "" : ((DefaultInputWidget) durationAmount.getWidgetView()).getText());
                    break;
            }
        }
        paramsToServer.put("billPaymentRequestInfo.comments", (((DefaultInputWidget) comments.getWidgetView()).getText() != null) ? ((DefaultInputWidget) comments.getWidgetView()).getText() : "");

    }

    /**
     * Fills the form for the current mode. A saved payee hides both system account fields and
     * shows a read-only "name * digits" label. An edit restores the stored values. A system payee
     * hides the saved-payee field and shows the payee's address.
     */
    private void setupScreen() {
        if (myPayeeObj != null) {
            systemPayeeAccount.setVisibility(View.GONE);
            confirmSystemPayeeAccount.setVisibility(View.GONE);
            String payeeAccountText = "";
            // The label is built only when both the account number and the name are present.
            // Otherwise the field is set to "".
            if (myPayeeObj.getConsumerAccountNumber() != null && myPayeeObj.getPayeeName() != null) {
                payeeAccountText = (myPayeeObj.getPayeeName() + TAG_ASTERISK + (
                        Methods.lastFourDigit(myPayeeObj.getConsumerAccountNumber(), TAG_FOUR)));
            }
            ((DefaultInputWidget) payeeAccount.getWidgetView()).setText(payeeAccountText);
            ((DefaultInputWidget) payeeAccount.getWidgetView()).setInputFocus(false);
        } else if (scheduledPaymentEditObj != null) {
            systemPayeeAccount.setVisibility(View.GONE);
            confirmSystemPayeeAccount.setVisibility(View.GONE);

            // For a repeated recurring transaction, the frequency selector is made read-only with
            // its toggle hidden, and then redrawn so the new properties take effect.
            if (moduleContainerCallback.getData("repeatTransaction") != null &&
                    "true".equalsIgnoreCase(moduleContainerCallback.getData("repeatTransaction")) && scheduledPaymentEditObj.getFrequency() != null) {
                frequencySelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
                frequencySelector.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
                frequencySelector.redrawWidget();
            }

            // A null payee name becomes "". A null account is passed to lastFourDigit as "T".
            String payeeAccountText = (scheduledPaymentEditObj.getPayee().getName() == null ? "" : scheduledPaymentEditObj.getPayee().getName()) + TAG_ASTERISK +
                    (Methods.lastFourDigit((scheduledPaymentEditObj.getPayee().getConsumerAccountNo() == null ? "T" : scheduledPaymentEditObj.getPayee().getConsumerAccountNo()), TAG_FOUR));
            ((DefaultInputWidget) payeeAccount.getWidgetView()).setText(payeeAccountText);
            ((DefaultInputWidget) payeeAccount.getWidgetView()).setInputFocus(false);
            ((DefaultInputWidget) paymentAmount.getWidgetView()).setText((scheduledPaymentEditObj.getAmount() == null) ? "" : scheduledPaymentEditObj.getAmount());
            // The schedule date is selected only if it formats to a non-empty string.
            setDateSelector(scheduledPaymentEditObj.getScheduleDate(), paymentDateSelector);
            ((DefaultInputWidget) comments.getWidgetView()).setText((scheduledPaymentEditObj.getComments() == null) ? "" : (String) scheduledPaymentEditObj.getComments());
            // The stored frequency description is preferred, with a lookup in the server list as
            // the fallback. That lookup needs billPaymentFrequencyListServer to be filled.
            if (scheduledPaymentEditObj.getFrequency() != null) {
                ((SelectorInputWidget) frequencySelector.getWidgetView()).onDataSelected(new KeyValuePair(scheduledPaymentEditObj.getFrequency(), (scheduledPaymentEditObj.getFrequencyDescription() == null ? getFreqDescFromKey(scheduledPaymentEditObj.getFrequency()) : scheduledPaymentEditObj.getFrequencyDescription())));
            }
            if (scheduledPaymentEditObj.getDuration() != null) {
                ((SelectorInputWidget) durationSelector.getWidgetView()).onDataSelected(new KeyValuePair(scheduledPaymentEditObj.getDuration(), (scheduledPaymentEditObj.getDurationDescription() == null ? getDurationDescFromKey(scheduledPaymentEditObj.getDuration()) : scheduledPaymentEditObj.getDurationDescription().toString())));
            }
            if (!BaseMethods.isNullOrEmptyString(scheduledPaymentEditObj.getDuration())) {
                switch (scheduledPaymentEditObj.getDuration()) {
                    case "C":
                        ((DefaultInputWidget) durationNumOfPayments.getWidgetView()).setText((scheduledPaymentEditObj.getPaymentsScheduled() != null) ? scheduledPaymentEditObj.getPaymentsScheduled() : "");
                        break;
                    case "D":
                        setDateSelector((scheduledPaymentEditObj.getRecEndDate() != null) ? scheduledPaymentEditObj.getRecEndDate() : "", durationDateSelector);
                        break;
                    case "A":
                        ((DefaultInputWidget) durationAmount.getWidgetView()).setText((scheduledPaymentEditObj.getMaxAmount() != null) ? scheduledPaymentEditObj.getMaxAmount() : "");
                        break;
                }
            }
        } else if (systemPayeeObj != null) {
            // The address at systemPayeeIndex is shown read-only, and only when
            // getAddressForSystemPayee returns non-null text.
            payeeAccount.setVisibility(View.GONE);
            if (systemPayeeObj.getAddressInfoList() != null && systemPayeeObj.getAddressInfoList().get(systemPayeeIndex) != null) {
                String addressText = systemPayeeObj.getAddressInfoList().get(systemPayeeIndex).getAddressForSystemPayee(activity);
                if (addressText != null) {
                    ((DefaultInputWidget) payeeAddress.getWidgetView()).setText(addressText);
                    payeeAddress.setVisibility(View.VISIBLE);
                    ((DefaultInputWidget) payeeAddress.getWidgetView()).setInputFocus(false);
                }
            }
        }
    }

    /**
     * Runs when the frequency changes. One-time "O" clears and hides the duration selector and all
     * three duration fields. Any other frequency, including none, shows the duration selector and
     * lets its current key decide which field is visible.
     */
    private void showOrHideDuration() {
        String frequency = ((SelectorInputWidget) frequencySelector.getWidgetView()).getSelectedKey();
        if (!BaseMethods.isNullOrEmptyString(frequency) && frequency.equalsIgnoreCase("O")) {
            clearDataAndSetInvisible(durationSelector);
            clearDataAndSetInvisible(durationNumOfPayments);
            clearDataAndSetInvisible(durationAmount);
            clearDataAndSetInvisible(durationDateSelector);
        } else {
            durationSelector.setVisibility(View.VISIBLE);
            showOrHideDurationSubFields();
        }
    }

    private void showOrHideDurationSubFields() {
        String duration = ((SelectorInputWidget) durationSelector.getWidgetView()).getSelectedKey();
        if (!BaseMethods.isNullOrEmptyString(duration) && "C".equalsIgnoreCase(duration)) {
            durationNumOfPayments.setVisibility(View.VISIBLE);
            clearDataAndSetInvisible(durationAmount);
            clearDataAndSetInvisible(durationDateSelector);
        } else if (!BaseMethods.isNullOrEmptyString(duration) && "A".equalsIgnoreCase(duration)) {
            durationAmount.setVisibility(View.VISIBLE);
            clearDataAndSetInvisible(durationNumOfPayments);
            clearDataAndSetInvisible(durationDateSelector);
        } else if (!BaseMethods.isNullOrEmptyString(duration) && "D".equalsIgnoreCase(duration)) {
            durationDateSelector.setVisibility(View.VISIBLE);
            clearDataAndSetInvisible(durationAmount);
            clearDataAndSetInvisible(durationNumOfPayments);
        } else if (!BaseMethods.isNullOrEmptyString(duration) && "I".equalsIgnoreCase(duration)) {
            clearDataAndSetInvisible(durationNumOfPayments);
            clearDataAndSetInvisible(durationAmount);
            clearDataAndSetInvisible(durationDateSelector);
        }
    }

    /**
     * Limits frequency choices by mode. A new payment gets the full server list. Editing a
     * one-time payment allows only ("O", "One Time"). Editing a recurring payment allows every
     * server option except O. A null or empty server list registers an empty set.
     */
    private void updateFrequencyList() {
        List<KeyValuePair> freqData = new ArrayList<>();
        if (billPaymentFrequencyListServer != null && !billPaymentFrequencyListServer.isEmpty()) {
            if (scheduledPaymentEditObj == null) {
                freqData.addAll(billPaymentFrequencyListServer);
            } else if (scheduledPaymentEditObj.getFrequency().equals("O")) {
                freqData.add(new KeyValuePair("O", "One Time"));
            } else {
                for (KeyValuePair keyValuePair : billPaymentFrequencyListServer) {
                    if (!keyValuePair.getKey().equals("O")) {
                        freqData.add(new KeyValuePair(keyValuePair.getKey(), keyValuePair.getValue()));
                    }
                }
            }
        }
        // The set is registered even when empty, replacing any set registered earlier under this
        // key.
        AppManager.getCacheManager().addSelectorDataSets("payBill_frequency", freqData);
    }

    /**
     * Finds out the mode from shared data, derives filterCards, relabels the account field with
     * the payee's label, and then resolves the source card. initUI runs first because every later
     * step uses the bound widgets.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        String appLang = CacheManager.getInstance().getAppDefaultLanguage();
        if (moduleContainerCallback.getSharedObjData("myPayeeObj") != null) {
            myPayeeObj = (CardHolderPayee) moduleContainerCallback.getSharedObjData("myPayeeObj");
            if (myPayeeObj != null) {
                // A saved payee without a payee id uses the custom-payee card category. Otherwise
                // it uses the payee's allowed category.
                filterCards = BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeId()) ? myPayeeObj.getAlwdCardCat4CustomPayee() : myPayeeObj.getAllowedCategory();
                if (!BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeLabel())) {
                    // Replaces the hint and label with the payee label, then substitutes that
                    // label into the error and empty messages. For example, hint "Account Number"
                    // is lowercased to "account number", so "Enter your account number" becomes
                    // "Enter your Policy ID" for label "Policy ID". The replace is case-sensitive,
                    // so only lowercase occurrences of the hint change.
                    String payeeAccountNumberHint = payeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.HINT_MSG.getPropertyId());
                    String payeeAccountNumberError = payeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.ERROR_MSG.getPropertyId());
                    String payeeAccountNumberEmpty = payeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.EMPTY_MSG_ID.getPropertyId());
                    payeeAccount.updateWidgetProperties(PropertyId.HINT_MSG.getPropertyId(), myPayeeObj.getPayeeLabel());
                    payeeAccount.updateWidgetProperties(PropertyId.LBL_MSG_ID.getPropertyId(), myPayeeObj.getPayeeLabel());
                    if (!BaseMethods.isNullOrEmptyString(payeeAccountNumberHint)) {
                        payeeAccountNumberHint = payeeAccountNumberHint.toLowerCase(new Locale(appLang));
                        payeeAccountNumberError = (BaseMethods.isNullOrEmptyString(payeeAccountNumberError)) ? "" : payeeAccountNumberError.replace(payeeAccountNumberHint, myPayeeObj.getPayeeLabel());
                        payeeAccountNumberEmpty = (!BaseMethods.isNullOrEmptyString(payeeAccountNumberEmpty)) ? payeeAccountNumberEmpty.replace(payeeAccountNumberHint, myPayeeObj.getPayeeLabel()) : "";
                    }
                    // A message is written back only if it is non-empty, so an empty result never
                    // overwrites the widget's existing message.
                    if (!BaseMethods.isNullOrEmptyString(payeeAccountNumberEmpty)) {
                        payeeAccount.updateWidgetProperties(PropertyId.EMPTY_MSG_ID.getPropertyId(), payeeAccountNumberEmpty);
                    }
                    if (!BaseMethods.isNullOrEmptyString(payeeAccountNumberError)) {
                        payeeAccount.updateWidgetProperties(PropertyId.ERROR_MSG.getPropertyId(), payeeAccountNumberError);
                    }
                    payeeAccount.redrawWidget();
                }
            }

        } else if (moduleContainerCallback.getSharedObjData("systemPayeeObj") != null) {
            // The system payee mode is set only when an index is also shared. Without it,
            // systemPayeeObj stays null and the relabel step below is skipped.
            if (moduleContainerCallback.getSharedObjData("myPayeeObjIndex") != null) {
                systemPayeeObj = (PayeesList) moduleContainerCallback.getSharedObjData("systemPayeeObj");
                filterCards = systemPayeeObj.getAllowedCategory();
                systemPayeeIndex = (Integer) moduleContainerCallback.getSharedObjData("myPayeeObjIndex");
            }

            if (systemPayeeObj != null && !BaseMethods.isNullOrEmptyString(systemPayeeObj.getPayeeLabel())) {
                String payeeAccountNumberHint = systemPayeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.HINT_MSG.getPropertyId());
                String payeeAccountNumberError = systemPayeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.ERROR_MSG.getPropertyId());
                String payeeAccountNumberEmpty = systemPayeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.EMPTY_MSG_ID.getPropertyId());
                systemPayeeAccount.updateWidgetProperties(PropertyId.HINT_MSG.getPropertyId(), systemPayeeObj.getPayeeLabel());
                systemPayeeAccount.updateWidgetProperties(PropertyId.LBL_MSG_ID.getPropertyId(), systemPayeeObj.getPayeeLabel());
                if (!BaseMethods.isNullOrEmptyString(payeeAccountNumberHint)) {
                    payeeAccountNumberHint = payeeAccountNumberHint.toLowerCase(new Locale(appLang));
                    payeeAccountNumberError = (BaseMethods.isNullOrEmptyString(payeeAccountNumberError)) ? "" : payeeAccountNumberError.replace(payeeAccountNumberHint, systemPayeeObj.getPayeeLabel());
                    payeeAccountNumberEmpty = (!BaseMethods.isNullOrEmptyString(payeeAccountNumberEmpty)) ? payeeAccountNumberEmpty.replace(payeeAccountNumberHint, systemPayeeObj.getPayeeLabel()) : "";
                }
                if (!BaseMethods.isNullOrEmptyString(payeeAccountNumberEmpty)) {
                    systemPayeeAccount.updateWidgetProperties(PropertyId.EMPTY_MSG_ID.getPropertyId(), payeeAccountNumberEmpty);
                }
                if (!BaseMethods.isNullOrEmptyString(payeeAccountNumberError)) {
                    systemPayeeAccount.updateWidgetProperties(PropertyId.ERROR_MSG.getPropertyId(), payeeAccountNumberError);
                }
                systemPayeeAccount.redrawWidget();
            }

        } else if (moduleContainerCallback.getSharedObjData("billPayment") != null) {
            // Edit mode takes its card category from the payment's payee, using the same rule as
            // the saved payee.
            scheduledPaymentEditObj = (BillPaymentTransaction) moduleContainerCallback.getSharedObjData("billPayment");
            Payee payee = scheduledPaymentEditObj.getPayee();
            if (scheduledPaymentEditObj.getPayee() != null) {
                filterCards = BaseMethods.isNullOrEmptyString(payee.getPayeeId()) ? payee.getAlwdCardCat4CustomPayee() : payee.getAllowedCategory();
                String payeeAccountNumberHint = payeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.HINT_MSG.getPropertyId());
                if (myPayeeObj != null && !BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeLabel()) && !BaseMethods.isNullOrEmptyString(payeeAccountNumberHint)) {
                    String payeeAccountNumberError = payeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.ERROR_MSG.getPropertyId());
                    String payeeAccountNumberEmpty = payeeAccount.getWidgetView().getWidgetProperties().get(PropertyId.EMPTY_MSG_ID.getPropertyId());
                    payeeAccount.updateWidgetProperties(PropertyId.HINT_MSG.getPropertyId(), systemPayeeObj.getPayeeLabel());
                    payeeAccount.updateWidgetProperties(PropertyId.LBL_MSG_ID.getPropertyId(), systemPayeeObj.getPayeeLabel());
                    payeeAccountNumberHint = payeeAccountNumberHint.toLowerCase(new Locale(appLang));
                    payeeAccountNumberError = (BaseMethods.isNullOrEmptyString(payeeAccountNumberError)) ? "" : payeeAccountNumberError.replace(payeeAccountNumberHint, systemPayeeObj.getPayeeLabel());
                    payeeAccountNumberEmpty = (!BaseMethods.isNullOrEmptyString(payeeAccountNumberEmpty)) ? payeeAccountNumberEmpty.replace(payeeAccountNumberHint, systemPayeeObj.getPayeeLabel()) : "";
                    payeeAccount.updateWidgetProperties(PropertyId.EMPTY_MSG_ID.getPropertyId(), payeeAccountNumberEmpty);
                    payeeAccount.updateWidgetProperties(PropertyId.ERROR_MSG.getPropertyId(), payeeAccountNumberError);
                    payeeAccount.redrawWidget();
                }
            } else {
                // A stored payment without a payee is treated as no edit, so none of the three
                // modes applies.
                scheduledPaymentEditObj = null;
            }
        }
        // the card picker expects "p" for the debit category
        if (CARD_FILTER_DEBIT.equalsIgnoreCase(filterCards)) {
            filterCards = "p";
        }
        // Runs after the filter has been normalised, so findCard and the picker listener see "p"
        // and never "D".
        initCardPickerView();
    }

    /**
     * Returns false and shows the "CancelPayBill" dialog while any tracked field holds a value.
     * Otherwise it notifies the task listener and lets the base class handle back.
     */
    @Override
    public boolean onBackPressed() {
        if (isMandatoryFieldsEdited()) {
            moduleContainerCallback.showDialogVC("CancelPayBill", this);
            return false;
        }
        onFragmentTaskComplete();
        return super.onBackPressed();
    }

    /**
     * Confirming the dialog calls super.onBackPressed directly, because this class's onBackPressed
     * would find the same edited fields and show the dialog again.
     */
    @Override
    public void onButtonClick(String buttonId, String param) {
        if (TAG_YES_CANCEL_BTN_ID.equals(buttonId)) {
            onFragmentTaskComplete();
            super.onBackPressed();
        }
    }

    /**
     * Applies the filter again to the loaded card. A filter-specific card replaces the one passed
     * in, and a missing card leads to the no-card screen, as in initCardPickerView.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        if (!BaseMethods.isNullOrEmptyString(filterCards) && !CARD_FILTER_ALL.equalsIgnoreCase(filterCards) && !CARD_FILTER_NONE.equalsIgnoreCase(filterCards)) {
            cardDao = SessionCacheManager.getInstance().findCard(filterCards);
        }
        selectedCardFrom = cardDao;
        if (selectedCardFrom == null) {
            clearBackStackInclusive(null);
            openNoCardFoundFragment(NRF_MESSAGE_ID_BPAY);
            return;
        }
        Map<String, String> viewProperties = CardVCUtil.buildCardDataMap(cardDao);
        CardVCUtil.updateCardView(cardPickerLayout, viewProperties);
        // When the frequency selector is visible, the screen is filled only after the frequency
        // list arrives. Otherwise setupScreen runs at once, and no frequency or duration data sets
        // are registered.
        if ("1".equals(frequencySelector.getWidgetView().getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            getFrequencyListFromServer();
        } else {
            setupScreen();
        }
    }

    /**
     * Updates the picker view and the source card when the user picks a card. The filter is not
     * re-checked here, and the currency symbol is shared only when the card has one.
     */
    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        Map<String, String> viewProperties = CardVCUtil.buildCardDataMap(cardDao);
        CardVCUtil.updateCardView(cardPickerLayout, viewProperties);
        selectedCardFrom = cardDao;
        if (!BaseMethods.isNullOrEmptyString(selectedCardFrom.getCurrencySymbol())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), selectedCardFrom.getCurrencySymbol());
        }
    }

    /**
     * vc_id is assigned before super.onCreate runs. initUI later passes it to removeVCFromModule.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PayBill.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the fragment's layout into contentView, which initUI later searches for every
     * widget.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_billpay, container, false);
        return contentView;
    }

    /**
     * Widget id "7" is routed to frequency handling and "9" to duration handling. Each call is
     * skipped until initUI has bound the matching selector.
     */
    @Override
    public void onDataSelectorSelected(String widgetId) {
        if ("7".equals(widgetId)) {
            if (frequencySelector != null) {
                showOrHideDuration();
            }
        } else if ("9".equals(widgetId)) {
            if (durationSelector != null) {
                showOrHideDurationSubFields();
            }
        }
    }

    /**
     * The toolbar's left button follows the same confirm-before-leaving path as the back key, and
     * always reports the click as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        onBackPressed();
        return true;
    }

    /**
     * The account match state is refreshed only in system-payee mode, the only mode in which the
     * confirm field is used.
     */
    @Override
    protected void onTextChanged() {
        super.onTextChanged();
        if (systemPayeeObj != null) {
            isAccountMatched();
        }
    }

    /**
     * Updates the parent navigation when the fragment becomes visible and resets the background
     * image when it is hidden. After a successful payment, it clears the amount, date, frequency,
     * duration fields and comments each time it is called.
     */
    @Override
    public void setMenuVisibility(boolean aVisibility) {
        super.setMenuVisibility(aVisibility);
        if (aVisibility) {
            moduleContainerCallback.updateParentNavigation(activity, PayBill.class.getSimpleName());
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
        if (moduleContainerCallback.getWidgetSharedData(TAG_IS_FROM_PAYBILL_SUCCESS) != null &&
                "true".equals(moduleContainerCallback.getWidgetSharedData(TAG_IS_FROM_PAYBILL_SUCCESS))) {
            ((DefaultInputWidget) paymentAmount.getWidgetView()).setText("");
            ((SelectorInputWidget) paymentDateSelector.getWidgetView()).clearSelection();
            ((SelectorInputWidget) frequencySelector.getWidgetView()).clearSelection();
            clearDataAndSetInvisible(durationSelector);
            clearDataAndSetInvisible(durationAmount);
            clearDataAndSetInvisible(durationDateSelector);
            clearDataAndSetInvisible(durationNumOfPayments);
            ((DefaultInputWidget) comments.getWidgetView()).setText("");
        }
    }

    /**
     * Does nothing. Account matching runs from onTextChanged instead.
     */
    @Override
    public void onTextChange(String widgetId) {

    }

}
