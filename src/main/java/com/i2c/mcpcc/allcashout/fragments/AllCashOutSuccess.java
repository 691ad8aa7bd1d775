/*
 * Shows a dialog screen whose content comes from a layout filled through setManualDataFL. onCreate
 * sets the view-controller id before the parent's onCreate runs. onActivityCreated fills the
 * container and makes the widget tagged "5" clear the back stack and open the "m_TransHistory"
 * task. The left button clears the back stack as well.
 */
package com.i2c.mcpcc.allcashout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class AllCashOutSuccess extends DynamicDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before calling the parent so the id is already in place when the parent's onCreate
        // runs.
        vc_id = AllCashOutSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_all_cash_out_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewGroup llSuccessContainer = contentView.findViewById(R.id.llSuccessContainer);
        setManualDataFL(llSuccessContainer);
        // When the layout has no view with this tag, no click handler is attached.
        BaseWidgetView viewByTag = contentView.findViewWithTag("5");
        if(viewByTag != null){
            viewByTag.getWidgetView().setOnClickListener(view -> {
                // The back stack is cleared before the history task is added, so the new screen is
                // added after this one is removed.
                clearBackStackInclusive(null);
                addFragmentOnTopWithFadeAnimation("m_TransHistory");
            });
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        clearBackStackInclusive(null);
        return true;
    }
}
