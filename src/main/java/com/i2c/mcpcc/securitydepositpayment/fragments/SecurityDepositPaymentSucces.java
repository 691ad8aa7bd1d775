/*
 * Shows the payment success screen as a dynamic form. The widget tagged "4" clears the back stack
 * when pressed, becoming visible updates the parent navigation with vc_id, and the left button
 * removes the content fragment.
 */
package com.i2c.mcpcc.securitydepositpayment.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class SecurityDepositPaymentSucces extends DynamicFormFragment {
    private static final String TAG_PA = "4";

    @Override
    protected String getVCID() {
        // Besides returning the simple name, this stores it in vc_id, so any call to getVCID
        // leaves vc_id set.
        return vc_id = SecurityDepositPaymentSucces.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_make_payment_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);

        BaseWidgetView okBtn = dynamicFormLayout.findViewWithTag(TAG_PA);
        // The listener is attached only after setManualDataFL has set up the form on llMain.
        okBtn.setOnClickListener(view -> clearBackStackInclusive(null));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        removeContentFragment();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The navigation update is skipped when the screen is hidden.
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }
}
