/*
 * Shows a success form built by DynamicFormFragment from the activate_card_success layout, with
 * llMain set as its manual data area. The widget tagged "5" runs onBackPressed, and the left
 * button removes this fragment. Each time the page becomes visible it refreshes the parent
 * navigation under its vc_id. Under the m_SpUserRegistration public task it also hides the widget
 * tagged "4".
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class ActivateCardSuccess extends DynamicFormFragment {

    @Override
    protected String getVCID() {
        // Writes the simple class name into vc_id as well as returning it, so onCreate fills the
        // field through this call.
        vc_id = ActivateCardSuccess.class.getSimpleName();
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.activate_card_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        contentView.findViewById(R.id.llMain).setFocusable(true);
        // Only the widget tagged "5" gets a handler; if the form has no such tag, no handler is
        // attached.
        BaseWidgetView nextButton = dynamicFormLayout.findViewWithTag("5");
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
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
        // The module title is switched off on every visibility change, whether the page is being
        // hidden or shown.
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible) {
            // Falls back to the class name when vc_id is null or empty, so updateParentNavigation
            // always gets a non-empty id.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "ActivateCardSuccess";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
            if (Methods.isPublicMenuTask("m_SpUserRegistration")) {
                BaseWidgetView nextButton = dynamicFormLayout.findViewWithTag("4");
                if (nextButton != null) {
                    nextButton.setVisibility(View.GONE);
                }
            }

        }
    }
}
