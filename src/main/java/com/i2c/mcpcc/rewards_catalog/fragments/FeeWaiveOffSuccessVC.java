/*
 * Confirms a completed fee waiver using a dynamic form laid out into llMain. After the form is set
 * up, the widget tagged TAG_RC is looked up. If it exists, a click on it clears the back stack and
 * opens the rewards products menu. The back button is consumed and does nothing.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class FeeWaiveOffSuccessVC extends DynamicFormFragment {
    /**
     * Tag of the form widget that gets the click handler, if the form has one.
     */
    private static final String TAG_RC = "4";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);

        BaseWidgetView baseWidgetView = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_RC);
        // If the form has no widget with this tag, no handler is set and the screen offers no way
        // forward through the form.
        if (baseWidgetView != null) {
            baseWidgetView.setOnClickListener(v -> {
                clearBackStackInclusive(null);
                Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_RwdProducts", this);
            });
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_fee_waive_off_success;
    }

    @Override
    protected String getVCID() {
        // Also assigns vc_id, so calling this method sets the id as a side effect.
        return vc_id = FeeWaiveOffSuccessVC.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Runs on both show and hide, so the module title is hidden either way.
        moduleContainerCallback.handleModuleTitle(false);
        if (visible) {
            // If vc_id is empty, a fixed id is used so that updateParentNavigation always gets a
            // non-empty value.
            if (BaseMethods.isNullOrEmptyString(vc_id)) vc_id = "InstantCashSuccessVC";
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returning true consumes back, so the user cannot go back to the review screen after
        // redeeming.
        return true;
    }
}
