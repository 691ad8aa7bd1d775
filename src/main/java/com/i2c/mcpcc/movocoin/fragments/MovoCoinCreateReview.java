/*
 * Shows the summary of a new MovoCoin and submits its creation. On each show, setMenuVisibility
 * takes the funding card from the shared CardDao object and fills the details and amount summary
 * layouts. Continue reads the amount and nickname that MovoCoinCreate put into container data and,
 * when an amount is present, sends createMovoCoin with the card's reference number. On success it
 * jumps to MovoCoinCreateSuccess and refreshes the card list. Cancel returns to MovoCoinMain,
 * while the left navigation button goes back one screen.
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
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.movocoin.model.SuccessResponse;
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

import retrofit2.Call;

/**
 * Fragment for review page of creating Movo coin
 */
public class MovoCoinCreateReview extends MCPBaseFragment {

    /**
     * Name of the view configuration whose stored properties fill the amount summary layout.
     */
    private static final String DYNAIMIC_FORM_AMOUNT_SUMMARY_VC = "MovoCoinAmountSummary";

    private LinearLayout transferDetailsDynamicView;
    private LinearLayout amountSummaryDynamicView;

    /**
     * Read from shared data on each show; makeTransaction dereferences it, so a card must have
     * been stored before Continue is pressed.
     */
    private CardDao defaultCard;

    /**
     * Continue reads the stored amount and nickname and, if an amount is present, starts the
     * create request (sendCreateRequest).
     */
    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            sendCreateRequest();
        }
    };

    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        }
    };

    /**
     * APi call to make transaction for new movo coin
     *
     * @param amount   Amount new movo coin
     * @param nickName Nickname for new movo coin
     */
    private void makeTransaction(double amount, String nickName) {
        Call<ServerResponse<SuccessResponse>> call = AppManager.getServiceManager().getService(MovoCoinApi.class)
                .createMovoCoin(defaultCard.getCardReferenceNo(), amount, nickName);
        showProgressDialog();

        // Unlike the transfer flow, a success navigates whatever the payload contains.
        call.enqueue(new RetrofitCallback<ServerResponse<SuccessResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);
                MovoCoinCreateReview.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SuccessResponse> serverResponse) {
                MovoCoinCreateReview.this.hideProgressDialog();
                moduleContainerCallback.jumpTo(MovoCoinCreateSuccess.class.getSimpleName());
                MovoCoinCreateReview.this.refreshCardList();
            }
        });
    }

    /**
     * Loads, sorts and renders the stored properties of the named view configuration into the
     * given layout.
     */
    private void setDynamicView(String vcname, LinearLayout dynamicLayout) {
        Methods.populateDynamicWidgets(MovoCoinCreateReview.this, dynamicLayout,
                Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcname)), baseModuleCallBack, true, 1);

    }


    /**
     * get data from other fragment and then make payment transaction,
     */
    private void sendCreateRequest() {
        String amount = moduleContainerCallback.getData(WidgetSource.MOVOCOIN_AMOUNT_REVIEW.getValue());
        String nickName = moduleContainerCallback.getData(WidgetSource.MOVOCOIN_CREATE__COIN_NAME_REVIEW.getValue());

        // A missing or empty amount sends nothing and shows no message. Otherwise the text must
        // parse as a double, so for example "25" becomes 25.0.
        if (!BaseMethods.isNullOrEmptyString(amount)) {
            double dAmount = Double.parseDouble(amount);
            // A missing or empty nickname is sent as an empty string, never as null.
            makeTransaction(dAmount, BaseMethods.isNullOrEmptyString(nickName) ? "" : nickName);
        }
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
        // vc_id is set before super.onCreate, so it is already available while the base class's
        // onCreate runs.
        vc_id = MovoCoinCreateReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.movo_coin_create_review, container, false);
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
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinCreateReview.class.getSimpleName());

            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            // Both layouts are rebuilt on every show, so the values MovoCoinCreate wrote before
            // its jump are displayed.
            initializeFLVerifyScreen(transferDetailsDynamicView, true, 1);
            setDynamicView(DYNAIMIC_FORM_AMOUNT_SUMMARY_VC, amountSummaryDynamicView);
        }
    }
}
