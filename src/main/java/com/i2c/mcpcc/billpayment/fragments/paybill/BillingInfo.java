/*
 * Collects the payment amount for a chosen payee, optionally lets the user switch the source card,
 * and then moves on to the ReviewPayBill step. onActivityCreated reads the current card and the
 * payee objects left in the module container's shared data, then setUpScreen picks which amount
 * widget to show from the payee type. On Continue, a personal payee first fetches a service fee
 * asynchronously, and only then are the request parameters and review data built; a system payee
 * builds them at once. setParamsForServer fills the request map passed on through addData, and
 * setDataForReviewScreen fills the shared widget data; both read the amount with the same voucher,
 * fixed or free-entry rule.
 */
package com.i2c.mcpcc.billpayment.fragments.paybill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.billpayment.api.FeeServiceApi;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.billpayment.response.PayeesList;
import com.i2c.mcpcc.billpayment.response.ReviewPayeeInfoResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.AppCredentialKeys.AmountType;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class BillingInfo extends MCPBaseFragment {

    /**
     * Keys into the shared widget data. The lower-case paymentAmount and the capitalised
     * PaymentAmount are two separate keys, and both are written in setDataForReviewScreen.
     */
    private static final String TAG_AMOUNT = "paymentAmount";
    private static final String TAG_CARD_NUMBER = "cardNumber";
    private static final String TAG_CARD_NUMBER_LABEL = "cardNumberLabel";
    private static final String TAG_CUSTOMER_NAME = "consumerName";
    private static final String TAG_CONSUMER_NUMBER = "consumerNumber";
    private static final String TAG_SUCCESS_MSG_ID = "successMsgID";
    private static final String TAG_AMOUNT_LIST = "amountList";
    private static final String TAG_PAYEE_ACC = "PayeeAccount";
    private static final String TAG_PAYEE_NAME = "payeeName";
    private static final String TAG_PAYMENT_AMOUNT = "PaymentAmount";
    private static final String TAG_PAYMENT_DATE = "PaymentDate";
    private static final String TAG_PAYMENT_FEE = "PaymentFee";
    private static final String TAG_TOTAL_DEBIT_AMOUNT = "TotalDebitAmount";
    /**
     * Passed as the digit count to Methods.lastFourDigit when building the masked consumer number.
     */
    private static final Integer TAG_FOUR = 4;
    private static final String TAG_ASTERISK = " *";
    private static final String TAG_CARD_ACCOUNT_FROM = "CardAccountFrom";
    private static final String TAG_IS_SYSTEM_PAYEE = "isSystemPayee";
    /**
     * Sent verbatim as serviceId, both to the fee lookup and inside the request map.
     */
    private static final String SERVICE_ID_CHECK_BILL_PAY="CHECK_BILL_PAY ";
    private static final String SERVICE_ID_ONLINE_BILL_PAY="ONLINE_BILL_PAY ";
    private BaseWidgetView bankToCardReviewContinueBtn;
    /**
     * Becomes true only when the container value FrmMyPayees is "Y". It decides whether the card
     * picker is shown and where back, cancel and the left button navigate.
     */
    private Boolean fromMyPayee = Boolean.FALSE;
    /**
     * This constant null is what gets written under TAG_PAYEE_ACC whenever the screen navigates
     * away.
     */
    private static final String payeeAccount = null;
    DefaultInputWidget amountInputField;
    SelectorInputWidget amountSelector;
    /**
     * Stays null until a fee response arrives. While it is null, the review data carries no fee or
     * total.
     */
    private  String serviceFee = null;

    /**
     * Index into systemPayeeObj's address list, read from the shared object myPayeeObjIndex.
     */
    private Integer systemPayeeIndex;


    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {

            // Starts from a fresh map so that a null container map does not stop the flow. When
            // the container does return a map, that same map is reused and changed in place.
            Map<String, String> dataMap = new ConcurrentHashMap<>();

            if(moduleContainerCallback.getData()!= null){
                dataMap = moduleContainerCallback.getData();
            }

            if(dataMap!=null){
                // An empty string is sent when no source card is selected.
                dataMap.put("cardReferenceNo", selectedCardFrom != null ? selectedCardFrom.getCardReferenceNo() : "");

                // A personal payee wins over a system payee. When neither is set, the click does
                // nothing.
                if (myPayeeObj != null) {
                    dataMap.put("serviceId", SERVICE_ID_CHECK_BILL_PAY);
                    moduleContainerCallback.addData(dataMap);
                    // Navigation for this branch is deferred to the fee callback.
                    fetchTransferFee(dataMap);
                } else if(systemPayeeObj!=null) {
                    dataMap.put("serviceId", SERVICE_ID_ONLINE_BILL_PAY);
                    moduleContainerCallback.addData(dataMap);
                    // Order matters here: the request parameters, then the review data, then the
                    // jump, so the next step finds both already stored.
                    setParamsForServer(dataMap);
                    setDataForReviewScreen();
                    moduleContainerCallback.jumpTo(ReviewPayBill.class.getSimpleName());
                }
            }
        }
    };

    /**
     * Calls the fee service with the cardReferenceNo and serviceId already in the map, and shows a
     * progress dialog while the call runs. Only a successful response with a payload stores the
     * fee and continues into the same build-and-jump sequence the system-payee branch uses.
     */
    private void fetchTransferFee(Map<String, String> dataMap){
        Call<ServerResponse<String>> serverCall = AppManager.getServiceManager().getService(FeeServiceApi.class)
                .fetchFeeService(dataMap.get("cardReferenceNo"), dataMap.get("serviceId"));

        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes errorCode) {
                // On error the base callback handles the error code, and the user stays on this
                // screen.
                super.onError(errorCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // With a missing response object or payload nothing is built and there is no
                // navigation, but the dialog is still hidden below.
                if(response != null && response.getResponseObject() != null && response.getResponseObject().getResponsePayload() != null){
                    // The payload is cast to String; setDataForReviewScreen later parses it as a
                    // float.
                    serviceFee = (String) response.getResponseObject().getResponsePayload();
                    setParamsForServer(dataMap);
                    setDataForReviewScreen();
                    moduleContainerCallback.jumpTo(ReviewPayBill.class.getSimpleName());
                }

                hideProgressDialog();
            }
        });
    }

    private void setDataForReviewScreen() {

            // Clears earlier shared data first, so values from a previous pass, such as a fee
            // breakdown, do not linger.
            baseModuleCallBack.clearSharedData();

            if (selectedCardFrom != null) {
                // Currency symbol and code go into the global CacheManager rather than the
                // module's shared data.
                CacheManager.getInstance().addWidgetData(WidgetSource.currency_symbol.getValue(), selectedCardFrom.getCurrencySymbol());
                CacheManager.getInstance().addWidgetData(WidgetSource.currency_code.getValue(), selectedCardFrom.getCurrencyCode());
            }

            StringBuilder cardAccountFrom = new StringBuilder();
            // Joins the non-empty parts with spaces. With name "A B", masked number "****1234" and
            // code "USD" the result is "A B ****1234 USD"; with an empty name it is "****1234
            // USD".
            cardAccountFrom = cardAccountFrom.append(BaseMethods.isNullOrEmptyString(selectedCardFrom.getCardHolderName()) ? "" : selectedCardFrom.getCardHolderName() + " ")
                    .append(BaseMethods.isNullOrEmptyString(selectedCardFrom.getMaskedCardNo()) ? "" : selectedCardFrom.getMaskedCardNo() + " ")
                    .append(BaseMethods.isNullOrEmptyString(selectedCardFrom.getCurrencyCode()) ? "" : selectedCardFrom.getCurrencyCode());
            moduleContainerCallback.addWidgetSharedData(TAG_CARD_ACCOUNT_FROM, cardAccountFrom.toString() );

            String payeesName = "";
            String msgType = "";
            String cardNumberLabel = "";
            // Holds " *" followed by whatever Methods.lastFourDigit returns for the consumer
            // account number with a count of 4.
            String dignNo = "";
            String paymentAmount = "";

            if (myPayeeObj != null) {
                payeesName = myPayeeObj.getPayeeName();

                if(!BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeType())){
                    msgType = myPayeeObj.getPayeeType();
                }

                cardNumberLabel = myPayeeObj.getPayeeLabel();
                dignNo = TAG_ASTERISK+ Methods.lastFourDigit(myPayeeObj.getConsumerAccountNumber(), TAG_FOUR);
                // The personal and system branches store the same success message id.
                moduleContainerCallback.addWidgetSharedData(TAG_SUCCESS_MSG_ID,"10787");
            } else if (systemPayeeObj != null) {
                if(!BaseMethods.isNullOrEmptyString(systemPayeeObj.getPayeeType())){
                    msgType = systemPayeeObj.getPayeeType();
                }

                cardNumberLabel = systemPayeeObj.getPayeeLabel();
                payeesName = systemPayeeObj.getPayeeName();
                dignNo = TAG_ASTERISK + Methods.lastFourDigit((String) systemPayeeObj.getConsumerAccountNumber(), TAG_FOUR);
                moduleContainerCallback.addWidgetSharedData(TAG_SUCCESS_MSG_ID,"10787");
                // This flag is written only for system payees.
                moduleContainerCallback.addWidgetSharedData(TAG_IS_SYSTEM_PAYEE,"true");
            }

            if(!BaseMethods.isNullOrEmptyString(cardNumberLabel)){
                baseModuleCallBack.addWidgetSharedData(TAG_CARD_NUMBER_LABEL, cardNumberLabel);
            }

            if(!BaseMethods.isNullOrEmptyString(payeesName)){
                baseModuleCallBack.addWidgetSharedData(TAG_PAYEE_NAME, payeesName);
            }

            // The customer name comes only from the review-payee response, when one was shared.
            if(reviewPayeeInfoObj != null){
                baseModuleCallBack.addWidgetSharedData(TAG_CUSTOMER_NAME,reviewPayeeInfoObj.getCustomerName());
            }

            // Written before the type branches; the fixed and free-entry branches write the same
            // value again.
            moduleContainerCallback.addWidgetSharedData(TAG_CONSUMER_NUMBER,dignNo);

            // msgType stays empty when the payee has no type, so it reaches the final else and the
            // typed amount is used.
            if (msgType.equalsIgnoreCase(AmountType.VOUCHER.getValue())) {
                // A voucher amount comes from the review-payee response and stays empty if that
                // response or its amount is missing.
                if(reviewPayeeInfoObj != null && !BaseMethods.isNullOrEmptyString(reviewPayeeInfoObj.getPaymentAmount())){
                    paymentAmount = reviewPayeeInfoObj.getPaymentAmount();
                }

                // Only the voucher case also stores the masked number under cardNumber.
                baseModuleCallBack.addWidgetSharedData(TAG_CARD_NUMBER, dignNo);

            } else if (msgType.equalsIgnoreCase(AmountType.FIXED.getValue())) {
                // The selector is read in the fixed branch even when it was never shown because
                // the amount list was empty; then a null selection falls back to the text field.
                if (amountSelector.getSelectedKeyValue() != null) {
                    paymentAmount = amountSelector.getSelectedKeyValue().getValue();
                } else {
                    paymentAmount = amountInputField.getText();
                }

                moduleContainerCallback.addWidgetSharedData(TAG_CONSUMER_NUMBER,dignNo);

            } else {
                // Free-entry types read the visible text field.
                paymentAmount = amountInputField.getText();
                moduleContainerCallback.addWidgetSharedData(TAG_CONSUMER_NUMBER,dignNo);
            }

            baseModuleCallBack.addWidgetSharedData(TAG_AMOUNT, paymentAmount);

            // A positive fee splits the review data into amount, fee and total. For example,
            // amount "20" and fee "1.50" give a total of 21.5, stored as "21.5". Both strings must
            // parse as floats; otherwise Float.parseFloat throws NumberFormatException.
            if(!BaseMethods.isNullOrEmptyString(serviceFee) && Float.parseFloat(serviceFee) > 0) {

                moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_AMOUNT, paymentAmount);
                moduleContainerCallback.addWidgetSharedData(TAG_PAYMENT_FEE, serviceFee);

                float totalDebitAmount = Float.parseFloat(paymentAmount) + Float.parseFloat(serviceFee);
                moduleContainerCallback.addWidgetSharedData(TAG_TOTAL_DEBIT_AMOUNT, Float.toString(totalDebitAmount));

            } else{
                // A null, empty, zero or negative fee stores just the amount, under the
                // capitalised key.
                moduleContainerCallback.addWidgetSharedData(TAG_AMOUNT, paymentAmount);
            }

            // Display date uses the full month name, a two-digit day and a four-digit year. The
            // request map uses MM/dd/yyyy instead.
            String paymentDate = BaseMethods.getCurrentDate("MMMM dd, yyyy");

            baseModuleCallBack.addWidgetSharedData(TAG_PAYMENT_DATE, paymentDate );

    }

    /**
     * Source card. It starts as the session's current card and is replaced when the user picks
     * another.
     */
    private CardDao selectedCardFrom;
    private CardHolderPayee myPayeeObj;
    private PayeesList systemPayeeObj;
    private ReviewPayeeInfoResponse reviewPayeeInfoObj;
    private LinearLayout cardPickerLayout;

    /**
     * onActivityCreated sets at most one payee object, so in practice only one of the two builders
     * runs. The finished map is then pushed to the container.
     */
    private void setParamsForServer(Map<String, String> dataMap) {

        if (myPayeeObj != null) {
            setParamsForMyPayee(dataMap);
        }

        if (systemPayeeObj != null) {
            setParamsForSystemPayee(dataMap);
        }

        moduleContainerCallback.addData(dataMap);
    }

    private void setParamsForMyPayee(Map<String, String> dataMap) {


        // Overwrites the serviceId already set by the click handler with the same value.
        dataMap.put("serviceId", SERVICE_ID_CHECK_BILL_PAY);
        // Missing ids are sent as empty strings rather than left out.
        dataMap.put("billPaymentRequestInfo.payeeId", myPayeeObj.getPayeeId() != null? myPayeeObj.getPayeeId() : "");
        dataMap.put("billPaymentRequestInfo.payeeSerialNo", myPayeeObj.getPayeeSrNo() != null? myPayeeObj.getPayeeSrNo() : "");
        dataMap.put("billPaymentRequestInfo.consumerAccountNo", myPayeeObj.getConsumerAccountNumber() != null? myPayeeObj.getConsumerAccountNumber() : "");
        dataMap.put("billPaymentRequestInfo.paymentDate", BaseMethods.getCurrentDate("MM/dd/yyyy"));

        String paymentAmount = "";

        // Same amount rule as setDataForReviewScreen; the two must stay in step so the request
        // amount matches the reviewed one.
        String msgType = myPayeeObj.getPayeeType();
        if (!BaseMethods.isNullOrEmptyString(msgType) && msgType.equalsIgnoreCase(AmountType.VOUCHER.getValue())) {
            if(reviewPayeeInfoObj != null && !BaseMethods.isNullOrEmptyString(reviewPayeeInfoObj.getPaymentAmount())){
                paymentAmount = reviewPayeeInfoObj.getPaymentAmount();
            }
        } else if (!BaseMethods.isNullOrEmptyString(msgType) && msgType.equalsIgnoreCase(AmountType.FIXED.getValue())) {
            if (amountSelector.getSelectedKeyValue() != null) {
                paymentAmount = amountSelector.getSelectedKeyValue().getValue();
            } else{
                paymentAmount = amountInputField.getText();
            }
        } else {
            paymentAmount = amountInputField.getText();
        }

        dataMap.put("billPaymentRequestInfo.paymentAmount", paymentAmount);
        dataMap.put("billPaymentRequestInfo.paymentFrequency", "O");

        // The address serial key is added only when the payee has an address serial, and is absent
        // otherwise.
        if (myPayeeObj.getAddressInfo() != null && myPayeeObj.getAddressInfo().getAddressSrNo() != null) {
            dataMap.put("billPaymentRequestInfo.payeeAddressSerialNo", myPayeeObj.getAddressInfo().getAddressSrNo());
        }

        dataMap.put("billPaymentRequestInfo.comments", "");
    }

    /**
     * System payees send no payee id or account fields from here; this adds only the date, amount,
     * frequency, address serial and comments.
     */
    private void setParamsForSystemPayee(Map<String, String> dataMap) {
        dataMap.put("billPaymentRequestInfo.paymentDate", BaseMethods.getCurrentDate("MM/dd/yyyy"));

        String paymentAmount = "";

        String msgType ="";
        if(systemPayeeObj != null && !BaseMethods.isNullOrEmptyString(systemPayeeObj.getPayeeType())){
            msgType = systemPayeeObj.getPayeeType();
        }

        if (msgType.equalsIgnoreCase(AmountType.VOUCHER.getValue())) {
            if(reviewPayeeInfoObj != null && !BaseMethods.isNullOrEmptyString(reviewPayeeInfoObj.getPaymentAmount())){
                paymentAmount = reviewPayeeInfoObj.getPaymentAmount();
            }
        } else if (msgType.equalsIgnoreCase(AmountType.FIXED.getValue())) {
            if (amountSelector.getSelectedKeyValue() != null) {
                paymentAmount = amountSelector.getSelectedKeyValue().getValue();
            } else{
                paymentAmount = amountInputField.getText();
            }
        } else {
            paymentAmount = amountInputField.getText();
        }

        dataMap.put("billPaymentRequestInfo.paymentAmount", paymentAmount);
        dataMap.put("billPaymentRequestInfo.paymentFrequency", "O");

        // The address is chosen by systemPayeeIndex, which must be within the size of the address
        // list for get to succeed.
        if(systemPayeeObj != null && systemPayeeObj.getAddressInfo() != null && systemPayeeObj.getAddressInfo().get(systemPayeeIndex)!= null && systemPayeeObj.getAddressInfo().get(systemPayeeIndex).getAddressSrNo() != null){
            dataMap.put("billPaymentRequestInfo.payeeAddressSerialNo", systemPayeeObj.getAddressInfo().get(systemPayeeIndex).getAddressSrNo());
        }

        dataMap.put("billPaymentRequestInfo.comments", "");

        // Pushes the map here, and setParamsForServer pushes the same map again after this
        // returns.
        moduleContainerCallback.addData(dataMap);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The card is read before the picker renders it and before any payee data is used.
        selectedCardFrom = SessionCacheManager.getInstance().getCurrentCard();
        cardPickerLayout = (LinearLayout) contentView.findViewById(R.id.PayBillBg);

        // Case-insensitive match on "Y"; any other value, or none, hides the picker.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("FrmMyPayees")) && "Y".equalsIgnoreCase(moduleContainerCallback.getData("FrmMyPayees"))) {
            fromMyPayee = true;

            CardVCUtil.renderCardFromDao(selectedCardFrom, cardPickerLayout,
                    R.layout.vc_widget_card_picker, this, "CardPickerView");

            // Tapping the rendered card opens the picker, and the choice comes back through
            // onCardSelected.
            cardPickerLayout.setOnClickListener(cardPickerClickListener);
        }
        else
        {
            // With the picker hidden, the source stays the session's current card.
            cardPickerLayout.setVisibility(View.GONE);
        }

        // A personal payee takes precedence. A system payee is used only when both the object and
        // its index were shared.
        if (moduleContainerCallback.getSharedObjData("myPayeeObj") != null) {
            myPayeeObj = (CardHolderPayee) moduleContainerCallback.getSharedObjData("myPayeeObj");
        } else if (moduleContainerCallback.getSharedObjData("systemPayeeObj") != null && moduleContainerCallback.getSharedObjData("myPayeeObjIndex") != null) {
            systemPayeeObj = (PayeesList) moduleContainerCallback.getSharedObjData("systemPayeeObj");
            systemPayeeIndex = (Integer) moduleContainerCallback.getSharedObjData("myPayeeObjIndex");
        }

        if(moduleContainerCallback.getSharedObjData("myReviewPayeeObj") != null){
            reviewPayeeInfoObj = (ReviewPayeeInfoResponse) moduleContainerCallback.getSharedObjData("myReviewPayeeObj");
        }

        // Runs last because it needs the payee type loaded just above.
        setUpScreen();
    }

    private final View.OnClickListener cardPickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the picker seeded with the current selection and asks for all cards.
            openCardPicker(selectedCardFrom, null, "showAllCards", "");
        }
    };

    @Override
    public void onCardLoad(CardDao cardDaoToload) {
        super.onCardLoad(cardDaoToload);
        // Redraws the picker view from the loaded card without changing the selection.
        Map<String, String> cardToView = CardVCUtil.buildCardDataMap(cardDaoToload);
        CardVCUtil.updateCardView(cardPickerLayout, cardToView);
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);

        // The view is updated before the field is replaced. The new card then supplies
        // cardReferenceNo and the currency data on the next Continue.
        Map<String, String> cardToView = CardVCUtil.buildCardDataMap(cardDao);
        CardVCUtil.updateCardView(cardPickerLayout, cardToView);

        selectedCardFrom = cardDao;

        // The currency symbol is shared only when the new card has one, so an empty symbol leaves
        // the previous value in place.
        if (!BaseMethods.isNullOrEmptyString(selectedCardFrom.getCurrencySymbol())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), selectedCardFrom.getCurrencySymbol());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place when the base class's onCreate
        // runs.
        vc_id = BillingInfo.class.getSimpleName();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in contentView, which onActivityCreated and setUpScreen search for their views.
        contentView = inflater.inflate(R.layout.fragment_billinfo_review, container, false);
        return contentView;
    }


    private void setUpScreen() {

        LinearLayout flVerifyContainer = (LinearLayout) contentView.findViewById(R.id.llTransferDetails);

        initializeFLVerifyScreen(flVerifyContainer, false, 1);

        // The concrete input widgets are unwrapped from their BaseWidgetView containers; the
        // amount logic reads them later.
        amountSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountSelector)).getWidgetView();
        amountInputField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountInputField)).getWidgetView();

        // Stays empty when there is no payee or no payee type, which leads to the free-entry
        // layout below.
        String amountType = "";
        if (myPayeeObj != null) {
            if(!BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeType())){
                amountType = myPayeeObj.getPayeeType();
            }
        } else if(systemPayeeObj!=null) {
            if(systemPayeeObj != null && !BaseMethods.isNullOrEmptyString(systemPayeeObj.getPayeeType())){
                amountType = systemPayeeObj.getPayeeType();
            }
        }


        // The Continue button is kept in a field because the voucher setup and the bill-status
        // checks change its enabled state later.
        bankToCardReviewContinueBtn = (BaseWidgetView) contentView.findViewById(R.id.btnContinue);
        ((ButtonWidget) bankToCardReviewContinueBtn.getWidgetView()).setTouchListener(continueBtnClickListener);

        BaseWidgetView previousBtn = (BaseWidgetView) contentView.findViewById(R.id.btnBack);

        ((ButtonWidget) previousBtn.getWidgetView()).setTouchListener(backBtnClickListener);

        BaseWidgetView cancelBtn = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ((ButtonWidget) cancelBtn.getWidgetView()).setTouchListener(cancelBtnClickListener);

        // Fixed amounts are offered from the cached selector data set amountList.
        List<KeyValuePair> amountList = AppManager.getCacheManager().getSelectorDataSet(TAG_AMOUNT_LIST);
        // The selector is used only for a fixed type with a non-empty list. A fixed type with an
        // empty or missing list falls through to the final else and shows the text field.
        if (amountList != null && !amountList.isEmpty() && amountType.equalsIgnoreCase(AmountType.FIXED.getValue())) {
            amountInputField.setVisibility(View.GONE);

            amountSelector.setVisibility(View.VISIBLE);
            // Starts with no selection, so the user has to choose an amount.
            amountSelector.clearSelection();
            amountSelector.onDataSelected(null);
            amountSelector.changeSelectableState(true);

        } else if (amountType.equalsIgnoreCase(AmountType.VOUCHER.getValue())) {
            amountInputField.setVisibility(View.GONE);
            amountSelector.setVisibility(View.GONE);

            // A voucher has no amount input, so the mandatory-field check is switched off with "0"
            // and Continue is enabled directly.
            bankToCardReviewContinueBtn.updateWidgetProperties(PropertyId.CHECK_MANDATORY_FIELDS.getPropertyId(), "0");
            ((ButtonWidget) bankToCardReviewContinueBtn.getWidgetView()).setEnable(true);
        }
        else {
            // Free-entry amount: only the text field is shown.
            amountInputField.setVisibility(View.VISIBLE);

            amountSelector.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedKeyValuePair, SelectorInputWidget selectorWidget) {
        super.onDataSelectorSelected(selectedKeyValuePair, selectorWidget);

        // Runs after the base handling; while the bill status is "P", any selection leaves
        // Continue disabled.
        if(reviewPayeeInfoObj != null && !BaseMethods.isNullOrEmptyString(reviewPayeeInfoObj.getBillStatus()) && "P".equalsIgnoreCase(reviewPayeeInfoObj.getBillStatus())) {
            ((ButtonWidget) bankToCardReviewContinueBtn.getWidgetView()).setEnable(false);
        }
    }

    @Override
    protected void onTextChanged() {
        super.onTextChanged();

        // Same "P" bill-status rule as for selector changes, applied on every text change.
        if(reviewPayeeInfoObj != null && !BaseMethods.isNullOrEmptyString(reviewPayeeInfoObj.getBillStatus()) && "P".equalsIgnoreCase(reviewPayeeInfoObj.getBillStatus())) {
            ((ButtonWidget) bankToCardReviewContinueBtn.getWidgetView()).setEnable(false);
        }
    }

    private final IWidgetTouchListener backBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Came from the payees list: the m_MyPayee task fragment is opened on top with a fade.
            // Otherwise the flow returns to the PayBill step.
            if (fromMyPayee) {
                CacheManager.getInstance().addWidgetData(TAG_PAYEE_ACC, payeeAccount);
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_MyPayee");
                BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                BillingInfo.this.addFragmentOnTopWithFadeAnimation(baseFragment);
            } else {
                moduleContainerCallback.jumpTo(PayBill.class.getSimpleName());
            }
        }
    };

    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Also writes the payee-account entry before branching, so it is written on both
            // paths. Navigation then matches the back button.
            CacheManager.getInstance().addWidgetData(TAG_PAYEE_ACC, payeeAccount);
            if(fromMyPayee){
                CacheManager.getInstance().addWidgetData(TAG_PAYEE_ACC, payeeAccount);
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_MyPayee");
                BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                BillingInfo.this.addFragmentOnTopWithFadeAnimation(baseFragment);
            }else{
                moduleContainerCallback.jumpTo(PayBill.class.getSimpleName());
            }
        }
    };

    @Override
    public boolean onLeftButtonClicked() {
        // Navigation matches the back button, and the method returns true once navigation has been
        // started.
        if (fromMyPayee) {
            CacheManager.getInstance().addWidgetData(TAG_PAYEE_ACC, payeeAccount);
            DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
            dashboardMenuItem.setTaskId("m_MyPayee");
            BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
            BillingInfo.this.addFragmentOnTopWithFadeAnimation(baseFragment);
        } else {
            moduleContainerCallback.jumpTo(PayBill.class.getSimpleName());
        }
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Updates the parent navigation and background only when this fragment becomes visible,
        // passing its own class name as the step name.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), BillingInfo.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
        }
    }

}
