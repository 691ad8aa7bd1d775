/*
 * Shows the final screen after a dispute has been logged. The on-screen button and the left header
 * button both return to the back-stack module m_TransHistory, and becoming visible updates the
 * parent navigation.
 */
package com.i2c.mcpcc.disputeprocess.fragments.LogDispute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class LogDisputeSuccess extends MCPBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_log_dispute_success, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = LogDisputeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.backToCardActivity)).getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Returns to the transaction history module on the back stack instead of stepping
                // back through the dispute screens.
                jumpToBackStackModule("m_TransHistory");
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        // Only becoming visible updates the parent navigation; hiding does nothing.
        if (!isVisible)
            return;
        moduleContainerCallback.updateParentNavigation(getContext(), LogDisputeSuccess.class.getSimpleName());
    }

    @Override
    public boolean onLeftButtonClicked() {
        jumpToBackStackModule("m_TransHistory");
        return true;
    }
}
