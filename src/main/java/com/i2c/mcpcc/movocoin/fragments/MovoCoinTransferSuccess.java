/*
 * Final screen of a MovoCoin transfer. Each time it becomes visible, it reloads the default card
 * from shared data and redraws the transfer-id label. The left button sets a "success" flag in
 * shared data and returns to MovoCoinMain. The transactions button clears the back stack and opens
 * the transaction-history module for the default card.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class MovoCoinTransferSuccess extends DynamicFormFragment {

    private BaseWidgetView transferIdDesc;
    /**
     * Read in setMenuVisibility and later passed to the transaction-history module. It stays null
     * if the screen never became visible.
     */
    private CardDao defaultCard;

    @Override
    protected String getVCID() {
        return MovoCoinTransferSuccess.class.getSimpleName();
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
        setManualDataFL(R.id.llMain);
        // Looked up by view id in contentView, unlike the tag lookups in MovoCoinTransfer.
        transferIdDesc = contentView.findViewById(R.id.transferId);
        BaseWidgetView viewTransactionsWidget = contentView.findViewById(R.id.viewTransHistory);
        ButtonWidget viewTransactionsButton = ((ButtonWidget) (viewTransactionsWidget.getWidgetView()));
        viewTransactionsButton.setTouchListener(viewTransactionsBtnClickListener);
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_transfer_movo_coin_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MovoCoinTransferSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinTransferSuccess.class.getSimpleName());
            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            transferIdDesc.redrawWidget();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Stores the flag before the jump, so it is already in shared data when MovoCoinMain is
        // shown.
        moduleContainerCallback.addSharedDataObj("success",true);
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        return true;
    }

    private final IWidgetTouchListener viewTransactionsBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            startTransHistory();
        }
    };

    private void startTransHistory() {
        // The back stack is cleared first. The history container is then added on top, built from
        // the module key "m_TransHistory" and the default card.
        closeModule();
        addFragmentOnTop(Methods.createModuleContainer("m_TransHistory", defaultCard));
    }

    public void closeModule() {
        clearBackStackInclusive(null);
    }
}
