/*
 * Fragment that collects smart-pay settings: a bank account, a threshold type (consumption
 * percentage or fixed amount) with its threshold value, and a payment amount taken either from the
 * outstanding balance or from a fixed amount. onActivityCreated binds the widgets and listeners,
 * then fills the selectors from payment preferences that are either already in the module
 * container's shared data or fetched from PaymentPrefService. Picks come back through the two
 * onDataSelectorSelected overloads and onClick, which update the String state fields and schedule
 * setButtonState to enable Continue. goNext turns that state into request parameters and
 * CacheManager entries for the next screen, which is how this fragment shares data with the rest
 * of the flow.
 */
package com.i2c.mcpcc.creditpayment.smartpay.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.autopay.api.PaymentPrefService;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePaymentSummary;
import com.i2c.mcpcc.creditpayment.makepayment.selector.AmountSelector;
import com.i2c.mcpcc.creditpayment.makepayment.selector.PercentageSelector;
import com.i2c.mcpcc.creditpayment.model.AchAccountsList;
import com.i2c.mcpcc.creditpayment.model.AutoPayBean;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mcpcc.creditpayment.paymentactivity.model.PaymentActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.fragments.PlaidParent;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.plaid.config.PlaidFeatureFlag;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the listener for its own selectors and pop-up selectors (DataSelectionListener2) and for
 * dialog button clicks (DialogCallback), so every pick and dialog press comes back to the methods
 * below.
 */
public class SetupSmartPay extends MCPBaseFragment implements DataSelectionListener2, DialogCallback {
    /**
     * Keys of the threshold-type selector, built in makeSmartOptionsKeyValuePair and always
     * compared case-insensitively against selectedSmartOption or the selector's selected key.
     */
    private static final String TYPE_CONSUMPTION = "C";
    private static final String TYPE_AMOUNT = "A";
    private static final String SIGN_PERCENTAGE = "%";

    /**
     * Widget ids and pop-up selector identifiers matched in the switch statements; TAG_FIXED is
     * the identifier given to the AmountSelector opened from the fixed-amount container.
     */
    private static final String TAG_BANK = "2";
    private static final String TAG_AMOUNT = "19";
    private static final String TAG_FIXED = "9";

    /**
     * TAG_THRESHOLD is matched against a selector's widget id in onDataSelectorSelected, while
     * TAG_DISMISS is matched against a dialog button id in onButtonClick; they hold the same text
     * but are checked in different callbacks.
     */
    private static final String TAG_THRESHOLD = "4";
    private static final String TAG_DISMISS = "4";
    private static final String TAG_PERCENTAGE = "5";

    private LinearLayout cardBg;

    private SelectorInputWidget selectorBank;
    private SelectorInputWidget selectorCreditLimitType;
    private SelectorInputWidget selectorConsumption;
    private SelectorInputWidget selectorFixed;
    private ButtonWidget btnContinue;
    private ButtonWidget btnCancel;
    private LabelWidget amountFixedAmount;
    private BaseWidgetView lblErrorConsumption;

    private BaseWidgetView containerConsumption;
    private BaseWidgetView containerFixed;
    private BaseWidgetView containerFixedAmount;
    private BaseWidgetView containerOutstandingBalance;
    private BaseWidgetView infoFixedAmount;
    private BaseWidgetView infoOutstandingBalance;

    /**
     * Display labels paired with TYPE_CONSUMPTION and TYPE_AMOUNT in the threshold-type selector
     * and when edit mode restores a saved choice.
     */
    private static final String VALUE_CONSUMPTION = "Consumption %";
    private static final String VALUE_AMOUNT = "Fixed Amount";
    private static final String CONSUMPTION = "Consumption";

    /**
     * Read from the shared "CardDao" object in handleView; the balance, currency symbol, reference
     * number and name lookups below dereference it, so those paths need it set.
     */
    public CardDao currentCard;

    private PercentageSelector percentageSelector;
    private AmountSelector amountSelector;
    private List<AchAccountsList> achAccountsList;

    private AutoPayBean smartPayBean;

    private List<KeyValuePair> smartPayMethodList;
    /**
     * Key of the chosen threshold type, compared with TYPE_CONSUMPTION and TYPE_AMOUNT by
     * setButtonState and getSmartPayThreshold.
     */
    private String selectedSmartOption;
    /**
     * Display text of the chosen bank, not its key; goNext builds the "payFrom" summary from it.
     */
    private String selectedBank;
    /**
     * Holds "F" when the fixed-amount container is chosen and "O" when the outstanding-balance
     * container is chosen.
     */
    private String smartPayAmountType;
    /**
     * The plain threshold values (symbols and commas stripped) go into the request, while the Tmp
     * copies keep the text used to prefill the pop-up selectors when they reopen.
     */
    private String selectedPercentageThreshold;
    private String selectedPercentageThresholdTmp;
    private String selectedAmountThreshold;
    private String selectedAmountThresholdTmp;
    /**
     * Payment amount as text: either the entered fixed amount or the card's outstanding ledger
     * balance.
     */
    private String selectedAmount;
    private boolean isEditMode;
    /**
     * True when the server marks verified accounts only with "Y"; the add-bank buttons are then
     * removed and a bank add request shows an error dialog instead.
     */
    boolean isRemoveNewBankOpts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in contentView so that initView can look up the widgets after the activity is
        // created.
        contentView = inflater.inflate(R.layout.fragment_setup_smartpay, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the identifier is already in place when the base onCreate
        // runs.
        vc_id = SetupSmartPay.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because setListeners and handleView use the widget fields it
        // assigns.
        initView();
        setListeners();
        handleView();
        // Runs after handleView, so the card drawn from the session's current card is rendered
        // after the one drawn by setCardData.
        CardVCUtil.renderCardFromDao(SessionCacheManager.getInstance().getCurrentCard(), cardBg, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
    }

    @Override
    public void onTextChange(String s) {

    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> map) {

    }

    @Override
    public void onDataSelectorSelected(KeyValuePair value, SelectorInputWidget popWidget) {

        // Null picks are ignored, and the button state is not re-evaluated for them.
        if (value == null || popWidget == null) {
            return;
        }

        // Only these four widget ids change state; a pick from any other selector skips to
        // changeButtonState.
        switch (popWidget.getWidgetId()) {
            case TAG_BANK:
                // The "CustomButton" entry is the selector's add-bank option, so it opens the
                // add-bank flow and nothing is recorded as the selected bank.
                if (value.getKey().equalsIgnoreCase("CustomButton")) {
                    addNewBankAccount(false);
                } else {
                    // The key is the ACH serial number set in makeKeyValuePair and is cached as
                    // "SelectedBank"; the display value is kept for the goNext summary.
                    CacheManager.getInstance().addWidgetData("SelectedBank", value.getKey());
                    selectedBank = value.getValue();
                }
                break;

            case TAG_PERCENTAGE:
                selectedPercentageThreshold = value.getKey();
                // Any new percentage pick hides an earlier over-100 error.
                lblErrorConsumption.setVisibility(View.GONE);
                break;

            case TAG_AMOUNT:
                selectedAmountThreshold = value.getKey();
                break;

            case TAG_THRESHOLD:
                selectedSmartOption = value.getKey();
                // Shows only the container for the chosen threshold type; a key matching neither
                // type leaves both containers as they were.
                if (TYPE_CONSUMPTION.equalsIgnoreCase(selectedSmartOption)) {
                    containerConsumption.setVisibility(View.VISIBLE);
                    containerFixed.setVisibility(View.GONE);
                } else if (TYPE_AMOUNT.equalsIgnoreCase(selectedSmartOption)) {
                    containerConsumption.setVisibility(View.GONE);
                    containerFixed.setVisibility(View.VISIBLE);
                    lblErrorConsumption.setVisibility(View.GONE);
                }
                break;
        }
        // Runs for every non-null pick, so the Continue state is rechecked whichever selector
        // changed.
        changeButtonState();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the payment summary's cached data before going back; the Cancel button goes back
        // without this step.
        MakePaymentSummary.clearCacheData();
        onBackPressed();
        return true;
    }

    /**
     * With Plaid enabled, PlaidParent is opened on top; its events are forwarded to onMessageEvent
     * and a manual-add request falls back to addNewBankAccountManual. Otherwise the manual flow
     * starts at once, and justEditBankAccount is passed through unchanged either way.
     */
    private void addNewBankAccount(boolean justEditBankAccount) {
        if (PlaidFeatureFlag.companion.isPlaidEnabled()) {
            addFragmentOnTop(new PlaidParent(new PlaidParent.PlaidCallbacks() {
                @Override
                public void onPlaidEvent(@NonNull EventMessage event) {
                    SetupSmartPay.this.onMessageEvent(event);
                }

                @Override
                public void onManualAddRequested() {
                    addNewBankAccountManual(justEditBankAccount);
                }
            }, MakePayment.class.getSimpleName()));
        } else {
            addNewBankAccountManual(justEditBankAccount);
        }
    }

    private void addNewBankAccountManual(boolean justEditBankAccount) {
        // Progress is shown before the bank-list module is looked up by its task id "m_ACHList".
        showProgressDialog();

        BaseFragment childFragmentByTag = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);

        // Only a ModuleContainer result is configured and pushed on top; any other result adds
        // nothing.
        if (childFragmentByTag instanceof ModuleContainer) {
            // When the request comes from the selector's add-bank entry (not just an edit),
            // "MyBankAccounts" is listed for removal in the container.
            if (!justEditBankAccount) {
                List<String> vcIds = new ArrayList<>();
                vcIds.add("MyBankAccounts");
                ((ModuleContainer) childFragmentByTag).setToRemoveVcIdList(vcIds);
            }
            ((ModuleContainer) childFragmentByTag).addData("AddBank", MakePayment.class.getSimpleName());
            addFragmentOnTopWithFadeAnimation(childFragmentByTag);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Parent navigation is updated only when the fragment becomes visible, not when it is
        // hidden.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, SetupSmartPay.class.getSimpleName());
        }
    }

    private void initView() {

        cardBg = contentView.findViewById(R.id.bg_view);
        // Each layout entry is a BaseWidgetView wrapper; getWidgetView returns the inner widget,
        // and the casts require the layout to declare these widget types.
        selectorBank = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorBank)).getWidgetView();

        selectorCreditLimitType = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorSmartOpts)).getWidgetView();
        selectorConsumption = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorConsumption)).getWidgetView();
        selectorFixed = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorFixed)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // The cancel button's id comes from the base library's R class, not the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        amountFixedAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountFixedAmount)).getWidgetView();

        containerOutstandingBalance = contentView.findViewById(R.id.containerOutstandingBalance);
        containerFixedAmount = contentView.findViewById(R.id.containerFixedAmount);
        infoFixedAmount = contentView.findViewById(R.id.infoFixedAmount);
        infoOutstandingBalance = contentView.findViewById(R.id.infoOutstandingBalance);

        containerConsumption = contentView.findViewById(R.id.containerConsumption);
        containerFixed = contentView.findViewById(R.id.containerFixed);
        lblErrorConsumption = contentView.findViewById(R.id.lblErrorConsumption);
    }

    private void setListeners() {
        // Buttons use widget touch listeners, while the containers and info views send clicks to
        // onClick in this fragment.
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
        containerOutstandingBalance.setOnClickListener(this);
        containerFixedAmount.setOnClickListener(this);
        infoFixedAmount.setOnClickListener(this);
        infoOutstandingBalance.setOnClickListener(this);

        // The threshold selectors always get the flag; the bank selector gets it later in
        // initBankSelector, depending on whether its account list is empty.
        selectorConsumption.setViewControllerListener(true);
        selectorFixed.setViewControllerListener(true);
    }

    // Re-evaluates the continue button shortly after the current selection is applied.
    private void changeButtonState() {
        // new Handler() binds to the calling thread's Looper, so this must be called on the main
        // thread, where widget callbacks run.
        new Handler().postDelayed(() -> setButtonState(), 100);
    }

    /**
     * Continue needs four non-empty values: threshold type, bank, amount and amount type. A
     * consumption threshold must then lie in (0, 100], so "25" enables and "150" disables, and an
     * amount threshold must be above 0. The threshold text must parse as a number, because
     * Double.parseDouble throws otherwise. A threshold type matching neither key leaves the button
     * as it was.
     */
    private void setButtonState() {
        if (btnContinue != null) {
            if ((!BaseMethods.isNullOrEmptyString(selectedSmartOption) && !BaseMethods.isNullOrEmptyString(selectedBank)) &&
                    (!BaseMethods.isNullOrEmptyString(selectedAmount) && !BaseMethods.isNullOrEmptyString(smartPayAmountType))) {

                if (TYPE_CONSUMPTION.equalsIgnoreCase(selectedSmartOption)) {
                    btnContinue.setEnable(false);
                    if (!BaseMethods.isNullOrEmptyString(selectedPercentageThreshold) &&
                            Double.parseDouble(selectedPercentageThreshold) > 0 &&
                            Double.parseDouble(selectedPercentageThreshold) <= 100) {
                        btnContinue.setEnable(true);
                    }
                } else if (TYPE_AMOUNT.equalsIgnoreCase(selectedSmartOption)) {
                    btnContinue.setEnable(false);

                    if (!BaseMethods.isNullOrEmptyString(selectedAmountThreshold) &&
                            Double.parseDouble(selectedAmountThreshold) > 0) {
                        btnContinue.setEnable(true);
                    }
                }
                // For a fixed amount, a numeric amount of 0 or less disables the button even if
                // the threshold was valid; the isDigit check keeps non-numeric text away from
                // parseDouble.
                if (!BaseMethods.isNullOrEmptyString(smartPayAmountType) &&
                        smartPayAmountType.equalsIgnoreCase("F")) {
                    if (BaseMethods.isDigit(selectedAmount) && Double.parseDouble(selectedAmount) <= 0) {
                        btnContinue.setEnable(false);
                    }
                }
            } else {
                btnContinue.setEnable(false);
            }
        }
    }

    private void handleView() {
        // The card is read before any request or rendering because both fetchSmartPay and
        // setCardData use it.
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        setCardData();
        PaymentPrefResponse response = (PaymentPrefResponse) moduleContainerCallback.getSharedObjData("PaymentPreferences");

        // Edit mode is on only when the container's "EditMode" data equals "Y" exactly.
        isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty()
                && moduleContainerCallback.getData("EditMode").equals("Y");

        // A "PaymentActivity" flag of "Y" forces a server fetch; otherwise the preferences already
        // shared by the container are used, and if none are shared the selectors stay unfilled.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("PaymentActivity")) &&
                moduleContainerCallback.getData("PaymentActivity").equalsIgnoreCase("Y")) {
            fetchSmartPay();
        } else if (response != null) {
            handleSmartPayData(response, true);
        }

    }

    private void fetchSmartPay() {
        // The progress dialog is hidden on both the error and the success path below.
        showProgressDialogDelayed(100);

        AppManager.getServiceManager().getService(PaymentPrefService.class)
                .fetchSmartPayData(currentCard.getCardReferenceNo(), "Y", "N").enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {


            @Override
            protected void onError(ResponseCodes errorType) {
                super.onError(errorType);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentPrefResponse> smartPayServerResponse) {
                PaymentPrefResponse model = smartPayServerResponse.getResponsePayload();
                if (model != null) {
                    // The fetched model replaces the shared "PaymentPreferences" object, so later
                    // reads from the container see the fresh data.
                    moduleContainerCallback.addSharedDataObj("PaymentPreferences", model);
                    handleSmartPayData(model, false);
                }
                // Hidden even when the payload is null, in which case the form stays unfilled.
                hideProgressDialog();

            }
        });

    }

    private void handleSmartPayData(PaymentPrefResponse model, boolean isActivity) {
        if (model != null) {
            // Shared preferences (true) take the smart-pay bean, while fetched ones (false) take
            // the auto-pay bean; the rest of the form reads smartPayBean either way.
            if (isActivity) {
                smartPayBean = model.getSmartPayBean();
            } else {
                smartPayBean = model.getAutoPayBean();
            }

            smartPayMethodList = model.getSmartPayMethodList();
            achAccountsList = model.getAchAccountslist();

            // Must be set before initBankSelector, which reads it to decide whether to remove the
            // add-bank buttons.
            isRemoveNewBankOpts = !BaseMethods.isNullOrEmptyString(model.getShowVerifiedBankAccounts())
                    && model.getShowVerifiedBankAccounts().equalsIgnoreCase("Y");
            initBankSelector(model.getAchAccountslist());

            initSmartPayMethods();
            initSmartPayOptSelector();

            // The fixed-amount label is reset to "0.00" and redrawn from the cache; in edit mode
            // setSmartPayMethodEditMode may then overwrite it with the saved amount.
            CacheManager.getInstance().addWidgetData("OtherAmount", "0.00");
            amountFixedAmount.reApplyProperties();

            // setServerValues and the methods it calls dereference smartPayBean, hence the null
            // check.
            if (isEditMode && smartPayBean != null)
                setServerValues();

        }
    }

    /**
     * The data set is published under "BanksList" before loadSourceText so the selector reads the
     * current list; onMessageEvent calls this again after an account is added.
     */
    private void initBankSelector(List<AchAccountsList> bankAccountslist) {
        if (isRemoveNewBankOpts)
            selectorBank.removeButtons();
        AppManager.getCacheManager().addSelectorDataSets("BanksList", makeKeyValuePair(bankAccountslist));
        selectorBank.loadSourceText();
        // Turned on only when there are no accounts, whether the list is null or empty.
        selectorBank.setViewControllerListener(bankAccountslist == null || bankAccountslist.isEmpty());
    }

    /**
     * Each amount-source container is shown only if the server lists its method id:
     * TYPE_CONSUMPTION reveals the outstanding-balance container and "F" the fixed-amount one.
     * Other ids are ignored, and a null list shows neither.
     */
    private void initSmartPayMethods() {
        if (smartPayMethodList != null)
            for (KeyValuePair keyValuePair : smartPayMethodList) {
                if (TYPE_CONSUMPTION.equalsIgnoreCase(keyValuePair.getId())) {
                    containerOutstandingBalance.setVisibility(View.VISIBLE);
                } else if ("F".equalsIgnoreCase(keyValuePair.getId())) {
                    containerFixedAmount.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * Each account becomes key = ACH serial number and value = bank name, a space and the account
     * number with each "*" turned into "•", e.g. "Bank A" and "****1234" give "Bank A ••••1234". A
     * null list yields an empty list.
     */
    private List<KeyValuePair> makeKeyValuePair(List<AchAccountsList> smartPayTypeList) {
        List<KeyValuePair> list = new ArrayList<>();
        if (smartPayTypeList != null) {
            for (AchAccountsList type : smartPayTypeList) {
                list.add(new KeyValuePair(type.getAchSrNo(), type.getBankName().concat(" ").concat(type.getBankAccountNo().replaceAll("\\*", "•"))));
            }
        }
        return list;
    }

    private List<KeyValuePair> makeSmartOptionsKeyValuePair() {
        // Always the same two options, consumption first and fixed amount second.
        List<KeyValuePair> list = new ArrayList<>();
        list.add(new KeyValuePair(TYPE_CONSUMPTION, VALUE_CONSUMPTION));
        list.add(new KeyValuePair(TYPE_AMOUNT, VALUE_AMOUNT));
        return list;
    }

    private void initSmartPayOptSelector() {
        // The data set must be stored before loadSourceText so the selector picks up these two
        // options.
        AppManager.getCacheManager().addSelectorDataSets("SmartOpts", makeSmartOptionsKeyValuePair());
        selectorCreditLimitType.loadSourceText();
    }

    @Override
    public void onClick(View v) {
        // The fixed-amount container opens an AmountSelector whose answer returns through the
        // TAG_FIXED case below, while the outstanding-balance container sets the amount at once.
        // The info views fill the info dialog's title and text before showing it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.containerFixedAmount:
                CacheManager.getInstance().addWidgetData("SmartPayDesc", BaseMethods.getMessages(activity, "11492"));
                CacheManager.getInstance().addWidgetData("SmartPayMethod", BaseMethods.getMessages(activity, "11266"));
                // Blocks a second tap from opening another selector while this one appears.
                disableContainerForDoubleClick();
                amountSelector = new AmountSelector();
                amountSelector.setCurrentCard(currentCard);
                amountSelector.setCallBack(this, this);
                amountSelector.setIdentifier(TAG_FIXED);
                // Prefills the selector with the amount the label shows now, "0.00" until one is
                // chosen.
                amountSelector.setTextToEdit(amountFixedAmount.getText());
                showBottomDialogWithBlurredBackground(getChildFragmentManager(), amountSelector);
                break;

            case R.id.containerOutstandingBalance:
                CacheManager.getInstance().addWidgetData("SmartPayDesc", BaseMethods.getMessages(activity, "11487"));
                CacheManager.getInstance().addWidgetData("SmartPayMethod", BaseMethods.getMessages(activity, "11265"));
                setContainerSelection(containerOutstandingBalance, containerFixedAmount);
                smartPayAmountType = "O";
                // The amount becomes the card's outstanding ledger balance as text, e.g. 250.0
                // gives "250.0".
                selectedAmount = String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance());
                changeButtonState();
                break;

            case R.id.infoFixedAmount:
                addSource(BaseMethods.getMessages(activity, "11266"), BaseMethods.getMessages(activity, "11492"));
                moduleContainerCallback.showDialogVC("SmartPayInfoDialog", this);
                break;
            case R.id.infoOutstandingBalance:
                addSource(BaseMethods.getMessages(activity, "11265"), BaseMethods.getMessages(activity, "11487"));
                moduleContainerCallback.showDialogVC("SmartPayInfoDialog", this);
                break;
        }
    }

    private void disableContainerForDoubleClick() {
        containerFixedAmount.setEnabled(false);
        // The container is re-enabled 2000 ms later, whether or not the selector is still open.
        new Handler().postDelayed(() -> containerFixedAmount.setEnabled(true), 2000);
    }

    private void addSource(String title, String message) {
        CacheManager.getInstance().addWidgetData("InfoTitle", title);
        CacheManager.getInstance().addWidgetData("InfoDesc", message);
    }

    /**
     * The two amount-source containers act as a radio pair: one is marked selected and the other
     * unselected, and both reapply their properties so they redraw.
     */
    private void setContainerSelection(BaseWidgetView containerSelected, BaseWidgetView containerNotSelected) {
        ((ContainerWidget) containerSelected.getWidgetView()).setSelectedView(true);
        ((ContainerWidget) containerSelected.getWidgetView()).reApplyProperties();
        (((ContainerWidget) containerNotSelected.getWidgetView())).setSelectedView(false);
        (((ContainerWidget) containerNotSelected.getWidgetView())).reApplyProperties();
    }

    /**
     * When both are saved, the consumption percentage wins over the amount threshold. For a saved
     * "25" the selector shows "25%" and both threshold fields hold "25". For an amount, the Tmp
     * field gets the currency symbol prefix, e.g. "$" and "50" give "$50".
     */
    private void setSelectorCreditLimitTypeEditMode() {
        if (!BaseMethods.isNullOrEmptyString(smartPayBean.getConsumptionPercentage())) {
            selectorCreditLimitType.setSelectedData(new KeyValuePair(TYPE_CONSUMPTION, VALUE_CONSUMPTION));
            selectorConsumption.setCustomDataSelected(smartPayBean.getConsumptionPercentage() + SIGN_PERCENTAGE);

            selectedPercentageThresholdTmp = selectedPercentageThreshold = smartPayBean.getConsumptionPercentage();
            selectorConsumption.setVisibility(View.VISIBLE);
            containerConsumption.setVisibility(View.VISIBLE);
            containerFixed.setVisibility(View.GONE);
        } else if (!BaseMethods.isNullOrEmptyString(smartPayBean.getAmountThreshold())) {
            selectorCreditLimitType.setSelectedData(new KeyValuePair(TYPE_AMOUNT, VALUE_AMOUNT));
            selectorFixed.setCustomDataSelected(currentCard.getCurrencySymbol() + smartPayBean.getAmountThreshold());

            selectedAmountThreshold = smartPayBean.getAmountThreshold();
            selectedAmountThresholdTmp = currentCard.getCurrencySymbol() + selectedAmountThreshold;
            selectorFixed.setVisibility(View.VISIBLE);
            containerConsumption.setVisibility(View.GONE);
            containerFixed.setVisibility(View.VISIBLE);
        }
        selectorCreditLimitType.loadSourceText();
    }

    private void setBankSelectorEditMode() {
        // The selector shows the bank text from the shared payment activity model when present;
        // otherwise it shows the saved account description with "- " turned into "•".
        if (!BaseMethods.isNullOrEmptyString(smartPayBean.getAutoPayBankAccount())) {
            PaymentActivity paPaymentSuccess = (PaymentActivity) moduleContainerCallback.getSharedObjData("PaymentActivityModel");
            if (paPaymentSuccess != null) {
                selectorBank.setSelectedData(new KeyValuePair(smartPayBean.getAutoPayBankAccount(), paPaymentSuccess.getBank().replace("*", "•")));
            } else {
                selectorBank.setSelectedData(new KeyValuePair(smartPayBean.getAutoPayBankAccount(),
                        smartPayBean.getAutoPayBankAccountDesc().replace("- ", "•")));
            }
            selectorBank.loadSourceText();
        }
    }

    /**
     * The final post disables Continue 100 ms later, so after the saved values are restored it
     * stays off until a later pick reruns changeButtonState.
     */
    private void setServerValues() {
        setSelectorCreditLimitTypeEditMode();
        setSmartPayMethodEditMode();
        setBankSelectorEditMode();

        new Handler().postDelayed(() -> btnContinue.setEnable(false), 100);
    }

    private void setSmartPayMethodEditMode() {
        // A saved fixed amount wins over a saved outstanding-balance type; it is also cached as
        // "OtherAmount" so the fixed-amount label shows it.
        if (!BaseMethods.isNullOrEmptyString(smartPayBean.getAutoPayAmount())) {
            setContainerSelection(containerFixedAmount, containerOutstandingBalance);
            smartPayAmountType = "F";
            selectedAmount = !BaseMethods.isNullOrEmptyString(smartPayBean.getAutoPayAmount()) ? smartPayBean.getAutoPayAmount() : "0.00";
            CacheManager.getInstance().addWidgetData("OtherAmount", selectedAmount);
            amountFixedAmount.reApplyProperties();
        } else if (!BaseMethods.isNullOrEmptyString(smartPayBean.getSmartPayAmountType()) &&
                "O".equalsIgnoreCase(smartPayBean.getSmartPayAmountType())) {
            setContainerSelection(containerOutstandingBalance, containerFixedAmount);
            smartPayAmountType = "O";
            selectedAmount = String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance());
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair value, String popSelectorIdentifier) {
        super.onDataSelectorSelected(value, popSelectorIdentifier);
        switch (popSelectorIdentifier) {

            case TAG_PERCENTAGE:
                // Only a pick keyed "Percentage" is used. The stored threshold has "%" and commas
                // removed, so "1,050" becomes "1050", which is over 100 and shows the error label.
                if ("Percentage".equalsIgnoreCase(value.getKey())) {
                    lblErrorConsumption.setVisibility(View.GONE);
                    selectorConsumption.setText(value.getValue() + "%");

                    selectedPercentageThreshold = removeSymbolFromValue(value.getValue(), "%");
                    selectedPercentageThresholdTmp = value.getValue();

                    if (value.getKey().equalsIgnoreCase("Keyboard")) {
                        if (percentageSelector != null) {
                            percentageSelector.dismiss();
                        }
                    }

                    if (!BaseMethods.isNullOrEmptyString(selectedPercentageThreshold) && Double.parseDouble(selectedPercentageThreshold) > 100) {
                        lblErrorConsumption.setVisibility(View.VISIBLE);
                    }

                }
                break;

            case TAG_AMOUNT:
                // Avoids doubling the currency symbol in the text: "$50" is shown as is, while
                // "50" is shown as "$50".
                if (!BaseMethods.isNullOrEmptyString(value.getValue()) && value.getValue().contains(currentCard.getCurrencySymbol())) {
                    selectorFixed.setText(value.getValue());
                } else {
                    selectorFixed.setText(currentCard.getCurrencySymbol() + value.getValue());
                }
                selectedAmountThreshold = removeSymbolFromValue(value.getValue(), currentCard.getCurrencySymbol());
                selectedAmountThresholdTmp = currentCard.getCurrencySymbol() + value.getValue();
                break;

            // A fixed payment amount is stored without its symbol, cached as "OtherAmount" so the
            // label redraws, and selects the fixed-amount container.
            case TAG_FIXED:
                selectedAmount = removeSymbolFromValue(value.getValue(), currentCard.getCurrencySymbol());
                CacheManager.getInstance().addWidgetData("OtherAmount", selectedAmount);
                amountFixedAmount.reApplyProperties();
                smartPayAmountType = "F";
                changeButtonState();
                setContainerSelection(containerFixedAmount, containerOutstandingBalance);
                break;
        }

        // A "Keyboard" key dismisses any open amount selector, whichever identifier the pick came
        // from.
        if (value.getKey().equalsIgnoreCase("Keyboard")) {
            if (amountSelector != null) {
                amountSelector.dismiss();
            }
        }
        changeButtonState();
    }

    // Strips thousands separators and the given symbol from a formatted value.
    private String removeSymbolFromValue(String value, String symbol) {
        // Null or empty input is returned unchanged; otherwise the set passed in is the comma plus
        // the symbol, so "$1,250.00" with "$" gives "1250.00".
        return !BaseMethods.isNullOrEmptyString(value) ? BaseMethods.removeUnwantedCharSet(value, null, "," + symbol) : value;
    }

    @Override
    public void setSelectorWidgetListener(String popIdentifier) {
        // Amount and percentage identifiers open their selectors prefilled with the Tmp text of
        // the last pick. The bank identifier either shows the error dialog or starts an add-bank
        // flow with justEditBankAccount true, so no module is queued for removal.
        super.setSelectorWidgetListener(popIdentifier);
        if (TAG_AMOUNT.equalsIgnoreCase(popIdentifier)) {
            amountSelector = new AmountSelector();
            amountSelector.setCurrentCard(currentCard);
            amountSelector.setCallBack(this, this);
            amountSelector.setIdentifier(TAG_AMOUNT);
            amountSelector.setTextToEdit(selectedAmountThresholdTmp);
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), amountSelector);
        } else if (TAG_PERCENTAGE.equalsIgnoreCase(popIdentifier)) {
            percentageSelector = new PercentageSelector();
            percentageSelector.setCurrentCard(currentCard);
            percentageSelector.setCallBack(this, this);
            percentageSelector.setIdentifier(TAG_PERCENTAGE);
            percentageSelector.setTextToEdit(selectedPercentageThresholdTmp);
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), percentageSelector);
        } else if (TAG_BANK.equalsIgnoreCase(popIdentifier)) {
            if (isRemoveNewBankOpts)
                showErrorDialog();
            else
                addNewBankAccount(true);
        }

    }

    /**
     * Shows a non-cancelable error dialog when new bank accounts cannot be added.
     */
    private void showErrorDialog() {
        // Message id "11668" is looked up from the activity's messages; the window background is
        // made transparent when a window exists.
        GenericErrorDialog errorDialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "11668"));
        errorDialog.setCancelable(false);
        if (errorDialog.getWindow() != null) {
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Shown only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            errorDialog.show();
        }
    }

    @Override
    public void onButtonClick(String id, String data) {
        // Dialog button ids other than TAG_DISMISS are ignored.
        if (TAG_DISMISS.equals(id)) {
            dismissDialog();
        }
    }

    private final IWidgetTouchListener btnContinueListener = v -> goNext();

    private void goNext() {
        // The request map is handed over first; the summary entries cached below are for the next
        // step, reached through moduleContainerCallback.goNext.
        moduleContainerCallback.addData(getSmartPayMap(isEditMode));
        CacheManager.getInstance().removeWidgetData("EditMode");
        // Bolds the account part of the bank text: "Bank A ••••1234" becomes "Bank A
        // •<b>•••1234</b>"; text without "•" just gets a trailing "</b>".
        CacheManager.getInstance().addWidgetData("payFrom", selectedBank.concat("</b>").replaceFirst("•", "•<b>"));
        // The amount is cached only for a fixed amount and removed otherwise, so an entry left
        // from an earlier pass is not reused.
        if ("F".equalsIgnoreCase(smartPayAmountType)) {
            CacheManager.getInstance().addWidgetData("smartPayAmount", selectedAmount);
        } else {
            CacheManager.getInstance().removeWidgetData("smartPayAmount");
        }
        CacheManager.getInstance().addWidgetData("smartpayThreshold", getSmartPayThreshold());
        CacheManager.getInstance().addWidgetData("payCard",
                currentCard.getFirstName() + " " + currentCard.getLastName() + " <b>" + currentCard.getMaskedCardNo() + "</b>");
        moduleContainerCallback.goNext();
    }

    /**
     * Keys are dotted request field paths. ConcurrentHashMap throws NullPointerException on a null
     * value, so each value put here must be non-null. Only the threshold matching the selector's
     * chosen key is sent, the fixed amount only for "F", and transId only in edit mode.
     */
    private Map<String, String> getSmartPayMap(boolean isEditMode) {
        Map<String, String> data = new ConcurrentHashMap<>();
        data.put("cardReferenceNo", currentCard.getCardReferenceNo());
        data.put("appReqBean.autoPayReqObj.autoPayBean.autoPayBankAccount", selectorBank.getSelectedKey());
        data.put("appReqBean.autoPayReqObj.autoPayBean.autoPayMethod", "Note: ");
        data.put("appReqBean.autoPayReqObj.autoPayBean.creditLimitType", selectorCreditLimitType.getSelectedKey());
        data.put("appReqBean.autoPayReqObj.autoPayBean.smartPayAmountType", smartPayAmountType);

        if (TYPE_CONSUMPTION.equalsIgnoreCase(selectorCreditLimitType.getSelectedKey())) {
            data.put("appReqBean.autoPayReqObj.autoPayBean.consumptionPercentage", selectedPercentageThreshold);
        } else if (TYPE_AMOUNT.equalsIgnoreCase(selectorCreditLimitType.getSelectedKey())) {
            data.put("appReqBean.autoPayReqObj.autoPayBean.amountThreshold", selectedAmountThreshold);
        }
        if ("F".equalsIgnoreCase(smartPayAmountType))
            data.put("appReqBean.autoPayReqObj.autoPayBean.fixedamount", selectedAmount);
        if (isEditMode)
            data.put("appReqBean.autoPayReqObj.autoPayBean.transId", smartPayBean.getTransId());
        data.put("appReqBean.autoPayReqObj.autoPayBean.autoPayTerms", "Y");
        return data;
    }

    private String getSmartPayThreshold() {
        // Uses selectedSmartOption, not the selector's key: "25" gives "<b>25%</b> Consumption",
        // an amount is formatted with its label and then stripped of the currency code, and any
        // other option gives "0".
        if (TYPE_CONSUMPTION.equalsIgnoreCase(selectedSmartOption)) {
            return "<b>" + selectedPercentageThreshold + "%</b> Consumption";
        } else if (TYPE_AMOUNT.equalsIgnoreCase(selectedSmartOption)) {
            return "<b>" + Methods.formatAmountWithLabel(currentCard.getCurrencySymbol(), selectedAmountThreshold, currentCard.getCurrencyCode()).replace(currentCard.getCurrencyCode(), "").trim() + "</b>";
        } else {
            return "0";
        }
    }

    /**
     * Goes back directly, unlike onLeftButtonClicked, which clears the payment summary cache
     * first.
     */
    private final IWidgetTouchListener btnCancelListener = view -> onBackPressed();

    private void setCardData() {
        if (currentCard != null) {
            // Renders only when a card was shared; onActivityCreated renders the session card
            // afterwards anyway.
            Map<String, String> cardVCMap = Methods.getCardDetailsMap(currentCard);
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, cardVCMap, this, "CardPickerReadOnlyView");
        }
    }

    private void onMessageEvent(EventMessage eventMessage) {
        // Only add-bank events are handled; the new account is appended to the list, or to a new
        // list if none was loaded.
        if (eventMessage.isFromAddBankAccount()) {
            selectorBank.setViewControllerListener(false);
            if (achAccountsList == null) {
                achAccountsList = new ArrayList<>();
            }
            achAccountsList.add(new AchAccountsList(eventMessage.getAchSrNo(), eventMessage.getBankLast4No(), eventMessage.getBankName()));
            // Rebuilding the selector reruns setViewControllerListener, which stays false now that
            // the list is non-empty. The simulated touch then opens the bank selector so the new
            // account can be picked.
            initBankSelector(achAccountsList);
            selectorBank.handleTouch(selectorBank.getWidgetProperties(), this);
        }
    }
}
