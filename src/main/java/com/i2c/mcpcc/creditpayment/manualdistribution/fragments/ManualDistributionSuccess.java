/*
 * Shows a success screen built from a dynamic form inside llMain. The widget tagged "4" clears the
 * back stack and reopens the "m_ManualPmtDist" menu task from the dashboard, and the left button
 * just removes this content fragment.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class ManualDistributionSuccess extends DynamicFormFragment {
    private static final String TAG_PA = "4";

    @Override
    protected String getVCID() {
        // Returns the class's simple name and also assigns it to vc_id as a side effect.
        return vc_id = ManualDistributionSuccess.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_manual_dist_success;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);

        // The tagged widget may be absent from the form; a click listener is attached only if it
        // is found.
        BaseWidgetView ltpA = dynamicFormLayout.findViewWithTag(TAG_PA);
        if (ltpA != null) {
            ltpA.setOnClickListener(item -> onCLick());
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public boolean onLeftButtonClicked() {
        removeContentFragment();
        // Returning true reports the left button as handled after this fragment is removed.
        return true;
    }

    private void onCLick() {
        // The back stack is cleared before the menu task opens, so it does not open on top of the
        // old screens.
        clearBackStackInclusive(null);
        Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_ManualPmtDist", this);
    }
}
