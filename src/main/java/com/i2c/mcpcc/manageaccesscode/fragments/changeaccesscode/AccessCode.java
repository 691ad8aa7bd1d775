/*
 * Asks for the current access code on a chosen card and checks it with the server before moving on
 * to AccessCodeNew. The card starts as the session's current card and can be swapped through the
 * card picker, which lands in onCardSelected. Continue writes "prevVc", "cardDao" and the entered
 * values under "Map" into the module's shared data, and AccessCodeNew later reads those three keys
 * to finish the change. The forgot button instead hands the card to AccessCodeVerification, and
 * this screen removes that screen from the module whenever its activity is created.
 */
package com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.accesscode.AccessCodeApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessCode extends MCPBaseFragment {
    /**
     * Input widget unwrapped from its BaseWidgetView in onActivityCreated; it is cleared after a
     * submit, after a card change, after a failed check and when the screen is hidden.
     */
    private SeparatedInputWidget edtAccessCode;
    private LinearLayout llCardPickerView;
    /**
     * Card the code applies to; a null value, or one with an empty reference number, makes
     * Continue do nothing.
     */
    private CardDao selectedCardDao;

    private final IWidgetTouchListener btnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Without a card reference number there is nothing to verify, so the click is ignored
            // without any message.
            if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
                moduleContainerCallback.addSharedDataObj("prevVc", getVCid());
                moduleContainerCallback.addSharedDataObj("cardDao", selectedCardDao);
                Map<String, String> keyMapValue = getParametersValues();
                // An empty map from getParametersValues stops the flow here; the shared data
                // written above stays, but no request is sent.
                if (!keyMapValue.isEmpty()) {
                    keyMapValue.put("cardReferenceNo", selectedCardDao.getCardReferenceNo());
                    // The same map object is stored and sent, so the cardReferenceNo entry added
                    // above also reaches AccessCodeNew, which merges it into its own request.
                    moduleContainerCallback.addSharedDataObj("Map", keyMapValue);
                    // The typed code is already captured in the map, so the widget can be emptied
                    // before the request runs.
                    edtAccessCode.clear();
                    callVerifyAccessCode(keyMapValue);
                }
            }
        }
    };

    private final IWidgetTouchListener btnForgotClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // The card is passed on so AccessCodeVerification can fetch its fields; that screen
            // only takes the entry if it is a CardDao.
            moduleContainerCallback.addSharedDataObj("cardDao", selectedCardDao);
            moduleContainerCallback.removeVCFromModule(null);
            edtAccessCode.clear();
            edtAccessCode.hideError();
            moduleContainerCallback.jumpTo(AccessCodeVerification.class.getSimpleName());
        }
    };

    private final IWidgetTouchListener btnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            clearBackStackInclusive(null);
        }
    };

    private final View.OnClickListener btnOpenCardsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCardPicker(selectedCardDao, null, "showAllCardsWithoutAvailablePurses", "");
        }
    };


    /**
     * Sends the entered values and the card reference to verifyAccessCode. Success moves to
     * AccessCodeNew, while an error empties every input cell so the code is typed again. The
     * progress dialog is hidden on both paths.
     */
    private void callVerifyAccessCode(Map<String, String> map) {
        showProgressDialog();
        AppManager.getServiceManager().getService(AccessCodeApi.class)
                .verifyAccessCode(map)
                .enqueue(new RetrofitCallback<ServerResponse>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        super.onError(error);
                        edtAccessCode.clearAllFields();
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse success) {
                        hideProgressDialog();
                        moduleContainerCallback.jumpTo(AccessCodeNew.class.getSimpleName());
                    }
                });
    }

    @Override
    public String getVCid() {
        return AccessCode.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each time this view is set up, AccessCodeVerification is dropped from the module, so a
        // forgot-code path started earlier is discarded.
        List<String> vcToRemove = new ArrayList<>();
        vcToRemove.add(AccessCodeVerification.class.getSimpleName());
        moduleContainerCallback.removeVCFromModule(vcToRemove);

        llCardPickerView = contentView.findViewById(R.id.llCardPickerView);
        edtAccessCode = (SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtAccessCode)).getWidgetView();

        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnForgotAccCode = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnForgotPassword)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnCancel.setTouchListener(btnCancelClickListener);
        btnForgotAccCode.setTouchListener(btnForgotClickListener);
        btnContinue.setTouchListener(btnContinueClickListener);
        llCardPickerView.setOnClickListener(btnOpenCardsClickListener);
        // The session's current card is the default until another card is picked.
        selectedCardDao = SessionCacheManager.getInstance().getCurrentCard();
        CardVCUtil.renderCardFromDao(selectedCardDao, llCardPickerView, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        if (cardDao != null) {
            this.selectedCardDao = cardDao;
            Map<String, String> dataMap = CardVCUtil.buildCardDataMap(cardDao);
            CardVCUtil.updateCardView(llCardPickerView, dataMap);
            edtAccessCode.clear();
        }
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // Routes the loaded card through onCardSelected, so the first load and a later pick update
        // the same state.
        onCardSelected(cardDao);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, so it is already in place when the base class runs.
        vc_id = getVCid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_access_code, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Hiding the screen wipes the typed code and any error, so neither shows when the screen
        // returns.
        if (!visible) {
            edtAccessCode.clearAllFields();
            edtAccessCode.hideError();
        }
    }
}
