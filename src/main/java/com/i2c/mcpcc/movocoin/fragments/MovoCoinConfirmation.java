/*
 * Reviews a MovoCoin balance transfer and submits it. Each time the fragment becomes visible,
 * setMenuVisibility reads the selected coin's reference from container data under SELECTED_COIN
 * and fills the transfer details and amount summary layouts. Those layouts are looked up in
 * onActivityCreated, so it must have run before the screen is shown. Continue sends
 * makeMovoTransfer with that reference; a success that carries a payload stores the returned
 * transaction id as shared widget data, jumps to MovoCoinTransferSuccess and refreshes the card
 * list. Cancel and the left navigation button both go back to the previous screen.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.movocoin.network.MovoCoinApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.movocoin.model.SuccessResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import retrofit2.Call;

/**
 * Fragment to display Movo coin value review
 */
public class MovoCoinConfirmation extends MCPBaseFragment {

    /**
     * Name of the view configuration whose stored properties are rendered into the amount summary
     * layout.
     */
    private static final String DYNAIMIC_FORM_AMOUNT_SUMMARY_VC = "MovoCoinAmountSummary";

    private LinearLayout transferDetailsDynamicView;
    private LinearLayout amountSummaryDynamicView;

    /**
     * Null until the screen has first been shown; after that it holds the value read on the latest
     * show and is the only argument of the transfer request.
     */
    private String selectedCoinRefrenceNumber;

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            onTransferMovoCoinBalance();
        }
    };

    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            moduleContainerCallback.goPrev();
        }
    };

    /**
     * API call to transfer Movo coin balance
     */
    private void onTransferMovoCoinBalance() {
        // The progress dialog is shown only once the call is built, and both the error and the
        // success callback hide it, so every finished request clears it.
        Call<ServerResponse<SuccessResponse>> call = AppManager.getServiceManager().getService(MovoCoinApi.class)
                .makeMovoTransfer(selectedCoinRefrenceNumber);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<SuccessResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                MovoCoinConfirmation.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SuccessResponse> serverResponse) {
                MovoCoinConfirmation.this.hideProgressDialog();
                // A success with no payload hides the dialog but stays on this screen, with no
                // navigation and no card list refresh.
                if (serverResponse.getResponsePayload() != null) {
                    String refNo = serverResponse.getResponsePayload().getTransId();
                    startSuccessScreen(refNo);
                    // The card list is reloaded only after a transfer that returned a payload.
                    MovoCoinConfirmation.this.refreshCardList();
                }
            }
        });
    }

    /**
     * Loads the property map stored in the Room database for the named view configuration, sorts
     * it and builds its widgets into the given layout.
     */
    private void setDynamicView(String vcname, LinearLayout dynamicLayout) {
        Methods.populateDynamicWidgets(MovoCoinConfirmation.this, dynamicLayout,
                Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcname)), baseModuleCallBack, true, 1);
    }


    /**
     * Start success screen when transfer completed successfully
     *
     * @param refrenceNumber Response data from server for reference Number
     */
    private void startSuccessScreen(String refrenceNumber) {
        // The transaction id is stored before the jump, so it is already in shared data under the
        // TRANSFER_ID key when the success screen opens.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSFER_ID.getValue(), refrenceNumber);
        moduleContainerCallback.jumpTo(MovoCoinTransferSuccess.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        transferDetailsDynamicView = contentView.findViewById(R.id.transferDetailsDynamicView);
        amountSummaryDynamicView = contentView.findViewById(R.id.amountSummaryDynamicView);

        BaseWidgetView requestOTPBtnWgt = contentView.findViewById(R.id.bankToCardReviewContinueBtn);
        ((ButtonWidget) requestOTPBtnWgt.getWidgetView()).setTouchListener(continueBtnClickListener);

        BaseWidgetView requestCancelBtnWgt = contentView.findViewById(R.id.bankToCardReviewCancelBtn);
        ((ButtonWidget) requestCancelBtnWgt.getWidgetView()).setTouchListener(cancelBtnClickListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = MovoCoinConfirmation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.movo_coin_transfer_review, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Data is read again on every show rather than once at creation, so values written by
        // earlier screens are picked up each time this screen appears.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinConfirmation.class.getSimpleName());

            selectedCoinRefrenceNumber = moduleContainerCallback.getData("SELECTED_COIN");
            initializeFLVerifyScreen(transferDetailsDynamicView, true, 1);
            setDynamicView(DYNAIMIC_FORM_AMOUNT_SUMMARY_VC, amountSummaryDynamicView);
        }
    }
}
