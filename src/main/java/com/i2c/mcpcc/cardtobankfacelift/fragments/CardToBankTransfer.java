/*
 * Runs the first screen of a card-to-bank transfer. The user picks a source card, a destination
 * bank account, an amount, a frequency, an optional date, a comment and a payment purpose, then
 * moves on to ReviewCardToBankTransfer. Choosing a card starts a chain of enqueued calls:
 * fetchC2BData sets the full-balance flag and the purpose options, then handleData either reuses
 * cached bank selector entries (edit flow) or loads the bank list, and that load then loads the
 * frequencies. Continue puts the form values into the module container, gets the fee, and
 * populateDataForReviewScreen writes the review values into shared widget data. State lives in
 * fields and in AppManager's selector cache, and the edit flow depends on setMenuVisibility
 * finding a shared TransferDAO.
 */
package com.i2c.mcpcc.cardtobankfacelift.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.c2b.api.C2BTransferApi;
import com.i2c.mcpcc.cardtobankfacelift.model.FrequecyListBean;
import com.i2c.mcpcc.cardtobankfacelift.response.MiscListOfDataResponse;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.DynamicFeeResponse;
import com.i2c.mcpcc.model.FetchC2BDataResponse;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardToBankTransfer extends DynamicFormFragment {
    /**
     * Tags that initializeView passes to findViewWithTag on the dynamic form layout.
     * onDataSelectorSelected also switches on these values as widget ids, so each one must match
     * the tag configured for its form widget.
     */
    private static final String TAG_TO_BANK_ACCOUNT_FIELD = "2";
    private static final String TAG_TRANSFER_FREQUENCY_FIELD = "4";
    private static final String TAG_AMOUNT_FIELD = "3";
    private static final String TAG_TRANSFER_DATE_FIELD = "5";
    private static final String TAG_COMMENT_FIELD = "6";
    private static final String TAG_PURPOSESELECTOR = "9";
    /**
     * Key of the chosen frequency. showOrHideTransferDateField shows the date field only while
     * this equals "OD", and setMenuVisibility forces it to "OD" in the edit flow.
     */
    private String transferFreqSelectedDataKey = null;
    private LinearLayout llCardsView, llEditC2B;
    /**
     * Cache key in AppManager's selector data sets for the bank account entries. handleData checks
     * it first to decide whether the bank list must be fetched again.
     */
    private static final String C2BDataSelectorKey = "ToBankAccounts";
    private CardDao cardDao = null;
    private BaseWidgetView bankAccountWdgt, transferfrequencyWdgt, schTransferDateWdgt, purposeOfPayment;
    private AbstractInputWidget amountFieldWgt, commentFieldWdgt;
    /**
     * Server bank list, or null until fetchCardToBankList succeeds. onMessageEvent appends new
     * accounts here when it is loaded and falls back to the cached selector entries when it is
     * not.
     */
    List<ReloadBankDAO> bankList = null;
    List<FrequecyListBean> frequecyListBeanList = null;
    private List<KeyValuePair> purposeOfPaymentList;
    private final List<KeyValuePair> purposeOfPaymentKeyValueList = new ArrayList<>();
    private static final String FREQUENCY_LIST_REQ_NAME = "FrequenciesList";
    private static final String C2B_FREQ_LIST_MODULE_CODE = "mblC2BTrnsf";
    /**
     * Label written as the frequency shared value when an existing transfer is opened for editing.
     */
    private static final String achEditTransferFrequency = "Scheduled Transfer";
    private static final String purposeOfPaymentSource = "purposePaymentSource";
    /**
     * Set from the fetchC2BData response. Only a case-insensitive "Y" turns on full-balance mode,
     * where the amount is the available balance minus the fee rather than user input.
     */
    private String alwC2BFullBalTransfer = "N";
    /**
     * Formatted result of handleC2BFullBalTransfer. In full-balance mode the review screen gets it
     * as the transfer amount.
     */
    private String transferableAmount = "";
    /**
     * Fee response kept only in full-balance mode, so continue can go to review without a second
     * fee call.
     */
    private DynamicFeeResponse serviceFeeResponse = null;

    @Override
    protected int getViewResId() {
        return R.layout.card_to_bank_first_fragemnt;
    }

    /**
     * True once setMenuVisibility finds a shared TransferDAO. It switches bank, frequency and
     * field seeding to the existing transfer instead of defaults.
     */
    private boolean updateFlow = false;
    /**
     * Set from the shared "partialC2BShareTransfer" Boolean. When true, the card picker is blocked
     * and setUI makes the bank and frequency read-only.
     */
    private boolean partiallyEditable = false;
    /**
     * Set after the first fetchC2BData response. Later card changes then call handleData directly
     * and skip that call.
     */
    private boolean fetchC2BDataActionCalled = false;
    private static final String transferFrequenciesKey = "transferFrequencies";
    /**
     * Cleared when the full-balance amount cannot cover the fee. It is ANDed into every later
     * enable of the continue button, so continue stays off until a new fee check passes.
     */
    private boolean continueBtnEnabled = true;
    private TransferDAO transferObj = null;
    /**
     * Continue handler. It adds the card reference and a non-empty comment to the form values so
     * fetchC2BServiceFee and the review step can read them back through
     * moduleContainerCallback.getData.
     */
    private final IWidgetTouchListener c2bContinueBtnTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // The base form returns the current field values. When it returns null, nothing is
            // stored, but the fee or review step still runs.
            Map<String, String> fieldValues = getParametersValues();
            if (fieldValues != null) {
                if (cardDao != null && !BaseMethods.isNullOrEmptyString(cardDao.getCardReferenceNo())) {
                    fieldValues.put("cardReferenceNo", cardDao.getCardReferenceNo());
                }
                if (commentFieldWdgt != null && !BaseMethods.isNullOrEmptyString(commentFieldWdgt.getText())) {
                    fieldValues.put("comments", commentFieldWdgt.getText());
                }
                moduleContainerCallback.addData(fieldValues);
            }
            // Full-balance mode reuses serviceFeeResponse. If no fee has come back yet, the fee
            // is fetched first.
            if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer) && serviceFeeResponse != null) {
                populateDataForReviewScreen(serviceFeeResponse);
            } else {
                fetchC2BServiceFee(null);
            }
        }
    };
    ButtonWidget btnContinue;

    /**
     * Cancel goes back one screen when the container data "isOpenFromManageTransfer" is non-empty
     * and passes Methods.isTrueValue. Otherwise it clears the whole module back stack.
     */
    private final IWidgetTouchListener c2bCancelBtnTouchListener = new IWidgetTouchListener() {
        public void onClick(View view) {
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isOpenFromManageTransfer")) && Methods.isTrueValue(moduleContainerCallback.getData("isOpenFromManageTransfer"))) {
                activity.onBackPressed();
            } else {
                closeModule();
            }
        }
    };


    /**
     * The widgets must be found before initMandatoryWidgets and setUI use them. setUI runs here
     * only if setMenuVisibility already set updateFlow.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        initializeView();
        initMandatoryWidgets();
        if (updateFlow) {
            setUI();
        }
    }

    /**
     * A card loaded by the base class is handled like one the user picked, so the first load also
     * starts the data fetch chain.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        onCardSelected(cardDao);
    }
    @Override
    public void onClick(View view) {
        // When the transfer is only partly editable, taps on the card view are ignored so the
        // source card cannot change.
        if (view.getId() == R.id.cardView && !partiallyEditable) {
            openCardPicker(cardDao, null, "showAllCards", "");
        }
    }

    /**
     * Every field lookup below casts without a null check, so the layout must contain the tagged
     * widgets and both button ids. The first render uses the session's current card until
     * onCardSelected renders the chosen one.
     */
    private void initializeView() {
        llCardsView = contentView.findViewById(R.id.cardView);
        llCardsView.setOnClickListener(this);
        transferfrequencyWdgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_TRANSFER_FREQUENCY_FIELD);
        bankAccountWdgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_TO_BANK_ACCOUNT_FIELD);
        selectorBank = (SelectorInputWidget) bankAccountWdgt.getWidgetView();
        schTransferDateWdgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_TRANSFER_DATE_FIELD);
        BaseWidgetView commentWdgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_COMMENT_FIELD);
        commentFieldWdgt = (AbstractInputWidget) commentWdgt.getWidgetView();
        BaseWidgetView amountWdgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_AMOUNT_FIELD);
        amountFieldWgt = (AbstractInputWidget) amountWdgt.getWidgetView();
        purposeOfPayment = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_PURPOSESELECTOR);
        BaseWidgetView contWdgt = contentView.findViewById(R.id.c2bContBtn);
        btnContinue = (ButtonWidget) contWdgt.getWidgetView();
        BaseWidgetView cancWdgt = contentView.findViewById(R.id.c2bCnclBtn);
        ButtonWidget btnCancel = (ButtonWidget) cancWdgt.getWidgetView();
        llEditC2B = contentView.findViewById(R.id.llMain);
        btnContinue.setTouchListener(c2bContinueBtnTouchListener);
        btnCancel.setTouchListener(c2bCancelBtnTouchListener);
        CardVCUtil.renderCardFromDao(SessionCacheManager.getInstance().getCurrentCard(), llCardsView, R.layout.vc_widget_card_picker, this, "CardPickerView");
        startAnimation();
    }


    @Override
    public void onDataSelectorSelected(String widgetId) {
        String selectedKey;
        String selectedValue;
        switch (widgetId) {
            case TAG_TO_BANK_ACCOUNT_FIELD:
                // A change of bank account re-fetches the fee only in full-balance mode, because
                // there the amount field is derived from the fee for that account.
                selectedValue = ((SelectorInputWidget) bankAccountWdgt.getWidgetView()).getSelectedValue();
                if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer) && selectedValue != null) {
                    selectedKey = ((SelectorInputWidget) bankAccountWdgt.getWidgetView()).getSelectedKey();
                    fetchC2BServiceFee(selectedKey);
                }
                break;
            case TAG_TRANSFER_FREQUENCY_FIELD:
                transferFreqSelectedDataKey = ((SelectorInputWidget) transferfrequencyWdgt.getWidgetView()).getSelectedKey();
                // When a failed full-balance check cleared continueBtnEnabled, this keeps the
                // button disabled after a frequency change.
                if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer) && !continueBtnEnabled) {
                    btnContinue.setEnable(continueBtnEnabled);
                }
                showOrHideTransferDateField();
                break;
            case TAG_TRANSFER_DATE_FIELD:
                ((SelectorInputWidget) schTransferDateWdgt.getWidgetView()).hideError();
                if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer) && !continueBtnEnabled) {
                    btnContinue.setEnable(continueBtnEnabled);
                }
                break;
        }
    }

    /**
     * Loads the bank accounts. On success the chain is fee (full-balance new transfers only), then
     * the bank selector, then fetchTransferFrequency, which hides the progress dialog. An empty
     * payload hides the dialog here instead.
     */
    public void fetchCardToBankList() {
        C2BTransferApi service = AppManager.getServiceManager().getService(C2BTransferApi.class);
        Call<ServerResponse<List<ReloadBankDAO>>> serverCall = service.fetchC2BAccountsList();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<List<ReloadBankDAO>>>(this.activity) {

            @Override
            public void showFailureError(ResponseCodes responseCodes) {
                hideProgressDialog();
                // On failure the cached bank entries are dropped, so the next handleData does not
                // take them as loaded.
                AppManager.getCacheManager().removeSelectorDataSet(C2BDataSelectorKey);
            }

            protected void onSuccess(ServerResponse<List<ReloadBankDAO>> banktoCardServerResponse) {
                if (banktoCardServerResponse != null && banktoCardServerResponse.getResponsePayload() != null) {
                    bankList = banktoCardServerResponse.getResponsePayload();
                    // New full-balance transfers preload the fee for the first listed account. For
                    // example, with two accounts the fee is fetched for index 0 before the user
                    // picks one.
                    if (!updateFlow && "Y".equalsIgnoreCase(alwC2BFullBalTransfer) && bankList != null && !bankList.isEmpty()) {
                        fetchC2BServiceFee(bankList.get(0).getAccountSerialNo());
                    }
                    handleBankSelector();
                    fetchTransferFrequency();
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Replays the scroll view's layout animation. It runs once at setup and again each time the
     * fragment becomes visible.
     */
    private void startAnimation() {
        if (contentView != null) {
            ScrollView svView = contentView.findViewById(R.id.svView);
            if (svView != null) {
                svView.scheduleLayoutAnimation();
            }
        }
    }

    /**
     * Loads the frequency options. The progress dialog is hidden on success even if the payload
     * has no list, and on error too, so this call ends the loading chain.
     */
    public void fetchTransferFrequency() {
        C2BTransferApi service = AppManager.getServiceManager().getService(C2BTransferApi.class);
        Call<ServerResponse<MiscListOfDataResponse>> serverCall = service.fetchSecureMiscList(C2B_FREQ_LIST_MODULE_CODE, FREQUENCY_LIST_REQ_NAME);
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(this.activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            protected void onSuccess(ServerResponse<MiscListOfDataResponse> banktoCardServerResponse) {
                if (banktoCardServerResponse != null && banktoCardServerResponse.getResponsePayload() != null && banktoCardServerResponse.getResponsePayload().getFrequencyDataList() != null) {
                    frequecyListBeanList = banktoCardServerResponse.getResponsePayload().getFrequencyDataList();
                    handleFreqList();
                }
                // This runs even when the payload has no frequency list, so the dialog does not
                // stay up.
                hideProgressDialog();
            }
        });
    }

    @Override
    protected String getVCID() {
        return CardToBankTransfer.class.getSimpleName();
    }


    /**
     * Opens the add-bank-account module on top of this screen. The new account comes back through
     * onMessageEvent.
     */
    private void addNewBankAccount() {
        // The 100 ms delay posts the dialog to the main looper so it appears after the current
        // event handling returns.
        new Handler().postDelayed(this::showProgressDialog, 100);
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(this.getContext(), "m_ACHList", false);
        if (baseFragment instanceof ModuleContainer) {
            List<String> childVcList = new ArrayList<>();
            childVcList.add("MyBankAccounts");
            ModuleContainer moduleContainer = (ModuleContainer) baseFragment;
            moduleContainer.setToRemoveVcIdList(childVcList);
            moduleContainer.addData("AddBank", CardToBankTransfer.class.getSimpleName());
            this.addFragmentOnTopWithFadeAnimation(baseFragment);
        }
    }
    /**
     * Set once a new account has been added from onMessageEvent, so setMenuVisibility does not
     * fire an extra touch on the bank selector when this screen shows again.
     */
    boolean didAddBank = false;

    /**
     * Runs on the main thread because it changes selector widgets. Only add-bank events are
     * handled. Accounts without a nickname or masked number are not added, but the selector is
     * still touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.isFromAddBankAccount()) {
            selectorBank.setViewControllerListener(false);
            ReloadBankDAO accountDao = new ReloadBankDAO();
            accountDao.setAccountSerialNo(event.getAchSrNo());
            accountDao.setMaskedAccountNo(event.getBankLast4No());
            accountDao.setAccountNickName(event.getBankName());
            if (!BaseMethods.isNullOrEmptyString(accountDao.getAccountNickName()) && !BaseMethods.isNullOrEmptyString(accountDao.getMaskedAccountNo())) {
                // When bankList was never loaded, the new account is appended to the cached
                // selector entries instead.
                if (bankList == null) {
                    List<KeyValuePair> cachedPairs = AppManager.getCacheManager().getSelectorDataSet(C2BDataSelectorKey);
                    List<KeyValuePair> keyValuePairs = cachedPairs != null ? new ArrayList<>(cachedPairs) : new ArrayList<>();
                    keyValuePairs.add(new KeyValuePair(accountDao.getAccountSerialNo(), accountDao.getAccountNickName() + " " + accountDao.getMaskedAccountNo()));
                    AppManager.getCacheManager().addSelectorDataSets(C2BDataSelectorKey, keyValuePairs);
                    selectorBank.loadSourceText();
                } else {
                    bankList.add(accountDao);
                    initBankSelector(bankList);
                }
                didAddBank = true;
            }
            // Touches the selector after the add-bank event whether or not an account was added.
            selectorBank.handleTouch(selectorBank.getWidgetProperties(), this);
        }
    }

    /**
     * Stores the card and publishes its currency symbol and code for the amount widgets. It
     * redraws the card view, shows progress, then on the first call starts fetchC2BData and on
     * later calls goes straight to handleData.
     */
    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        this.cardDao = cardDao;
        if (this.cardDao != null) {
            if (!BaseMethods.isNullOrEmptyString(cardDao.getCurrencySymbol())) {
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), this.cardDao.getCurrencySymbol());
            }

            if (!BaseMethods.isNullOrEmptyString(this.cardDao.getCurrencyCode())) {
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), this.cardDao.getCurrencyCode());
            }
            llCardsView.removeAllViews();
            CardVCUtil.renderCardFromDao(this.cardDao, llCardsView, R.layout.vc_widget_card_picker, this, "CardPickerView");
            showProgressDialog();
            // fetchC2BDataActionCalled is only set in the success callback, so a second card pick
            // before that response starts another fetchC2BData.
            if (!fetchC2BDataActionCalled) {
                checkAllowFullBalTransfer();
            } else {
                handleData();
            }
        }
    }

    @Override
    public void onDataSelectorSelected(@Nullable KeyValuePair key, SelectorInputWidget widget) {
        if (key != null && widget != null) {
            // "CustomButton" is the bank selector's add-account entry. It only acts when the
            // "m_ACHList" task resolves to a ModuleContainer, and addNewBankAccount looks that
            // fragment up again itself.
            if (widget.getWidgetId().equalsIgnoreCase(TAG_TO_BANK_ACCOUNT_FIELD) && "CustomButton".equalsIgnoreCase(key.getKey())) {
                BaseFragment myBankAccFrag = BaseMethods.getFragmentForTaskId(getContext(), "m_ACHList", false);
                if (myBankAccFrag instanceof ModuleContainer) {
                    addNewBankAccount();
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id must be set before super.onCreate, since the base class may use it while creating.
        vc_id = this.getVCID();
        super.onCreate(savedInstanceState);
    }

    /**
     * Passing null clears the back stack inclusively, which closes the transfer module.
     */
    public void closeModule() {
        clearBackStackInclusive(null);

    }

    @Override
    public boolean onLeftButtonClicked() {
        // Goes back one screen when the screen was opened from manage-transfer or when the shared
        // widget value under key "true" equals "true". Otherwise it closes the module. It returns
        // true in both cases.
        if ((!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isOpenFromManageTransfer"))
                && Methods.isTrueValue(moduleContainerCallback.getData("isOpenFromManageTransfer"))) || "true".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("true"))) {
            onBackPressed();
        } else {
            closeModule();
        }
        return true;
    }

    /**
     * Matches the register in setMenuVisibility, so no add-bank events reach a detached fragment.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Runs whenever the container shows or hides this page. On show it reads the edit-flow shared
     * objects, restarts the animation and registers for EventBus once.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            this.moduleContainerCallback.updateParentNavigation(this.getContext(), CardToBankTransfer.class.getSimpleName());
            this.moduleContainerCallback.updateBackGroundImage(true);
            // A shared "bankTransferDao" marks the edit flow. The frequency is preset to "OD", so
            // the date field stays visible for editing.
            if (moduleContainerCallback.getSharedObjData("bankTransferDao") != null) {
                moduleContainerCallback.addWidgetSharedData(WidgetSource.C2B_TRANSFER_FREQUENCY.getValue(), achEditTransferFrequency);
                transferFreqSelectedDataKey = "OD";
                transferObj = (TransferDAO) moduleContainerCallback.getSharedObjData("bankTransferDao");
                if (transferObj != null) {
                    updateFlow = true;
                }
                // The Boolean cast runs only after the null check, so a missing flag leaves
                // partiallyEditable false.
                if (moduleContainerCallback.getSharedObjData("partialC2BShareTransfer") != null && (Boolean) moduleContainerCallback.getSharedObjData("partialC2BShareTransfer")) {
                    partiallyEditable = true;
                }
                // Touches the bank selector for full edits only, and only if no account was added
                // and initializeView has already bound the selector.
                if (!didAddBank && selectorBank != null && !partiallyEditable)
                    selectorBank.handleTouch(selectorBank.getWidgetProperties(), this);
            }
            startAnimation();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Turns bank accounts into selector entries with key = serial number and value = nickname, a
     * space, then masked number. Accounts missing any of the three are skipped. A null list gives
     * an empty list.
     */
    private List<KeyValuePair> makeKeyValuePair(List<ReloadBankDAO> list) {
        List<KeyValuePair> keyValuePairList = new ArrayList<>();
        if (list != null) {
            for (ReloadBankDAO bankListBean : list) {
                if (!BaseMethods.isNullOrEmptyString(bankListBean.getAccountSerialNo()) && !BaseMethods.isNullOrEmptyString(bankListBean.getAccountNickName()) && !BaseMethods.isNullOrEmptyString(bankListBean.getMaskedAccountNo())) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(bankListBean.getAccountSerialNo());
                    keyValuePair.setValue(bankListBean.getAccountNickName() + " " + bankListBean.getMaskedAccountNo());
                    keyValuePairList.add(keyValuePair);
                }
            }
        }
        return keyValuePairList;
    }

    private SelectorInputWidget selectorBank;

    /**
     * Rebuilds the cached bank entries and reloads the selector text after an account is added.
     */
    private void initBankSelector(List<ReloadBankDAO> bankList) {
        List<KeyValuePair> keyValuePairList = makeKeyValuePair(bankList);
        AppManager.getCacheManager().addSelectorDataSets(C2BDataSelectorKey, keyValuePairList);
        selectorBank.loadSourceText();
        // An empty or null list sets the view-controller listener flag to true, the same value
        // onMessageEvent clears before adding an account.
        selectorBank.setViewControllerListener(bankList == null || bankList.isEmpty());
    }

    /**
     * Selects the first entry whose key equals the serial number, ignoring case, by running
     * initSelector, onDataSelected and setCustomDataSelected in that order. With no match the
     * selector is left unchanged.
     */
    private void setBankAccountSelected(List<KeyValuePair> keyValuePairs, String accountSerialNo) {
        for (KeyValuePair pair : keyValuePairs) {
            if (pair.getKey().equalsIgnoreCase(accountSerialNo)) {
                KeyValuePair keyValuePair = new KeyValuePair(accountSerialNo, pair.getValue());
                ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).initSelector(keyValuePair);
                ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).onDataSelected(keyValuePair);
                ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).setCustomDataSelected(keyValuePair.getValue());
                break;
            }
        }
    }

    /**
     * Same selection steps as setBankAccountSelected, applied to the frequency selector. An
     * unknown key leaves it unselected.
     */
    private void setFrequencySelected(List<KeyValuePair> keyValuePairs, String selectedKey) {
        for (KeyValuePair pair : keyValuePairs) {
            if (pair.getKey().equalsIgnoreCase(selectedKey)) {
                KeyValuePair keyValuePair = new KeyValuePair(selectedKey, pair.getValue());
                ((SelectorInputWidget) (transferfrequencyWdgt.getWidgetView())).initSelector(keyValuePair);
                ((SelectorInputWidget) (transferfrequencyWdgt.getWidgetView())).onDataSelected(keyValuePair);
                ((SelectorInputWidget) (transferfrequencyWdgt.getWidgetView())).setCustomDataSelected(keyValuePair.getValue());
                break;
            }
        }
    }


    /**
     * Renders the card from the shared "CardDao" in the read-only card layout. setUI uses it when
     * a partly editable transfer locks the source card.
     */
    private void setCardData() {
        final CardDao initialCardObj = (CardDao) this.moduleContainerCallback.getSharedObjData("CardDao");
        if (initialCardObj != null) {
            CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
            configuration.setCardContainerView(llCardsView);
            configuration.setBaseFragment(this);
            configuration.setCardVcId("CardPickerReadOnlyView");
            configuration.setCardData(initialCardObj);
            configuration.setMultiCardView(false);
            CardVCUtil.renderCard(configuration);
        }
    }

    /**
     * Filters and caches the bank entries the same way makeKeyValuePair does, then picks which
     * account to show. Nothing happens when the list is empty, so an earlier cache and selection
     * stay as they were.
     */
    private void handleBankSelector() {
        List<KeyValuePair> keyValuePairs = new ArrayList<>();
        if (bankList != null && !bankList.isEmpty()) {
            for (ReloadBankDAO bankListBean : bankList) {
                if (!BaseMethods.isNullOrEmptyString(bankListBean.getAccountSerialNo()) && !BaseMethods.isNullOrEmptyString(bankListBean.getAccountNickName()) && !BaseMethods.isNullOrEmptyString(bankListBean.getMaskedAccountNo())) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(bankListBean.getAccountSerialNo());
                    keyValuePair.setValue(bankListBean.getAccountNickName() + " " + bankListBean.getMaskedAccountNo());
                    keyValuePairs.add(keyValuePair);
                }
            }
            AppManager.getCacheManager().addSelectorDataSets(C2BDataSelectorKey, keyValuePairs);
            // auto-select the bank account passed in the shared data
            if (moduleContainerCallback.getSharedObjData("accountSerialNumber") != null) {
                String existingBankAccountSerialNo = (String) moduleContainerCallback.getSharedObjData("accountSerialNumber");
                setBankAccountSelected(AppManager.getCacheManager().getSelectorDataSet(C2BDataSelectorKey), existingBankAccountSerialNo);
                // The passed serial number is removed after use, so a later refresh does not
                // reselect it over the user's choice.
                moduleContainerCallback.removeData("accountSerialNumber");
                controller().hideRightMenuBtn();
            }
            // in the edit flow, auto-select the transfer's bank account
            if (updateFlow && ((TransferDAO) moduleContainerCallback.getSharedObjData("bankTransferDao")).getBankAccountSerialNo() != null) {
                setBankAccountSelected(AppManager.getCacheManager().getSelectorDataSet(C2BDataSelectorKey), ((TransferDAO) moduleContainerCallback.getSharedObjData("bankTransferDao")).getBankAccountSerialNo());
            } else if (!BaseMethods.isNullOrEmptyString(((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).getSelectedKey())) {
                setBankAccountSelected(AppManager.getCacheManager().getSelectorDataSet(C2BDataSelectorKey), ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).getSelectedKey());
            }
            // New transfers then apply the widget's default value. Edit flows skip it so the
            // transfer's own account stays selected.
            if (!updateFlow) {
                ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).setDefaultValue();
            }
        }
    }

    /**
     * Builds trimmed frequency entries, skips null or blank ones, and caches them under
     * "transferFrequencies" for handleData. An empty or null server list leaves the cache as it
     * was.
     */
    private void handleFreqList() {
        List<KeyValuePair> keyValuePairList = new ArrayList<>();
        if (frequecyListBeanList != null && !frequecyListBeanList.isEmpty()) {
            for (FrequecyListBean bankListBean : frequecyListBeanList) {
                if (bankListBean != null && !BaseMethods.isNullOrEmptyString(bankListBean.getKey()) && !BaseMethods.isNullOrEmptyString(bankListBean.getValue())) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(bankListBean.getKey().trim());
                    keyValuePair.setValue(bankListBean.getValue().trim());
                    keyValuePairList.add(keyValuePair);
                }
            }
            AppManager.getCacheManager().addSelectorDataSets(transferFrequenciesKey, keyValuePairList);
            // The edit flow selects "OD" when the list has that key.
            if (updateFlow) {
                setFrequencySelected(keyValuePairList, "OD");
            }
            // A single option is selected automatically. Because this runs after the edit-flow
            // step, it replaces the "OD" choice when the list has exactly one other entry.
            if (keyValuePairList.size() == 1) {
                setFrequencySelected(keyValuePairList, keyValuePairList.get(0).getKey());
            }
        }
    }

    /**
     * Copies each server purpose entry's id and description into key and value, skipping entries
     * where either is blank. It appends to the final list without clearing it, so each call adds
     * the entries again.
     */
    private void handlePurposeList() {
        for (KeyValuePair pair : purposeOfPaymentList) {
            if (!BaseMethods.isNullOrEmptyString(pair.getId()) && !BaseMethods.isNullOrEmptyString(pair.getDescription())) {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(pair.getId());
                keyValuePair.setValue(pair.getDescription());
                purposeOfPaymentKeyValueList.add(keyValuePair);
            }
        }
    }

    /**
     * Loads the transfer settings: purpose options, the payment-code option and the full-balance
     * flag. handleData runs even when the payload is null, and in that case the flag keeps its
     * previous value.
     */
    private void checkAllowFullBalTransfer() {
        C2BTransferApi service = AppManager.getServiceManager().getService(C2BTransferApi.class);
        Call<ServerResponse<FetchC2BDataResponse>> serverCall = service.fetchC2BData();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<FetchC2BDataResponse>>(this.activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            protected void onSuccess(ServerResponse<FetchC2BDataResponse> bankToCardResponse) {
                if (bankToCardResponse != null && bankToCardResponse.getResponsePayload() != null) {
                    FetchC2BDataResponse response = bankToCardResponse.getResponsePayload();
                    purposeOfPaymentList = response.getPaymentOfPurposeList();
                    alwC2BFullBalTransfer = response.getAllowC2BFullTransfer();
                    // In full-balance mode the amount field gets the label from message "11661"
                    // and loses input focus, because handleC2BFullBalTransfer fills in its value.
                    if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer)) {
                        amountFieldWgt.putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), BaseMethods.getMessages(getContext(), "11661"));
                        ((DefaultInputWidget) amountFieldWgt).setLabelMsgId();
                        ((DefaultInputWidget) amountFieldWgt).setInputFocus(false);
                    }
                    showOrHidePurposeOfPaymentSelector(response.getPaymentCodeOpts());

                }
                // Set before handleData, so later card selections skip this request.
                fetchC2BDataActionCalled = true;
                handleData();
            }
        });
    }

    /**
     * Requests the fee for one bank account and the current card. In full-balance mode the result
     * fills the amount field; otherwise it goes straight to the review screen.
     */
    private void fetchC2BServiceFee(String bankAccSsz) {
        C2BTransferApi service = AppManager.getServiceManager().getService(C2BTransferApi.class);
        String currentTransferDate = moduleContainerCallback.getData("transferDate");
        if (!BaseMethods.isNullOrEmptyString(currentTransferDate)) {
            // The date is stored in display form and converted here. For example, a value in "MMM
            // d, yyyy" becomes "MM/dd/yyyy" for the request.
            currentTransferDate = Methods.convertDate(currentTransferDate, "MMM d, yyyy", "MM/dd/yyyy");
        }
        String availableAmountFullBalanceTransfer = null;
        // Full-balance requests send the card's available balance as the amount, or an empty
        // string when the card reports none. Other modes send null.
        if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer)) {
            if (!BaseMethods.isNullOrEmptyString(cardDao.getAvailableBalance())) {
                availableAmountFullBalanceTransfer = cardDao.getAvailableBalance();
            } else {
                availableAmountFullBalanceTransfer = "";
            }
        }
        // A blank account, such as null from the continue button, falls back to the
        // "bankAccountSerialNo" value stored from the form.
        if (BaseMethods.isNullOrEmptyString(bankAccSsz)) {
            bankAccSsz = moduleContainerCallback.getData("bankAccountSerialNo");
        }
        Call<ServerResponse<DynamicFeeResponse>> serverCall = service.fetchReviewScreenData(bankAccSsz, cardDao != null ? cardDao.getCardReferenceNo() : "", currentTransferDate, "m_WithdrawFunds", availableAmountFullBalanceTransfer);
        this.showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<DynamicFeeResponse>>(this.activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            protected void onSuccess(ServerResponse<DynamicFeeResponse> bankToCardResponse) {
                CardToBankTransfer.this.hideProgressDialog();
                if (bankToCardResponse != null && bankToCardResponse.getResponsePayload() != null) {
                    if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer)) {
                        serviceFeeResponse = bankToCardResponse.getResponsePayload();
                        handleC2BFullBalTransfer();
                    } else {
                        populateDataForReviewScreen(bankToCardResponse.getResponsePayload());
                    }
                }
            }
        });
    }

    /**
     * Works out the full-balance amount as available balance minus service fee and writes it into
     * the amount widget's shared data. Both values are parsed as decimal strings.
     */
    private void handleC2BFullBalTransfer() {
        if (cardDao != null && !BaseMethods.isNullOrEmptyString(cardDao.getAvailableBalance())) {
            double totalAmountAfterCalc = Double.parseDouble(cardDao.getAvailableBalance()) - Double.parseDouble(serviceFeeResponse.getServiceFee());

            // Widens the amount field's max length to fit the balance text when it is longer. For
            // example, "1234.56" is 7 characters, so a configured max of 6 becomes 7.
            if (amountFieldWgt.isPropertyConfigured(PropertyId.MAX_LENGTH.getPropertyId()) && cardDao.getAvailableBalance().length() > Integer.parseInt(amountFieldWgt.getPropertyValue(PropertyId.MAX_LENGTH.getPropertyId()))) {
                amountFieldWgt.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), String.valueOf(cardDao.getAvailableBalance().length()));
                amountFieldWgt.reApplyProperties();
            }

            // The pattern plus setMinimumFractionDigits pads to the currency precision and always
            // shows the separator. For example, 100.00 − 2.50 = 97.5 with precision 2 formats as
            // "97.50".
            DecimalFormat deciformat = new DecimalFormat("#.##");
            deciformat.setDecimalSeparatorAlwaysShown(true);
            deciformat.setMinimumFractionDigits(Integer.parseInt(BaseMethods.getCurrencyPrecision(cardDao.getCurrencyCode())));
            transferableAmount = deciformat.format(totalAmountAfterCalc);

            // The result is compared with the fee itself, not zero. Balance 3 and fee 2 leave 1,
            // which is below 2, so the amount becomes "0", continue is disabled and message
            // "11669" is shown. Balance 5 and fee 2 leave 3, which is allowed.
            if (totalAmountAfterCalc < Double.parseDouble(serviceFeeResponse.getServiceFee())) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_AMOUNT.getValue(), "0");
                ((DefaultInputWidget) amountFieldWgt).loadSourceAndMaskProperty();
                btnContinue.setEnable(continueBtnEnabled = false);
                showErrorDialogueBox(BaseMethods.getMessages(this.activity, "11669"));
            } else {
                continueBtnEnabled = true;
                baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_AMOUNT.getValue(), transferableAmount);
                ((DefaultInputWidget) amountFieldWgt).loadSourceAndMaskProperty();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, its window background is
     * transparent, and it is shown only while the activity exists and is not finishing.
     */
    private void showErrorDialogueBox(String errorMessage) {
        GenericErrorDialog dialog = new GenericErrorDialog(activity, errorMessage);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Decides where the bank data comes from after each card change. With cached entries in the
     * edit flow, it reselects the transfer's account and frequency. Otherwise it fetches the bank
     * list, which then loads the frequencies.
     */
    private void handleData() {
        List<KeyValuePair> keyValuePairs = AppManager.getCacheManager().getSelectorDataSet(C2BDataSelectorKey);
        if (moduleContainerCallback.getSharedObjData("accountSerialNumber") != null && keyValuePairs != null && !keyValuePairs.isEmpty()) {
            String existingBankAccountSerialNo = (String) moduleContainerCallback.getSharedObjData("accountSerialNumber");
            setBankAccountSelected(AppManager.getCacheManager().getSelectorDataSet(C2BDataSelectorKey), existingBankAccountSerialNo);
            moduleContainerCallback.removeData("accountSerialNumber");
            controller().hideRightMenuBtn();
        }
        if (updateFlow && keyValuePairs != null && !keyValuePairs.isEmpty()) {
            setBankAccountSelected(keyValuePairs, ((TransferDAO) moduleContainerCallback.getSharedObjData("bankTransferDao")).getBankAccountSerialNo());
            List<KeyValuePair> transferFrequency = AppManager.getCacheManager().getSelectorDataSet(transferFrequenciesKey);
            // Frequencies are fetched again when none are cached or the transfer is only partly
            // editable. Otherwise the transfer's frequency is selected from the cache and progress
            // is hidden here.
            if (transferFrequency == null || partiallyEditable || transferObj == null) {
                fetchTransferFrequency();
            } else {
                setFrequencySelected(transferFrequency, transferObj.getFrequencyType());
                hideProgressDialog();
            }
        } else {
            fetchCardToBankList();
        }
        // This runs at once, before any request above completes, so the date field and continue
        // state reflect the frequency key as it is at this moment.
        showOrHideTransferDateField();
    }

    /**
     * Seeds the edit form from the shared TransferDAO. It needs transferObj set, which only
     * happens when setMenuVisibility ran first and set updateFlow.
     */
    private void setUI() {
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_AMOUNT.getValue(), transferObj.getAmount());
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_COMMENTS.getValue(), transferObj.getComments());
        // Stored dates use "yyyy-MM-dd" and the date selector shows "MMM d, yyyy". A date that
        // does not convert leaves the selector empty.
        String transferDate = Methods.convertDate(transferObj.getTransferDate(), "yyyy-MM-dd", "MMM d, yyyy");
        if (!BaseMethods.isNullOrEmptyString(transferDate)) {
            ((SelectorInputWidget) (schTransferDateWdgt.getWidgetView())).onDataSelected(new KeyValuePair(transferDate, transferDate));
        }
        if (llEditC2B != null) {
            // Reloads each input widget directly under llMain so it picks up the amount and
            // comments just written to shared data. Each child is cast to BaseWidgetView.
            for (int i = 0; i < llEditC2B.getChildCount(); i++) {
                if (((BaseWidgetView) llEditC2B.getChildAt(i)).getWidgetView() instanceof DefaultInputWidget) {
                    ((DefaultInputWidget) (((BaseWidgetView) llEditC2B.getChildAt(i)).getWidgetView())).loadSourceAndMaskProperty();
                }
            }
        }
        // A partly editable transfer shows the card read-only, and both the bank and frequency
        // selectors lose their toggle and become read-only.
        if (partiallyEditable) {
            setCardData();
            bankAccountWdgt.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
            bankAccountWdgt.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
            bankAccountWdgt.redrawWidget();
            transferfrequencyWdgt.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
            transferfrequencyWdgt.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "1");
            transferfrequencyWdgt.redrawWidget();
        }
    }


    /**
     * Writes every value the review screen is given into shared data, then moves on only if the
     * transfer date passes. Without a card it returns before writing anything.
     */
    private void populateDataForReviewScreen(DynamicFeeResponse serviceFeeDao) {
        if (cardDao == null) {
            return;
        }
        // This branch reads the cached serviceFeeResponse, which the continue button passes in as
        // serviceFeeDao. The total debit is the whole available balance, since the transfer amount
        // is that balance minus the fee.
        if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer) && !BaseMethods.isNullOrEmptyString(serviceFeeResponse.getServiceFee())) {
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_FEE.getValue(), serviceFeeResponse.getServiceFee() != null ? serviceFeeResponse.getServiceFee() : "");
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TOTAL_DEBIT_AMOUNT.getValue(), cardDao.getAvailableBalance());
        } else {
            Double serviceFeeAmount;
            // Outside full-balance mode the entered amount must parse as a number. For example,
            // amount "50" and fee "1.25" give a total debit of "51.25". A blank or non-positive
            // fee sets both entries to null.
            Double totalAmount = Double.parseDouble(moduleContainerCallback.getData("amount"));
            if (!BaseMethods.isNullOrEmptyString(serviceFeeDao.getServiceFee()) && Double.parseDouble(serviceFeeDao.getServiceFee()) > 0) {
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_FEE.getValue(), serviceFeeDao.getServiceFee());
                serviceFeeAmount = Double.valueOf(this.baseModuleCallBack.getWidgetSharedData(WidgetSource.C2B_FEE.getValue()));
                Double totalDebitAmount = totalAmount + serviceFeeAmount;
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TOTAL_DEBIT_AMOUNT.getValue(), String.valueOf(totalDebitAmount));
            } else {
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_FEE.getValue(), null);
                this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TOTAL_DEBIT_AMOUNT.getValue(), null);
            }
        }
        // Stores the response's process days and business days, passed through
        // Methods.applyCipher, under the key from Methods.getEncryptedPrefKey(false). This happens
        // in both fee branches.
        this.baseModuleCallBack.addWidgetSharedData(Methods.getEncryptedPrefKey(false), Methods.applyCipher(serviceFeeDao.getAchProcessDays(), serviceFeeDao.getAchBusinessDays(), false));
        // A missing holder name is replaced by a single space, so the "name, newline, masked card"
        // text keeps its two-line shape.
        String cardHolderName = BaseMethods.isNullOrEmptyString(cardDao.getCardHolderName()) ? " "
                : cardDao.getCardHolderName();
        if (purposeOfPayment != null && purposeOfPayment.getWidgetView() != null) {
            moduleContainerCallback.addSharedDataObj(WidgetSource.C2B_PAYMENT_PUPOSE.getValue(), ((SelectorInputWidget) (purposeOfPayment.getWidgetView())).getSelectedKeyValue());
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_PAYMENT_PUPOSE.getValue(), ((SelectorInputWidget) (purposeOfPayment.getWidgetView())).getSelectedValue());
        }
        this.moduleContainerCallback.addSharedDataObj(WidgetSource.C2B_CARD_ACCOUNT_FROM.getValue(), cardDao);
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_CARD_ACCOUNT_FROM.getValue(),
                cardHolderName + "\n" + this.cardDao.getMaskedCardNo());
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_CARD_ACCOUNT_FROM.getValue() + "TB",
                cardHolderName + "\n" + BaseMethods.getSeparatedDigits(this.cardDao.getMaskedCardNo()));
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_BANK_ACCOUNT_TO.getValue(), ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).getSelectedValue());
        String accNo = ((SelectorInputWidget) (bankAccountWdgt.getWidgetView())).getSelectedValue();
        StringBuilder formattedAccNo = new StringBuilder("");
        // insert a space after every digit of the selected account text
        if (!BaseMethods.isNullOrEmptyString(accNo)) {
            // k always equals the builder's length, so each insert appends. For example, "Acct 12"
            // becomes "Acct 1 2 " with a trailing space, and digits in the nickname are spaced
            // too.
            int k = 0;
            for (int i = 0; i < accNo.length(); i++) {
                formattedAccNo.insert(k, accNo.charAt(i));
                k++;
                if (Character.isDigit(accNo.charAt(i))) {
                    formattedAccNo.insert(k, " ");
                    k++;
                }
            }
        }
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_BANK_ACCOUNT_TO.getValue() + "TB", formattedAccNo.toString());
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TRANSFER_FREQUENCY.getValue(), ((SelectorInputWidget) (transferfrequencyWdgt.getWidgetView())).getSelectedValue());
        // The review amount is the computed transferable amount in full-balance mode and the typed
        // amount otherwise.
        if ("Y".equalsIgnoreCase(alwC2BFullBalTransfer)) {
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TRANSFER_AMOUNT.getValue(), transferableAmount);
        } else {
            this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TRANSFER_AMOUNT.getValue(), moduleContainerCallback.getData("amount"));
        }
        this.baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TRANSFER_DATE.getValue(), moduleContainerCallback.getData("transferDate"));
        boolean validDateFlag = true;
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("transferDate"))) {
            validDateFlag = validateTransferDate(this.baseModuleCallBack.getWidgetSharedData(WidgetSource.C2B_TRANSFER_DATE.getValue()));
        }
        // A failed date check stays on this screen, with the date field cleared and its error
        // shown.
        if (validDateFlag) {
            moduleContainerCallback.jumpTo(ReviewCardToBankTransfer.class.getSimpleName());
        }

    }

    /**
     * Rejects a date that is today or earlier. It converts the display text to "MM/dd/yyyy" and
     * parses it. A date that does not parse counts as valid.
     */
    private boolean validateTransferDate(String transferDate) {
        boolean validDateFlag = true;
        transferDate = Methods.convertDate(transferDate, "MMM d, yyyy", "MM/dd/yyyy");
        Date toDate = Methods.parseDateDefault(transferDate);
        Date currDate = new Date();
        // On rejection the field is cleared, message "2968" is shown, and the mandatory-widget
        // setup runs again so continue reflects the now empty required field.
        if (toDate != null && (DateUtils.isToday(toDate.getTime()) || toDate.before(currDate))) {
            ((SelectorInputWidget) (schTransferDateWdgt.getWidgetView())).setText("");
            ((SelectorInputWidget) (schTransferDateWdgt.getWidgetView())).showError(BaseMethods.getMessages(this.activity, "2968"));
            initMandatoryWidgets();
            validDateFlag = false;
        }
        return validDateFlag;
    }

    /**
     * Preselects the first purpose entry. The loop always stops at index 0, so it just picks
     * element 0. The label comes from the entry's value, as built in handlePurposeList.
     */
    private void setPurposeOfPayment() {
        for (KeyValuePair pair : purposeOfPaymentKeyValueList) {
            if (pair.getKey().equalsIgnoreCase(purposeOfPaymentKeyValueList.get(0).getKey())) {
                KeyValuePair keyValuePair = new KeyValuePair(purposeOfPaymentKeyValueList.get(0).getKey(), pair.getValue());
                ((SelectorInputWidget) (purposeOfPayment.getWidgetView())).initSelector(keyValuePair);
                ((SelectorInputWidget) (purposeOfPayment.getWidgetView())).onDataSelected(keyValuePair);
                ((SelectorInputWidget) (purposeOfPayment.getWidgetView())).setCustomDataSelected(keyValuePair.getValue());
                break;
            }
        }
    }

    /**
     * Shows the purpose selector only when the server sent a purpose list and option "1" or "2".
     * Option "1" makes it optional and "2" makes it mandatory. Any other value hides it and makes
     * it optional so it does not block continue.
     */
    private void showOrHidePurposeOfPaymentSelector(String isPaymentCodeOpt) {
        if (purposeOfPayment != null && purposeOfPayment.getWidgetView() != null) {
            // On show, the entries are built and cached under "purposePaymentSource", the first
            // entry is preselected, and the shared payment-code flag is set to "Y".
            if (purposeOfPaymentList != null && (!BaseMethods.isNullOrEmptyString(isPaymentCodeOpt) && ("1".equalsIgnoreCase(isPaymentCodeOpt) || "2".equalsIgnoreCase(isPaymentCodeOpt)))) {
                handlePurposeList();
                moduleContainerCallback.addWidgetSharedData(WidgetSource.C2B_PAYMENT_CODE_OPTS.getValue(), "Y");
                AppManager.getCacheManager().addSelectorDataSets(purposeOfPaymentSource, purposeOfPaymentKeyValueList);
                setPurposeOfPayment();

                purposeOfPayment.setVisibility(View.VISIBLE);
                purposeOfPayment.getWidgetView().setVisibility(View.VISIBLE);
                purposeOfPayment.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                // The mandatory flag is set before redrawWidget, so the redraw applies it.
                if ("1".equalsIgnoreCase(isPaymentCodeOpt)) {
                    purposeOfPayment.getWidgetView().putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                }
                if ("2".equalsIgnoreCase(isPaymentCodeOpt)) {
                    purposeOfPayment.getWidgetView().putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
                }
                purposeOfPayment.redrawWidget();
            } else {
                purposeOfPayment.setVisibility(View.GONE);
                purposeOfPayment.getWidgetView().setVisibility(View.GONE);
                purposeOfPayment.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                purposeOfPayment.getWidgetView().putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                purposeOfPayment.redrawWidget();
            }
        }
    }

    /**
     * The date field is only for frequency "OD". Other frequencies hide it, make it optional and
     * drop any stored date so it is not sent. Continue is then re-evaluated against the mandatory
     * fields and any failed full-balance check.
     */
    private void showOrHideTransferDateField() {
        if (schTransferDateWdgt == null || schTransferDateWdgt.getWidgetView() == null) {
            return;
        }
        if (BaseMethods.isNullOrEmptyString(transferFreqSelectedDataKey) || !"OD".equalsIgnoreCase(transferFreqSelectedDataKey)) {
            schTransferDateWdgt.setVisibility(View.GONE);
            schTransferDateWdgt.getWidgetView().setVisibility(View.GONE);
            schTransferDateWdgt.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            schTransferDateWdgt.getWidgetView().putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
            // Removing the stored date keeps a hidden date out of the fee request and the review
            // data.
            if (moduleContainerCallback.getData() != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("transferDate"))) {
                moduleContainerCallback.getData().remove("transferDate");
            }
        } else {
            schTransferDateWdgt.setVisibility(View.VISIBLE);
            schTransferDateWdgt.getWidgetView().setVisibility(View.VISIBLE);
            schTransferDateWdgt.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            schTransferDateWdgt.getWidgetView().putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
        }
        // Continue is on only when all mandatory fields are filled and no failed full-balance
        // check has cleared continueBtnEnabled.
        btnContinue.setEnable(buttonWgtCheckMandatoryFields() && continueBtnEnabled);
    }
}
