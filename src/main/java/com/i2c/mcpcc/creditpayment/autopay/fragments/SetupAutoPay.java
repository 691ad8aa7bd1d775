/*
 * Lets the user set up or edit an automatic card payment by choosing a bank account, an amount
 * kind and a payment-date rule, then passes the request fields to the next step. onActivityCreated
 * runs initView, setListeners and handleView in that order. handleView either fetches payment
 * preferences from the server or reuses a shared PaymentPrefResponse, and handleAutoPayData fills
 * the selectors and, in edit mode, preselects the stored values. Selector, container and
 * amount-sheet callbacks update the selected* fields, and changeButtonState re-checks them to
 * enable Continue. Continue builds the request map, caches display strings in CacheManager and
 * calls goNext on the module container.
 */
package com.i2c.mcpcc.creditpayment.autopay.fragments;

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
import com.i2c.mcpcc.creditpayment.model.AchAccountsList;
import com.i2c.mcpcc.creditpayment.model.AutoPayBean;
import com.i2c.mcpcc.creditpayment.model.AutoPayDateOptList;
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
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Choices from the selector widgets and from the AmountSelector sheet arrive through the two
 * onDataSelectorSelected overloads, and dialog button presses arrive through onButtonClick.
 */
public class SetupAutoPay extends MCPBaseFragment implements DataSelectionListener2, DialogCallback {
    /**
     * Date-type code for which getAutoPayMap sends "0" as the date and getAutoPayDate shows the
     * description unchanged.
     */
    public static final String TYPE_DUE_DATE = "P";
    /**
     * The TAG_ constants are matched against getWidgetId() of the selector that reported a choice;
     * TAG_ID is instead the identifier handed to the AmountSelector.
     */
    private static final String TAG_BANK = "2";
    private static final String TAG_ID = "9";
    private static final String TAG_DATE_TYPE = "4";
    private static final String TAG_DUEDAYS = "5";
    private static final String TAG_SPECIFIC = "21";
    /**
     * These codes are compared case-insensitively with the date-option codes the server returns.
     */
    private static final String TYPE_SPECIFIC_DAY = "S";
    private static final String TYPE_DAYS_BFR_DUE_DATE = "D";
    /**
     * Read from the shared "CardDao" object in handleView; amount lookups, the request map and the
     * Continue handler all dereference it.
     */
    public CardDao currentCard;
    /**
     * True only when the container data "EditMode" equals "Y"; it adds transId to the request and
     * makes handleAutoPayData prefill the stored values.
     */
    private boolean isEditMode;
    /**
     * Set when the server's showVerifiedBankAccounts is "Y" (any case); the bank selector then
     * loses its buttons, and the empty-list listener shows an error dialog instead of opening the
     * add-bank flow.
     */
    boolean isRemoveNewBankOpts;
    /**
     * Last preference response handled; onItemClick and setNewSelectedValue read its method list,
     * so both do nothing useful until it is set.
     */
    private PaymentPrefResponse response;
    private LabelWidget amountFixedAmount;
    private BaseWidgetView containerMinPayment, containerOutstandingBalance, containerStmtBalance, containerFixedAmount, containerDueDays, infoFixedAmount, infoMinPayment, infoOutstandingBalance, infoStmtBalance;
    /**
     * Display text of the chosen bank, later written into "payFrom"; set only when the user picks
     * from the bank selector.
     */
    private String selectedBank;
    /**
     * Amount string for the chosen method: a statement value for M, C or S, or the user-entered
     * amount for F.
     */
    private String selectedAmount;
    private String selectedAmountKey;
    private String selectedAutoPaymentType;
    private String selectedDaysBfrDueDays;
    private String selectedSpecificDay;
    /**
     * Date description template from shared data or from the chosen date option; getAutoPayDate
     * substitutes "$paymentDay" in it.
     */
    private String selectedAutoPayDateDesc;
    private ButtonWidget btnContinue, btnCancel;
    private LinearLayout cardbg;
    private SelectorInputWidget selectorBank, selectorAutoPaymentType, selectorDueDays, selectorSpecificDays;
    private List<KeyValuePair> autoPayBfrDueDaysList;
    private List<KeyValuePair> autoPayMethodList;
    /**
     * Date options from the server; besides filling the type selector, they are searched again to
     * find descriptions and names.
     */
    private List<AutoPayDateOptList> autoPaymentTypeList;
    private List<AchAccountsList> achAccountsList;
    private String selectedAutoPayDateName;
    private AutoPayBean autoPayBean;
    /**
     * desc1 of the specific-day date option, captured while the options are built; while it stays
     * null or empty, the note widget stays hidden.
     */
    private String specificDateInfo = null;

    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The map is built from the selector keys, while the cached strings below are display
            // text for the following summary step.
            Map<String, String> autoPayMap = getAutoPayMap(isEditMode);
            moduleContainerCallback.addData(autoPayMap);
            CacheManager.getInstance().removeWidgetData("EditMode");
            // Makes the text after the first bullet bold, e.g. "Bank •1234" becomes "Bank
            // •<b>1234</b>".
            CacheManager.getInstance().addWidgetData("payFrom", selectedBank.concat("</b>").replaceFirst("•", "•<b>"));
            // Only a fixed amount is cached; for any other method, an amount left from an earlier
            // pass is removed.
            if ("F".equalsIgnoreCase(selectedAmountKey)) {
                CacheManager.getInstance().addWidgetData("autoPayAmount", selectedAmount);
            } else {
                CacheManager.getInstance().removeWidgetData("autoPayAmount");
            }
            CacheManager.getInstance().addWidgetData("autoPayDate", getAutoPayDate());
            CacheManager.getInstance().addWidgetData("payCard",
                    currentCard.getFirstName() + " " + currentCard.getLastName() + " <b>"
                            + currentCard.getMaskedCardNo() + "</b>");
            moduleContainerCallback.goNext();
        }
    };
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };
    private BaseWidgetView containerSpecificDay;
    private InfoWgt infoSpecificDays;

    /**
     * When the Plaid feature flag is on, a PlaidParent opens on top; its events go to
     * onMessageEvent, and a manual-add request falls back to the manual flow. Otherwise the manual
     * flow opens directly. isAddClearance is passed through unchanged.
     */
    private void addNewBankAccount(boolean isAddClearance) {
        if (PlaidFeatureFlag.companion.isPlaidEnabled()) {
            addFragmentOnTop(new PlaidParent(new PlaidParent.PlaidCallbacks() {
                @Override
                public void onPlaidEvent(@NonNull EventMessage message) {
                    onMessageEvent(message);
                }

                @Override
                public void onManualAddRequested() {
                    addNewBankAccountManual(isAddClearance);
                }
            }, MakePayment.class.getSimpleName()));
        } else {
            addNewBankAccountManual(isAddClearance);
        }
    }

    /**
     * Opens the bank-account module for task "m_ACHList", but only when it resolves to a
     * ModuleContainer. Without clearance (the selector's own add button), the "MyBankAccounts"
     * widget is queued for removal, and in both cases "AddBank" names MakePayment as the caller.
     */
    private void addNewBankAccountManual(boolean isAddClearance) {
        showProgressDialog();
        BaseFragment bankAccountList = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
        if (bankAccountList instanceof ModuleContainer) {
            if(!isAddClearance){
                List<String> widgetId = new ArrayList<>();
                widgetId.add("MyBankAccounts");
                ((ModuleContainer) bankAccountList).setToRemoveVcIdList(widgetId);
            }
            ((ModuleContainer) bankAccountList).addData("AddBank", MakePayment.class.getSimpleName());
            addFragmentOnTopWithFadeAnimation(bankAccountList);
        }
    }

    /**
     * Stores the title and text under "InfoTitle" and "InfoDesc" just before onClick shows
     * "AutoPayInfoDialog".
     */
    private void addSource(String header,String desc){
        CacheManager.getInstance().addWidgetData("InfoTitle", header);
        CacheManager.getInstance().addWidgetData("InfoDesc", desc);
    }

    /**
     * Defers the check by 100 ms on the calling thread's looper, so it runs after the current
     * callback returns; each call schedules its own check.
     */
    private void changeButtonState() {
        new Handler().postDelayed(this::setButtonState, 100);
    }

    /**
     * Keeps the fixed-amount container disabled for 2000 ms, so a second tap in that window cannot
     * open another amount sheet.
     */
    private void disableContainerForDoubleClick() {
        containerFixedAmount.setEnabled(false);
        new Handler().postDelayed(() -> containerFixedAmount.setEnabled(true),2000);
    }

    /**
     * Requests the auto-pay data for the current card with the flags "Y" and "N". The progress
     * dialog is hidden on both error and success; on error nothing is filled in.
     */
    private void fetchAutoPay() {
        showProgressDialogDelayed(100);
        AppManager.getServiceManager().getService(PaymentPrefService.class).fetchAutoPayData(currentCard.getCardReferenceNo(), "Y", "N").enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes respCode) {
                super.onError(respCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<PaymentPrefResponse> response) {
                PaymentPrefResponse preference = response.getResponsePayload();
                // A null payload leaves the screen unfilled and nothing is shared.
                if (preference != null) {
                    moduleContainerCallback.addSharedDataObj("PaymentPreferences", preference);
                    handleAutoPayData(preference);
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Maps M, C and S to the matching value from the card's statement as a string. Any other key,
     * including F, returns the current selectedAmount, so a fixed amount keeps what the user
     * entered.
     */
    private String getAmountFromKey(String amountKey) {
        switch (amountKey) {
            case "M":
                return String.valueOf(currentCard.getCreditCardStatementVo().getMinimumPaymentAmount());
            case "C":
                return String.valueOf(currentCard.getCreditCardStatementVo().getOutStandingLedgerBalance());
            case "S":
                return String.valueOf(currentCard.getCreditCardStatementVo().getStatementBalance());
        }
        return selectedAmount;

    }

    /**
     * Returns "0" when the type is none of the three codes. Example: type "D", days "3" and
     * description "Pay $paymentDay days early" give "Pay <b>3</b> days early".
     */
    private String getAutoPayDate() {
        String date = "0";
        if (TYPE_DAYS_BFR_DUE_DATE.equalsIgnoreCase(selectedAutoPaymentType)) {
            date = selectedAutoPayDateDesc.replace("$paymentDay", "<b>" + selectedDaysBfrDueDays + "</b>");
        } else if (TYPE_DUE_DATE.equalsIgnoreCase(selectedAutoPaymentType)) {
            date = selectedAutoPayDateDesc;
        } else if (TYPE_SPECIFIC_DAY.equalsIgnoreCase(selectedAutoPaymentType)) {
            date = selectedAutoPayDateDesc.replace("$paymentDay", "<b>" + selectedSpecificDay + "</b>");
        }
        return date;
    }

    /**
     * Keys are request field paths. ConcurrentHashMap throws NullPointerException on a null value,
     * so every selected key put here must already be set. The date type is read from the selector
     * rather than from selectedAutoPaymentType.
     */
    private Map<String, String> getAutoPayMap(boolean isEditMode) {
        Map<String, String> autoPayMap = new ConcurrentHashMap<>();
        autoPayMap.put("cardReferenceNo", currentCard.getCardReferenceNo());
        autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayBankAccount", selectorBank.getSelectedKey());
        autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayMethod", selectedAmountKey);
        if ("F".equalsIgnoreCase(selectedAmountKey)) {
            autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayAmount", selectedAmount);
        }
        autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPaymentDateType", selectorAutoPaymentType.getSelectedKey());
        autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayTerms", "Y");
        // For the specific-day type, the day text is sent; for days-before-due, the selector key
        // is sent; for any other type, "0" is sent.
        if (TYPE_SPECIFIC_DAY.equalsIgnoreCase(selectorAutoPaymentType.getSelectedKey())) {
            autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayDate", selectedSpecificDay);
        } else if (TYPE_DAYS_BFR_DUE_DATE.equalsIgnoreCase(selectorAutoPaymentType.getSelectedKey())) {
            autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayDate", selectorDueDays.getSelectedKey());
        } else {
            autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.autoPayDate", "0");
        }
        if (isEditMode) {
            // In edit mode, autoPayBean must be non-null, because the stored transId identifies
            // the entry being changed.
            autoPayMap.put("appReqBean.autoPayReqObj.autoPayBean.transId", autoPayBean.getTransId());
        }
        return autoPayMap;
    }

    private String getSpecificDateInfo() {
        return specificDateInfo;
    }

    /**
     * The order matters: isRemoveNewBankOpts must be set before initBankSelector reads it, and
     * initAutoPayDateOptions sets specificDateInfo before the note check. Stored values are
     * applied last, after every selector has its data.
     */
    private void handleAutoPayData(PaymentPrefResponse response) {
        this.response = response;
        autoPayBean = response.getAutoPayBean();
        autoPayBfrDueDaysList = this.response.getAutoPayDateList();
        autoPayMethodList = this.response.getAutoPayMethodList();
        autoPaymentTypeList = this.response.getAutoPayDateOptList();
        // A null or empty flag counts as false.
        isRemoveNewBankOpts = !BaseMethods.isNullOrEmptyString(this.response.getShowVerifiedBankAccounts()) && this.response.getShowVerifiedBankAccounts().equalsIgnoreCase("Y");
        achAccountsList = this.response.getAchAccountslist();
        initBankSelector(achAccountsList);
        initAutoPayMethods();
        initAutoPayDateOptions();
        initAutoPayDateList();
        if(BaseMethods.isNullOrEmptyString(getSpecificDateInfo())){
            infoSpecificDays.setVisibility(View.GONE);
        }else {
            infoSpecificDays.setInfoHtmlText("<b>Note: </b>"+getSpecificDateInfo());
        }
        // Resets the fixed-amount label to "0.00"; in edit mode with method F,
        // setAutoPayMethodEditMode overwrites it with the stored amount.
        CacheManager.getInstance().addWidgetData("OtherAmount", "0.00");
        amountFixedAmount.reApplyProperties();
        if (isEditMode && autoPayBean != null) {
            setServerValues();
        }
    }

    /**
     * The "days" data set comes from one comma-separated configured message. The card is first
     * rendered from the session's current card, then re-rendered from the shared CardDao by
     * setCardData.
     */
    private void handleView() {
        selectedAutoPayDateDesc = moduleContainerCallback.getWidgetSharedData("AUTOPAYDATEDESC");
        selectedAutoPayDateName = moduleContainerCallback.getWidgetSharedData("AUTOPAYDATENAME");
        AppManager.getCacheManager().addSelectorDataSets("days", makeDataList(AppManager.getConfigManager().getMessages(getContext(), "11399")));
        CardVCUtil.renderCardFromDao(
                SessionCacheManager.getInstance().getCurrentCard(),
                cardbg,
                R.layout.vc_widget_card_picker,
                this,
                "CardPickerReadOnlyView");

        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");

        setCardData();

        // getData("EditMode") must return a non-null string here, since isEmpty is called on it
        // before the comparison.
        isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() &&
                moduleContainerCallback.getData("EditMode").equals("Y");
        PaymentPrefResponse response = (PaymentPrefResponse) moduleContainerCallback.getSharedObjData("PaymentPreferences");
        // A "PaymentActivity" value of "Y" always triggers a fresh fetch, even when shared
        // preferences exist; with neither, the selectors stay empty.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("PaymentActivity")) && moduleContainerCallback.getData("PaymentActivity").equalsIgnoreCase("Y")) {
            fetchAutoPay();
        } else if (response != null) {
            handleAutoPayData(response);
        }
    }

    /**
     * Each init registers a named selector data set, then calls loadSourceText so the widget
     * reloads from it.
     */
    private void initAutoPayDateList() {
        AppManager.getCacheManager().addSelectorDataSets("DateList", makeDateListKeyValuePair(autoPayBfrDueDaysList));
        selectorDueDays.loadSourceText();
    }

    private void initAutoPayDateOptions() {
        AppManager.getCacheManager().addSelectorDataSets("DateOptions", makeDateOptionsKeyValuePair(autoPaymentTypeList));
        selectorAutoPaymentType.loadSourceText();
    }

    /**
     * Shows only the containers whose ids appear in the server list; unknown ids are ignored, and
     * a null list leaves the layout's own visibility.
     */
    private void initAutoPayMethods() {
        if (autoPayMethodList != null) {
            for (int i = 0; i < autoPayMethodList.size(); i++) {
                String data = autoPayMethodList.get(i).getId();
                switch (data) {
                    case "M":
                        containerMinPayment.setVisibility(View.VISIBLE);
                        break;
                    case "C":
                        containerOutstandingBalance.setVisibility(View.VISIBLE);
                        break;
                    case "S":
                        containerStmtBalance.setVisibility(View.VISIBLE);
                        break;
                    case "F":
                        containerFixedAmount.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * The flag handed to setViewControllerListener is true only when there are no accounts.
     */
    private void initBankSelector(List<AchAccountsList> widgetData) {

        if (isRemoveNewBankOpts) {
            selectorBank.removeButtons();
        }
        AppManager.getCacheManager().addSelectorDataSets("BanksList", makeKeyValuePair(widgetData));
        selectorBank.loadSourceText();
        selectorBank.setViewControllerListener(widgetData == null || widgetData.isEmpty());
    }

    /**
     * Every widget comes wrapped in a BaseWidgetView and is unwrapped with getWidgetView; this
     * must run before setListeners and handleView, which dereference these fields.
     */
    private void initView() {

        cardbg = (LinearLayout) contentView.findViewById(R.id.bg_view);
        selectorBank = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorBank)).getWidgetView();
        selectorAutoPaymentType = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDateOptions)).getWidgetView();
        selectorSpecificDays = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorMonthDays)).getWidgetView();
        selectorDueDays = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorDays)).getWidgetView();
        infoSpecificDays = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.monthDaysInfoWgt)).getWidgetView();
        InfoWgt infoWgt = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.outstandingInfoWgt)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        amountFixedAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountFixedAmount)).getWidgetView();
        containerMinPayment = (BaseWidgetView) contentView.findViewById(R.id.containerMinPayment);
        containerOutstandingBalance = (BaseWidgetView) contentView.findViewById(R.id.containerOutstandingBalance);
        containerStmtBalance = (BaseWidgetView) contentView.findViewById(R.id.containerStmtBalance);
        containerFixedAmount = (BaseWidgetView) contentView.findViewById(R.id.containerFixedAmount);
        infoFixedAmount = (BaseWidgetView) contentView.findViewById(R.id.infoFixedAmount);
        infoMinPayment = (BaseWidgetView) contentView.findViewById(R.id.infoMinPayment);
        infoOutstandingBalance = (BaseWidgetView) contentView.findViewById(R.id.infoOutstandingBalance);
        infoStmtBalance = (BaseWidgetView) contentView.findViewById(R.id.infoStmtBalance);
        containerDueDays = (BaseWidgetView) contentView.findViewById(R.id.containerDays);
        containerSpecificDay = (BaseWidgetView) contentView.findViewById(R.id.containerMonthDays);

        infoWgt.setVisibility(View.GONE);
    }

    /**
     * Keys are zero-based indices, e.g. "1,2,3" gives (0,"1"), (1,"2"), (2,"3"). The edit-mode
     * specific-day key is built as day minus one, which matches these keys when index i holds day
     * i+1.
     */
    private List<KeyValuePair> makeDataList(String data) {
        List<KeyValuePair> dataList = new ArrayList<>();
        String[] splitData = data.split(",");
        for (int i = 0; i < splitData.length; i++) {
            KeyValuePair keyValuePair = new KeyValuePair(String.valueOf(i), String.valueOf(splitData[i]));
            dataList.add(keyValuePair);
        }
        return dataList;
    }


    /**
     * Reassigned by each make* method, so it holds only the list built last; each call returns a
     * fresh list.
     */
    List<KeyValuePair> keyValuePairList;

    /**
     * Each id serves as both key and display text.
     */
    private List<KeyValuePair> makeDateListKeyValuePair(List<KeyValuePair> fromList) {
        keyValuePairList = new ArrayList<>();
        if (fromList != null) {
            for (int i = 0; i < fromList.size(); i++) {
                KeyValuePair keyValuePair = new KeyValuePair(fromList.get(i).getId(), fromList.get(i).getId());
                keyValuePairList.add(keyValuePair);
            }
        }
        return keyValuePairList;
    }

    /**
     * Maps each option's code to its name. For an "S" code, it also records desc1; if several
     * match, the last one wins, and if none match, an earlier value is kept.
     */
    private List<KeyValuePair> makeDateOptionsKeyValuePair(List<AutoPayDateOptList> fromList) {
        keyValuePairList = new ArrayList<>();
        if (fromList != null) {
            for (int i = 0; i < fromList.size(); i++) {
                if(TYPE_SPECIFIC_DAY.equalsIgnoreCase(fromList.get(i).getCode())){
                    setSpecificDateInfo(fromList.get(i).getDesc1());
                }
                KeyValuePair keyValuePair = new KeyValuePair(fromList.get(i).getCode(), fromList.get(i).getName());
                keyValuePairList.add(keyValuePair);
            }
        }
        return keyValuePairList;
    }

    /**
     * The key is the ACH serial number, and the text is the bank name plus the account number with
     * each "*" turned into a bullet, e.g. "****1234" gives "••••1234".
     */
    private List<KeyValuePair> makeKeyValuePair(List<AchAccountsList> fromList) {
        keyValuePairList = new ArrayList<>();
        if (fromList != null) {
            for (int i = 0; i < fromList.size(); i++) {
                KeyValuePair keyValuePair = new KeyValuePair(fromList.get(i).getAchSrNo(), fromList.get(i).getBankName() + " " + fromList.get(i).getBankAccountNo().replaceAll("\\*", "\u2022"));
                keyValuePairList.add(keyValuePair);
            }
        }
        return keyValuePairList;
    }

    /**
     * Only add-bank messages are handled: the new account is appended, the selector is rebuilt,
     * and handleTouch opens it so the user can pick the new entry.
     */
    private void onMessageEvent(EventMessage message) {
        if (message.isFromAddBankAccount()) {
            selectorBank.setViewControllerListener(false);
            AchAccountsList achData = new AchAccountsList(message.getAchSrNo(), message.getBankLast4No(), message.getBankName());
            // A server reply without accounts leaves achAccountsList null, so the first one starts it.
            if (achAccountsList == null) {
                achAccountsList = new ArrayList<>();
            }
            achAccountsList.add(achData);
            initBankSelector(achAccountsList);
            selectorBank.handleTouch(selectorBank.getWidgetProperties(), this);
        }
    }

    /**
     * Highlights the stored method and runs onItemClick to set its key and amount; an unknown
     * method selects nothing.
     */
    private void setAutoPayMethodEditMode(String paymentMethod) {
        switch (paymentMethod) {
            case "M":
                setContainerSelection(containerMinPayment, containerStmtBalance, containerOutstandingBalance, containerFixedAmount);
                onItemClick("M");
                break;
            case "C":
                setContainerSelection(containerOutstandingBalance, containerMinPayment, containerStmtBalance, containerFixedAmount);
                onItemClick("C");
                break;
            case "S":
                setContainerSelection(containerStmtBalance, containerMinPayment, containerOutstandingBalance, containerFixedAmount);
                onItemClick("S");
                break;
            case "F":
                // An empty stored amount becomes "0.00"; it is set before onItemClick, because
                // getAmountFromKey returns selectedAmount for F.
                selectedAmount = BaseMethods.isNullOrEmptyString(response.getAutoPayBean().getAutoPayAmount()) ? "0.00" : response.getAutoPayBean().getAutoPayAmount();

                CacheManager.getInstance().addWidgetData("OtherAmount", selectedAmount);
                amountFixedAmount.reApplyProperties();
                setContainerSelection(containerFixedAmount, containerMinPayment, containerStmtBalance, containerOutstandingBalance);
                onItemClick("F");
                break;
        }
    }

    /**
     * Only the selector is updated; selectedBank and the "SelectedBank" cache entry are set only
     * through onDataSelectorSelected.
     */
    private void setBankSelectorEditMode() {
        if (!BaseMethods.isNullOrEmptyString(autoPayBean.getAutoPayBankAccount())) {
            PaymentActivity activityModel = (PaymentActivity) moduleContainerCallback.getSharedObjData("PaymentActivityModel");
            if (activityModel == null) {
                // Without a PaymentActivityModel, the bean's description is shown with "- " turned
                // into a bullet; otherwise the activity's bank text is shown with "*" turned into
                // a bullet.
                selectorBank.setSelectedData(new KeyValuePair(autoPayBean.getAutoPayBankAccount(), autoPayBean.getAutoPayBankAccountDesc().replace("- ", "\u2022")));
            } else {
                selectorBank.setSelectedData(new KeyValuePair(autoPayBean.getAutoPayBankAccount(), activityModel.getBank().replace("*", "\u2022")));

            }
            selectorBank.loadSourceText();
        }
    }

    /**
     * Starts disabled and enables only when all four base fields are non-empty and the date part
     * is complete: D needs the days, S needs a day and P needs nothing. An unknown type stays
     * disabled.
     */
    private void setButtonState() {
        if (btnContinue != null) {
            btnContinue.setEnable(false);
            if (!BaseMethods.isNullOrEmptyString(this.selectedAutoPaymentType)
                    && !BaseMethods.isNullOrEmptyString(this.selectedBank)
                    && !BaseMethods.isNullOrEmptyString(this.selectedAmount)
                    && !BaseMethods.isNullOrEmptyString(this.selectedAmountKey)) {
                if(TYPE_DAYS_BFR_DUE_DATE.equalsIgnoreCase(selectedAutoPaymentType)) {
                    if (!BaseMethods.isNullOrEmptyString(this.selectedDaysBfrDueDays)) {
                        btnContinue.setEnable(true);
                    }
                } else if(TYPE_SPECIFIC_DAY.equalsIgnoreCase(selectedAutoPaymentType)){
                    if (!BaseMethods.isNullOrEmptyString(this.selectedSpecificDay)) {
                        btnContinue.setEnable(true);
                    }
                }else if (TYPE_DUE_DATE.equalsIgnoreCase(selectedAutoPaymentType)){
                    btnContinue.setEnable(true);
                }

                // A fixed amount that BaseMethods.isDigit accepts and that parses to zero or less
                // disables the button again, e.g. "0.00"; "12.50" leaves it enabled.
                if (!BaseMethods.isNullOrEmptyString(selectedAmountKey) && selectedAmountKey.equalsIgnoreCase("F")
                        && BaseMethods.isDigit(selectedAmount) && Double.parseDouble(selectedAmount) <= 0) {
                    btnContinue.setEnable(false);
                }
            }
        }
    }

    private void setCardData() {
        if (currentCard != null) {
            Map<String, String> dataMap = Methods.getCardDetailsMap(currentCard);
            CardVCUtil.renderCardWithData(cardbg, R.layout.vc_widget_card_picker, dataMap, this, "CardPickerReadOnlyView");
        }
    }

    /**
     * The parameter names do not matter: the first view becomes selected and the other three are
     * deselected. Callers pass the four containers in differing orders, and reApplyProperties
     * redraws each container after its flag changes.
     */
    private void setContainerSelection(BaseWidgetView selectedView, BaseWidgetView containerMinPayment, BaseWidgetView containerOutstandingBalance, BaseWidgetView containerFixedAmount) {
        ((ContainerWidget) selectedView.getWidgetView()).setSelectedView(true);
        ((ContainerWidget) selectedView.getWidgetView()).reApplyProperties();

        ((ContainerWidget) containerMinPayment.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerMinPayment.getWidgetView()).reApplyProperties();

        ((ContainerWidget) containerOutstandingBalance.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerOutstandingBalance.getWidgetView()).reApplyProperties();

        ((ContainerWidget) containerFixedAmount.getWidgetView()).setSelectedView(false);
        ((ContainerWidget) containerFixedAmount.getWidgetView()).reApplyProperties();
    }

    /**
     * The containers and info views all route to onClick below.
     */
    private void setListeners() {
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
        containerMinPayment.setOnClickListener(this);
        containerOutstandingBalance.setOnClickListener(this);
        containerStmtBalance.setOnClickListener(this);
        containerFixedAmount.setOnClickListener(this);
        infoFixedAmount.setOnClickListener(this);
        infoMinPayment.setOnClickListener(this);
        infoOutstandingBalance.setOnClickListener(this);
        infoStmtBalance.setOnClickListener(this);
    }

    /**
     * Writes the amount into every F entry of the response's method list; response must already be
     * set.
     */
    private void setNewSelectedValue(String selectedAmount) {
        for (int i = 0; i < response.getAutoPayMethodList().size(); i++) {
            if (response.getAutoPayMethodList().get(i).getId().equalsIgnoreCase("F")) {
                response.getAutoPayMethodList().get(i).setAmount(selectedAmount);
            }
        }
    }

    /**
     * The display name comes from shared "AUTOPAYDATENAME" or, failing that, from the matching
     * option's key. For S, an integer day such as "15" gets key "14" and value "15"; a non-integer
     * day is used as both.
     */
    private void setSelectorAutoPaymentTypeEditMode() {
        if(!BaseMethods.isNullOrEmptyString(autoPayBean.getAutoPaymentDateType())) {
            if (BaseMethods.isNullOrEmptyString(selectedAutoPayDateName)) {
                selectedAutoPayDateName = Methods.getAutoPayDateOption(autoPayBean.getAutoPaymentDateType(), autoPaymentTypeList).getKey();
            }
            selectorAutoPaymentType.setSelectedData(new KeyValuePair(autoPayBean.getAutoPaymentDateType(), selectedAutoPayDateName));
            selectorAutoPaymentType.initSelector(new KeyValuePair(autoPayBean.getAutoPaymentDateType(), selectedAutoPayDateName));
            if (TYPE_DAYS_BFR_DUE_DATE.equalsIgnoreCase(autoPayBean.getAutoPaymentDateType())) {
                selectorDueDays.setText(autoPayBean.getAutoPayDueDays());
                selectorDueDays.setSelectedData(new KeyValuePair(autoPayBean.getAutoPayDueDays(), autoPayBean.getAutoPayDueDays()));
                selectedDaysBfrDueDays = autoPayBean.getAutoPayDueDays();
                selectorDueDays.setVisibility(View.VISIBLE);
            } else if(TYPE_SPECIFIC_DAY.equalsIgnoreCase(autoPayBean.getAutoPaymentDateType())) {
                selectorSpecificDays.setText(autoPayBean.getAutoPayDueDays());
                selectorSpecificDays.setSelectedData(new KeyValuePair(Methods.isInteger(autoPayBean.getAutoPayDueDays())?(Integer.parseInt(autoPayBean.getAutoPayDueDays())-1)+"":autoPayBean.getAutoPayDueDays(), autoPayBean.getAutoPayDueDays()));
                selectedSpecificDay = autoPayBean.getAutoPayDueDays();
                selectorSpecificDays.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The disable is posted with the same 100 ms delay as, and after, any setButtonState check
     * scheduled by onItemClick, so it runs last and leaves Continue disabled until the user makes
     * a selection.
     */
    private void setServerValues() {
        setBankSelectorEditMode();
        setSelectorAutoPaymentTypeEditMode();
        setAutoPayMethodEditMode(autoPayBean.getAutoPayMethod());
        new Handler().postDelayed(() -> btnContinue.setEnable(false), 100);
    }

    private void setSpecificDateInfo(String info){
        this.specificDateInfo = info;
    }

    /**
     * The dialog is not cancelable, has a transparent window background, and is shown only while
     * the activity exists and is not finishing.
     */
    private void showErrorDialog() {
        GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "11668"));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * initView must run first, because both following calls use the widget fields it sets.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListeners();
        handleView();
    }

    /**
     * Any dialog button just dismisses the dialog.
     */
    @Override
    public void onButtonClick(String tag, String value) {
        dismissDialog();
    }

    /**
     * A container tap stores its description under "AutoPayDesc", then highlights and selects that
     * method. The fixed-amount tap instead opens an AmountSelector, whose result returns through
     * onDataSelectorSelected(KeyValuePair, String).
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.containerStmtBalance:
                CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11488"));
                setContainerSelection(containerStmtBalance, containerMinPayment, containerOutstandingBalance, containerFixedAmount);
                onItemClick("S");
                break;
            case R.id.containerOutstandingBalance:
                CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11487"));
                setContainerSelection(containerOutstandingBalance, containerMinPayment, containerStmtBalance, containerFixedAmount);
                onItemClick("C");
                break;
            case R.id.containerMinPayment:
                CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11486"));
                setContainerSelection(containerMinPayment, containerStmtBalance, containerOutstandingBalance, containerFixedAmount);
                onItemClick("M");
                break;
            case R.id.containerFixedAmount:
                disableContainerForDoubleClick();
                CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11489"));
                AmountSelector amountSelector = new AmountSelector();
                amountSelector.setCurrentCard(currentCard);
                amountSelector.setCallBack(  this, this);
                amountSelector.setIdentifier(TAG_ID);
                // Seeds the sheet with the amount currently shown in the fixed-amount label.
                amountSelector.setTextToEdit(amountFixedAmount.getText());
                showBottomDialogWithBlurredBackground(getChildFragmentManager(), amountSelector);
                break;
            case R.id.infoStmtBalance:
                addSource(BaseMethods.getMessages(activity, "10264"), BaseMethods.getMessages(activity, "11488"));
                moduleContainerCallback.showDialogVC("AutoPayInfoDialog", this);
                break;
            case R.id.infoOutstandingBalance:
                addSource(BaseMethods.getMessages(activity, "11265"), BaseMethods.getMessages(activity, "11487"));
                moduleContainerCallback.showDialogVC("AutoPayInfoDialog", this);
                break;
            case R.id.infoMinPayment:
                addSource(BaseMethods.getMessages(activity, "11264"), BaseMethods.getMessages(activity, "11486"));
                moduleContainerCallback.showDialogVC("AutoPayInfoDialog", this);
                break;
            case R.id.infoFixedAmount:
                addSource(BaseMethods.getMessages(activity, "11266"), BaseMethods.getMessages(activity, "11489"));
                moduleContainerCallback.showDialogVC("AutoPayInfoDialog",this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before delegating, so it is already set while the base class's
        // onCreate runs.
        vc_id = SetupAutoPay.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in contentView, which initView searches.
        return contentView = inflater.inflate(R.layout.fragment_setup_autopay, container, false);
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedData, SelectorInputWidget selectorInputWidget) {
        if (selectedData != null && selectorInputWidget != null) {
            switch (selectorInputWidget.getWidgetId()) {
                case TAG_BANK:
                    // The "CustomButton" key comes from the selector's add button and starts the
                    // add-bank flow without clearance; any other key is cached and its display
                    // text kept.
                    if (selectedData.getKey().equalsIgnoreCase("CustomButton")) {
                        addNewBankAccount(false);
                    } else {
                        CacheManager.getInstance().addWidgetData("SelectedBank", selectedData.getKey());
                        selectedBank = selectedData.getValue();
                    }
                    break;
                case TAG_DATE_TYPE:
                    selectedAutoPaymentType = selectedData.getKey();
                    // The description template is refreshed for each new type, and only the row
                    // that type needs is shown.
                    selectedAutoPayDateDesc = Methods.getAutoPayDateOption(selectedAutoPaymentType,autoPaymentTypeList).getValue();
                    if(TYPE_DAYS_BFR_DUE_DATE.equalsIgnoreCase(selectedAutoPaymentType)){
                        containerDueDays.setVisibility(View.VISIBLE);
                        containerSpecificDay.setVisibility(View.GONE);
                        infoSpecificDays.setVisibility(View.GONE);
                    }else if(TYPE_SPECIFIC_DAY.equalsIgnoreCase(selectedAutoPaymentType)){
                        containerDueDays.setVisibility(View.GONE);
                        containerSpecificDay.setVisibility(View.VISIBLE);
                        infoSpecificDays.setVisibility(View.VISIBLE);
                    }else if (TYPE_DUE_DATE.equalsIgnoreCase(selectedAutoPaymentType)){
                        containerDueDays.setVisibility(View.GONE);
                        containerSpecificDay.setVisibility(View.GONE);
                        infoSpecificDays.setVisibility(View.GONE);
                    }
                    break;
                case TAG_DUEDAYS:
                    selectedDaysBfrDueDays = selectedData.getKey();
                    break;
                case TAG_SPECIFIC:
                    // Stores the display value (the day text), not the index key, and that value
                    // is what gets sent as the date.
                    selectedSpecificDay = selectedData.getValue();
                    break;
            }

            changeButtonState();
        }
    }

    @Override
    public void onDataSelected(ConcurrentHashMap<String, Object> data) {

    }

    /**
     * Receives the amount from the AmountSelector. It returns early without a card; otherwise it
     * strips commas and the card's currency symbol, shows the amount, writes it into the F method
     * entry and selects F. onItemClick then keeps the amount, because getAmountFromKey returns
     * selectedAmount for F.
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair selectedData, String identifier) {
        super.onDataSelectorSelected(selectedData, identifier);
        if(currentCard == null){
            return;
        }
        setContainerSelection(containerFixedAmount, containerMinPayment, containerStmtBalance, containerOutstandingBalance);
        selectedAmount = BaseMethods.removeUnwantedCharSet(selectedData.getValue(), null, "," + currentCard.getCurrencySymbol());
        CacheManager.getInstance().addWidgetData("OtherAmount", selectedAmount);
        amountFixedAmount.reApplyProperties();
        setNewSelectedValue(selectedAmount);
        onItemClick("F");
        changeButtonState();
    }

    /**
     * Uses the first method entry whose id matches case-insensitively, taking its id as the key
     * and caching its description under "AutoPayMethod". With no response or no match, nothing
     * changes.
     */
    public void onItemClick(String paymentMethodKey) {
        if (response != null && response.getAutoPayMethodList() != null) {
            for (int i = 0; i < response.getAutoPayMethodList().size(); i++) {
                if (response.getAutoPayMethodList().get(i).getId().equalsIgnoreCase(paymentMethodKey)) {
                    KeyValuePair pair = response.getAutoPayMethodList().get(i);
                    selectedAmountKey = pair.getId();
                    CacheManager.getInstance().addWidgetData("AutoPayMethod",pair.getDescription());
                    selectedAmount = getAmountFromKey(selectedAmountKey);
                    changeButtonState();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the summary step's cached data before leaving, so no stale values remain for it.
        MakePaymentSummary.clearCacheData();
        onBackPressed();
        return true;
    }

    @Override
    public void onTextChange(String editedText) {

    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (isVisible) {
            // Refreshes the parent's navigation only when this page becomes visible.
            moduleContainerCallback.updateParentNavigation(activity, SetupAutoPay.class.getSimpleName());
        }
    }

    @Override
    public void setSelectorWidgetListener(String widgetId) {
        super.setSelectorWidgetListener(widgetId);
        // Only the bank selector is handled: when only verified accounts are allowed an error
        // dialog is shown, otherwise the add-bank flow opens with clearance.
        if (TAG_BANK.equalsIgnoreCase(widgetId)) {
            if (isRemoveNewBankOpts) {
                showErrorDialog();
            } else {
                addNewBankAccount(true);
            }
        }
    }
}
