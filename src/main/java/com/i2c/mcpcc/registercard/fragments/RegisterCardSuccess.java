/*
 * Final screen of card registration: a button tagged "5" runs the same handler as the left button,
 * which calls removeContentFragment twice. Each visibility change hides the module title and, when
 * visible, updates the parent navigation with this screen's id.
 */
package com.i2c.mcpcc.registercard.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class RegisterCardSuccess extends DynamicFormFragment {

    @Override
    protected String getVCID() {
        return this.vc_id = RegisterCardSuccess.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.register_card_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);

        final BaseWidgetView nextButton = dynamicFormLayout.findViewWithTag("5");
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftButtonClicked();
                }
            });
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Two calls, so one tap runs the removal twice rather than once.
        removeContentFragment();
        removeContentFragment();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees this screen's id during its own
        // creation.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on both show and hide, unlike the navigation update below.
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible) {
            // Falls back to a literal id when vc_id is null or empty.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "RegisterCardSuccess";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }
}
