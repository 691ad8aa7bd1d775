/*
 * Shows the review step of a transfer between two currency wallets and submits it. Each time the
 * page becomes visible, setMenuVisibility reads the amounts, currencies, masked cards, conversion
 * rates and card reference that earlier steps stored in the module container. It fills two copies
 * of a shared currency view, one for the source and one for the destination, and stamps today's
 * date. Confirm dismisses the timer snackbar owned by WalletTransferMulti and sends these values
 * with the quote id to the wallet transfer service. On success it keeps the returned transaction
 * id and refreshes the card list, and onRefreshSuccess then stores the id and advances to the next
 * step. initialize, run from onActivityCreated, must bind the layouts and the date label before
 * setMenuVisibility(true) uses them.
 */
package com.i2c.mcpcc.walletToWalletTransfer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.wallet.WalletApi;
import com.i2c.mcpcc.walletToWalletTransfer.Model.CurrencyConversionResponse;
import com.i2c.mcpcc.walletToWalletTransfer.Model.WalletTransferResponse;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.Flags;
import com.i2c.mobile.base.enums.TalkBackStyle;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class WalletTransferMultiReview extends MCPBaseFragment {

    private LinearLayout layoutFromTransfer,layoutToTransfer;
    private LabelWidget lblDate,fromAccountType,toAccountType,fromCurrencyExchangeRate,toCurrencyExchangeRate;
    private ImageWidget fromFlagImage,toFlagImage;
    private ButtonWidget btnConfirm,btnCancel;
    private CurrencyConversionResponse response;
    /**
     * Both maps feed data keys to the shared currency view and are reused on every visibility
     * change, so each put overwrites the earlier entry. ConcurrentHashMap rejects null values, so
     * every value read from the container must be non-null before it is put here.
     */
    private final Map<String, String> fromDataMap = new ConcurrentHashMap<>();
    private final Map<String, String> toDataMap = new ConcurrentHashMap<>();
    /**
     * These fields are filled in setMenuVisibility and read again by walletTransferService, which
     * calls trim on most of them, so those must be non-null by the time Confirm is pressed.
     */
    private String fromCard = null, fromWallet= null, fromAmount= null,fromConversion= null,fromCurrencySymbol="";
    private String toWallet= null, toCard= null, toAmount= null, toConversion="";
    private String toCurrencySymbol= null, cardReferenceNumber= null, transferDate= null;
    /**
     * Carries the id from the transfer response through the card-list refresh to onRefreshSuccess.
     */
    private String transId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which initialize searches for its widgets.
        return contentView = inflater.inflate(R.layout.wallet_transfer_multiple_review, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Identifies this screen and is assigned before the base onCreate runs.
        vc_id = WalletTransferMultiReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are bound here because contentView exists only after onCreateView.
        initialize();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All loading and rendering below is repeated every time this page is shown, so it picks
        // up any values a previous step has changed.
        if(menuVisible){
            //for speaking snackbar
            if (WalletTransferMulti.getSnackbar() != null && (WalletTransferMulti.getSnackbar().getView().findViewById(R.id.timerWidgetView) != null)) {
                // Reads the snackbar's timer description aloud to screen readers so the remaining
                // time is announced when the page appears.
                WalletTransferMulti.getSnackbar().getView().announceForAccessibility(((TimerLabelWidget) ((BaseWidgetView) WalletTransferMulti.getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView()).getItemDescription());
            }
            response  = (CurrencyConversionResponse) moduleContainerCallback.getSharedObjData("transferData");
            fromCard = moduleContainerCallback.getData("walletFromCard");
            fromWallet = moduleContainerCallback.getData("walletFromCurrency");
            fromAmount = moduleContainerCallback.getData("walletFromAmount");
            fromConversion = moduleContainerCallback.getData("walletFromConversion");
            fromCurrencySymbol = moduleContainerCallback.getData("From_CurrencySymbol");

            toCard = moduleContainerCallback.getData("walletToCard");
            toWallet = moduleContainerCallback.getData("walletToCurrency");
            toAmount = moduleContainerCallback.getData("walletToAmount");
            toConversion = moduleContainerCallback.getData("walletToConversion");
            toCurrencySymbol = moduleContainerCallback.getData("To_CurrencySymbol");
            cardReferenceNumber = moduleContainerCallback.getData("cardReferenceNo");
            fromDataMap.put("multi_wallet_amount", fromAmount);
            fromDataMap.put("multi_wallet_currency", fromWallet);
            fromDataMap.put("card.fullMaskedCardNo", fromCard);
            fromDataMap.put("currency_symbol", fromCurrencySymbol);
            // Clearing first stops repeated visibility changes from stacking duplicate copies of
            // the currency view.
            layoutFromTransfer.removeAllViews();
            // Builds the shared currency view inside the source layout from fromDataMap. The
            // findViewById lookups below search only this layout, so each side gets its own
            // widgets even though both use the same ids.
            WidgetVCUtil.createWidgetVC(layoutFromTransfer,R.layout.currency_convertor_multi_view, fromDataMap, WalletTransferMultiReview.this, "CurrencyExchAmountViewMulti");
            fromFlagImage = (ImageWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.currencyFlag)).getWidgetView();
            currencyFlag(fromWallet,fromFlagImage);
            fromCurrencyExchangeRate = (LabelWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.currencyExchangeRate)).getWidgetView();
            // The source side shows the rate from the source currency to the destination currency
            // using fromConversion. The destination side at 129 reverses the pair and uses
            // toConversion.
            fromCurrencyExchangeRate .setExchangeRateText(fromWallet,null, fromConversion, toWallet,"$", "ic_ex_rate_arrow");
            fromAccountType = (LabelWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.accountType)).getWidgetView();
            // Both account-type labels read the same cache key, so each text must be written
            // immediately before its own applyProperties. Writing both texts first would make both
            // labels show the second one.
            CacheManager.getInstance().addWidgetData("walletTransferMulti.accountType", BaseMethods.getMessages(activity, "11234"));
            fromAccountType.applyProperties();
            LabelWidget currencyCode = (LabelWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.currencyCode)).getWidgetView();
            // The screen-reader style is changed on the widget and then reapplied so the new
            // TALK_BACK_OPTS value takes effect. The card digits below get LAST_4 instead.
            currencyCode.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.ALL_SEPARATE.getValue());
            currencyCode.reApplyProperties();
            LabelWidget accountLastFourDigit =(LabelWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.accountLastFourDigit)).getWidgetView();
            accountLastFourDigit.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.LAST_4.getValue());
            accountLastFourDigit.reApplyProperties();

            toDataMap.put("multi_wallet_amount", toAmount);
            toDataMap.put("multi_wallet_currency", toWallet);
            toDataMap.put("card.fullMaskedCardNo", toCard);
            toDataMap.put("currency_symbol", toCurrencySymbol);
            layoutToTransfer.removeAllViews();
            WidgetVCUtil.createWidgetVC(layoutToTransfer,R.layout.currency_convertor_multi_view, toDataMap, WalletTransferMultiReview.this, "CurrencyExchAmountViewMulti");
            toFlagImage = (ImageWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.currencyFlag)).getWidgetView();
            currencyFlag(toWallet,toFlagImage);
            toCurrencyExchangeRate  = (LabelWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.currencyExchangeRate)).getWidgetView();
            toCurrencyExchangeRate .setExchangeRateText(toWallet, null, toConversion,fromWallet, "$", "ic_ex_rate_arrow");
            toAccountType = (LabelWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.accountType)).getWidgetView();
            CacheManager.getInstance().addWidgetData("walletTransferMulti.accountType", BaseMethods.getMessages(activity, "11235"));
            toAccountType.applyProperties();
            LabelWidget toCurrencyCode = (LabelWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.currencyCode)).getWidgetView();
            toCurrencyCode.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.ALL_SEPARATE.getValue());
            toCurrencyCode.reApplyProperties();
            LabelWidget toAccountLastFourDigit =(LabelWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.accountLastFourDigit)).getWidgetView();
            toAccountLastFourDigit.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.LAST_4.getValue());
            toAccountLastFourDigit.reApplyProperties();

            //applying transfer date
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", BaseConstants.Values.LOCALE);
            // The same string is stored in transferDate and later sent in the request, so the date
            // shown is the date submitted.
            transferDate = sdf.format(new Date());
            CacheManager.getInstance().addWidgetData("WltTrnsfrDate",transferDate);
            lblDate.applyProperties();
            // With touch exploration on, focus moves to the container's left button after 4000 ms.
            // The runnable checks the callback and the button again because either may be gone by
            // then.
            if(((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled()){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton() != null) {
                            moduleContainerCallback.getLeftButton().setFocusable(true);
                            moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                            moduleContainerCallback.getLeftButton().requestFocus();
                            moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                }, 4000);
            }
        }
    }

    private void clickListener() {
        btnConfirm.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                walletTransferService();
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns to the previous step without calling the service.
                moduleContainerCallback.goPrev();
            }
        });
    }
    /**
     * Maps a currency code, upper-cased, through the Flags enum to a drawable name and resolves
     * that name to a resource id. data must be non-null because toUpperCase is called on it.
     */
    private void currencyFlag(String data, ImageWidget flagIcon){
        int resId=0;
        // The enum constant's value is used only when findByValue returns non-null and valueOf
        // yields a non-empty value.
        if (Flags.findByValue(data.toUpperCase(BaseConstants.Values.LOCALE)) != null) {
            String countryFlag = Flags.valueOf(data.toUpperCase(BaseConstants.Values.LOCALE)).getValue();
            if (!BaseMethods.isNullOrEmptyString(countryFlag)) {
                resId = getContext().getResources().getIdentifier(Flags.valueOf(data.toUpperCase(BaseConstants.Values.LOCALE)).getValue(), "drawable", getContext().getPackageName());
            }
        }

        // getIdentifier returns 0 when no drawable has that name, so unknown or unmapped codes
        // fall back to the empty flag.
        if (resId != 0) {
            flagIcon.setImage(getContext().getResources().getDrawable(resId));
        } else {
            flagIcon.setImage((R.drawable.ic_flag_empty));
        }

    }

    private void initialize() {
        layoutFromTransfer = (LinearLayout) contentView.findViewById(R.id.fromTransferView);
        layoutToTransfer = (LinearLayout) contentView.findViewById(R.id.toTransferView);
        BaseWidgetView baseWidgetView =(BaseWidgetView) contentView.findViewById(R.id.dateVal);
        lblDate = (LabelWidget) baseWidgetView.getWidgetView();
        BaseWidgetView baseWidgetViewConfirm =(BaseWidgetView) contentView.findViewById(R.id.btnConfirm);
        btnConfirm = (ButtonWidget) baseWidgetViewConfirm.getWidgetView();
        // The cancel button's id comes from the com.i2c.mobile R class, not from this app's R.
        BaseWidgetView baseWidgetViewCancel =(BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) baseWidgetViewCancel.getWidgetView();
        // Listeners are attached once here, not on each visibility change.
        clickListener();
    }

    private void walletTransferService() {

        // The snackbar countdown is stopped and the snackbar dismissed before the request is sent,
        // and "N" is recorded under snackbarVisibility in the container.
        if (WalletTransferMulti.getSnackbar() != null) {
            moduleContainerCallback.addData("snackbarVisibility", "N");
            ((TimerLabelWidget) ((BaseWidgetView) WalletTransferMulti.getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView()).stopCountDown();
            WalletTransferMulti.getSnackbar().dismiss();
        }

        // Defaults to "N" and takes the app property send_Trnsfr_Alert only when that property is
        // non-empty.
        String send_Trnsfr_Alert_flag = "N";
        if(!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("send_Trnsfr_Alert"))) {
            send_Trnsfr_Alert_flag = Methods.getAppProperty("send_Trnsfr_Alert");
        }
        // Each value is trimmed and replaced by an empty string when blank, so " USD " is sent as
        // "USD". Because trim runs first, a null field would throw here rather than become empty.
        // The exchange rate sent is always the source-side rate, fromConversion.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("loadFundsReqObj.quoteId",(!BaseMethods.isNullOrEmptyString(response.getQuoteId().trim()))?response.getQuoteId().trim(): "");
        params.put("loadFundsReqObj.fromCurrency", (!BaseMethods.isNullOrEmptyString(fromWallet.trim()))?fromWallet.trim(): "");
        params.put("loadFundsReqObj.toCurrency", (!BaseMethods.isNullOrEmptyString(toWallet.trim()))?toWallet.trim(): "");
        params.put("loadFundsReqObj.toAmount", (!BaseMethods.isNullOrEmptyString(toAmount.trim()))?toAmount.trim(): "");
        params.put("loadFundsReqObj.fromCurrSymbol", (!BaseMethods.isNullOrEmptyString(Methods.getCurrencySymbol(fromWallet).trim()))?Methods.getCurrencySymbol(fromWallet).trim(): "");
        params.put("loadFundsReqObj.toCurrSymbol", (!BaseMethods.isNullOrEmptyString(Methods.getCurrencySymbol(toWallet.trim())))?Methods.getCurrencySymbol(toWallet.trim()): "");
        params.put("loadFundsReqObj.transferDate",(!BaseMethods.isNullOrEmptyString(transferDate.trim()))?transferDate.trim(): "");
        params.put("loadFundsReqObj.exchangeRate", (!BaseMethods.isNullOrEmptyString(fromConversion.trim()))?fromConversion.trim(): "");
        params.put("loadFundsReqObj.cardReferenceNo",(!BaseMethods.isNullOrEmptyString(cardReferenceNumber.trim()))?cardReferenceNumber.trim(): "");
        params.put("loadFundsReqObj.sendAlert", send_Trnsfr_Alert_flag);
        Call<ServerResponse<WalletTransferResponse>> call = MCPAppManager.getServiceManager().getService(WalletApi.class).walletTransfer(params);
        // The dialog is shown after the call is built and hidden on both the error and the success
        // path.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<WalletTransferResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }
            @Override
            protected void onSuccess(ServerResponse<WalletTransferResponse> response) {
                hideProgressDialog();
                // The id is kept and the refresh started only when a payload is present. Otherwise
                // the dialog closes and the user stays on this step.
                if (response != null && response.getResponsePayload() != null) {
                    transId = response.getResponsePayload().getTransId();
                    // The refreshed list is handled by onRefreshSuccess below, which completes the
                    // flow.
                    refreshCardList();
                }
            }
        });
    }


    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        moduleContainerCallback.addData("transId",transId);
        moduleContainerCallback.goNext();
    }
}
