/*
 * Confirms a finished reload and shows the transaction id stored by the review screen. The
 * transfer-id widget is redrawn each time the page becomes visible, after that id has been stored.
 * The "view coins" button and the back button both store "success" as true in shared data and jump
 * to MovoCoinMain.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class MovoCoinReloadSuccess extends DynamicFormFragment {

    /**
     * Found in onActivityCreated and redrawn in setMenuVisibility, so it shows the id of the
     * latest transfer.
     */
    private BaseWidgetView transferIdDesc;

    private final IWidgetTouchListener viewCoinsBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View v) {
            // Routed through onLeftButtonClicked so the button and back navigation leave the
            // screen the same way.
            onLeftButtonClicked();
        }

    };

    @Override
    protected String getVCID() {
        return MovoCoinReloadSuccess.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        transferIdDesc = (BaseWidgetView) contentView.findViewById(R.id.transferId);
        ButtonWidget viewCoinBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.viewMovoCoinBtn)).getWidgetView();
        viewCoinBtn.setTouchListener(viewCoinsBtnClickListener);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Set before the jump so MovoCoinMain can read it when it is shown.
        moduleContainerCallback.addSharedDataObj("success", true);
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        return true;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_reload_movo_coin_success;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base onCreate runs.
        vc_id = MovoCoinReloadSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinReloadSuccess.class.getSimpleName());
            transferIdDesc.redrawWidget();
        }
    }
}
