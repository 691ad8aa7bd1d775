/*
 * Lets the user enter an amount to move from a source card into a selected coin, then fetches the
 * fee and opens the review screen. The coin and the source card are read from shared module data
 * each time the page becomes visible (setMenuVisibility), so Continue only sends a request after
 * that has run. Continue reads the typed amount, builds the fee parameters in setParamsForServer
 * and calls the fee service. On success it writes the review values (card label, coin name, date,
 * amount, fee, total) into shared widget data and jumps to MovoCoinRelaodReview. Cancel and the
 * back button return to MovoCoinMain.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.movocoin.model.ServiceFeeResponse;
import com.i2c.mcpcc.movocoin.network.MovoCoinApi;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MovoCoinRelaod extends DynamicFormFragment {
    /**
     * Tags of widgets inside the dynamic form; initView finds each one with findViewWithTag and
     * casts it, so these must match the tags in the form.
     */
    private static final String TAG_LBL_COIN_AMOUNT = "2";
    private static final String TAG_BTN_CONTINUE = "5";
    private static final String TAG_LBL_COIN_NAME = "4";
    private static final String TAG_BTN_CANCEL = "6";

    /**
     * Reloaded from the "SELECTED_COIN" shared object each time the page is shown; while it is
     * null, Continue does nothing.
     */
    private CardDao selectedCoin;
    /**
     * Raw text from the amount input, read at click time; it is sent as the "amount" parameter and
     * later parsed as a double in onSuccess.
     */
    private String selectedAmount;
    private BaseWidgetView lblCoinAmount;
    private BaseWidgetView lblCoinName;
    private LinearLayout cardBg;

    /**
     * Source card taken from shared data on each show; its currency decides the "_M" suffix of the
     * service id and the review currency.
     */
    private CardDao defaultCard;
    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Read on every click rather than cached, so the request always carries what is in the
            // field at that moment.
            selectedAmount = ((DefaultInputWidget) lblCoinAmount.getWidgetView()).getText();
            if (selectedCoin != null) {
                onRetrieveServiceFee();
            }
        }
    };

    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };

    @Override
    protected String getVCID() {
        return MovoCoinRelaod.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    private void initView() {

        // Reads widgets from contentView and dynamicFormLayout, so onActivityCreated calls it
        // after the super call and setManualDataFL instead of from onCreateView.
        cardBg = contentView.findViewById(R.id.card_view);
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_BTN_CONTINUE)).getWidgetView();
        lblCoinName = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LBL_COIN_NAME);
        lblCoinAmount = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LBL_COIN_AMOUNT);

        // Both buttons get listeners held in final fields, so the same instances are reused if
        // initView runs again.
        btnContinue.setTouchListener(continueBtnClickListener);
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_BTN_CANCEL)).getWidgetView();
        btnCancel.setTouchListener(cancelBtnClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        initView();
        initMandatoryWidgets();
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        return true;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_reload_movo_coin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base onCreate runs.
        vc_id = MovoCoinRelaod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // The data is refreshed on every show, so a coin or card picked on another screen is
        // picked up when the user comes back.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinRelaod.class.getSimpleName());
            // The source card comes from shared data under "CardDao"; it may be null, in which
            // case no card is drawn and no fee request is sent.
            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            if (defaultCard != null) {
                CardVCUtil.renderCardFromDao(defaultCard, cardBg,
                        R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
            }
            // Runs even when no card was found, so the coin label and the cached currency still
            // follow the current coin.
            setDefaultData();
        }
    }

    /**
     * Nothing is sent when setParamsForServer added no entries, which only happens when no coin or
     * no source card is selected.
     */
    private void onRetrieveServiceFee() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        setParamsForServer(params);
        if (params.size() > 0) {
            // The progress dialog is shown only after the call is built and is hidden in both
            // onError and onSuccess, so it never stays open after a reply.
            Call<ServerResponse<ServiceFeeResponse>> serverCall = AppManager.getServiceManager().getService(MovoCoinApi.class).fetchC2CFeeExchRate(params);
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<ServiceFeeResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<ServiceFeeResponse> response) {
                    hideProgressDialog();
                    double fee = response.getResponsePayload().getFee();
                    double amount = Double.parseDouble(selectedAmount);
                    // Replaces the coin currency that setDefaultData cached with the source card's
                    // code and symbol, so the review widgets show amounts in the card's currency.
                    CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(defaultCard.getCurrencyCode())) ? "" : String.valueOf(defaultCard.getCurrencyCode()));
                    CacheManager.getInstance().addWidgetData("currency_symbol", !BaseMethods.isNullOrEmptyString(String.valueOf(defaultCard.getCurrencySymbol())) ? String.valueOf(defaultCard.getCurrencySymbol()) : "");

                    // Card label is the nickname, a line break, then the masked number, a space
                    // and the currency code.
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE_FROM_CARD_REVIEW.getValue(),
                            defaultCard.getNickName() + System.getProperty("line.separator") + defaultCard.getMaskedCardNo() + " " + defaultCard.getCurrencyCode());
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE__COIN_NAME_REVIEW.getValue(),
                            selectedCoin.getNickName());
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE_TRANSDATE_REVIEW.getValue(),
                            Methods.formatDisplayDate(Calendar.getInstance(), getActivity())); // current date

                    // Amount and fee are shown as doubles: for input "100" and fee 2.5 this stores
                    // "100.0", "2.5" and a debit total of "102.5".
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_AMOUNT_REVIEW.getValue(),
                            String.valueOf(amount));
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_FEE_REVIEW.getValue(),
                            String.valueOf(fee));
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_DEBIT_AMOUNT_REVIEW.getValue(),
                            String.valueOf(amount + fee));

                    // The raw text, not the parsed double, is handed on; the review screen reads
                    // it back with getData("amount") for the transfer request.
                    moduleContainerCallback.addData("amount", selectedAmount);
                    moduleContainerCallback.addSharedDataObj("SELECTED_COIN", selectedCoin);

                    moduleContainerCallback.jumpTo(MovoCoinRelaodReview.class.getSimpleName());
                }
            });
        }
    }

    /**
     * Fills params in place and leaves it empty when no coin or no source card is selected, which
     * the caller uses as its signal to skip the request.
     */
    private void setParamsForServer(final ConcurrentHashMap<String, String> params) {
        if (selectedCoin == null || defaultCard == null) {
            return;
        }
        String coinCurrCode = BaseMethods.getStringAfterCheckNullValue(selectedCoin.getCurrencyCode());
        // coin types "p" and "v" are self transfers; "_M" marks a currency mismatch with the default card
        if (BaseMethods.isNullOrEmptyString(selectedCoin.getType()) || (!selectedCoin.getType().equalsIgnoreCase("p") && !selectedCoin.getType().equalsIgnoreCase("v"))){
            // Type "p" or "v" (any case) picks the self-transfer id; anything else, including an
            // empty type, picks the funds-transfer id. For example, type "P" with coin currency
            // "USD" and card currency "EUR" gives "C2C_SELF_TRSFR_M", while type "x" with both in
            // "USD" gives "C2C_FUNDS_TRSFR".
            params.put("serviceId", "C2C_FUNDS_TRSFR" + (!coinCurrCode.equalsIgnoreCase(defaultCard.getCurrencyCode()) ? "_M" : ""));
        } else {
            params.put("serviceId", "C2C_SELF_TRSFR" + (!coinCurrCode.equalsIgnoreCase(defaultCard.getCurrencyCode()) ? "_M" : ""));
        }
        params.put("cardReferenceNo", defaultCard.getCardReferenceNo());
        params.put("currencyCode", coinCurrCode);
        // Source and target currency are both the coin's currency, whatever the card's currency
        // is; the card currency only changes the service id.
        params.put("fromCurrency", coinCurrCode);
        params.put("toCurrency", coinCurrCode);
        params.put("amount", selectedAmount);

    }

    private void setDefaultData() {
        // Returns null when no coin has been stored, and that null is what makes Continue skip the
        // request.
        selectedCoin = (CardDao) moduleContainerCallback.getSharedObjData(
                "SELECTED_COIN");
        // Redrawn before the null check, so the coin name label is refreshed even when no coin is
        // selected.
        lblCoinName.redrawWidget();
        if (selectedCoin == null)
            return;
        // Caches the coin's currency code and symbol for the form widgets, writing an empty string
        // when the value is empty.
        CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(selectedCoin.getCurrencyCode())) ? "" : String.valueOf(selectedCoin.getCurrencyCode()));
        CacheManager.getInstance().addWidgetData("currency_symbol", !BaseMethods.isNullOrEmptyString(String.valueOf(selectedCoin.getCurrencySymbol())) ? String.valueOf(selectedCoin.getCurrencySymbol()) : "");

    }
}
