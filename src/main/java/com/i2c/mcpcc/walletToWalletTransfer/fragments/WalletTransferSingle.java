/*
 * Drives a single wallet-to-wallet currency transfer screen. The user picks a source and a
 * destination purse of the session's current card and types an amount on either side. Each
 * selection or amount change runs validate, which calls the currency-conversion service once both
 * purses and a positive amount are present. A quote with a quote id fills the opposite amount
 * field through the widget cache, shows both exchange rates, enables the transfer button and may
 * start a countdown snackbar. The transfer button hands the chosen currencies, amounts, rates and
 * card reference to the module container and moves to the next page; finishTimer clears both sides
 * and rebuilds the purse lists when the screen opens or the quote times out.
 */
package com.i2c.mcpcc.walletToWalletTransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.listener3.TimeFinishListener;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.wallet.WalletApi;
import com.i2c.mcpcc.walletToWalletTransfer.Model.CurrencyConversionResponse;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.BaseCardDao;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.NumberInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Implements TimeFinishListener so that onTimeFinish can dismiss the countdown snackbar and reset
 * the form when the quote countdown runs out.
 */
public class WalletTransferSingle extends MCPBaseFragment implements TimeFinishListener {

    /**
     * Single instance Variables
     */
    private static Snackbar snackbar;
    /**
     * The countdown is shown only when the session's show-timer task string contains this id.
     */
    private static final String TASK_ID = "m_WalletTransfer";
    /**
     * Holds the container's snackbarVisibility value, copied when the fragment becomes visible;
     * only the value "N" there triggers a reset.
     */
    private static String SHOW_SNACKBAR = "N";

    /**
     * Global Data
     */
    private boolean enableButton = false;
    /**
     * Records which side the user last typed a positive amount into: "F" for from or "T" for to.
     * clearDataCall resets only that side.
     */
    private String latestChangedValuePurse = "F";
    /**
     * Selector entries rebuilt by generateStaticData. The lists are final, so they are cleared in
     * place rather than replaced.
     */
    private final List<KeyValuePair> fromPurseDataList = new ArrayList<>();
    private final List<KeyValuePair> toPurseDataList = new ArrayList<>();

    /**
     * Symbols of the chosen purses, passed on with the transfer data.
     */
    private String fromCurrencySymbol = "";
    private String toCurrencySymbol = "";
    /**
     * Last conversion payload; the transfer button reads its direct and inverse rates.
     */
    private CurrencyConversionResponse response;
    private CardDao selectedCard;
    /**
     * Selected selector entries. Each is null until the user picks a purse and again after any
     * reset.
     */
    private KeyValuePair fromWalletData, toWalletData;
    private ButtonWidget btnTransferFund, btnCancel;
    private LabelWidget fromWalletExchangeRate, toWalletExchangeRate;
    private ScrollView scrollView;

    private SelectorInputWidget fromWallet, toWallet;
    private NumberInputWidget fromAmount, toAmount;

    public static Snackbar getSnackbar() {
        return snackbar;
    }
    /**
     * Builds the spoken labels for the two amount fields, each from two message codes joined by a
     * space. It needs the widgets looked up by initialize first.
     */
    private void setAccessibilityData() {

        fromAmount.setLabelAccessibility(BaseMethods.getMessages(activity, "10163") + " " + BaseMethods.getMessages(activity, "10504"));
        toAmount.setLabelAccessibility(BaseMethods.getMessages(activity, "11720") + " " + BaseMethods.getMessages(activity, "10504"));
    }
    public static void setSnackbar(Snackbar snackbar) {
        WalletTransferSingle.snackbar = snackbar;
    }

    /**
     * Does nothing unless the shared snackbar exists and is shown. Otherwise it finds the timer
     * label inside the snackbar's layout, stops its countdown so it cannot fire later, then
     * dismisses the snackbar.
     */
    private void stopTimer() {
        if (getSnackbar() != null && getSnackbar().isShown()) {
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) getSnackbar().getView();
            TimerLabelWidget timeLbl = (TimerLabelWidget) ((BaseWidgetView) snackbarLayout.findViewById(R.id.timerWidgetView)).getWidgetView();
            timeLbl.stopCountDown();
            getSnackbar().dismiss();
        }
    }

    /**
     * Clears only the side recorded in latestChangedValuePurse. "F" clears the from purse, its
     * amount (reset to "0" in the card's currency) and its rate label; "T" does the same for the
     * to side; any other value clears nothing. In every case the snackbar is marked not applicable
     * and the transfer button is disabled.
     */
    public void clearDataCall() {
        if (!BaseMethods.isNullOrEmptyString(latestChangedValuePurse) && "F".equalsIgnoreCase(latestChangedValuePurse)) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            fromWallet.setText("");
            fromWallet.selectedData = null;
            fromWalletData = null;
            fromAmount.setAmountWithCurrencySign(selectedCard.getCurrencySymbol(), selectedCard.getCurrencyCode(), "0");
            fromWalletExchangeRate.setText("");
        } else {
            if (!BaseMethods.isNullOrEmptyString(latestChangedValuePurse) && "T".equalsIgnoreCase(latestChangedValuePurse)) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                toWallet.setText("");
                toWallet.selectedData = null;
                toWalletData = null;
                toAmount.setAmountWithCurrencySign(selectedCard.getCurrencySymbol(), selectedCard.getCurrencyCode(), "0");
                toWalletExchangeRate.setText("");
            }
        }
        moduleContainerCallback.addData("snackbarVisibility", "NA");
        enableButton = false;
    }

    /**
     * Registers both button handlers; initialize calls it once, after the buttons are looked up.
     */
    public void clickListener() {
        btnTransferFund.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // enableButton becomes true only after a quote with a quote id, so the selected
                // purses and the response read below have been filled by then. Taps before that
                // are ignored.
                if (enableButton) {
                    moduleContainerCallback.addData("walletFromCurrency", fromWalletData.getKey());
                    moduleContainerCallback.addData("walletFromAmount", fromAmount.getInputText());
                    moduleContainerCallback.addData("walletFromConversion", response.getEXCH_RATE());
                    moduleContainerCallback.addData("From_CurrencySymbol", fromCurrencySymbol);
                    moduleContainerCallback.addData("walletToCurrency", toWalletData.getKey());
                    moduleContainerCallback.addData("walletToAmount", toAmount.getInputText());
                    moduleContainerCallback.addData("walletToConversion", response.getINV_EXCH_RATE());
                    moduleContainerCallback.addData("To_CurrencySymbol", toCurrencySymbol);
                    moduleContainerCallback.addData("cardReferenceNo", selectedCard.getCardReferenceNo());
                    moduleContainerCallback.goNext();
                }
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                removeContentFragment();
            }
        });
    }

    /**
     * Requests a quote for the selected currency pair. The from amount is sent when it is
     * positive, otherwise the to amount when that is positive, so when both are filled the from
     * side wins: from "50" and to "40" sends fromAmount 50. With neither positive the map stays
     * empty and no request is made. Both purses' keys are read unguarded, which validate's checks
     * cover.
     */
    public void currencyConversionService() {
        Map<String, String> params = new ConcurrentHashMap<>();
        // Short-circuit && parses only after the empty check, but non-numeric text would still
        // throw NumberFormatException.
        if (!BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && Double.parseDouble(fromAmount.getInputText()) > 0) {
            params.clear();
            params.put("loadFundsReqObj.fromCurrency", fromWalletData.getKey());
            params.put("loadFundsReqObj.toCurrency", toWalletData.getKey());
            params.put("loadFundsReqObj.fromAmount", fromAmount.getInputText());
            // The same card reference is sent as both the destination and the card, since both
            // purses come from the selected card.
            params.put("loadFundsReqObj.toCardReferenceNo", selectedCard.getCardReferenceNo());
            params.put("loadFundsReqObj.cardReferenceNo", selectedCard.getCardReferenceNo());
        } else {
            if (!BaseMethods.isNullOrEmptyString(toAmount.getInputText()) && Double.parseDouble(toAmount.getInputText()) > 0) {
                params.put("loadFundsReqObj.fromCurrency", fromWalletData.getKey());
                params.put("loadFundsReqObj.toCurrency", toWalletData.getKey());
                params.put("loadFundsReqObj.toAmount", toAmount.getInputText());
                params.put("loadFundsReqObj.toCardReferenceNo", selectedCard.getCardReferenceNo());
                params.put("loadFundsReqObj.cardReferenceNo", selectedCard.getCardReferenceNo());
            }
        }
        if (!params.isEmpty()) {
            Call<ServerResponse<CurrencyConversionResponse>> serverCall = null;
            serverCall = MCPAppManager.getServiceManager().getService(WalletApi.class).convertWalletCurrency(params);
            // Disabled before the call, so an earlier quote cannot be submitted while the new one
            // is pending.
            enableButton = false;
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<CurrencyConversionResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes response) {
                    // The base callback handles the error; the button stays disabled and the typed
                    // amounts stay as they are.
                    super.onError(response);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<CurrencyConversionResponse> dao) {
                    hideProgressDialog();
                    // A missing payload only hides the progress dialog, and the button stays
                    // disabled.
                    if (dao != null && dao.getResponsePayload() != null) {
                        response = dao.getResponsePayload();
                        // A non-empty quote id marks a usable quote; without one, the failure
                        // dialog is shown over a blurred background instead.
                        if (!BaseMethods.isNullOrEmptyString(response.getQuoteId())) {
                            enableButton = true;
                            // Stored in the container under "transferData", alongside the plain
                            // values that the transfer button writes.
                            moduleContainerCallback.addSharedDataObj("transferData", response);
                            // Fills the field the user did not type in. If the from amount reads
                            // 0, the returned amount goes to the from field; otherwise, including
                            // an empty from field, it goes to the to field. From "0" and to "100"
                            // sends toAmount 100, and the result fills the from field.
                            // loadSourceText is then called on that widget.
                            if (!BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && Double.parseDouble(fromAmount.getInputText()) == 0) {
                                CacheManager.getInstance().addWidgetData("fromWalletCurrency", response.getTRNF_AMOUNT());
                                fromAmount.loadSourceText();
                            } else {
                                CacheManager.getInstance().addWidgetData("toWalletCurrency", response.getTRNF_AMOUNT());
                                toAmount.loadSourceText();
                            }
                            String rate = "";
                            String inverseRate = "";
                            // A missing rate leaves an empty string instead of null.
                            if (!BaseMethods.isNullOrEmptyString(response.getEXCH_RATE())) {
                                rate = response.getEXCH_RATE();
                            }
                            // The from label shows from currency to to currency at the direct
                            // rate; the to label shows the reverse at the inverse rate.
                            fromWalletExchangeRate.setExchangeRateText(fromWallet.getSelectedKey(), null, rate, toWallet.getSelectedKey(), "$", "ic_ex_rate_arrow");
                            if (!BaseMethods.isNullOrEmptyString(response.getINV_EXCH_RATE())) {
                                inverseRate = response.getINV_EXCH_RATE();
                            }
                            toWalletExchangeRate.setExchangeRateText(toWallet.getSelectedKey(), null, inverseRate, fromWallet.getSelectedKey(), "$", "ic_ex_rate_arrow");

                            // Any running countdown is stopped first, so at most one countdown
                            // runs per new quote.
                            if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getShowTimerTasks()) && SessionCacheManager.getInstance().getShowTimerTasks().contains(TASK_ID)) {
                                stopTimer();
                                // The card's quote timeout must parse to a positive whole number
                                // of minutes; non-numeric text would throw NumberFormatException.
                                if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getQuoteTimeoutInMins()) && Integer.parseInt(selectedCard.getQuoteTimeoutInMins()) > 0) {
                                    int timeOut = -1;
                                    if (!BaseMethods.isNullOrEmptyString(selectedCard.getQuoteTimeoutInMins())) {
                                        timeOut = Integer.parseInt(selectedCard.getQuoteTimeoutInMins());
                                    }
                                    // Stays -1 when the session holds no expiry value.
                                    int expiredTime = -1;
                                    if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getQuoteTimeOutInMins())) {
                                        expiredTime = Integer.parseInt(SessionCacheManager.getInstance().getQuoteTimeOutInMins());
                                    }
                                    // Minutes become seconds: a card timeout of "5" gives 300, and
                                    // an absent session expiry gives -60. The new snackbar
                                    // replaces the static one for every instance.
                                    WalletTransferSingle.setSnackbar(createTimerView(R.layout.vc_timer_wiget_layout, WalletTransferSingle.this, "TimerWidgetContView", getSnackbar(), timeOut * 60, expiredTime * 60));
                                    // "Y" records in the container that a countdown is showing.
                                    moduleContainerCallback.addData("snackbarVisibility", "Y");
                                }
                            }
                        } else {
                            WalletTransferFailureDialog corporateTransferFailureDialog = new WalletTransferFailureDialog(getContext(), WalletTransferSingle.this, WalletTransferSingle.this);
                            showDialogWithBlurredBackground(corporateTransferFailureDialog);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the form to its empty state. It clears both purse selections, both amounts (reset to
     * "0" in the selected card's currency) and both rate labels, then steps back a page if the
     * container is on page 1 and rebuilds the purse lists. It also marks the snackbar not
     * applicable and disables the button. It reads selectedCard, so it relies on onActivityCreated
     * having assigned it.
     */
    public void finishTimer() {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        fromWallet.setText("");
        fromWallet.selectedData = null;
        fromWalletData = null;
        toWallet.setText("");
        toWallet.selectedData = null;
        toWalletData = null;
        fromAmount.setAmountWithCurrencySign(selectedCard.getCurrencySymbol(), selectedCard.getCurrencyCode(), "0");
        toAmount.setAmountWithCurrencySign(selectedCard.getCurrencySymbol(), selectedCard.getCurrencyCode(), "0");
        fromWalletExchangeRate.setText("");
        toWalletExchangeRate.setText("");
        if (moduleContainerCallback.getCurrentPage() == 1) {
            moduleContainerCallback.goPrev();
        }
        // Rebuilt after the selections are cleared, so the selectors reflect the card's current
        // purses.
        generateStaticData();
        moduleContainerCallback.addData("snackbarVisibility", "NA");
        enableButton = false;
    }


    /**
     * Builds selector entries from the selected card and publishes them under "fromPurses" and
     * "toPurses". A card of type "p" (in any case) is itself the first entry of both lists. Its
     * purse accounts follow in both lists, and its available purse accounts go only into the to
     * list. So a card with 2 purses and 1 available purse yields 2 from and 3 to entries, or 3 and
     * 4 for type "p". With no selected card, both lists are published empty.
     */
    public void generateStaticData() {
        if (fromPurseDataList != null && !fromPurseDataList.isEmpty()) {
            // Cleared first, so repeated calls after each reset do not duplicate entries.
            fromPurseDataList.clear();
        }
        if (toPurseDataList != null && !toPurseDataList.isEmpty()) {
            toPurseDataList.clear();
        }
        List<CardDao> fromRespDaoList = new ArrayList<>();
        List<CardDao> toRespDaoList = new ArrayList<>();

        if (selectedCard != null) {
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getType()) && "p".equalsIgnoreCase(selectedCard.getType())) {
                fromRespDaoList.add(selectedCard);
                toRespDaoList.add(selectedCard);
            }

            if (selectedCard.getPurseAccountList() != null && selectedCard.getPurseAccountList().size() > 0) {
                fromRespDaoList.addAll(selectedCard.getPurseAccountList());
                toRespDaoList.addAll(selectedCard.getPurseAccountList());
            }

            if (selectedCard.getAvailablePurseAccountList() != null && selectedCard.getAvailablePurseAccountList().size() > 0) {
                toRespDaoList.addAll(selectedCard.getAvailablePurseAccountList());
            }
        }
        for (CardDao card : fromRespDaoList) {
            KeyValuePair fromObj = new KeyValuePair();
            // Missing card fields become empty strings; the currency code is used both as the code
            // and as the entry's key.
            String currencyCode, flagIcon, currencyDesc, key, currencyBal, currencySymbol;
            currencyCode = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "";
            flagIcon = !BaseMethods.isNullOrEmptyString(card.getFlagIconURL()) ? card.getFlagIconURL() : "";
            currencyDesc = !BaseMethods.isNullOrEmptyString(card.getCurrencyDesc()) ? card.getCurrencyDesc() : "";
            key = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "";
            currencyBal = !BaseMethods.isNullOrEmptyString(card.getAvailableBalance()) ? card.getAvailableBalance() : "";
            currencySymbol = !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "";
            fromObj.setCustomData(new BaseCardDao(currencyCode, flagIcon, currencyDesc, key, currencyBal, currencySymbol, false));
            fromPurseDataList.add(fromObj);
        }
        for (CardDao card : toRespDaoList) {
            KeyValuePair toObj = new KeyValuePair();
            String currencyCode, flagIcon, currencyDesc, key, currencyBal, currencySymbol;
            currencyCode = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "";
            flagIcon = !BaseMethods.isNullOrEmptyString(card.getFlagIconURL()) ? card.getFlagIconURL() : "";
            currencyDesc = !BaseMethods.isNullOrEmptyString(card.getCurrencyDesc()) ? card.getCurrencyDesc() : "";
            key = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "";
            currencyBal = !BaseMethods.isNullOrEmptyString(card.getAvailableBalance()) ? card.getAvailableBalance() : "";
            currencySymbol = !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "";
            BaseCardDao cardDao = new BaseCardDao(currencyCode, flagIcon, currencyDesc, key, currencyBal, currencySymbol, false);
            // Only to entries copy the card's available-purse flag.
            cardDao.setIsAvailablePurse(card.isAvailablePurse());
            toObj.setCustomData(cardDao);
            toPurseDataList.add(toObj);
        }
        AppManager.getCacheManager().addSelectorDataSets("toPurses", toPurseDataList);
        AppManager.getCacheManager().addSelectorDataSets("fromPurses", fromPurseDataList);
    }

    /**
     * Looks up every widget in contentView, so it must run after onCreateView. clickListener and
     * setAccessibilityData use these widgets and therefore come last.
     */
    public void initialize() {
        scrollView = (ScrollView) contentView.findViewById(R.id.scView);
        fromWallet = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromWallet)).getWidgetView();
        toWallet = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.toWallet)).getWidgetView();
        fromAmount = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromWalletAmount)).getWidgetView();
        toAmount = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.toWalletAmount)).getWidgetView();
        fromWalletExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromWalletExchangeRate)).getWidgetView();
        toWalletExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.toWalletExchangeRate)).getWidgetView();
        btnTransferFund = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransferFunds)).getWidgetView();
        // The cancel button's id comes from the base library's resources, not this app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        controller().hideFadingEdge();
        clickListener();
        setAccessibilityData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Binds the widgets, then takes the session's current card and renders it into the card
        // background container. finishTimer then starts the screen from a cleared form with
        // freshly built purse lists; it reads selectedCard, so this relies on the session having a
        // current card.
        super.onActivityCreated(savedInstanceState);
        initialize();
        if (SessionCacheManager.getInstance() != null && SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
            CardVCUtil.renderCardFromDao(selectedCard, (ViewGroup) contentView.findViewById(R.id.WalletTrnsfrSnglbg), R.layout.vc_widget_card_picker, this, "CardPickerView");
        }
        finishTimer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so vc_id is already set while the base class's onCreate
        // runs.
        vc_id = WalletTransferSingle.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated layout in contentView, which initialize and onActivityCreated search
        // for widgets.
        return contentView = inflater.inflate(R.layout.wallet_transfer_single, container, false);
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedData, SelectorInputWidget inputWidget) {
        // Handles purse picks: widget id 3 is the from selector and 4 the to selector. The choice
        // is stored, and its BaseCardDao (built by generateStaticData) sets the amount field's
        // currency sign and the symbol passed on later. validate then may request a new quote. A
        // null selection is ignored, and a non-numeric widget id would throw
        // NumberFormatException.
        super.onDataSelectorSelected(selectedData, inputWidget);
        if (selectedData != null) {
            if (inputWidget != null && !BaseMethods.isNullOrEmptyString(inputWidget.getWidgetId())) {
                if (Integer.parseInt(inputWidget.getWidgetId()) == 3) {
                    fromWalletData = new KeyValuePair();
                    fromWalletData = selectedData;
                    BaseCardDao cardDao = (BaseCardDao) selectedData.getCustomData();
                    fromAmount.setCurrencySign(cardDao.getSymbol(), cardDao.getCurrencyAbrv());
                    fromCurrencySymbol = cardDao.getSymbol();
                } else {
                    if (Integer.parseInt(inputWidget.getWidgetId()) == 4) {
                        toWalletData = new KeyValuePair();
                        toWalletData = selectedData;
                        BaseCardDao cardDao = (BaseCardDao) selectedData.getCustomData();
                        toAmount.setCurrencySign(cardDao.getSymbol(), cardDao.getCurrencyAbrv());
                        toCurrencySymbol = cardDao.getSymbol();
                    }
                }
            }
            validate();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // When a snackbar exists, the quote is abandoned before the base handling runs: the button
        // is disabled, visibility is marked not applicable, and the countdown is stopped and
        // dismissed.
        if (getSnackbar() != null) {
            enableButton = false;
            moduleContainerCallback.addData("snackbarVisibility", "NA");
            SHOW_SNACKBAR = "NA";
            stopTimer();
            getSnackbar().dismiss();
        }
        return super.onLeftButtonClicked();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // When the fragment becomes visible and the container holds a snackbarVisibility value,
        // that value is copied. Only "N" with an existing snackbar resets the form through
        // finishTimer; "Y" and "NA" leave the form as it is.
        super.setMenuVisibility(menuVisible);
        if (menuVisible && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("snackbarVisibility"))) {
            SHOW_SNACKBAR = moduleContainerCallback.getData("snackbarVisibility");
            if (getSnackbar() != null) {
                if (SHOW_SNACKBAR.equalsIgnoreCase("N")) {
                    finishTimer();
                }
            }
        }
    }

    @Override
    public void onTimeFinish() {
        if (getSnackbar() != null) {
            getSnackbar().dismiss();
            finishTimer();
        }
    }
    /**
     * Calls currencyConversionService only when both selectors exist, both purses are chosen with
     * non-empty values and both amount fields hold text. At least one amount must also be
     * positive: both positive, from positive with to 0, or to positive with from 0. So from "0"
     * and to "0" makes no call, while from "25" and to "0" does. Each parse follows its empty
     * check, but non-numeric text would throw.
     */
    public void validate() {
        if (fromWallet != null && toWallet != null && fromWalletData != null && !BaseMethods.isNullOrEmptyString(fromWalletData.getValue()) && toWalletData != null && !BaseMethods.isNullOrEmptyString(toWalletData.getValue()) && fromAmount != null && toAmount != null && !BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && !BaseMethods.isNullOrEmptyString(toAmount.getInputText()) && (Double.parseDouble(fromAmount.getInputText()) > 0 && Double.parseDouble(toAmount.getInputText()) > 0)) {
            currencyConversionService();
        } else {
            if (fromWallet != null && toWallet != null && fromWalletData != null && !BaseMethods.isNullOrEmptyString(fromWalletData.getValue()) && toWalletData != null && !BaseMethods.isNullOrEmptyString(toWalletData.getValue()) && fromAmount != null && toAmount != null && !BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && !BaseMethods.isNullOrEmptyString(toAmount.getInputText()) && (Double.parseDouble(fromAmount.getInputText()) > 0 && Double.parseDouble(toAmount.getInputText()) == 0)) {
                currencyConversionService();
            } else {
                if (fromWallet != null && toWallet != null && fromWalletData != null && !BaseMethods.isNullOrEmptyString(fromWalletData.getValue()) && toWalletData != null && !BaseMethods.isNullOrEmptyString(toWalletData.getValue()) && fromAmount != null && toAmount != null && !BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && !BaseMethods.isNullOrEmptyString(toAmount.getInputText()) && (Double.parseDouble(toAmount.getInputText()) > 0 && Double.parseDouble(fromAmount.getInputText()) == 0)) {
                    currencyConversionService();
                }
            }
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair selectedData, String actionId) {
        super.onDataSelectorSelected(selectedData, actionId);
        if (selectedData != null) {
            if (selectedData != null && !BaseMethods.isNullOrEmptyString(selectedData.getValue()) && !BaseMethods.isNullOrEmptyString(selectedData.getDescription()) && "amount".equalsIgnoreCase(selectedData.getDescription()) && Double.parseDouble(selectedData.getValue().replace("•", ".")) > 0) {
                if ("5".equals(actionId)) {
                    latestChangedValuePurse = "F";
                } else {
                    if ("6".equals(actionId)) {
                        latestChangedValuePurse = "T";
                    }
                }
            }
            validate();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so the shared static snackbar does not keep counting after this
        // fragment is destroyed.
        stopTimer();
    }


}
