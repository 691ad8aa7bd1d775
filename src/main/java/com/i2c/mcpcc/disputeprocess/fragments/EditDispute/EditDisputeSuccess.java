/*
 * Final page of the edit-dispute flow: it shows the success layout and sends the user back to the
 * "m_TransHistory" module from either the back-to-transactions button or the left header button.
 */
package com.i2c.mcpcc.disputeprocess.fragments.EditDispute;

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

public class EditDisputeSuccess extends MCPBaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = EditDisputeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView =  inflater.inflate(R.layout.fragment_edit_dispute_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButtonWidget backToTrasBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.backToCardActivity)).getWidgetView();
        backToTrasBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                jumpToBackStackModule("m_TransHistory");
            }
        });
    }

    /**
     * When the page becomes visible it reports its own class name to the parent navigation;
     * nothing happens when it is hidden.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if(menuVisible){
            moduleContainerCallback.updateParentNavigation(getContext(), EditDisputeSuccess.class.getSimpleName());
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        jumpToBackStackModule("m_TransHistory");
        return true;
    }
}
