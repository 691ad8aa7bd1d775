/*
 * Shows the confirmation screen after a transfer: when it becomes visible, it displays the
 * transaction id that the review step stored under "iftTransId". "Another transfer" and the left
 * toolbar button both reset module data and jump back to IntrFndsTransfer. The history button
 * opens the transfer-history task with the back stack cleared.
 */
package com.i2c.mcpcc.interfundstransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class IntrFndsTransferSuccess extends MCPBaseFragment {

    private ButtonWidget btnAnotherTransfer;
    private ButtonWidget genOutlineBtn;
    private LabelWidget iftTransferVal;

    private void initialize() {
        btnAnotherTransfer = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAnotherTransfer)).getWidgetView();
        genOutlineBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransferHistory)).getWidgetView();
        iftTransferVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.iftTransferVal)).getWidgetView();
    }

    private void setupListener() {
        btnAnotherTransfer.setTouchListener(v -> jumpToIntrFndsTransferScreen());
        genOutlineBtn.setTouchListener(v -> addFragmentOnTopWithClearBackStack(null, "m_TransferHistory"));
    }

    /**
     * Sets the "clearParamValues" flag and clears shared data before jumping, so the transfer
     * screen starts from a reset state.
     */
    private void jumpToIntrFndsTransferScreen() {
        moduleContainerCallback.addData("clearParamValues", "Y");
        baseModuleCallBack.clearSharedData();
        moduleContainerCallback.jumpTo(IntrFndsTransfer.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = IntrFndsTransferSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_intr_fnds_transfer_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    /**
     * Returning true reports the left button as handled after the reset and jump.
     */
    @Override
    public boolean onLeftButtonClicked() {
        jumpToIntrFndsTransferScreen();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // If no transaction id was stored, the label keeps the text it had from the layout.
            if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("iftTransId") )){
                iftTransferVal.setText(moduleContainerCallback.getData("iftTransId"));
            }
        }
    }
}
