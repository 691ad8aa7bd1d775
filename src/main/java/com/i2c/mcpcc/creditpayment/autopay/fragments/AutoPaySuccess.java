/*
 * Shows the confirmation screen after an auto pay is saved and sends the user onward. On creation
 * it drops transId from the shared data, reads the PaymentActivity and EditMode flags, wires the
 * tagged button, and changes the button and label text for the edit cases. That button and the
 * left navigation button both call onClick, which clears cached payment data and the back stack,
 * then opens either m_SchedulePaymentB2C or m_PaymentPreferences.
 */
package com.i2c.mcpcc.creditpayment.autopay.fragments;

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

public class AutoPaySuccess extends DynamicFormFragment {

    private static final String TAG_LABEL = "3";
    private static final String TAG_BTN = "20";
    private boolean isPAEditMode;

    /**
     * Also assigns vc_id as a side effect, which onCreate uses before super.onCreate runs.
     */
    @Override
    protected String getVCID() {
        return vc_id = AutoPaySuccess.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        moduleContainerCallback.removeData("transId");
        setManualDataFL(R.id.llMain);
        // PaymentActivity set to exactly "Y" decides both the button text and where onClick leads;
        // either it or EditMode changes the label text.
        isPAEditMode = !moduleContainerCallback.getData("PaymentActivity").isEmpty() && moduleContainerCallback.getData("PaymentActivity").equals("Y");
        boolean isEditMode = !moduleContainerCallback.getData("EditMode").isEmpty() && moduleContainerCallback.getData("EditMode").equals("Y");
        BaseWidgetView btnWgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_BTN);
        BaseWidgetView labelWgt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LABEL);
        if (btnWgt != null) {
            btnWgt.setOnClickListener(view -> {
                onClick();
            });
            setButtonMessage(btnWgt);
        }
        if (labelWgt != null && (isEditMode || isPAEditMode)) {
            ((LabelWidget) labelWgt.getWidgetView()).setText(BaseMethods.getMessages(activity, "11665"));

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        onClick();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The module title is switched off on every call, visible or not. Only a visible pass
        // updates the parent navigation, and it falls back to the class's simple name when vc_id
        // is empty.
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible) {
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "AutoPaySuccess";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_autopay_success;
    }

    /**
     * Cached payment data and the back stack are cleared before the next menu task opens, and the
     * PaymentActivity flag read at creation picks which task that is.
     */
    private void onClick() {
        MakePaymentSummary.clearCacheData();
        clearBackStackInclusive(null);
        if (isPAEditMode) {
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_SchedulePaymentB2C", this);
        } else {
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_PaymentPreferences", this);
        }
    }
    private void setButtonMessage(BaseWidgetView btnWgt) {
        if (isPAEditMode) {
            ((ButtonWidget) btnWgt.getWidgetView()).setText(BaseMethods.getMessages(activity, "11667"));
        }
    }

}
