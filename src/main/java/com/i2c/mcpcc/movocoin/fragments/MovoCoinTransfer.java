/*
 * Shows a MovoCoin coin together with the account's default card, fetches the service fee for
 * moving the coin's balance, and hands the review values to the confirmation screen. When the
 * fragment becomes visible, setMenuVisibility reads the default card ("CardDao") and the chosen
 * coin ("SELECTED_COIN") from the container's shared data, renders the card and caches the coin's
 * currency for the labels. Continue builds the fee request from those two objects, so it relies on
 * the visible pass having run first. A successful fee response publishes the review fields and the
 * debit total, then jumps to MovoCoinConfirmation. Cancel and the left button both return to
 * MovoCoinMain.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.movocoin.network.MovoCoinApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.movocoin.model.ServiceFeeResponse;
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

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MovoCoinTransfer extends DynamicFormFragment {

    /**
     * Service ids for the fee request: the SELF pair is used when the default card's type is "p",
     * and the _M pair when the coin and card currencies differ.
     */
    private static final String C2C_TRANSFER_CONSTANT = "C2C_FUNDS_TRSFR";
    private static final String C2C_TRANSFER_M_CONSTANT = "C2C_FUNDS_TRSFR_M";
    private static final String C2C_SELF_TRANSFER_CONSTANT = "C2C_SELF_TRSFR";
    private static final String C2C_SELF_TRANSFER_M_CONSTANT = "C2C_SELF_TRSFR_M";
    /**
     * Tags of the form widgets looked up in dynamicFormLayout by initView.
     */
    private static final String TAG_BTN_CONTINUE = "6";
    private static final String TAG_BTN_CANCEL = "7";
    private static final String TAG_LBL_COIN_NAME = "8";
    private static final String TAG_LBL_COIN_AMOUNT = "9";
    private LinearLayout cardBg;
    private BaseWidgetView lblCoinName;
    private BaseWidgetView lblCoinAmount;
    /**
     * Coin being transferred, refreshed from shared data on each visible pass; its balance is the
     * transfer amount.
     */
    private CardDao selectedCoin;
    /**
     * Default card read from shared data on each visible pass; it supplies the currency code and
     * type that pick the service id.
     */
    private CardDao defaultCard;

    @Override
    protected String getVCID() {
        return MovoCoinTransfer.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called before initView, which looks up its widgets by tag in dynamicFormLayout.
        setManualDataFL(R.id.llMain);
        initView();
        initMandatoryWidgets();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_transfer_movo_coin;
    }

    private void initView() {
        cardBg = contentView.findViewById(R.id.card_view);
        BaseWidgetView btnContinueWidget = dynamicFormLayout.findViewWithTag(TAG_BTN_CONTINUE);
        lblCoinAmount =
                dynamicFormLayout.findViewWithTag(
                        TAG_LBL_COIN_AMOUNT);
        lblCoinName = dynamicFormLayout.findViewWithTag(TAG_LBL_COIN_NAME);
        // The tagged views are BaseWidgetView wrappers, so the ButtonWidget inside each one is
        // unwrapped before its touch listener is attached.
        ButtonWidget continueButton = ((ButtonWidget) (btnContinueWidget.getWidgetView()));
        continueButton.setTouchListener(continueBtnClickListener);
        ButtonWidget cancelButton =  ((ButtonWidget) ((BaseWidgetView)dynamicFormLayout.findViewWithTag(TAG_BTN_CANCEL)).getWidgetView());
        cancelButton.setTouchListener(cancelBtnClickListener);
    }

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onRetrieveServiceFee();
        }
    };
    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        }
    };

    /**
     * Requests the fee for moving the coin's full available balance. The progress dialog is shown
     * before the call is queued and is hidden in both the error and success callbacks.
     */
    private void onRetrieveServiceFee() {
        Map<String, String> params = setParamsForServer();
        Call<ServerResponse<ServiceFeeResponse>> call =
                AppManager.getServiceManager().getService(MovoCoinApi.class).fetchMovoFee(params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ServiceFeeResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes codes) {
                super.onError(codes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ServiceFeeResponse> response) {
                hideProgressDialog();
                // Overwrites the currency code and symbol cached in setDefaultData with the
                // default card's values before moving to confirmation.
                CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(defaultCard.getCurrencyCode())) ? "" : String.valueOf(defaultCard.getCurrencyCode()));
                CacheManager.getInstance().addWidgetData("currency_symbol", BaseMethods.isNullOrEmptyString(String.valueOf(defaultCard.getCurrencySymbol())) ? "" : String.valueOf(defaultCard.getCurrencySymbol()));
                // The coin-name review key receives the default card's nickname, then on a new
                // line its masked number and currency code. The from-card key receives the coin's
                // nickname.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE__COIN_NAME_REVIEW.getValue(), defaultCard.getNickName()+System.getProperty("line.separator")+defaultCard.getMaskedCardNo()+" "+defaultCard.getCurrencyCode());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE_FROM_CARD_REVIEW.getValue(), selectedCoin.getNickName());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE_TRANSDATE_REVIEW.getValue(), Methods.formatDisplayDate(Calendar.getInstance(), getActivity()));
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_AMOUNT_REVIEW.getValue(), selectedCoin.getAvailableBalance());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_FEE_REVIEW.getValue(), String.valueOf(response.getResponsePayload().getFee()));
                // Debit amount is the coin balance plus the service fee
                Double toDeb = Double.parseDouble(selectedCoin.getAvailableBalance()) + response.getResponsePayload().getFee();
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_DEBIT_AMOUNT_REVIEW.getValue(), toDeb.toString());
                // Only the coin's reference number is passed on, under "SELECTED_COIN", for the
                // confirmation screen.
                moduleContainerCallback.addData("SELECTED_COIN",selectedCoin.getCardReferenceNo());
                moduleContainerCallback.jumpTo(MovoCoinConfirmation.class.getSimpleName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set when the base class's creation
        // runs.
        vc_id = MovoCoinTransfer.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Work is done only when the fragment becomes visible; a hidden pass changes nothing here.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinTransfer.class.getSimpleName());
            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            // The card is rendered only when shared data holds one. setDefaultData still runs when
            // it is null.
            if(defaultCard!=null) {
                CardVCUtil.renderCardFromDao(defaultCard, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
            }
            setDefaultData();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        return true;
    }

    /**
     * Reloads the selected coin and refreshes both labels. The amount label is redrawn only after
     * the coin's currency code and symbol are cached, while the name label is redrawn before. When
     * no coin is shared, the currency cache is left as it was.
     */
    private void setDefaultData() {
        selectedCoin = (CardDao) moduleContainerCallback.getSharedObjData("SELECTED_COIN");
        lblCoinName.redrawWidget();
        if(selectedCoin!=null) {
            CacheManager.getInstance().addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(selectedCoin.getCurrencyCode())) ? "" : String.valueOf(selectedCoin.getCurrencyCode()));
            CacheManager.getInstance().addWidgetData("currency_symbol", BaseMethods.isNullOrEmptyString(String.valueOf(selectedCoin.getCurrencySymbol())) ? "" : String.valueOf(selectedCoin.getCurrencySymbol()));
        }
        lblCoinAmount.redrawWidget();

    }

    /**
     * Builds the fee request. The service id depends on two tests: whether the card and coin
     * currencies match, and whether the card type is "p". For example, a card in USD of type "p"
     * with a USD coin gives C2C_SELF_TRSFR, and a card of any other type with a EUR coin gives
     * C2C_FUNDS_TRSFR_M.
     */
    private Map<String, String> setParamsForServer() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // A null or empty coin currency becomes "", which then fails the match unless the card's
        // code is also empty, so the _M ids are used.
        String fromCurrCode = (BaseMethods.isNullOrEmptyString(selectedCoin.getCurrencyCode()) ? "" : selectedCoin.getCurrencyCode());
        if (defaultCard.getCurrencyCode().equalsIgnoreCase(fromCurrCode)) {
            params.put("serviceId", ("p".equalsIgnoreCase(defaultCard.getType()) ? C2C_SELF_TRANSFER_CONSTANT : C2C_TRANSFER_CONSTANT));
        } else {
            params.put("serviceId", ("p".equalsIgnoreCase(defaultCard.getType()) ? C2C_SELF_TRANSFER_M_CONSTANT : C2C_TRANSFER_M_CONSTANT));
        }
        params.put("cardReferenceNo", selectedCoin.getCardReferenceNo());
        params.put("currencyCode", defaultCard.getCurrencyCode());
        // fromCurrency and toCurrency both carry the coin's currency. currencyCode carries the
        // card's currency.
        params.put("fromCurrency", fromCurrCode);
        params.put("toCurrency", fromCurrCode);
        params.put("amount", selectedCoin.getAvailableBalance());
        return params;
    }

}
