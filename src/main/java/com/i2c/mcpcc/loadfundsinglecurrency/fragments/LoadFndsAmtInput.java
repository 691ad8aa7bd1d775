/*
 * Collects the amount to load onto one card, sets its limits and terms, and picks the next screen
 * of the load-funds flow. Once a card arrives through onCardLoad, a short delayed step runs
 * onCardChange, which chains network calls: terms and conditions, then load-funds configuration,
 * then transfer limits in the card flow, or configuration first and optional terms in the public
 * flow. The responses fill termDataArray, loadFundsResponse and the amount widget's min, max and
 * currency properties, and write limit placeholders used by the info text. The continue button
 * stays disabled until a positive amount is entered and, when the agreement toggle is configured
 * visible, the toggle is checked. On continue, the amount and config are stored in the module
 * container, which then either jumps to a screen for a single payment type or advances normally.
 */
package com.i2c.mcpcc.loadfundsinglecurrency.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfunds.service.LoadFundsApi;
import com.i2c.mcpcc.loadfunds.state.LoadFundsState;
import com.i2c.mcpcc.loadfunds.util.LoadFundsUtil;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.LoadBalanceParamDAO;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.NumberInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * This fragment gets the amount for the load funds and moves to the next
 * screen of the flow.
 */
public class LoadFndsAmtInput extends MCPBaseFragment implements DataFetcherCallback {

    /**
     * Id of the dialog shown by onLeftButtonClicked in the public flow to confirm leaving.
     */
    public static final String LOAD_FUNDS_CONDIRMATION_DIALOG = "LoadFundsConfirmationDialog";

    public static final String IS_DEBIT_FLAG_SET = "isDebitFlagSet";
    /**
     * Key under which the selected card is shared with the module container each time onCardChange
     * accepts a card.
     */
    public static final String CURRENT_CARD = "currentCard";
    /**
     * Set to "1" by handleNextScreen when exactly one payment type exists.
     */
    public static final String SKIP_FUNDING_METHOD_SCREEN = "skipFundingMethodScreen";
    /**
     * Key for the load-funds configuration response shared with later screens.
     */
    public static final String LOAD_FUNDS_MODULE_CONFIGS = "loadFundsData";
    /**
     * Key for the raw amount text stored when continue is pressed.
     */
    public static final String ENTERED_LOAD_AMOUNT = "enteredLoadAmt";
    /**
     * Button id compared against the id delivered to the confirmation dialog callback; only this
     * button leaves the flow.
     */
    public static final String TAG_CONTINUE_BTN = "5";
    /**
     * Location id passed to both the card and the public terms-and-conditions requests.
     */
    public static final String TNC_LOC_ID = "CL";

    /**
     * Card whose limits and currency drive this screen; replaced by onCardLoad, onCardChange and,
     * in the public flow, by the card from LoadFundsUtil.
     */
    private CardDao currentCard;
    private ButtonWidget btnContinue, btnCancel;
    private LinearLayout cardPickerLyt;
    /**
     * Stays null until a load-funds request succeeds; while it is null, continue only stores the
     * amount and navigates nowhere.
     */
    private PurseLoadFundsResponse loadFundsResponse;
    private LoadFundsUtil loadFundsUtil;
    /**
     * Terms content keyed "a-HTML", "a-PDF" or "b-URL", built by initDataForHTML and read back in
     * onDataFetched.
     */
    private ConcurrentHashMap<String, Object> termDataArray;
    private HTMLWidget termsConditionWidget;
    private ToggleBtnWgt agreementToggle;
    private NumberInputWidget amountInput;
    private InfoWgt infoWidget;
    /**
     * Read once in onActivityCreated from LoadFundsUtil; selects public endpoints, the card view
     * type and whether the card picker and confirmation dialog are used.
     */
    public boolean isPublicFlow = Boolean.FALSE;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before the base onCreate call, so any use of vc_id there already sees this
        // class's simple name.
        vc_id = LoadFndsAmtInput.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_single_currency_amt_input,
                container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFundsUtil = LoadFundsUtil.getInstance();
        // Resolved before initialize and setupListener because setupListener only attaches the
        // card picker listener when the flow is not public.
        isPublicFlow = loadFundsUtil.isPublicFlow(moduleContainerCallback);
        initialize();
        setupListener();
        if (isPublicFlow) {
            moduleContainerCallback.hideBottomMenuBtn(true);
        }

    }

    private void initialize() {

        // Each widget sits inside a BaseWidgetView and is unwrapped with getWidgetView; the cancel
        // button id comes from the base library's resources rather than the app's.
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        agreementToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.agreementToggle)).getWidgetView();
        infoWidget = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.infoWidget)).getWidgetView();
        cardPickerLyt = contentView.findViewById(R.id.cardBg);
        amountInput = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountInputWgt)).getWidgetView();
        // The watcher re-runs manageContinueBtn on every edit, including the programmatic resets
        // to "0", which disable the button again.
        amountInput.getEdInputField().addTextChangedListener(amtInputWatcher);
        termsConditionWidget = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.htmlWgt)).getWidgetView();

        Map<String, String> properties = CacheManager.getInstance().getAppProperties();
        // The app name is only shared, and the terms widget's placeholders refreshed, when the
        // cached properties hold an "app_name" entry.
        if (properties != null && properties.get("app_name") != null) {
            baseModuleCallBack.addWidgetSharedData("$APPNAME$", properties.get("app_name"));
            termsConditionWidget.updatePlaceHolderValue();
        }
    }


    private void setupListener() {
        // Only a touch on continue triggers handleNextScreen; the button's enabled state is kept
        // by manageContinueBtn.
        btnContinue.setTouchListener(view -> handleNextScreen());

        if (!isPublicFlow) {
            // Opens the card picker without wallet purses; the chosen card returns through
            // onCardSelected.
            cardPickerLyt.setOnClickListener(view -> {
                moduleContainerCallback.addData("showCardPickerWallet", "N");
                openCardPicker(currentCard, null, "showAllCardsWithoutPurses", "");
            });
        }

        btnCancel.setOnClickListener(view -> {
            try {
                // A first press with the toggle checked and a positive amount only clears the
                // amount to 0; a second press, now with amount 0, leaves through
                // onLeftButtonClicked. Text that is not a number is logged and the press does
                // nothing else.
                double enteredAmount = Double.parseDouble(amountInput.getInputText());
                if (agreementToggle.isChecked() && enteredAmount > 0) {
                    amountInput.setAmountWithCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode(), "0");
                } else {
                    onLeftButtonClicked();
                }
            } catch (NumberFormatException exception) {
                BaseMethods.debugLogE("NumberFormatException", exception.getMessage());
            }
        });
        agreementToggle.setStateChangeListener(new SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean isChecked) {
                // Re-checks the continue button and records the acceptance as "Y" or "N" for later
                // screens.
                manageContinueBtn();
                moduleContainerCallback.addData("termsAndCondAccepted", isChecked ? "Y" : "N");
            }
        });
    }

    /**
     * To disable enable the continue button based on checked status or
     * entered amount
     */
    private void manageContinueBtn() {
        double enteredAmount = Double.parseDouble(amountInput.getInputText());

        // The toggle only becomes a requirement when its IS_VISIBLE property is configured as "1".
        // For example, amount 25 with a visible unchecked toggle leaves continue disabled, while
        // amount 25 with no such property enables it.
        if (agreementToggle.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "1".equalsIgnoreCase(agreementToggle.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            btnContinue.setEnable(enteredAmount > 0 && agreementToggle.isChecked());
        } else {
            btnContinue.setEnable(enteredAmount > 0);
        }
    }

    private final TextWatcher amtInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            manageContinueBtn();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * A card picked by the user skips the terms request: onCardChange with false refreshes the
     * card view and reloads config and limits, then the amount is reset to 0 in the new card's
     * currency.
     */
    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);

        onCardChange(card, false);
        amountInput.setAmountWithCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode(), "0");
    }

    @Override
    public void onCardLoad(CardDao card) {
        // In the public flow the card passed in is replaced by LoadFundsUtil's public card, and
        // that card is what the base class and the renderer receive.
        currentCard = card;

        if(isPublicFlow){
            currentCard = loadFundsUtil.getPublicCard(moduleContainerCallback);
        }

        super.onCardLoad(currentCard);
        if (currentCard != null) {
            CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfiguration.setCardData(currentCard);
            cardVCUtilConfiguration.setBaseFragment(LoadFndsAmtInput.this);
            cardVCUtilConfiguration.setCardContainerView(cardPickerLyt);
            // The public flow renders an info view instead of a picker, which matches the missing
            // click listener in setupListener.
            if (isPublicFlow) {
                cardVCUtilConfiguration.setCardVcId("CardInfoView");
            } else {
                cardVCUtilConfiguration.setCardVcId("CardPickerView");
            }
            cardVCUtilConfiguration.setShowPickerArrowInInfoView(false);
            CardVCUtil.renderCard(cardVCUtilConfiguration);

            // The card is captured in a local so the delayed task uses the card loaded here even
            // if currentCard changes before it runs.
            CardDao loadedCard = currentCard;
            // The Handler binds to the calling thread's looper; the 50 ms delay runs the data
            // requests and the amount reset as a later message, after this render call has
            // returned.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                onCardChange(loadedCard, true);
                amountInput.setAmountWithCurrencySign(loadedCard.getCurrencySymbol(), loadedCard.getCurrencyCode(), "0");
            }, 50);
        }
    }

    /**
     * Null cards are ignored so currentCard is never cleared. The initial load begins with terms
     * (card flow) or config (public flow); a later change refreshes the card view and reloads
     * config and limits without terms.
     */
    private void onCardChange(CardDao card, boolean isInitialLoad) {
        if (card == null) {
            return;
        }

        currentCard = card;

        moduleContainerCallback.addSharedDataObj(CURRENT_CARD, currentCard);
        if (isInitialLoad) {
            if (isPublicFlow) {
                fetchLoadFundsData(true);
            } else {
                fetchTermsAndConditionRequest();
            }
        } else {
            CardVCUtil.updateCardView(cardPickerLyt, CardVCUtil.buildCardDataMap(currentCard));
            fetchLoadFundsData(true);
        }
    }

    /**
     * Builds termDataArray from the response: file data is stored as "a-PDF" bytes only when the
     * extension type is PDF in any case, otherwise as "a-HTML" text. A non-empty URL is added as
     * "b-URL". A null response leaves the widget and the earlier map unchanged.
     */
    private void initDataForHTML(TermsConditionResponse termsInfo) {
        if (termsInfo != null) {
            termDataArray = new ConcurrentHashMap<>();

            if (termsInfo.getFileData() != null) {
                String htmlData = termsInfo.getFileData();

                if (BaseMethods.isNullOrEmptyString(termsInfo.getFileExtType()) || !"PDF".equalsIgnoreCase(termsInfo.getFileExtType())) {
                    termDataArray.put("a-HTML", htmlData);
                } else {
                    termDataArray.put("a-PDF", termsInfo.getFileBytesData());
                }

            }

            if (!BaseMethods.isNullOrEmptyString(termsInfo.getTermsAndConditionURL())) {
                termDataArray.put("b-URL", termsInfo.getTermsAndConditionURL());
            }
            // This fragment is passed as the DataFetcherCallback, so the widget's selection comes
            // back through onDataFetched.
            termsConditionWidget.initData(termDataArray, this);

        }
    }

    /**
     * Fetches the available funding methods and the min and max amount values.
     * On a failure response it falls back on fetching the transfer amount limit
     * of the current card.
     *
     * @param requestRequired whether the progress dialog is shown
     */
    private void fetchLoadFundsData(boolean requestRequired) {
        LoadFundsApi apiInterface = AppManager.getServiceManager().getService(LoadFundsApi.class);

        // The card-specific call is built first; in the public flow it is replaced and only the
        // public config call is enqueued.
        Call<ServerResponse<PurseLoadFundsResponse>> fundsModuleCall =
                apiInterface.fetchLoadFundsData(currentCard.getCardReferenceNo());

        if (isPublicFlow) {
            fundsModuleCall = apiInterface.fetchLoadfundsPublicConfig();
        }

        // False when called from the terms chain, whose progress dialog is already showing.
        if (requestRequired) {
            showProgressDialog();
        }

        fundsModuleCall.enqueue(new RetrofitCallback<ServerResponse<PurseLoadFundsResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes errorResponse) {
                super.showFailureError(errorResponse);
                // A failed config response still loads the card's transfer limits, which also
                // hides the progress dialog when that request completes.
                if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo()))
                    fetchTransferAmountLimit(currentCard.getCardReferenceNo());
            }

            @Override
            protected void onSuccess(ServerResponse<PurseLoadFundsResponse> response) {
                PurseLoadFundsResponse loadFund = response.getResponsePayload();

                // Only the public flow reads the terms flag: "Y" requests terms and shows the
                // toggle and terms widget, "N" hides both, and any other value leaves them
                // unchanged.
                if (isPublicFlow && "Y".equalsIgnoreCase(loadFund.getShowLoadFundsTnC())) {
                    fetchTermsAndConditionRequest();
                    agreementToggle.setVisibility(View.VISIBLE);
                    termsConditionWidget.setVisibility(View.VISIBLE);
                } else if (isPublicFlow && "N".equalsIgnoreCase(loadFund.getShowLoadFundsTnC())) {
                    agreementToggle.setVisibility(View.GONE);
                    termsConditionWidget.setVisibility(View.GONE);
                }

                handleLodFundsSuccessResponse(loadFund);

                // In the card flow the limits come from a separate request; in the public flow
                // they are copied from the config response itself, since there is no card
                // reference to query.
                if (!isPublicFlow && currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
                    fetchTransferAmountLimit(currentCard.getCardReferenceNo());
                } else {
                    LoadBalanceParamDAO dao=new LoadBalanceParamDAO();
                    dao.setAvailableMinLimit(loadFund.getAvailableMinLimit());
                    dao.setAvailableMaxLimit(loadFund.getAvailableMaxLimit());
                    handleLoadBalanceParamDAO(dao);
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Shows its own progress dialog; in the card flow it continues with fetchLoadFundsData(false)
     * on success and on failure, so config still loads when terms fail, and that chain hides the
     * dialog when the limits request ends.
     */
    private void fetchTermsAndConditionRequest() {
        LoadFundsApi apiInterface = AppManager.getServiceManager().getService(LoadFundsApi.class);

        Call<ServerResponse<TermsConditionResponse>> termsCallApi = apiInterface.fetchTermsAndConditionInfo(currentCard.getCardReferenceNo(), TNC_LOC_ID);

        if (isPublicFlow) {
            termsCallApi = apiInterface.fetchPublicTermsAndConditionInfo(TNC_LOC_ID);
        }

        showProgressDialog();

        termsCallApi.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();
            }

            @Override
            public void showFailureError(ResponseCodes errorResponse) {

                // The base failure handling is not called here, and in the public flow nothing
                // follows a failure.
                if (!isPublicFlow) {
                    fetchLoadFundsData(false);
                }
            }

            @Override
            protected void onSuccess(ServerResponse<TermsConditionResponse> response) {
                TermsConditionResponse termsInfo = response.getResponsePayload();

                initDataForHTML(termsInfo);

                if (!isPublicFlow) {
                    fetchLoadFundsData(false);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Hides the progress dialog after success or error, ending both request chains; a null payload
     * leaves the limits untouched.
     */
    private void fetchTransferAmountLimit(String argCardRefNum) {
        LoadFundsApi apiInterface = AppManager.getServiceManager().getService(LoadFundsApi.class);
        Call<ServerResponse<LoadBalanceParamDAO>> loadBalanceParamDAO = apiInterface.fetchLoadBalanceParams(argCardRefNum);
        loadBalanceParamDAO.enqueue(new RetrofitCallback<ServerResponse<LoadBalanceParamDAO>>(activity) {

            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<LoadBalanceParamDAO> response) {
                LoadBalanceParamDAO balanceParamDAO = null;
                if (response != null && response.getResponsePayload() != null) {
                    balanceParamDAO = response.getResponsePayload();
                    if (balanceParamDAO != null) {
                        handleLoadBalanceParamDAO(balanceParamDAO);
                    }
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Server limits are only written into the amount widget when the widget has no MIN_VALUE or
     * MAX_VALUE of its own, yet they are always cached for placeholders. A max of zero or less, or
     * a negative min, leaves that text at "0.0". For example, a max whose string form is 500.0 and
     * symbol $ puts "$500.0" into $maxLimit$.
     */
    private void handleLoadBalanceParamDAO(LoadBalanceParamDAO balanceParamDAO) {
        String maxAmtFormatted = "0.0";
        String minAmtFormatted = "0.0";
        if (balanceParamDAO.getAvailableMaxLimit() > 0) {
            if (!amountInput.isPropertyConfigured(PropertyId.MAX_VALUE.getPropertyId()))
                amountInput.putPropertyValue(PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(balanceParamDAO.getAvailableMaxLimit()));

            CacheManager.getInstance().addWidgetData(PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(balanceParamDAO.getAvailableMaxLimit()));
            CacheManager.getInstance().addWidgetData("$maxLimit$", String.valueOf(balanceParamDAO.getAvailableMaxLimit()));
            // Reads back the string just cached under the MAX_VALUE id, so the placeholder uses
            // the same text the cache holds.
            maxAmtFormatted = CacheManager.getInstance().getWidgetData().get(PropertyId.MAX_VALUE.getPropertyId());

        }
        if (balanceParamDAO.getAvailableMinLimit() >= 0) {
            if (!amountInput.isPropertyConfigured(PropertyId.MIN_VALUE.getPropertyId()))
                amountInput.putPropertyValue(PropertyId.MIN_VALUE.getPropertyId(), String.valueOf(balanceParamDAO.getAvailableMinLimit()));

            CacheManager.getInstance().addWidgetData("$minLimit$", String.valueOf(balanceParamDAO.getAvailableMinLimit()));
            CacheManager.getInstance().addWidgetData(PropertyId.MIN_VALUE.getPropertyId(), String.valueOf(balanceParamDAO.getAvailableMinLimit()));
            minAmtFormatted = CacheManager.getInstance().getWidgetData().get(PropertyId.MIN_VALUE.getPropertyId());
        }
        String currSymbol = "";
        if (null != currentCard && !BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol())) {
            currSymbol = currentCard.getCurrencySymbol();
            // The currency property is always set from the card when it has a symbol, before
            // applyProperties applies all three properties together.
            amountInput.putPropertyValue(PropertyId.CURRENCY.getPropertyId(), currentCard.getCurrencySymbol());
        }
        amountInput.applyProperties();


        MessagePlaceholders.placeholders.put("$maxLimit$", currSymbol + maxAmtFormatted);
        MessagePlaceholders.placeholders.put("$minLimit$", currSymbol + minAmtFormatted);
        // The allowed-limit placeholder is the currency symbol followed by the fixed number 1000.
        MessagePlaceholders.placeholders.put("$allowdLimit$", currSymbol + String.valueOf(1000));
        String loadFundTextWithHint = BaseMethods.getMessages(getContext(), "12092");
        // Each call substitutes one placeholder into the message text, using the values just put
        // into MessagePlaceholders.
        loadFundTextWithHint = Methods.getDynamicMessages(loadFundTextWithHint, "$maxLimit$");
        loadFundTextWithHint = Methods.getDynamicMessages(loadFundTextWithHint, "$minLimit$");
        loadFundTextWithHint = Methods.getDynamicMessages(loadFundTextWithHint, "$allowdLimit$");

        infoWidget.setInfoText(loadFundTextWithHint);
    }

    /**
     * Keeps the load funds response and shares it with the module container.
     *
     * @param loadFundsResponseDAO is instance of response object
     */
    private void handleLodFundsSuccessResponse(PurseLoadFundsResponse loadFundsResponseDAO) {

        // Stored for handleNextScreen and shared so later screens read the same payment types and
        // limits.
        loadFundsResponse = loadFundsResponseDAO;

        moduleContainerCallback.addSharedDataObj(LOAD_FUNDS_MODULE_CONFIGS, loadFundsResponseDAO);
    }

    /**
     * Stores the entered amount and determines the next screen based on the
     * available payment types
     */
    private void handleNextScreen() {
        // The amount is stored even when no config has arrived, in which case nothing else
        // happens.
        moduleContainerCallback.addData(ENTERED_LOAD_AMOUNT, amountInput.getInputText());

        if (null != loadFundsResponse) {
            // Exactly one payment type skips the funding-method screen; a null, empty or longer
            // list falls through to goNext.
            if (loadFundsResponse.getPaymentTypesList() != null && loadFundsResponse.getPaymentTypesList().size() == 1) {
                moduleContainerCallback.addData(SKIP_FUNDING_METHOD_SCREEN, "1");
                PaymentType paymentType = loadFundsResponse.getPaymentTypesList().get(0);
                moduleContainerCallback.addSharedDataObj("fundingMethodDesc", paymentType);

                if (!BaseMethods.isNullOrEmptyString(paymentType.getId())) {
                    // The id is matched in lower case: "c" jumps to card input, "s" and "q" jump
                    // to the review screen, both after setting neutralState to "1". "p", "i" and
                    // any other id leave the user on this screen.
                    switch (paymentType.getId().toLowerCase(Locale.US)) {
                        case "c":
                            moduleContainerCallback.addData("neutralState", "1");
                            moduleContainerCallback.jumpTo(LoadFndsCCardInput.class.getSimpleName());
                            break;
                        case "p":
                            break;
                        case "i":
                            break;
                        case "s":
                        case "q":
                            moduleContainerCallback.addData("neutralState", "1");
                            moduleContainerCallback.jumpTo(LoadFndsCCardReview.class.getSimpleName());
                            break;
                    }
                }

            } else {
                moduleContainerCallback.goNext();
            }
        }
    }


    @Override
    public boolean onLeftButtonClicked() {
        // The public flow asks for confirmation first; only the TAG_CONTINUE_BTN button goes back
        // and reports a disabled LoadFundsState to the module callback, and the dialog is
        // dismissed for any button. The method always returns true.
        if (isPublicFlow) {
            moduleContainerCallback.showDialogVC(LoadFndsAmtInput.LOAD_FUNDS_CONDIRMATION_DIALOG, new DialogCallback() {
                @Override
                public void onButtonClick(String id, String data) {
                    if (TAG_CONTINUE_BTN.equals(id)) {
                        onBackPressed();

                        LoadFundsState loadFundsState = new LoadFundsState();
                        loadFundsState.setEnabled(false);
                        moduleContainerCallback.moduleCallBack().onSuccess(loadFundsState);
                    }
                    dismissDialog();
                }

                @Override
                public void onTextChange(String text) {

                }
            });
        } else {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> dataList) {
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setWebViewTaskId("m_WebUrl");
        ModuleContainer wvFragment = (ModuleContainer) BaseMethods.getWebViewActivity(activity, menuItem);

        if (wvFragment != null) {
            String activeTnCData = dataList.get(0).getValue();
            // A valid URL is opened directly; any other value selects stored HTML, PDF bytes or
            // URL from termDataArray by key name.
            if (Methods.isValidUrl(activeTnCData)) {
                menuItem.setMenuUrl(activeTnCData);
            } else {

                if (termDataArray != null) {
                    for (Map.Entry<String, Object> entry : termDataArray.entrySet()) {
                        // HTML is only added when an entry's key contains the value, and always
                        // taken from "a-HTML". The PDF and URL checks depend on the value alone,
                        // so they give the same result on every pass.
                        if (activeTnCData.contains("HTML") && entry.getKey().contains(activeTnCData)) {
                            wvFragment.addData("HTML", (String) termDataArray.get("a-HTML"));
                        }
                        if (activeTnCData.contains("PDF") && termDataArray.containsKey(activeTnCData)) {
                            TermsAndConditionsResponse termsAndConditions = new TermsAndConditionsResponse();
                            termsAndConditions.setFileBytesDataMbl((byte[]) termDataArray.get("a-PDF"));
                            wvFragment.addSharedDataObj("PDF", termsAndConditions);
                        }
                        if (activeTnCData.contains("URL") && termDataArray.containsKey(activeTnCData)) {
                            menuItem.setMenuUrl(termDataArray.get(activeTnCData).toString());
                        }
                    }
                }
            }

            // The title comes from message 11042, and the container is added only when BaseMethods
            // returned one.
            wvFragment.addData("TITLE", BaseMethods.getMessages(getActivity(), "11042"));
            addFragmentOnTop(wvFragment);
        }
    }
}
