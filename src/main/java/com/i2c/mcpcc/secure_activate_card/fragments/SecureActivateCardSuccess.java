/*
 * Shows the result screen after a secure card activation. It fills a container with widgets built
 * from the stored properties of a separate view-config id and wires two buttons: one clears the
 * back stack and reopens the "m_ActSecCard" menu task, the other opens "m_AcctStmt" on a cleared
 * back stack. The fragment's own vc_id is assigned in onCreate before the superclass runs.
 * setMenuVisibility reuses that vc_id to update parent navigation whenever the screen becomes
 * visible.
 */
package com.i2c.mcpcc.secure_activate_card.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class SecureActivateCardSuccess extends DynamicFormFragment {

    /**
     * View-config id whose stored properties populate the dynamic container; it differs from the
     * fragment's own vc_id returned by getVCID.
     */
    private static final String DYNAMIC_SUCCESS_SECURE_ACTIVATE_VC = "DynamicSecureActivateCardSuccess";
    private LinearLayout dynamicSuccessSecureActivateLayout;

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true and does nothing else, so the press is reported as handled without any
        // navigation from this screen.
        return true;
    }

    private void init() {
        dynamicSuccessSecureActivateLayout = contentView.findViewById(R.id.dynamicSuccessSecureActivateLayout);
        ButtonWidget activateAnotherCardBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.successActivateAnotherCardBtn)).getWidgetView();
        ButtonWidget accountSummaryBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.successAccountSummaryBtn)).getWidgetView();

        activateAnotherCardBtn.setTouchListener(v -> {
            // The back stack is cleared first so the reopened activation task does not sit on top
            // of this success screen.
            clearBackStackInclusive(null);
            Methods.openMenuTask(getContext(), Methods.getSecureMenuItem("m_ActSecCard"), "m_ActSecCard", this);
        });

        accountSummaryBtn.setTouchListener(v -> addFragmentOnTopWithClearBackStack(null, "m_AcctStmt"));
    }

    private void setDynamicView(String vcID, LinearLayout llContainer) {
        // Loads the property map for vcID, sorts it, and passes it to populateDynamicWidgets with
        // llContainer as the target.
        Methods.populateDynamicWidgets(this, llContainer, Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcID)), baseModuleCallBack, false, 1);
    }

    @Override
    protected String getVCID() {
        // Assigns the field as well as returning it, so the call in onCreate leaves vc_id set.
        vc_id = SecureActivateCardSuccess.class.getSimpleName();
        return vc_id;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before setDynamicView because it assigns
        // dynamicSuccessSecureActivateLayout, which would otherwise still be null.
        init();
        setManualDataFL(R.id.llMain);
        setDynamicView(DYNAMIC_SUCCESS_SECURE_ACTIVATE_VC, dynamicSuccessSecureActivateLayout);
        // The widget tagged "5" acts as a back press when it exists; the null check covers forms
        // that lack it.
        BaseWidgetView baseWidgetView = (BaseWidgetView) dynamicFormLayout.findViewWithTag("5");
        if (baseWidgetView != null)
            baseWidgetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so vc_id already holds this class name when the superclass
        // runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getViewResId() {
        return R.layout.secure_activate_card_success;
    }

    @Override
    public void onResume() {
        super.onResume();
        moduleContainerCallback.handleModuleTitle(false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible) {
            // Fallback so updateParentNavigation never receives an empty id.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = SecureActivateCardSuccess.class.getSimpleName();
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }
}
