/*
 * Runs the inter-funds transfer form: it shows the current card, loads per-card transfer settings
 * and the beneficiary list, keeps the currency and purpose choices in step with the chosen
 * beneficiary, and sends the form for verification before moving to the next step.
 * onActivityCreated binds the widgets and listeners and restores a shared beneficiary, while each
 * card load or picker choice runs onCardChanged, which chains fetchIftTransferData into
 * fetchBeneficiaries under one progress dialog. Selector options are published through the cache
 * manager under list keys. currentCard, selectedBeneficiary and allowCurrencyExchange are shared
 * by the selection handlers and the continue handler. On a verified transfer the summary values
 * are written to shared widget and module data before goNext.
 */
package com.i2c.mcpcc.interfundstransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api2.IftBeneficiaryApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.iftmanagebnf.datamodels.BeneficiaryRecepiantDao;
import com.i2c.mcpcc.iftmanagebnf.datamodels.FetchBeneficiariesResponse;
import com.i2c.mcpcc.interfundstransfer.response.IntrFundsTransferData;
import com.i2c.mcpcc.interfundstransfer.response.VerifyIFT;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.interfundstransfer.api.IftApi;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class IntrFndsTransfer extends MCPBaseFragment {
    /**
     * Keys under which the card and beneficiary are handed to the next step once verification
     * succeeds.
     */
    protected static final String SELECTED_CARD = "selectedCard";
    protected static final String TO_BENEFICIARY = "toBeneficiary";
    private static final String TO_BENEFICIARY_ACCOUNT = "toBeneficiaryAccount";
    private static final String TAG_THREE = "3";
    /**
     * Request parameter holding the transfer currency; the continue handler overwrites it with the
     * card currency when exchange is disallowed and also copies it into module data.
     */
    protected static final String CURRENCY_REQUEST_KEY = "iftReqBean.iftTransferCurrencyCode";
    /**
     * Widget shared-data key that receives the server's maximum transfer limit, alongside
     * "$MaxValue$".
     */
    private static final String MAX_TRANSFER_LIMIT_PLACEHOLDER = "$maxTransferLimitFraudParam$";
    /**
     * Module data flag; the value "Y" makes setMenuVisibility reset the form when the fragment
     * becomes visible.
     */
    protected static final String CLEAR_IFT_DATA = "clearParamValues";
    /**
     * Cache keys under which selector option lists are registered with addSelectorDataSets.
     */
    private static final String BENEFICIARY_LIST = "beneficiaryList";
    private static final String PURPOSE_OF_PAYMENT_LIST = "purposeOfPaymentList";
    private static final String CURRENCY_LIST = "currencyList";
    /**
     * Taken from the session at start, then replaced on every card load or picker choice; supplies
     * the card reference number and card currency for both requests.
     */
    private CardDao currentCard;
    private LinearLayout cardPickerView;
    private CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;
    private ButtonWidget btnCont, btnReset, btnCancel;
    private DefaultInputWidget paymentAmount;
    private DefaultInputWidget comments;
    private SelectorInputWidget purposeSelector;
    private SelectorInputWidget beneficiarySelector;
    private SelectorInputWidget currencySelector;
    /**
     * Set only when the server sends a value that parses to a number above zero.
     */
    private String maxTransferLimitFraudParam;
    /**
     * Set only when the beneficiary selector reports an entry whose custom data is a
     * BeneficiaryRecepiantDao.
     */
    private BeneficiaryRecepiantDao selectedBeneficiary;
    /**
     * Set by a currency selection, or forced to the card's code and symbol when exchange is
     * disallowed.
     */
    private String selectedCurrencyCode;
    private String selectedCurrencySymbol;
    /**
     * "N" (any case) hides the currency selector and forces the card currency into the request;
     * any other value, null included, keeps the selector visible.
     */
    private String allowCurrencyExchange;
    /**
     * One list instance that is cleared and refilled on each handleCurrencySelector call and
     * registered as the currency data set.
     */
    private List<KeyValuePair> currencyList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already in place while the base class runs
        // its own onCreate.
        vc_id = IntrFndsTransfer.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_intr_fnds_transfer, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run first because setupListener and setSelectedBeneficiary use the
        // widgets it binds, and setupListener calls them without null checks.
        initialize();
        setupListener();
        setSelectedBeneficiary();
    }

    private void initialize() {
        cardPickerView = contentView.findViewById(R.id.cardBg);
        // A card is taken only when the session has one; otherwise currentCard stays as it was and
        // the card view is not rendered.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            currentCard = SessionCacheManager.getInstance().getCurrentCard();
        }
        if (currentCard != null && cardPickerView != null) {
            cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfig.setCardContainerView(cardPickerView);
            cardVCUtilConfig.setBaseFragment(this);
            cardVCUtilConfig.setCardData(currentCard);
            cardVCUtilConfig.setShowPickerArrowInInfoView(true);
            cardVCUtilConfig.setScrollView(contentView.findViewById(com.i2c.mobile.R.id.mainScrollView));
            CardVCUtil.renderCard(cardVCUtilConfig);
            // Tapping the card opens the picker; the choice comes back through onCardSelected.
            cardPickerView.setOnClickListener(v -> openCardPicker(currentCard, null, "showAllCards", ""));
        }
        // Each widget sits inside a BaseWidgetView wrapper and is unwrapped with getWidgetView;
        // the casts throw ClassCastException if the layout holds a different widget type.
        btnCont = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCont)).getWidgetView();
        btnReset = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnReset)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        purposeSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.purposeSelector)).getWidgetView();
        beneficiarySelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.beneficiarySelector)).getWidgetView();
        currencySelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.currencySelector)).getWidgetView();
        paymentAmount = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountInput)).getWidgetView();
        comments = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.commentsWdgt)).getWidgetView();
    }

    /**
     * Restores a beneficiary stored under "selectedIftBeneificiary" by onDataSelectorSelected,
     * building the same label as makeKeyValuePairForBeneficiary: title "Savings", masked number
     * "***123" and code "EUR" give "Savings:•••123:EUR", and a missing number or code is dropped
     * along with its colon.
     */
    private void setSelectedBeneficiary() {
        if (moduleContainerCallback.getSharedObjData("selectedIftBeneificiary") instanceof BeneficiaryRecepiantDao) {
            BeneficiaryRecepiantDao selectedBeneficiary = (BeneficiaryRecepiantDao) moduleContainerCallback.getSharedObjData("selectedIftBeneificiary");
            String accountTitle = BaseMethods.isNullOrEmptyString(selectedBeneficiary.getAccountTitle()) ? "" : selectedBeneficiary.getAccountTitle();
            String maskedAccNo = BaseMethods.isNullOrEmptyString(selectedBeneficiary.getMaskedAccountNo()) ? "" : ":" + selectedBeneficiary.getMaskedAccountNo().replaceAll("\\*", "\u2022");
            String currencyCode = BaseMethods.isNullOrEmptyString(selectedBeneficiary.getCurrencyCode()) ? "" : ":" + selectedBeneficiary.getCurrencyCode();
            KeyValuePair keyValuePair = new KeyValuePair(selectedBeneficiary.getRecipientSrNo(), accountTitle + maskedAccNo + currencyCode, selectedBeneficiary);
            keyValuePair.setCustomData(selectedBeneficiary);
            if (beneficiarySelector != null) {
                beneficiarySelector.onDataSelected(keyValuePair);
            }
        }
    }

    private void setupListener() {
        btnCont.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Starts from the form values gathered by the base class, keyed by request
                // parameter name.
                Map<String, String> requestParams = getParametersValues();
                // With exchange disallowed, the card's own currency is sent whatever the currency
                // selector holds.
                if ("N".equalsIgnoreCase(allowCurrencyExchange)) {
                    requestParams.put(CURRENCY_REQUEST_KEY, currentCard.getCurrencyCode());
                }
                final String selectedCurrencyCodes = requestParams.get(CURRENCY_REQUEST_KEY);
                // Only a non-empty code is copied into module data for later steps.
                if (!BaseMethods.isNullOrEmptyString(selectedCurrencyCodes)) {
                    moduleContainerCallback.addData(CURRENCY_REQUEST_KEY, selectedCurrencyCodes);
                }
                Call<ServerResponse<VerifyIFT>> serverCall = AppManager.getServiceManager().
                        getService(IftApi.class).verifyIftTransfer(currentCard.getCardReferenceNo(), requestParams);
                // Shown once the call is built; both callbacks hide it again.
                showProgressDialog();
                serverCall.enqueue(new RetrofitCallback<ServerResponse<VerifyIFT>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<VerifyIFT> response) {
                        hideProgressDialog();
                        // Without a payload the dialog closes but nothing is stored and the form
                        // stays on screen.
                        if (response != null && response.getResponsePayload() != null) {
                            // Source line reads holder name, a newline, the masked card number
                            // with bullets, a space and the card currency.
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_FROM.getValue(),
                                    currentCard.getCardHolderName() + "\n" +
                                            currentCard.getMaskedCardNo().replaceAll("\\*", "\u2022") + " " +
                                            currentCard.getCurrencyCode());
                            baseModuleCallBack.addWidgetSharedData(TO_BENEFICIARY_ACCOUNT, selectedBeneficiary.getAccountTitle() + "\n" +
                                    (BaseMethods.isNullOrEmptyString(selectedBeneficiary.getMaskedAccountNo()) ? "" : selectedBeneficiary.getMaskedAccountNo().replaceAll("\\*", "\u2022")) + " " +
                                    selectedBeneficiary.getCurrencyCode());
                            // The transfer date is the device's current date in the default
                            // locale's date format, not a value from the server.
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_DATE.getValue(), DateFormat.getDateInstance().format(new Date()));
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.C2B_TRANSFER_AMOUNT.getValue(), response.getResponsePayload().getTransferAmount());
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_FEE.getValue(), response.getResponsePayload().getFee());
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.EXCH_RATE.getValue(), response.getResponsePayload().getExchangeRate());
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_DEBIT_AMOUNT.getValue(), response.getResponsePayload().getTotalDebitAmount());
                            moduleContainerCallback.addSharedDataObj(SELECTED_CARD, currentCard);
                            moduleContainerCallback.addSharedDataObj(TO_BENEFICIARY, selectedBeneficiary);
                            // Navigation comes last so the next step finds every shared value
                            // written above.
                            moduleContainerCallback.goNext();
                        }
                    }
                });
            }
        });
        // Reset clears the inputs and hides the purpose selector, which is only shown again once a
        // beneficiary with purposes is chosen.
        btnReset.setTouchListener((view) -> {
            clearParametersValues((ViewGroup) contentView);
            if (purposeSelector != null) {
                purposeSelector.setVisibility(View.GONE);
            }
        });

        // Cancel behaves like the back action.
        btnCancel.setTouchListener(v -> IntrFndsTransfer.this.onBackPressed());
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectorData, SelectorInputWidget widget) {
        // The base class handles the selection first; this override then reacts to the beneficiary
        // and currency selectors only.
        super.onDataSelectorSelected(selectorData, widget);
        // widget "2" is the beneficiary selector, widget "3" the currency selector
        if ("2".equalsIgnoreCase(widget.getWidgetId()) && selectorData != null) {
            // When the custom data is not a beneficiary nothing is stored, but the purpose and
            // currency selections are still cleared below.
            if (selectorData.getCustomData() instanceof BeneficiaryRecepiantDao) {
                selectedBeneficiary = (BeneficiaryRecepiantDao) selectorData.getCustomData();
                // Stored in module data so setSelectedBeneficiary can restore it when the view is
                // created again.
                moduleContainerCallback.addSharedDataObj("selectedIftBeneificiary", selectedBeneficiary);
                // Currency options are rebuilt from the new beneficiary before the old currency
                // selection is cleared below.
                handleCurrencySelector();
                // The beneficiary's code and symbol become the alternate currency values for
                // widgets.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue(), selectedBeneficiary.getCurrencySymbol());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.altrnt_currency_code.getValue(), selectedBeneficiary.getCurrencyCode());
                List<com.i2c.mcpcc.iftmanagebnf.datamodels.KeyValuePair2> purposeList = selectedBeneficiary.getPurposeOfPaymentList();
                // Entries with a null or empty key or value are skipped; if every entry is skipped
                // an empty data set is still stored and the selector is still shown.
                if (purposeList != null && !purposeList.isEmpty()) {
                    List<KeyValuePair> purposeDataList = new ArrayList<>();
                    for (com.i2c.mcpcc.iftmanagebnf.datamodels.KeyValuePair2 keyValuePair : purposeList) {
                        if (keyValuePair != null && !BaseMethods.isNullOrEmptyString(keyValuePair.getKey())
                                && !BaseMethods.isNullOrEmptyString(keyValuePair.getValue())) {
                            purposeDataList.add(new KeyValuePair(keyValuePair.getKey(), keyValuePair.getValue()));
                        }
                    }
                    AppManager.getCacheManager().addSelectorDataSets(PURPOSE_OF_PAYMENT_LIST, purposeDataList);
                    if (purposeSelector != null) {
                        purposeSelector.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (purposeSelector != null) {
                        purposeSelector.setVisibility(View.GONE);
                    }
                }
            }
            // Both selections are cleared on any beneficiary pick because the earlier choices came
            // from the previous beneficiary's lists.
            if (purposeSelector != null) {
                purposeSelector.clearSelection();
            }
            if (currencySelector != null) {
                currencySelector.clearSelection();
            }
        } else if (TAG_THREE.equalsIgnoreCase(widget.getWidgetId()) && selectorData != null) {
            // The card currency is matched first, case-insensitively, so when card and beneficiary
            // share a code the card's symbol is used; a key matching neither leaves the previous
            // values, which are written again below.
            if (selectorData.getKey().equalsIgnoreCase(currentCard.getCurrencyCode())) {
                selectedCurrencyCode = currentCard.getCurrencyCode();
                selectedCurrencySymbol = currentCard.getCurrencySymbol();
            } else if (selectorData.getKey().equalsIgnoreCase(selectedBeneficiary.getCurrencyCode())) {
                selectedCurrencyCode = selectedBeneficiary.getCurrencyCode();
                selectedCurrencySymbol = selectedBeneficiary.getCurrencySymbol();
            }
            // Written to the widget cache before reApplyProperties below reads the new code and
            // symbol.
            CacheManager.getInstance().addWidgetData("currency_code", selectedCurrencyCode);
            CacheManager.getInstance().addWidgetData("currency_symbol", selectedCurrencySymbol);
            if (paymentAmount != null) {
                paymentAmount.requestFocus();
                // Properties are applied again after the currency change so the amount field picks
                // up the new currency code and symbol stored just above.
                paymentAmount.reApplyProperties();
            }
        }
    }

    /**
     * Builds the currency options: the beneficiary currency first, then the card currency unless
     * it matches case-insensitively. Beneficiary "EUR" with card "USD" gives [EUR, USD];
     * beneficiary "usd" with card "USD" gives [usd] alone. Called on beneficiary selection and on
     * card change.
     */
    private void handleCurrencySelector() {
        if (currencyList == null) {
            currencyList = new ArrayList<>();
        }
        currencyList.clear();
        if (selectedBeneficiary != null && !BaseMethods.isNullOrEmptyString(selectedBeneficiary.getCurrencyCode())) {
            currencyList.add(new KeyValuePair(selectedBeneficiary.getCurrencyCode(), selectedBeneficiary.getCurrencyCode()));
        }
        if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode())) {
            if (!currencyList.isEmpty()) {
                // A match returns early but still registers the list, so the card code is not
                // added twice.
                for (KeyValuePair keyValuePair : currencyList) {
                    if (keyValuePair.getKey().equalsIgnoreCase(currentCard.getCurrencyCode())) {
                        AppManager.getCacheManager().addSelectorDataSets(CURRENCY_LIST, currencyList);
                        return;
                    }
                }
            }
            currencyList.add(new KeyValuePair(currentCard.getCurrencyCode(), currentCard.getCurrencyCode()));
        }
        // Registered even when empty, for example with no beneficiary and a card without a
        // currency code.
        AppManager.getCacheManager().addSelectorDataSets(CURRENCY_LIST, currencyList);
    }

    /**
     * Runs each time the fragment's menu visibility changes; the visible case is used to prepare
     * the form on return.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // The "Y" flag clears module data and all inputs and hides the purpose selector,
            // giving a fresh form.
            if ("Y".equals(moduleContainerCallback.getData(CLEAR_IFT_DATA))) {
                moduleContainerCallback.clearData();
                clearParametersValues((ViewGroup) contentView);
                if (purposeSelector != null) {
                    purposeSelector.setVisibility(View.GONE);
                }
            }

            // Guards the scroll step for a call that arrives before the view is inflated.
            if (contentView != null) {
                ScrollView scrollView = contentView.findViewById(com.i2c.mobile.R.id.mainScrollView);
                if (scrollView != null) {
                    // Every time the form becomes visible it is scrolled back to the top.
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            }
        }
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // A null card from loading is ignored, leaving the current card and its data unchanged.
        if (cardDao != null) {
            onCardChanged(cardDao);
        }
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        // A picker choice goes through the same card-change path as the initial load.
        onCardChanged(cardDao);
    }

    /**
     * Switches the form to a new card: replaces currentCard, refetches transfer settings and
     * beneficiaries, redraws the card view, clears the currency choice and rebuilds the currency
     * options, which include the card currency.
     */
    private void onCardChanged(CardDao cardDao) {
        currentCard = cardDao;
        fetchIftTransferData();
        // The config exists only when a card was present during initialize, so the card view is
        // only redrawn in that case.
        if (cardVCUtilConfig != null) {
            cardVCUtilConfig.setCardData(currentCard);
            CardVCUtil.updateCardView(cardPickerView, CardVCUtil.buildCardDataMap(currentCard));
        }
        if (currencySelector != null) {
            currencySelector.clearSelection();
        }
        if (currentCard != null) {
            handleCurrencySelector();
        }
    }

    /**
     * Shows the progress dialog that fetchBeneficiaries later hides on every path, so the settings
     * call and the beneficiary load run one after the other under a single dialog.
     */
    private void fetchIftTransferData() {
        Call<ServerResponse<IntrFundsTransferData>> serverCall = AppManager.getServiceManager().getService(IftApi.class)
                .fetchIftTransferData(currentCard.getCardReferenceNo());
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<IntrFundsTransferData>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                // On failure the beneficiaries are still loaded and the limit hint under the
                // amount field is hidden.
                fetchBeneficiaries();
                paymentAmount.setBottomHintVisibility(false);
            }

            @Override
            protected void onSuccess(ServerResponse<IntrFundsTransferData> response) {
                if (response != null && response.getResponsePayload() != null) {
                    IntrFundsTransferData fundsTransferData = response.getResponsePayload();
                    // A limit is used only when non-empty and above zero: "5000" is stored and
                    // shown in the hint, while "0" hides the hint.
                    if (!BaseMethods.isNullOrEmptyString(fundsTransferData.getMaxTransferLimitFraudParam())
                            && Double.parseDouble(fundsTransferData.getMaxTransferLimitFraudParam()) > 0) {
                        maxTransferLimitFraudParam = fundsTransferData.getMaxTransferLimitFraudParam();
                        baseModuleCallBack.addWidgetSharedData(MAX_TRANSFER_LIMIT_PLACEHOLDER, maxTransferLimitFraudParam);
                        baseModuleCallBack.addWidgetSharedData("$MaxValue$", maxTransferLimitFraudParam);
                        // The server limit becomes the amount field's maximum only when the
                        // widget's configuration sets none, but the placeholders above always get
                        // the server value.
                        if (!paymentAmount.isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId())) {
                            paymentAmount.putPropertyValue(PropertyId.MAX_VALUE.getPropertyId(), maxTransferLimitFraudParam);
                        }
                        paymentAmount.applyProperties();
                        paymentAmount.setBottomHintVisibility(true);
                        paymentAmount.setBottomHintMessage();
                    } else {
                        paymentAmount.setBottomHintVisibility(false);
                    }
                    allowCurrencyExchange = fundsTransferData.getAllowCurrencyExchange();
                    // With exchange disallowed the selector is hidden and the card's code and
                    // symbol become the selected currency.
                    if ("N".equalsIgnoreCase(allowCurrencyExchange)) {
                        currencySelector.setVisibility(View.GONE);
                        selectedCurrencyCode = currentCard.getCurrencyCode();
                        selectedCurrencySymbol = currentCard.getCurrencySymbol();
                    } else {
                        currencySelector.setVisibility(View.VISIBLE);
                    }
                    // "N" makes the comments field hidden and optional; any other value, null
                    // included, makes it visible and mandatory.
                    if ("N".equalsIgnoreCase(fundsTransferData.getShowComments())) {
                        comments.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                        comments.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                    } else {
                        comments.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
                        comments.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                    }
                    comments.applyProperties();
                }
                // Beneficiaries are loaded even when the settings payload is missing, so the
                // dialog is still hidden.
                fetchBeneficiaries();
            }
        });
    }

    private void fetchBeneficiaries() {
        // A beneficiary list already shared in module data is used without a network call; its
        // elements are taken to be BeneficiaryRecepiantDao through an unchecked cast.
        if (moduleContainerCallback.getSharedObjData("iftBeneificiariesList") instanceof List) {
            List<BeneficiaryRecepiantDao> beneficiaries = (List<BeneficiaryRecepiantDao>) moduleContainerCallback.getSharedObjData("iftBeneificiariesList");
            makeKeyValuePairForBeneficiary(beneficiaries);
            hideProgressDialog();
        } else {
            Call<ServerResponse<FetchBeneficiariesResponse>> beneficiaryCall = AppManager.getServiceManager().getService(IftBeneficiaryApi.class).fetchBeneficiaries();
            beneficiaryCall.enqueue(new RetrofitCallback<ServerResponse<FetchBeneficiariesResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<FetchBeneficiariesResponse> response) {
                    hideProgressDialog();
                    // A missing or empty server list leaves the existing beneficiary data set
                    // unchanged.
                    if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getRecepiantsList() != null
                            && !response.getResponsePayload().getRecepiantsList().isEmpty()) {
                        makeKeyValuePairForBeneficiary(response.getResponsePayload().getRecepiantsList());
                    }
                }
            });
        }
    }

    /**
     * Turns beneficiaries into selector entries keyed by serial number, with the
     * "title:number:currency" label and the beneficiary itself as data. Entries that are null or
     * lack a serial number are skipped, and an empty or null input leaves the cached data set
     * unchanged.
     */
    private void makeKeyValuePairForBeneficiary(List<BeneficiaryRecepiantDao> beneficiaryRecepiantDaoList) {
        if (beneficiaryRecepiantDaoList != null && !beneficiaryRecepiantDaoList.isEmpty()) {
            List<KeyValuePair> keyValuePairList = new ArrayList<>();
            for (BeneficiaryRecepiantDao beneficiaryRecepiantDao : beneficiaryRecepiantDaoList) {
                if (beneficiaryRecepiantDao != null && !BaseMethods.isNullOrEmptyString(beneficiaryRecepiantDao.getRecipientSrNo())) {
                    String name = BaseMethods.isNullOrEmptyString(beneficiaryRecepiantDao.getAccountTitle()) ?
                            "" : beneficiaryRecepiantDao.getAccountTitle();
                    String info = BaseMethods.isNullOrEmptyString(beneficiaryRecepiantDao.getMaskedAccountNo()) ?
                            "" : ":" + beneficiaryRecepiantDao.getMaskedAccountNo().replaceAll("\\*", "\u2022");
                    String currency = BaseMethods.isNullOrEmptyString(beneficiaryRecepiantDao.getCurrencyCode()) ?
                            "" : ":" + beneficiaryRecepiantDao.getCurrencyCode();
                    keyValuePairList.add(new KeyValuePair(beneficiaryRecepiantDao.getRecipientSrNo(), name + info + currency, beneficiaryRecepiantDao));
                }
            }
            AppManager.getCacheManager().addSelectorDataSets(BENEFICIARY_LIST, keyValuePairList);
        }
    }
}
