/*
 * Shows the reload details for the user to confirm, then makes the transfer from the source card
 * into the coin. Each time the page becomes visible it rebuilds the transfer-details and
 * amount-summary views, which display the shared widget data that MovoCoinRelaod stored, and
 * reloads the coin and the card from shared objects. Continue takes the amount stored by the
 * previous screen, sends the transfer request and, when a payload comes back, stores the
 * transaction id and jumps to MovoCoinReloadSuccess. Cancel and the back button both go to the
 * previous screen.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.movocoin.model.SuccessResponse;
import com.i2c.mcpcc.movocoin.network.MovoCoinApi;
import com.i2c.mcpcc.utils.Methods;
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
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MovoCoinRelaodReview extends MCPBaseFragment {

    /**
     * Both are reloaded from shared data on every show and must be set before Continue is pressed,
     * since setParamsForServer reads them directly.
     */
    private CardDao selectedCoin;
    private CardDao defaultCard;
    private LinearLayout transferDetailsDynamicView;
    private LinearLayout amountSummaryDynamicView;
    private String selectedAmount;

    /**
     * Id of the view configuration that setDynamicView loads to build the amount summary.
     */
    private static final String DYNAIMIC_FORM_AMOUNT_SUMMARY_VC = "MovoCoinAmountSummary";
    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // The typed amount text stored by MovoCoinRelaod under "amount", read at click time.
            selectedAmount = moduleContainerCallback.getData("amount");
            onTransferMovoCoinBalance(setParamsForServer());
        }
    };
    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.goPrev();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.movo_coin_reload_review, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in fields because setMenuVisibility fills these two containers each time the page
        // is shown.
        transferDetailsDynamicView = contentView.findViewById(R.id.transferDetailsDynamicView);
        amountSummaryDynamicView = contentView.findViewById(R.id.amountSummaryDynamicView);
        BaseWidgetView baseWidgetView = (BaseWidgetView) contentView.findViewById(R.id.bankToCardReviewContinueBtn);
        ButtonWidget addBankBtn = (ButtonWidget) baseWidgetView.getWidgetView();
        addBankBtn.setTouchListener(continueBtnClickListener);

        baseWidgetView = (BaseWidgetView) contentView.findViewById(R.id.bankToCardReviewCancelBtn);
        ButtonWidget btnCancel = (ButtonWidget) baseWidgetView.getWidgetView();
        btnCancel.setTouchListener(cancelBtnClickListener);
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = MovoCoinRelaodReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinRelaodReview.class.getSimpleName());
            // Rebuilt on every show so the details match the latest values written by the reload
            // screen.
            initializeFLVerifyScreen(transferDetailsDynamicView, true, 1);
            setDynamicView(DYNAIMIC_FORM_AMOUNT_SUMMARY_VC, amountSummaryDynamicView);
            setDefaultData();
        }
    }

    /**
     * The progress dialog is hidden on both error and success, and a success with no payload
     * leaves the user on this screen.
     */
    private void onTransferMovoCoinBalance(Map<String, String> params) {
        Call<ServerResponse<SuccessResponse>> serverCall = AppManager.getServiceManager().getService(MovoCoinApi.class).makeC2CTransferExchRate(params);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<SuccessResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SuccessResponse> response) {
                hideProgressDialog();
                if (response.getResponsePayload() != null) {
                    String transId = response.getResponsePayload().getTransId();
                    // The transaction id is stored before the jump so the success screen has it
                    // when it draws.
                    startSuccessScreen(transId);
                    refreshCardList();
                }
            }

        });
    }

    private Map<String, String> setParamsForServer() {
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("cardReferenceNo", defaultCard.getCardReferenceNo());
        params.put("toCardRefference", selectedCoin.getCardReferenceNo());
        // Prefers the source card's currency and falls back to the coin's: a card with an empty
        // code and a coin in "USD" sends "USD".
        if (!BaseMethods.isNullOrEmptyString(defaultCard.getCurrencyCode())) {
            params.put("currencyCode", defaultCard.getCurrencyCode());
        } else {
            params.put("currencyCode", selectedCoin.getCurrencyCode());
        }
        params.put("amount", selectedAmount);
        params.put("transferOption", "O");
        return params;
    }

    private void setDynamicView(String vcID, LinearLayout view) {
        // Loads the stored properties for vcID, sorts them, and builds the widgets into the given
        // container.
        RoomDataBaseUtil.Companion roomDataBaseUtil = RoomDataBaseUtil.Companion;
        Methods.populateDynamicWidgets(this, view,
                Methods.getSortedDynamicData(roomDataBaseUtil.getVcPropertiesMapAwait(vcID)),
                baseModuleCallBack, true, 1);
    }

    private void setDefaultData() {
        selectedCoin = (CardDao) moduleContainerCallback.getSharedObjData("SELECTED_COIN");
        defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
    }

    private void startSuccessScreen(String transId) {
        // Stored under TRANSFER_ID in shared widget data for the next screen to read.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_ID.getValue(), transId);
        moduleContainerCallback.jumpTo(MovoCoinReloadSuccess.class.getSimpleName());
    }
}
