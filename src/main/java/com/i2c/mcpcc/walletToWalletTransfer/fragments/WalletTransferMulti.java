/*
 * Runs a screen for moving funds between wallets (purses) of a source card and a destination card.
 * Each side gets a card from the card picker, then a purse from a selector list that is rebuilt
 * from that card. An amount entered on either side leads to validate(), which asks the wallet
 * service for a conversion quote. The quote fills in the other amount and the exchange-rate
 * labels, and it enables the transfer button only when it carries a quote id.
 * latestChangedValuePurse records which amount the user edited last and steers both the request
 * and where the reply goes. A static snackbar may hold a countdown for the quote, and when it
 * expires both sides are reset through finishTimer().
 */
package com.i2c.mcpcc.walletToWalletTransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.listener3.TimeFinishListener;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.wallet.WalletApi;
import com.i2c.mcpcc.walletToWalletTransfer.Model.CurrencyConversionResponse;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.BaseCardDao;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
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
 * Starts from the session's current card on both sides. onCreate, onCreateView and then
 * onActivityCreated must run in that order, because initialize() looks up every widget in
 * contentView.
 */
public class WalletTransferMulti extends MCPBaseFragment implements TimeFinishListener {

    /**
     * Matched against the session's show-timer task list to decide whether a successful quote
     * starts a countdown snackbar.
     */
    private static final String TASK_ID = "m_WalletTransfer";
    /**
     * Both purse lists are final and get filled in place, then registered with the cache as the
     * "fromPurses" and "toPurses" selector data sets.
     */
    private final List<KeyValuePair> fromPurseDataList = new ArrayList<>();
    private final List<KeyValuePair> toPurseDataList = new ArrayList<>();
    private SelectorInputWidget fromWallet, toWallet;
    /**
     * The cards currently shown on each side. Both must be non-null before any clear or purse-list
     * rebuild, because their currency fields are read directly.
     */
    private CardDao fromSelectedCard, toSelectedCard;
    private LabelWidget fromAccountType, fromAccountTypeLbl, fromAchName, fromAccNumber, fromCurrency;
    private LabelWidget toAccountType, toAccountTypeLbl, toAchName, toAccNumber, toCurrency;
    private NumberInputWidget fromAmount, toAmount;
    /**
     * The purse pairs picked in the selectors. They are nulled whenever a side is cleared, and
     * their keys are sent as the from and to currencies of the quote request.
     */
    private KeyValuePair fromWalletData, toWalletData;
    private String fromCurrencySymbol = "", toCurrencySymbol = "";
    private ButtonWidget btnTransferFund, btnCancel;
    /**
     * Guards the transfer button's action independently of the widget's enabled state. It is set
     * only when a quote with an id arrives.
     */
    private boolean enableButton = false;
    private LabelWidget fromWalletExchangeRate, toWalletExchangeRate;
    /**
     * The last quote payload. It is kept even when the quote id is missing, and the transfer
     * action reads its rates from it.
     */
    private CurrencyConversionResponse response;
    // Amount field edited last: "F" for the source wallet, "T" for the destination wallet
    private String latestChangedValuePurse = "F";
    private ScrollView scrollView;
    private LinearLayout fromCardLayoutData, fromCardLayout, toCardLayoutData, toCardLayout;
    /**
     * Static copy of the container's "snackbarVisibility" value, refreshed each time the fragment
     * becomes visible.
     */
    private static String SHOW_SNACKBAR = "N";
    /**
     * Card picker opened last: "F" for the source card, "T" for the destination card
     */
    private static String SELECTED_CARD_TYPE = "";
    /**
     * Records which side opened the picker before opening it, so that onCardSelected can route the
     * chosen card to that side. "showCardPickerWallet" is set to "N" before each open.
     */
    private final View.OnClickListener cardPickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.fromCardLayout:

                    SELECTED_CARD_TYPE = "F";
                    moduleContainerCallback.addData("showCardPickerWallet", "N");
                    openCardPicker(fromSelectedCard, null, "showAllCardsWithoutPurses", "");
                    break;

                case R.id.toCardLayout:

                    SELECTED_CARD_TYPE = "T";
                    moduleContainerCallback.addData("showCardPickerWallet", "N");
                    openCardPicker(toSelectedCard, null, "showAllCardsWithoutPurses", "");

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Held statically, so it outlives a single fragment instance; stopTimer, onLeftButtonClicked
     * and onTimeFinish all act on whichever snackbar was stored last.
     */
    private static Snackbar snackbar;

    /**
     * Empties the source purse selection and rate label, and resets the amount to "0" using the
     * currency of fromSelectedCard rather than the purse.
     */
    private void clearFromAccountData() {
        fromWallet.setText("");
        fromWallet.selectedData = null;
        fromWalletData = null;
        fromAmount.setAmountWithCurrencySign(fromSelectedCard.getCurrencySymbol(), fromSelectedCard.getCurrencyCode(), "0");
        fromWalletExchangeRate.setText("");
    }

    /**
     * Mirror of clearFromAccountData for the destination side. toSelectedCard must be set, because
     * its symbol and code format the zero amount.
     */
    private void clearToAccountData() {

        toWallet.setText("");
        toWallet.selectedData = null;
        toWalletData = null;
        toAmount.setAmountWithCurrencySign(toSelectedCard.getCurrencySymbol(), toSelectedCard.getCurrencyCode(), "0");
        toWalletExchangeRate.setText("");

    }

    public static Snackbar getSnackbar() {
        return snackbar;
    }

    /**
     * Builds each amount field's spoken label by joining two message strings with a single space.
     */
    private void setAccessibilityData() {
        fromAmount.setLabelAccessibility(BaseMethods.getMessages(activity, "10163") + " " + BaseMethods.getMessages(activity, "10504"));
        toAmount.setLabelAccessibility(BaseMethods.getMessages(activity, "11720") + " " + BaseMethods.getMessages(activity, "10504"));
    }

    /**
     * Does nothing when the card or its number is null or empty. Otherwise the account label's
     * description becomes a message followed by the number's last four digits and " . ", and the
     * currency label's description is the currency code passed through getSeparatedDigits.
     */
    private void setCardAccessibilityData(CardDao selectedCardDao, LabelWidget labelAccountNumber, LabelWidget labelCurrency) {
        if (selectedCardDao != null && selectedCardDao.getCardNo() != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardNo())) {
            String maskedCardNo = selectedCardDao.getCardNo();
            if (labelAccountNumber != null && maskedCardNo != null && !BaseMethods.isNullOrEmptyString(maskedCardNo)) {
                String lastFourDigits = BaseMethods.getCardLast4Digits(maskedCardNo);
                labelAccountNumber.setLabelDescription(BaseMethods.getMessages(getContext(), "13080") + " " + lastFourDigits.trim() + " . ");
            }
            if (labelCurrency != null && selectedCardDao.getCurrencyCode() != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCurrencyCode())) {
                String currencyCode = BaseMethods.getSeparatedDigits(selectedCardDao.getCurrencyCode());
                labelCurrency.setLabelDescription(currencyCode);
            }
        }

    }

    public static void setSnackbar(Snackbar snackbar) {
        WalletTransferMulti.snackbar = snackbar;
    }

    /**
     * Acts only while the snackbar is shown: it finds the timer widget inside the snackbar's view
     * and stops its countdown before dismissing, so that a dismissed timer cannot fire later.
     */
    private void stopTimer() {
        if (getSnackbar() != null && getSnackbar().isShown()) {
            ((TimerLabelWidget) ((BaseWidgetView) ((Snackbar.SnackbarLayout) getSnackbar().getView())
                    .findViewById(R.id.timerWidgetView)).getWidgetView()).stopCountDown();
            getSnackbar().dismiss();
        }
    }

    /**
     * Resets only the side edited last, "F" or "T", and rebuilds that side's purse list. The other
     * side keeps its purse and amount, while the snackbar state and transfer flag are cleared in
     * every case.
     */
    public void clearDataCall() {

        if (!BaseMethods.isNullOrEmptyString(latestChangedValuePurse) && "F".equalsIgnoreCase(latestChangedValuePurse)) {
            scrollView.fullScroll(33);
            clearFromAccountData();
            fromCardSelectedData();
        } else if (!BaseMethods.isNullOrEmptyString(latestChangedValuePurse) && "T".equalsIgnoreCase(latestChangedValuePurse)) {
            scrollView.fullScroll(33);
            clearToAccountData();
            toCardSelectedData();
        }
        moduleContainerCallback.addData("snackbarVisibility", "NA");
        enableButton = false;
    }

    /**
     * Each call replaces the listeners on both card layouts and both buttons, so calling it again
     * from onCardLoad does not stack handlers.
     */
    public void clickListener() {

        fromCardLayout.setOnClickListener(cardPickerClickListener);
        toCardLayout.setOnClickListener(cardPickerClickListener);
        fromCardLayout.setSelected(true);
        toCardLayout.setSelected(true);
        btnTransferFund.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {

                // enableButton becomes true only after a quote with an id, and is reset by a new
                // quote request, clearDataCall, finishTimer and the left button. So fromWalletData, toWalletData
                // and response are expected to be set whenever this branch runs.
                if (enableButton) {
                    moduleContainerCallback.addData("walletFromCard", fromSelectedCard.getMaskedCardNo());
                    moduleContainerCallback.addData("walletFromCurrency", fromWalletData.getKey());
                    moduleContainerCallback.addData("walletFromAmount", fromAmount.getInputText());
                    moduleContainerCallback.addData("walletFromConversion", response.getEXCH_RATE());
                    moduleContainerCallback.addData("From_CurrencySymbol", fromCurrencySymbol);
                    moduleContainerCallback.addData("walletToCard", toSelectedCard.getMaskedCardNo());
                    moduleContainerCallback.addData("walletToCurrency", toWalletData.getKey());
                    moduleContainerCallback.addData("walletToAmount", toAmount.getInputText());
                    moduleContainerCallback.addData("walletToConversion", response.getINV_EXCH_RATE());
                    moduleContainerCallback.addData("To_CurrencySymbol", toCurrencySymbol);
                    moduleContainerCallback.addData("cardReferenceNo",fromSelectedCard.getCardReferenceNo());
                    // Called only after every value above is stored, so the next page can read the
                    // card, currency, amount, rate and symbol of both sides.
                    moduleContainerCallback.goNext();
                }
            }
        });
        // Cancel removes this fragment without touching the timer or the stored transfer data.
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {

                removeContentFragment();
            }
        });
    }

    /**
     * Builds the quote request from the two amounts. A positive source amount is tested first;
     * when it is not positive, a positive destination amount is tested instead. Exactly one amount
     * is sent, picked by latestChangedValuePurse: with from 100, to 0 and last edit "F",
     * fromAmount=100 is sent; with from 100, to 80 and last edit "T", toAmount=80 is sent; with
     * from 0, to 50 and last edit "F", the zero source makes toAmount=50 the one sent.
     */
    public void currencyConversionService() {


        // A ConcurrentHashMap rejects null keys and values, so every currency key and card
        // reference put below must be non-null.
        Map<String, String> objMap = new ConcurrentHashMap<>();

        if (!BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && Double.parseDouble(fromAmount.getInputText()) > 0) {
            objMap.clear();
            objMap.put("loadFundsReqObj.fromCurrency", fromWalletData.getKey());
            objMap.put("loadFundsReqObj.toCurrency", toWalletData.getKey());
            objMap.put("loadFundsReqObj.toCardReferenceNo", toSelectedCard.getCardReferenceNo());
            objMap.put("loadFundsReqObj.cardReferenceNo", fromSelectedCard.getCardReferenceNo());
            if (!BaseMethods.isNullOrEmptyString(latestChangedValuePurse)) {
                if ("F".equalsIgnoreCase(latestChangedValuePurse)) {
                    objMap.put("loadFundsReqObj.fromAmount", fromAmount.getInputText());
                } else if ("T".equalsIgnoreCase(latestChangedValuePurse)) {
                    // With a positive source amount but "T" edited last, a destination amount of
                    // zero falls back to sending the source amount. A negative one sends
                    // currencies and cards with no amount at all.
                    if (Double.parseDouble(toAmount.getInputText()) >= 0) {
                        if (Double.parseDouble(toAmount.getInputText()) == 0) {
                            objMap.put("loadFundsReqObj.fromAmount", fromAmount.getInputText());
                        } else {
                            objMap.put("loadFundsReqObj.toAmount", toAmount.getInputText());
                        }
                    }

                }
            }

        } else if (!BaseMethods.isNullOrEmptyString(toAmount.getInputText()) && Double.parseDouble(toAmount.getInputText()) > 0) {


            objMap.put("loadFundsReqObj.fromCurrency", fromWalletData.getKey());
            objMap.put("loadFundsReqObj.toCurrency", toWalletData.getKey());
            objMap.put("loadFundsReqObj.toCardReferenceNo", toSelectedCard.getCardReferenceNo());
            objMap.put("loadFundsReqObj.cardReferenceNo", fromSelectedCard.getCardReferenceNo());
            if (!BaseMethods.isNullOrEmptyString(latestChangedValuePurse)) {
                if ("F".equalsIgnoreCase(latestChangedValuePurse)) {
                    // Mirror of the branch above: a zero source amount leads to sending the
                    // destination amount even though "F" was edited last.
                    if (Double.parseDouble(fromAmount.getInputText()) >= 0) {
                        if (Double.parseDouble(fromAmount.getInputText()) == 0) {
                            objMap.put("loadFundsReqObj.toAmount", toAmount.getInputText());
                        } else {
                            objMap.put("loadFundsReqObj.fromAmount", fromAmount.getInputText());
                        }
                    }

                } else if ("T".equalsIgnoreCase(latestChangedValuePurse)) {
                    objMap.put("loadFundsReqObj.toAmount", toAmount.getInputText());
                }
            }
        }


        // The map stays empty when neither amount is positive, and then no request is made and the
        // button state is left as it was.
        if (!objMap.isEmpty()) {
            Call<ServerResponse<CurrencyConversionResponse>> server = MCPAppManager.getServiceManager().getService(WalletApi.class)
                    .convertWalletCurrency(objMap);
            // The button is disabled before the call, so the previous quote can't be submitted
            // while a new one is pending or after it fails.
            enableButton = false;
            btnTransferFund.setEnable(false);
            showProgressDialog();
            server.enqueue(new RetrofitCallback<ServerResponse<CurrencyConversionResponse>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<CurrencyConversionResponse> responseServerResponse) {

                    WalletTransferMulti.this.hideProgressDialog();
                    if (responseServerResponse != null) {
                        if (responseServerResponse.getResponsePayload() != null) {
                            response = responseServerResponse.getResponsePayload();

                            // A quote id is what makes the transfer possible. Without one, a
                            // failure dialog is shown and the button stays disabled.
                            if (!BaseMethods.isNullOrEmptyString(response.getQuoteId())) {
                                enableButton = true;

                                btnTransferFund.setEnable(true);
                                moduleContainerCallback.addSharedDataObj("transferData", response);

                                // Decides which field receives the server's TRNF_AMOUNT. If the
                                // source amount is zero, or the destination was edited last, the
                                // value goes under "fromWalletCurrency" and the source field
                                // reloads it. For example, typing 50 in the destination fills the
                                // source with the returned amount. Otherwise the destination field
                                // is filled.
                                if ((!BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && Double.parseDouble(fromAmount.getInputText()) == 0) || "T".equalsIgnoreCase(latestChangedValuePurse)) {
                                    CacheManager.getInstance().addWidgetData("fromWalletCurrency", response.getTRNF_AMOUNT());
                                    fromAmount.loadSourceText();
                                } else {
                                    CacheManager.getInstance().addWidgetData("toWalletCurrency", response.getTRNF_AMOUNT());
                                    toAmount.loadSourceText();
                                }
                                // The source label shows EXCH_RATE from the source key to the
                                // destination key, and the destination label shows INV_EXCH_RATE
                                // in the reverse direction; a missing rate becomes an empty
                                // string.
                                fromWalletExchangeRate.setExchangeRateText(fromWallet.getSelectedKey(), null, !BaseMethods.isNullOrEmptyString(response.getEXCH_RATE()) ? response.getEXCH_RATE() : "", toWallet.getSelectedKey(), "$", "ic_ex_rate_arrow");
                                toWalletExchangeRate.setExchangeRateText(toWallet.getSelectedKey(), null, !BaseMethods.isNullOrEmptyString(response.getINV_EXCH_RATE()) ? response.getINV_EXCH_RATE() : "", fromWallet.getSelectedKey(), "$", "ic_ex_rate_arrow");
                                // Any running countdown is stopped first, so a new quote always
                                // replaces the old timer instead of running alongside it.
                                if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getShowTimerTasks()) && SessionCacheManager.getInstance().getShowTimerTasks().contains(TASK_ID)) {
                                    stopTimer();
                                    // The timer starts only when the source card has a quote
                                    // timeout that parses to an integer above zero.
                                    if (fromSelectedCard != null && !BaseMethods.isNullOrEmptyString(fromSelectedCard.getQuoteTimeoutInMins()) && Integer.parseInt(fromSelectedCard.getQuoteTimeoutInMins()) > 0) {
                                        MCPBaseFragment fragment = WalletTransferMulti.this;
                                        int updatedTime = !BaseMethods.isNullOrEmptyString(fromSelectedCard.getQuoteTimeoutInMins()) ? Integer.parseInt(fromSelectedCard.getQuoteTimeoutInMins()) : -1;
                                        // Both values are multiplied by 60 before being passed on,
                                        // so a timeout of "5" gives 300, and a missing interval
                                        // gives -1 times 60, that is -60.
                                        int updatedThresholdTime = !BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getQuoteIntervalInMins()) ? Integer.parseInt(SessionCacheManager.getInstance().getQuoteIntervalInMins()) : -1;
                                        // The old snackbar is handed in and the returned one
                                        // replaces the static field. This fragment is passed as
                                        // the listener, so onTimeFinish receives the expiry.
                                        setSnackbar(fragment.createTimerView(R.layout.vc_timer_wiget_layout, WalletTransferMulti.this, "TimerWidgetContView", getSnackbar(), updatedTime * 60, updatedThresholdTime * 60));
                                        // "Y" marks a live countdown in the container data that
                                        // setMenuVisibility reads back.
                                        moduleContainerCallback.addData("snackbarVisibility", "Y");
                                    }

                                }

                            } else {
                                // A payload without a quote id leaves enableButton false and the
                                // button disabled; this fragment is passed to the dialog in two
                                // roles besides its context.
                                WalletTransferFailureDialog dialog = new WalletTransferFailureDialog(WalletTransferMulti.this.getContext(), WalletTransferMulti.this, WalletTransferMulti.this);
                                showDialogWithBlurredBackground(dialog);
                            }
                        }
                    }
                }

                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    WalletTransferMulti.this.hideProgressDialog();

                }
            });
        }
    }

    /**
     * Returns the screen to its starting state: both purses and amounts are cleared, the purse
     * lists are rebuilt from the current cards, and the snackbar state and transfer flag are
     * reset. It also runs once at start-up from onActivityCreated.
     */
    public void finishTimer() {

        scrollView.fullScroll(33);
        clearFromAccountData();
        clearToAccountData();
        // The container is moved back one page only when it reports page 1 as current.
        if (moduleContainerCallback.getCurrentPage() == 1) {
            moduleContainerCallback.goPrev();

        }
        // Rebuilt after clearing, so the selectors list the purses of the cards that are still
        // selected.
        generateStaticData();
        moduleContainerCallback.addData("snackbarVisibility", "NA");
        enableButton = false;
    }

    /**
     * Lists the card itself first, followed by each of its purse accounts, so a card with two
     * purses yields three entries. Missing fields become empty strings, and the currency code
     * serves as both first and fourth BaseCardDao argument.
     */
    public void fromCardSelectedData() {

        if (fromPurseDataList != null && !fromPurseDataList.isEmpty()) {
            fromPurseDataList.clear();
        }

        KeyValuePair keyValuePairFrom;

        String flagUrl, currencyDes, currencyCode, availableBal, symbol;
        List<CardDao> cardList = new ArrayList<>();
        cardList.add(fromSelectedCard);
        if (fromSelectedCard != null && fromSelectedCard.getPurseAccountList() != null && !fromSelectedCard.getPurseAccountList().isEmpty()) {
            cardList.addAll(fromSelectedCard.getPurseAccountList());
        }


        for (CardDao dao : cardList) {
            keyValuePairFrom = new KeyValuePair();
            currencyCode = !BaseMethods.isNullOrEmptyString(dao.getCurrencyCode()) ? dao.getCurrencyCode() : "";
            flagUrl = !BaseMethods.isNullOrEmptyString(dao.getFlagIconURL()) ? dao.getFlagIconURL() : "";
            currencyDes = !BaseMethods.isNullOrEmptyString(dao.getCurrencyDesc()) ? dao.getCurrencyDesc() : "";
            currencyCode = !BaseMethods.isNullOrEmptyString(dao.getCurrencyCode()) ? dao.getCurrencyCode() : "";
            availableBal = !BaseMethods.isNullOrEmptyString(dao.getAvailableBalance()) ? dao.getAvailableBalance() : "";
            symbol = !BaseMethods.isNullOrEmptyString(dao.getCurrencySymbol()) ? dao.getCurrencySymbol() : "";

            keyValuePairFrom.setCustomData(new BaseCardDao(currencyCode, flagUrl, currencyDes, currencyCode, availableBal, symbol, false));
            fromPurseDataList.add(keyValuePairFrom);

        }

        // Registered under the key the source selector reads its choices from; it is refreshed on
        // every rebuild.
        AppManager.getCacheManager().addSelectorDataSets("fromPurses", fromPurseDataList);
    }

    /**
     * Rebuilds both selector lists from the current cards without changing any selection.
     */
    public void generateStaticData() {

        fromCardSelectedData();
        toCardSelectedData();
    }

    /**
     * Both sides start on the session's current card when one exists. The "cardAccountType" cache
     * value is shared by the two card views, so it is written just before each view's
     * applyProperties to give each view its own message.
     */
    public void initialize() {

        if (SessionCacheManager.getInstance() != null && SessionCacheManager.getInstance().getCurrentCard() != null) {
            fromSelectedCard = SessionCacheManager.getInstance().getCurrentCard();
            toSelectedCard = SessionCacheManager.getInstance().getCurrentCard();
        }
        scrollView = contentView.findViewById(R.id.WalletTrnsfrMltibg);
        fromCardLayout = contentView.findViewById(R.id.fromCardLayout);
        toCardLayout = contentView.findViewById(R.id.toCardLayout);
        fromWallet = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromPurse)).getWidgetView();
        toWallet = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.toPurse)).getWidgetView();
        fromAmount = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromWalletAmount)).getWidgetView();
        toAmount = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.toWalletAmount)).getWidgetView();
        fromWalletExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromWalletExchangeRate)).getWidgetView();
        toWalletExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.toWalletExchangeRate)).getWidgetView();
        btnTransferFund = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransferFunds)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        WidgetVCUtil.createWidgetVC(fromCardLayout, R.layout.layout_multi_wallet_transfer_card_view, null, this, "CardPickerViewWallet");
        fromAccountType = (LabelWidget) ((BaseWidgetView) fromCardLayout.findViewById(R.id.layoutEmptyCardView)).getWidgetView();
        fromCardLayoutData = fromCardLayout.findViewById(R.id.layoutCardDataView);
        fromAccountTypeLbl = (LabelWidget) ((BaseWidgetView) fromCardLayout.findViewById(R.id.cardDataViewType)).getWidgetView();
        fromAchName = (LabelWidget) ((BaseWidgetView) fromCardLayout.findViewById(R.id.cardDataViewAchName)).getWidgetView();
        fromAccNumber = (LabelWidget) ((BaseWidgetView) fromCardLayout.findViewById(R.id.cardDataViewAccountNumber)).getWidgetView();
        fromCurrency = (LabelWidget) ((BaseWidgetView) fromCardLayout.findViewById(R.id.cardDataViewCurrency)).getWidgetView();
        CacheManager.getInstance().addWidgetData("cardAccountType", BaseMethods.getMessages(activity, "11234"));
        fromAccountType.applyProperties();

        // The same card-view layout is built a second time inside the destination layout, so its
        // widgets are found through toCardLayout and not contentView.
        WidgetVCUtil.createWidgetVC(toCardLayout, R.layout.layout_multi_wallet_transfer_card_view, null, this, "CardPickerViewWallet");
        toAccountType = (LabelWidget) ((BaseWidgetView) toCardLayout.findViewById(R.id.layoutEmptyCardView)).getWidgetView();
        toCardLayoutData = toCardLayout.findViewById(R.id.layoutCardDataView);
        toAccountTypeLbl = (LabelWidget) ((BaseWidgetView) toCardLayout.findViewById(R.id.cardDataViewType)).getWidgetView();
        toAchName = (LabelWidget) ((BaseWidgetView) toCardLayout.findViewById(R.id.cardDataViewAchName)).getWidgetView();
        toAccNumber = (LabelWidget) ((BaseWidgetView) toCardLayout.findViewById(R.id.cardDataViewAccountNumber)).getWidgetView();
        toCurrency = (LabelWidget) ((BaseWidgetView) toCardLayout.findViewById(R.id.cardDataViewCurrency)).getWidgetView();
        CacheManager.getInstance().addWidgetData("cardAccountType", BaseMethods.getMessages(activity, "11235"));
        toAccountType.applyProperties();

        controller().hideFadingEdge();
        // Filling both cards here requires the session card to exist, because the setters read the
        // card's fields directly.
        setFromSelectedCardData(fromSelectedCard);
        setToSelectedCardData(toSelectedCard);
        clickListener();
        setAccessibilityData();
    }

    /**
     * initialize and then finishTimer, so the screen opens with cleared amounts and freshly built
     * purse lists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        finishTimer();
    }

    /**
     * A loaded card replaces both sides at once. Listeners are re-attached even when the card is
     * null.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        if (cardDao != null) {
            fromSelectedCard = cardDao;
            toSelectedCard = cardDao;
            setFromSelectedCardData(fromSelectedCard);
            setToSelectedCardData(fromSelectedCard);
        }
        clickListener();
    }

    /**
     * The running quote timer is stopped because a new card invalidates it. The card goes to the
     * side recorded when the picker opened, and any other value of SELECTED_CARD_TYPE drops it.
     */
    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);

        stopTimer();

        if ("F".equalsIgnoreCase(SELECTED_CARD_TYPE)) {

            setFromSelectedCardData(cardDao);
        } else if ("T".equalsIgnoreCase(SELECTED_CARD_TYPE)) {

            setToSelectedCardData(cardDao);
        }

    }

    /**
     * vc_id is assigned before super.onCreate, so the value is already in place when the base
     * onCreate runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = WalletTransferMulti.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.wallet_transfer_multiple, container, false);
        return contentView;
    }

    /**
     * Selector widget "2" sets the source purse and "3" the destination purse. Either resets that
     * side's amount to "0" in the purse's own symbol and currency. Then validate() may request a
     * quote if the other side already has a positive amount.
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair keyValuePair, SelectorInputWidget selectorInputWidget) {
        super.onDataSelectorSelected(keyValuePair, selectorInputWidget);

        if (keyValuePair != null) {
            if (selectorInputWidget != null && !BaseMethods.isNullOrEmptyString(selectorInputWidget.getWidgetId())) {

                switch (selectorInputWidget.getWidgetId()) {
                    case "2":
                        fromWalletData = new KeyValuePair();
                        fromWalletData = keyValuePair;
                        BaseCardDao fromOj = (BaseCardDao) keyValuePair.getCustomData();
                        fromAmount.setAmountWithCurrencySign(fromOj.getSymbol(), fromOj.getCurrencyCode(), "0");
                        fromCurrencySymbol = fromOj.getSymbol();
                        break;
                    case "3":
                        toWalletData = new KeyValuePair();
                        toWalletData = keyValuePair;
                        BaseCardDao toObj = (BaseCardDao) keyValuePair.getCustomData();
                        toAmount.setAmountWithCurrencySign(toObj.getSymbol(), toObj.getCurrencyCode(), "0");
                        toCurrencySymbol = toObj.getSymbol();
                        break;
                    default:
                        break;
                }

                // Any purse change disables the button, since the last quote was made for the
                // previous purse.
                btnTransferFund.setEnable(false);
            }
            validate();
        }
    }

    /**
     * The countdown is stopped when the fragment is destroyed, so no expiry reaches a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        stopTimer();
    }

    /**
     * When a snackbar exists, going back resets the container flag, the static copy and the
     * transfer flag, and removes the timer. The base class result is returned either way.
     */
    @Override
    public boolean onLeftButtonClicked() {

        if (getSnackbar() != null) {
            enableButton = false;
            moduleContainerCallback.addData("snackbarVisibility", "NA");
            SHOW_SNACKBAR = "NA";
            stopTimer();
            getSnackbar().dismiss();
        }

        return super.onLeftButtonClicked();
    }

    /**
     * The countdown expired: it hides the snackbar and resets both sides. Nothing happens if no
     * snackbar is stored.
     */
    @Override
    public void onTimeFinish() {

        if (getSnackbar() != null) {
            getSnackbar().dismiss();
            finishTimer();
        }
    }

    /**
     * Swaps the empty placeholder for the card data view. It pushes the card's holder name, masked
     * number and currency through shared cache keys, each written just before its label applies
     * properties, because the next write overwrites the key. The source side is then cleared and
     * its purse list rebuilt for this card.
     */
    public void setFromSelectedCardData(CardDao card) {

        fromSelectedCard = card;
        fromCardLayoutData.setVisibility(View.VISIBLE);
        fromAccountType.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        fromAccountType.applyProperties();
        fromAccountType.setVisibility(View.GONE);
        ((LinearLayout) fromCardLayout.findViewById(R.id.layoutCardDataView)).setVisibility(View.VISIBLE);
        CacheManager.getInstance().addWidgetData("cardAccountType", BaseMethods.getMessages(activity, "11234"));
        fromAccountTypeLbl.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        fromAccountTypeLbl.applyProperties();
        // The label's accessibility description copies its visible text, so screen readers
        // announce the same value.
        fromAccountTypeLbl.setLabelDescription(fromAccountTypeLbl.getText());
        CacheManager.getInstance().addWidgetData("cardHolderName", card.getCardHolderName());

        fromAchName.applyProperties();
        CacheManager.getInstance().addWidgetData("card.fullMaskedCardNo", card.getMaskedCardNo());
        fromAccNumber.applyProperties();
        CacheManager.getInstance().addWidgetData("card.walletCurrency", card.getCurrencyCode());
        fromCurrency.applyProperties();
        clearFromAccountData();
        fromCardSelectedData();
        setCardAccessibilityData(fromSelectedCard, fromAccNumber, fromCurrency);

    }

    /**
     * Each time the fragment becomes visible, it copies the container's "snackbarVisibility". A
     * value of "N" while a snackbar exists resets the screen through finishTimer.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("snackbarVisibility"))) {
                SHOW_SNACKBAR = moduleContainerCallback.getData("snackbarVisibility");
                if (getSnackbar() != null && SHOW_SNACKBAR.equalsIgnoreCase("N")) {
                    finishTimer();
                }
            }
        }
    }

    /**
     * Destination counterpart of setFromSelectedCardData, writing the same shared cache keys with
     * the destination card's values.
     */
    public void setToSelectedCardData(CardDao card) {

        toSelectedCard = card;
        toCardLayoutData.setVisibility(View.VISIBLE);
        toAccountType.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
        toAccountType.applyProperties();
        toAccountType.setVisibility(View.GONE);
        ((LinearLayout) toCardLayout.findViewById(R.id.layoutCardDataView)).setVisibility(View.VISIBLE);
        CacheManager.getInstance().addWidgetData("cardAccountType", BaseMethods.getMessages(activity, "11235"));
        toAccountTypeLbl.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
        toAccountTypeLbl.applyProperties();
        toAccountTypeLbl.setLabelDescription(toAccountTypeLbl.getText());
        CacheManager.getInstance().addWidgetData("cardHolderName", card.getCardHolderName());
        toAchName.applyProperties();
        CacheManager.getInstance().addWidgetData("card.fullMaskedCardNo", card.getMaskedCardNo());
        toAccNumber.applyProperties();
        CacheManager.getInstance().addWidgetData("card.walletCurrency", card.getCurrencyCode());
        toCurrency.applyProperties();
        clearToAccountData();
        toCardSelectedData();
        setCardAccessibilityData(toSelectedCard, toAccNumber, toCurrency);
    }

    /**
     * Unlike the source list, it appends the card's available purse accounts after its own purses
     * and marks each entry with isAvailablePurse. A card with one purse and two available purses
     * therefore yields four entries.
     */
    public void toCardSelectedData() {

        if (toPurseDataList != null && !toPurseDataList.isEmpty()) {
            toPurseDataList.clear();
        }

        KeyValuePair keyValuePairTo;

        String flagUrl, currencyDes, currencyCode, availableBal, symbol;

        List<CardDao> cardList = new ArrayList<>();
        cardList.add(toSelectedCard);
        if (toSelectedCard != null && toSelectedCard.getPurseAccountList() != null && !toSelectedCard.getPurseAccountList().isEmpty()) {
            cardList.addAll(toSelectedCard.getPurseAccountList());
        }
        if (toSelectedCard != null && toSelectedCard.getAvailablePurseAccountList() != null && !toSelectedCard.getAvailablePurseAccountList().isEmpty()) {
            cardList.addAll(toSelectedCard.getAvailablePurseAccountList());
        }

        for (CardDao dao : cardList) {
            keyValuePairTo = new KeyValuePair();
            currencyCode = !BaseMethods.isNullOrEmptyString(dao.getCurrencyCode()) ? dao.getCurrencyCode() : "";
            flagUrl = !BaseMethods.isNullOrEmptyString(dao.getFlagIconURL()) ? dao.getFlagIconURL() : "";
            currencyDes = !BaseMethods.isNullOrEmptyString(dao.getCurrencyDesc()) ? dao.getCurrencyDesc() : "";
            currencyCode = !BaseMethods.isNullOrEmptyString(dao.getCurrencyCode()) ? dao.getCurrencyCode() : "";
            availableBal = !BaseMethods.isNullOrEmptyString(dao.getAvailableBalance()) ? dao.getAvailableBalance() : "";
            symbol = !BaseMethods.isNullOrEmptyString(dao.getCurrencySymbol()) ? dao.getCurrencySymbol() : "";
            BaseCardDao baseCardDao = new BaseCardDao(currencyCode, flagUrl, currencyDes, currencyCode, availableBal, symbol, false);
            baseCardDao.setIsAvailablePurse(dao.isAvailablePurse());
            keyValuePairTo.setCustomData(baseCardDao);
            toPurseDataList.add(keyValuePairTo);
        }

        AppManager.getCacheManager().addSelectorDataSets("toPurses", toPurseDataList);
    }

    /**
     * Needs both purses chosen with non-empty values and both amount fields non-empty. A quote is
     * requested when one amount is positive and the other is positive or zero: 100 and 0 calls the
     * service, while 0 and 0, or 100 with a negative destination amount, do not.
     */
    public void validate() {

        if (fromWallet != null && toWallet != null && fromWalletData != null && !BaseMethods.isNullOrEmptyString(fromWalletData.getValue()) && toWalletData != null && !BaseMethods.isNullOrEmptyString(toWalletData.getValue()) && fromAmount != null && toAmount != null && !BaseMethods.isNullOrEmptyString(fromAmount.getInputText()) && !BaseMethods.isNullOrEmptyString(toAmount.getInputText())) {

            if (Double.parseDouble(fromAmount.getInputText()) > 0 && Double.parseDouble(toAmount.getInputText()) > 0) {
                currencyConversionService();
            } else if (Double.parseDouble(fromAmount.getInputText()) > 0 && Double.parseDouble(toAmount.getInputText()) == 0) {
                currencyConversionService();
            } else if (Double.parseDouble(toAmount.getInputText()) > 0 && Double.parseDouble(fromAmount.getInputText()) == 0) {
                currencyConversionService();
            }
        }
    }

    /**
     * Handles amount edits: "4" marks the source field and "5" the destination field. The
     * last-edited side changes only for a positive value, but validate() runs for any non-null
     * pair.
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair from_pair, String toPurse) {
        super.onDataSelectorSelected(from_pair, toPurse);

        if (from_pair != null) {

            // A bullet character (U+2022) in the value is replaced with a period before parsing,
            // so "12•50" is read as 12.50, which counts as positive.
            if (from_pair != null && !BaseMethods.isNullOrEmptyString(from_pair.getValue()) && !BaseMethods.isNullOrEmptyString(from_pair.getDescription()) && "amount".equalsIgnoreCase(from_pair.getDescription()) && Double.parseDouble(from_pair.getValue().replace("\u2022", ".")) > 0) {
                if ("4".equals(toPurse)) {
                    latestChangedValuePurse = "F";
                } else if ("5".equals(toPurse)) {
                    latestChangedValuePurse = "T";
                }
            }
            validate();
        }
    }
}
