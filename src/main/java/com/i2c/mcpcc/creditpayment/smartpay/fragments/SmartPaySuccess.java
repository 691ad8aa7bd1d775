/*
 * Shows the Smart Pay success page and, on leaving, returns the user to a menu task. Two flags
 * from the container data choose the label text, the button text and which task the button or back
 * action opens.
 */
package com.i2c.mcpcc.creditpayment.smartpay.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePaymentSummary;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * The type Smart pay success.
 */
public class SmartPaySuccess extends DynamicFormFragment {
    /**
     * Tags of the label and button looked up in the dynamic form.
     */
    private static final String TAG_LABEL = "3";
    private static final String TAG_BTN = "20";
    /**
     * True when the container's "PaymentActivity" value is exactly "Y"; it selects the schedule
     * payment task instead of payment preferences.
     */
    private boolean isPAEditMode;

    private void onClick() {
        // Clears the make-payment summary cache and the back stack before a fresh menu task opens.
        MakePaymentSummary.clearCacheData();
        clearBackStackInclusive(null);
        if (isPAEditMode) {
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_SchedulePaymentB2C", this);
        } else {
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_PaymentPreferences", this);
        }
    }

    @Override
    protected String getVCID() {
        // Also assigns vc_id as a side effect; onCreate relies on this.
        return vc_id = SmartPaySuccess.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_smartpay_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the "transId" entry from the shared container data.
        moduleContainerCallback.removeData("transId");
        setManualDataFL(R.id.llMain);
        // Both flags require the exact value "Y".
        isPAEditMode = !moduleContainerCallback.getData("PaymentActivity").isEmpty() && moduleContainerCallback.getData("PaymentActivity").equals("Y");
        boolean isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() && moduleContainerCallback.getData("EditMode").equals("Y");
        BaseWidgetView baseWidgetViewBtn = ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_BTN));
        BaseWidgetView baseWidgetView = ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LABEL));

        if (baseWidgetViewBtn != null) {
            baseWidgetViewBtn.setOnClickListener(view -> onClick());
            setButtonMessage(baseWidgetViewBtn);
        }
        if (baseWidgetView != null) {
            // Either edit flag swaps the label to the edited message, while the button text
            // changes only for the payment-activity flag.
            if (isPAEditMode || isEditMode) {
                ((LabelWidget) baseWidgetView.getWidgetView()).setText(BaseMethods.getMessages(activity, "11664"));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back runs the same cleanup and navigation as the success button.
        onClick();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs for both visibility changes, before the visible check.
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible) {
            // Falls back to the class name when vc_id is empty.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "SmartPaySuccess";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }

    private void setButtonMessage(BaseWidgetView baseWidgetView) {
        // Without the flag the button keeps the text from the form.
        if (isPAEditMode) {
            ButtonWidget buttonView = (ButtonWidget) baseWidgetView.getWidgetView();
            buttonView.setText(BaseMethods.getMessages(activity, "11667"));
        }
    }
}
