/*
 * Shows a QR payment for the user to confirm, then submits it and moves on once the card list is
 * refreshed. Each time the fragment becomes visible, fetchData parses the fee, payment and tip
 * strings from module data, publishes each one and their sum as widget shared data, and picks up
 * the merchant and card objects. setUI then formats the to and from account lines and fills both
 * layouts. Confirm enqueues the payment call, and a successful payload is stored under
 * merchantPaymentResponse before refreshCardList runs. onRefreshSuccess caches the branding phone
 * and calls goNext, while an error shows a dialog that onButtonClick dismisses.
 */
package com.i2c.mcpcc.qrpayment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.qrpayment.api.QrPaymentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.qrpayment.model.C2CTransferPaymentModel;
import com.i2c.mcpcc.qrpayment.model.StakeHolderInfo;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

import retrofit2.Call;

/**
 * Fragment that shows the details of a QR payment for the user to confirm before it is made.
 */

public class QrPaymentReview extends MCPBaseFragment implements DialogCallback {

    /**
     * Filled by initializeFLVerifyScreen in setUI, so initUI must have assigned it before setUI
     * runs.
     */
    private LinearLayout llTransDetailsQr;
    /**
     * Receives the dynamic widgets built from the "QrAccountSummary" properties.
     */
    private LinearLayout llAccountsSummaryQr;

    /**
     * Key for the payment payload stored on success; QrPaymentSuccess reads the same literal
     * string to build its screen.
     */
    public static final String merchantPaymentResponse = "merchantPaymentResponse";
    /**
     * Assigned only when shared data holds a card, otherwise it keeps its previous value.
     */
    private CardDao selectedCard;
    private StakeHolderInfo merchantDetail;

    // listener declarations
    IWidgetTouchListener mBtnConfirmClickListener = view -> makeTransferMerchantPayment();
    /**
     * Steps back one screen without sending any request.
     */
    IWidgetTouchListener mBtnCancelClickListener = view -> moduleContainerCallback.goPrev();


    /**
     * Empty because no text input on this screen needs handling.
     */
    @Override
    public void onTextChange(String newText) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resource bind to view container instance
        contentView = inflater.inflate(R.layout.fragment_qr_payment_review, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base class's onCreate
        // runs.
        vc_id =QrPaymentReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init ui
        initUI();
    }

    // listener implementations.
    @Override
    public void onButtonClick(String btnLabel, String tag) {

        // Whichever button is pressed, the error dialog just closes and the user stays on the
        // review screen.
        dismissDialog();
    }
    /**
     * Reloads the data and refreshes the UI each time the fragment becomes visible.
     *
     * @param isVisible whether the fragment is now visible
     */
    @Override
    public void setMenuVisibility(final boolean isVisible) {
        super.setMenuVisibility(isVisible);
        // fetchData must run first because setUI reads merchantDetail and selectedCard, which
        // fetchData assigns.
        if (isVisible) {
            fetchData();
            setUI();
        }
    }

    /**
     * Reads the fee, payment and tip amounts, the merchant and the selected card from the module data and
     * publishes the amounts and their total as widget shared data.
     */
    private void fetchData() {
        // Missing amounts add nothing, so fee "1.5", payment "20" and tip "2" give 23.5, while no
        // amounts at all give 0.0.
        double finalAmount = 0;

        // Double.parseDouble throws NumberFormatException if a present value is not numeric.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("fee"))) {
            double qrFee = Double.parseDouble(moduleContainerCallback.getData("fee"));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.QR_FEE.getValue(), String.valueOf(qrFee));

            finalAmount = finalAmount + qrFee;
        } else {
            // Removing the key stops a fee from an earlier pass being shown when there is now
            // none.
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.QR_FEE.getValue());
        }

        // Unlike fee and tip, an absent payment amount has no else branch, so any earlier
        // PAYMENT_AMOUNT value is left in place.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("paymentAmount"))) {
            double qrPaymentAmount = Double.parseDouble(moduleContainerCallback.getData("paymentAmount"));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.PAYMENT_AMOUNT.getValue(), String.valueOf(qrPaymentAmount));
            finalAmount = finalAmount + qrPaymentAmount;
        }


        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("tipAmount"))) {
            double qrTipAmount = Double.parseDouble(moduleContainerCallback.getData("tipAmount"));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.QR_TIP.getValue(), String.valueOf(qrTipAmount));
            finalAmount = finalAmount + qrTipAmount;
        } else {
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.QR_TIP.getValue());
        }

        // The cast throws ClassCastException if the stored object is not a StakeHolderInfo.
        if (moduleContainerCallback.getSharedObjData("merchantDetailResponse") != null) {
            merchantDetail = (StakeHolderInfo) moduleContainerCallback
                    .getSharedObjData("merchantDetailResponse");
        }

        if (moduleContainerCallback.getSharedObjData("cardObj") != null) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("cardObj");
        }
        // The total is always published, as "0.0" when none of the three amounts is present.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_DEBIT_AMOUNT.getValue(), String.valueOf(finalAmount));


    }

    @Override
    public boolean onLeftButtonClicked() {
        // return to the payment screen, flagging that it is reached from the review
        moduleContainerCallback.addSharedDataObj("fromReview", true);
        // The "fromReview" flag is stored before the jump so that it is already set when the
        // payment screen is reached.
        moduleContainerCallback.jumpTo(com.i2c.mcpcc.qrpayment.fragments.QrPayment.class.getSimpleName());

        return true;
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> refreshCardListResponse) {

        super.onRefreshSuccess(refreshCardListResponse);

        // The phone is cached only when the prelogin response, its branding object and a non-empty
        // phone are all present.
        if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null &&
                MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO() != null
                && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone())) {

            CacheManager.getInstance().addWidgetData("contact",
                    MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone());

        }
        // Moving forward here means the success screen is reached only after a payment succeeds
        // and the card refresh completes.
        moduleContainerCallback.goNext();

    }

    /**
     * Method set to initialize UI elements. Action triggers defined via views buttonCancel and buttonNext.
     *
     */
    private void initUI() {
        llTransDetailsQr = contentView.findViewById(R.id.llTransDetailsQr);
        llAccountsSummaryQr = contentView.findViewById(R.id.llAccountsSummaryQr);

        // Each button sits inside a BaseWidgetView, and the ButtonWidget itself comes from
        // getWidgetView.
        ButtonWidget buttonNext = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirmQR)).getWidgetView();
        ButtonWidget buttonCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelQR)).getWidgetView();

        buttonNext.setTouchListener(mBtnConfirmClickListener);
        buttonCancel.setTouchListener(mBtnCancelClickListener);
    }

    // submits the merchant payment and refreshes the card list on success
    private void makeTransferMerchantPayment() {
        // The request takes no arguments, so nothing from this screen's fields is passed to it.
        final Call<ServerResponse<C2CTransferPaymentModel>> call = AppManager.getServiceManager().getService(QrPaymentApi.class).makeC2CTransferMerchantPayment();


        // The progress dialog is shown before the request is enqueued and is hidden in both
        // onError and onSuccess.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<C2CTransferPaymentModel>>(activity) {

            @Override
            protected void onError(final ResponseCodes responseObj) {
                super.onError(responseObj);
                QrPaymentReview.this.hideProgressDialog();

                // Passing this fragment as the DialogCallback routes the dialog's button press to
                // onButtonClick.
                QrPaymentReview.this.moduleContainerCallback.showDialogVC("QrTransactionUnsuccessful",
                        QrPaymentReview.this);
            }

            @Override
            protected void onSuccess(final ServerResponse<C2CTransferPaymentModel> result) {
                QrPaymentReview.this.hideProgressDialog();
                // With a null result or payload, the progress dialog is hidden but nothing is
                // stored and the screen does not move.
                if (result == null || result.getResponsePayload() == null) {
                    return;
                } else {
                    QrPaymentReview.this.moduleContainerCallback.addSharedDataObj(
                            merchantPaymentResponse,
                            result.getResponsePayload());
                    // Navigation continues in onRefreshSuccess, which calls goNext.
                    QrPaymentReview.this.refreshCardList();
                }
            }

        });
    }

    /**
     * Method sets final values to views once all component parts rcvd, i.e.
     * maps shared data elements to views held by layout for renderer to display.
     */
    private void setUI() {

        // For example, the line reads as the merchant name, then a newline, then the masked card
        // number, a space and the currency code.
        if (merchantDetail != null)

            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_TO.getValue(), merchantDetail.getStakeHolderName()
                    + "\n" + merchantDetail.getMaskedCardNo() + " "
                    + merchantDetail.getCurrencyCode());

        String cardHolderName;
        if (selectedCard != null) {
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getCardHolderName())) {
                cardHolderName = selectedCard.getCardHolderName();
            } else cardHolderName = " ";

            // Purse cards show the card program id where other cards show their currency code.
            if (selectedCard.isPurse()) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_FROM.getValue(), cardHolderName
                        + "\n" + selectedCard.getMaskedCardNo() + " " + selectedCard.getCardProgramId());

            } else
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_ACCOUNT_FROM.getValue(), cardHolderName
                        + "\n" + selectedCard.getMaskedCardNo() + " " + selectedCard.getCurrencyCode());

        }
        // Builds the transaction details from the shared data that fetchData and the lines above
        // have just published.
        initializeFLVerifyScreen(llTransDetailsQr, true, 1);
        // The "QrAccountSummary" properties are sorted and then rendered as widgets into
        // llAccountsSummaryQr.
        Map<String, Map<String, String>> dynResponse = Methods.getSortedDynamicData(RoomDataBaseUtil.Companion
                .getVcPropertiesMapAwait("QrAccountSummary"));
        Methods.populateDynamicWidgets(this, llAccountsSummaryQr, dynResponse, baseModuleCallBack, true, 1);

    }
}
