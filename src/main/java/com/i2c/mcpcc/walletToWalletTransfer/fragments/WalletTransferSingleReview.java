/*
 * Shows the review step of a single wallet-to-wallet currency transfer and submits it. Each time
 * the fragment becomes visible, setMenuVisibility reads the source and target currencies, amounts,
 * conversion rates, card reference and quote object from the module container. It then rebuilds
 * the two currency panels with flags and exchange-rate text and stamps today's date. Confirm
 * dismisses any countdown snackbar owned by WalletTransferSingle, posts a transfer request built
 * from those fields, keeps the returned transaction id and refreshes the card list. Only after
 * that refresh succeeds is the id handed on and the container advanced, while Cancel steps back.
 * The panel code relies on the views bound in initialize, which runs from onActivityCreated.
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
import com.i2c.mcpcc.walletToWalletTransfer.Model.CurrencyConversionResponse;
import com.i2c.mcpcc.walletToWalletTransfer.Model.WalletTransferResponse;
import com.i2c.mcpcc.wallet.WalletApi;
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

public class WalletTransferSingleReview extends MCPBaseFragment {

    /**
     * Data for the source-wallet panel, keyed by wallet_amount, wallet_currency and
     * currency_symbol, and overwritten on every show. ConcurrentHashMap throws
     * NullPointerException on a null value, so each container entry put here must exist.
     */
    private final Map<String, String> fromDataMap = new ConcurrentHashMap<>();
    private final Map<String, String> toDataMap = new ConcurrentHashMap<>();

    private LinearLayout layoutFromTransfer, layoutToTransfer;
    private LabelWidget lblDate, toCurrencyExchangeRate, fromCurrencyExchangeRate;
    private ButtonWidget btnConfirm, btnCancel;
    private CurrencyConversionResponse response;

    /**
     * Filled from container data in setMenuVisibility; transferDate is set there too, and transId
     * starts empty until a transfer response supplies it.
     */
    private String fromWallet = null, fromAmount = null, fromConversion = null, fromCurrencySymbol = null,
            toWallet = null, toAmount = null, toConversion = null, toCurrencySymbol = null,
            cardReferenceNumber = null, transferDate = null, transId = "";
    private ImageWidget fromFlagImage, toFlagImage;

    /**
     * Confirm starts the transfer request; Cancel only moves the container to its previous step,
     * with no request sent.
     */
    private void clickListener() {
        btnConfirm.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                walletTransferService();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * Upper-cases the currency code, takes the matching Flags constant's value as a drawable name
     * and looks that name up in the app package. An unknown code or a name with no drawable falls
     * back to ic_flag_empty.
     */
    private void currencyFlag(String currencyType, ImageWidget imageWidget) {
        // Zero is also what getIdentifier returns when no drawable has that name, so both misses
        // reach the fallback branch.
        int drawableResourceId = 0;
        if (Flags.findByValue(currencyType.toUpperCase(BaseConstants.Values.LOCALE))!=null &&
                !BaseMethods.isNullOrEmptyString( Flags.valueOf(currencyType.toUpperCase(BaseConstants.Values.LOCALE)).getValue()))
            drawableResourceId = this.getContext().getResources().getIdentifier(Flags.valueOf(currencyType.toUpperCase(BaseConstants.Values.LOCALE)).getValue(),
                    "drawable", this.getContext().getPackageName());

        if (drawableResourceId != 0) {
            imageWidget.setImage(this.getContext().getResources().getDrawable(drawableResourceId));
        } else {
            imageWidget.setImage(R.drawable.ic_flag_empty);
        }
    }


    /**
     * Binds the views from contentView, unwrapping each BaseWidgetView to its inner widget; the
     * Cancel id comes from the base library's R. When Confirm has no configured accessibility
     * description, message 13103 is used and its accessibility data reapplied.
     */
    private void initialize() {
        layoutFromTransfer = (LinearLayout) contentView.findViewById(R.id.fromTransferView);
        layoutToTransfer = (LinearLayout) contentView.findViewById(R.id.toTransferView);
        lblDate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.dateVal)).getWidgetView();
        btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        if (!btnConfirm.isPropertyConfigured(PropertyId.ITEM_DESCRIPTION.getPropertyId())) {
            btnConfirm.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(),
                    BaseMethods.getMessages(this.getContext(), "13103"));
            btnConfirm.setAccessibilityData();
        }
        clickListener();
    }

    /**
     * Builds the transfer request from the fields captured in setMenuVisibility, so it must only
     * run after this fragment has been shown.
     */
    private void walletTransferService(){
        //Dismissing the snackBar if it is present
        if (WalletTransferSingle.getSnackbar()!=null){
        // The container flag is set to N and the snackbar's timer is stopped before the snackbar
        // is dismissed, so the countdown does not keep running after it is gone.
        moduleContainerCallback.addData("snackbarVisibility","N");
        ((TimerLabelWidget)((BaseWidgetView)WalletTransferSingle.getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView()).stopCountDown();
        WalletTransferSingle.getSnackbar().dismiss();
        }

        final String defaultValue="N";
        // Sends the app property send_Trnsfr_Alert, or N when that property is missing or empty.
        String sendWalletTrnsrAlert=(!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("send_Trnsfr_Alert"))?Methods.getAppProperty("send_Trnsfr_Alert"):defaultValue);
        Map<String, String> transferMap = new ConcurrentHashMap<>();
        // Each value is trimmed and sent as an empty string when blank; trim runs before the
        // check, so none of these fields may be null. The exchange rate sent is the from-side
        // conversion.
        transferMap.put("loadFundsReqObj.quoteId", (!BaseMethods.isNullOrEmptyString(response.getQuoteId().trim()) ? response.getQuoteId().trim() : ""));
        transferMap.put("loadFundsReqObj.fromCurrency", (!BaseMethods.isNullOrEmptyString(fromWallet.trim()) ? fromWallet.trim() : ""));
        transferMap.put("loadFundsReqObj.toCurrency", (!BaseMethods.isNullOrEmptyString(toWallet.trim()) ? toWallet.trim() : ""));
        transferMap.put("loadFundsReqObj.toAmount", (!BaseMethods.isNullOrEmptyString(toAmount.trim()) ? toAmount.trim() : ""));
        transferMap.put("loadFundsReqObj.fromCurrSymbol", (!BaseMethods.isNullOrEmptyString(Methods.getCurrencySymbol(fromWallet).trim()) ? Methods.getCurrencySymbol(fromWallet).trim() : ""));
        transferMap.put("loadFundsReqObj.toCurrSymbol", (!BaseMethods.isNullOrEmptyString(Methods.getCurrencySymbol(toWallet.trim())) ? Methods.getCurrencySymbol(toWallet.trim()) : ""));
        transferMap.put("loadFundsReqObj.transferDate", (!BaseMethods.isNullOrEmptyString(transferDate.trim()) ? transferDate.trim() : ""));
        transferMap.put("loadFundsReqObj.exchangeRate", (!BaseMethods.isNullOrEmptyString(fromConversion.trim()) ? fromConversion.trim() : ""));
        transferMap.put("loadFundsReqObj.cardReferenceNo", (!BaseMethods.isNullOrEmptyString(cardReferenceNumber.trim()) ? cardReferenceNumber.trim() : ""));
        transferMap.put("loadFundsReqObj.sendAlert", sendWalletTrnsrAlert);

        Call<ServerResponse<WalletTransferResponse>> serverCall = MCPAppManager.getServiceManager()
                .getService(WalletApi.class).walletTransfer(transferMap);
        // The dialog opens before the call is queued, and both callbacks close it.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<WalletTransferResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                WalletTransferSingleReview.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<WalletTransferResponse> transferResponse) {
                WalletTransferSingleReview.this.hideProgressDialog();
                // Only a response with a payload moves on; otherwise the user stays on this screen
                // with the dialog hidden.
                if (transferResponse!=null && transferResponse.getResponsePayload()!=null) {
                    transId = transferResponse.getResponsePayload().getTransId();
                    // A successful card-list refresh lands in onRefreshSuccess, which finishes the
                    // step.
                    refreshCardList();
                }
            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         initialize();
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the id is already in place for anything the base
        // does there.
        vc_id = WalletTransferSingleReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wallet_transfer_single_review, container, false);
        return contentView;
    }

    /**
     * Passes the transaction id under transId, which WalletTransferSuccess reads when it becomes
     * visible, then advances to that step.
     */
    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        moduleContainerCallback.addData("transId",transId);
        moduleContainerCallback.goNext();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All setup runs each time the step becomes visible, so the panels reflect the latest
        // container data after the user edits earlier steps.
        if (menuVisible){
            //Announcing TalkBack for SnackBar
            if (WalletTransferSingle.getSnackbar()!=null && WalletTransferSingle.getSnackbar().getView().findViewById(R.id.timerWidgetView)!=null)
            WalletTransferSingle.getSnackbar().getView().announceForAccessibility(((TimerLabelWidget)((BaseWidgetView)WalletTransferSingle
                    .getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView()).getItemDescription());


            // The quote object saved under transferData; its quote id goes into the transfer
            // request.
            response = (CurrencyConversionResponse) moduleContainerCallback.getSharedObjData("transferData");

            fromWallet = moduleContainerCallback.getData("walletFromCurrency");
            fromAmount = moduleContainerCallback.getData("walletFromAmount");
            fromConversion = moduleContainerCallback.getData("walletFromConversion");
            fromCurrencySymbol = moduleContainerCallback.getData("From_CurrencySymbol");

            toWallet = moduleContainerCallback.getData("walletToCurrency");
            toAmount = moduleContainerCallback.getData("walletToAmount");
            toConversion = moduleContainerCallback.getData("walletToConversion");
            toCurrencySymbol = moduleContainerCallback.getData("To_CurrencySymbol");

            cardReferenceNumber = moduleContainerCallback.getData("cardReferenceNo");

            fromDataMap.put("wallet_amount", fromAmount);
            fromDataMap.put("wallet_currency", fromWallet);
            fromDataMap.put("currency_symbol", fromCurrencySymbol);

            // Clearing first keeps repeated visibility from stacking duplicate panels in the
            // layout.
            layoutFromTransfer.removeAllViews();
            WidgetVCUtil.createWidgetVC(layoutFromTransfer, R.layout.currency_convertor_view, fromDataMap,
                    this, "CurrencyExchAmountViewSngl");
            fromFlagImage = (ImageWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.currencyFlag)).getWidgetView();
            currencyFlag(fromWallet,fromFlagImage);
            fromCurrencyExchangeRate = (LabelWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.currencyExchangeRate)).getWidgetView();
            // Rate text runs from the source currency through the source-side rate to the target
            // currency; a missing rate shows as empty.
            fromCurrencyExchangeRate.setExchangeRateText(fromWallet, null,
                    !BaseMethods.isNullOrEmptyString(fromConversion) ? fromConversion : "",
                    toWallet, "$", "ic_ex_rate_arrow");
            final LabelWidget currencyCodeFromWalletLabel = (LabelWidget) ((BaseWidgetView) layoutFromTransfer.findViewById(R.id.currencyCode)).getWidgetView();
            // The TalkBack option takes effect only after reApplyProperties.
            currencyCodeFromWalletLabel.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(),
                    TalkBackStyle.ALL_SEPARATE.getValue());
            currencyCodeFromWalletLabel.reApplyProperties();

            toDataMap.put("wallet_amount", toAmount);
            toDataMap.put("wallet_currency", toWallet);
            toDataMap.put("currency_symbol", toCurrencySymbol);

            layoutToTransfer.removeAllViews();
            WidgetVCUtil.createWidgetVC(layoutToTransfer, R.layout.currency_convertor_view, toDataMap, this,
                    "CurrencyExchAmountViewSngl");
            toFlagImage = (ImageWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.currencyFlag)).getWidgetView();
            currencyFlag(toWallet,toFlagImage);
            toCurrencyExchangeRate = (LabelWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.currencyExchangeRate)).getWidgetView();
            // Mirror of the source panel: target currency first, then the target-side rate, then
            // the source currency.
            toCurrencyExchangeRate.setExchangeRateText(toWallet, null,
                    !BaseMethods.isNullOrEmptyString(toConversion) ? toConversion : "",
                    fromWallet, "$", "ic_ex_rate_arrow");
            final LabelWidget currencyCodeToWalletLabel = (LabelWidget) ((BaseWidgetView) layoutToTransfer.findViewById(R.id.currencyCode)).getWidgetView();
            currencyCodeToWalletLabel.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(),
                    TalkBackStyle.ALL_SEPARATE.getValue());
            currencyCodeToWalletLabel.reApplyProperties();

            // Month abbreviation, two-digit day and four-digit year in the app locale. The same
            // string goes into widget cache under WltTrnsfrDate, which lblDate picks up on
            // applyProperties, and is sent as transferDate on confirm.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", BaseConstants.Values.LOCALE);
            transferDate = formatter.format(new Date());
            CacheManager.getInstance().addWidgetData("WltTrnsfrDate",transferDate);
            lblDate.applyProperties();

            // With touch exploration on, accessibility focus moves to the container's left button
            // after 3500 ms. The callback rechecks the container and button because either may be
            // gone by the time it runs.
            if (((AccessibilityManager)activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled())
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton()!=null) {
                            moduleContainerCallback.getLeftButton().setFocusable(true);
                            moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                            moduleContainerCallback.getLeftButton().requestFocus();
                            moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                },3500);
            }


        }
    }
}
