/*
 * Final screen of the add or edit beneficiary flow. When shown, it picks its title and info text
 * by the shared editbeneficiary flag. Transfer Funds clears the back stack, builds the module for
 * task m_IftTransfer, hands it the beneficiaries list stored by the review step, and adds it on
 * top. Manage Beneficiaries and the left navigation button both go back to IftManageBeneficiary
 * with a refresh flag set.
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class IftBnfSuccess extends MCPBaseFragment {
    private ButtonWidget btnTransferFunds;
    private ButtonWidget btnMngBeneficiaries;
    private LabelWidget bnfTitle, bnfInfo;

    private void initialize() {
        btnTransferFunds = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransferFunds)).getWidgetView();
        btnMngBeneficiaries = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMngBeneficiaries)).getWidgetView();
        bnfTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.bnfSuccessTitle)).getWidgetView();
        bnfInfo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.bnfSuccessInfo)).getWidgetView();
    }

    /**
     * Shared by the Manage Beneficiaries button and the left navigation button, so both leave the
     * same way.
     */
    private void jumpToManageBnfScreen() {

        /**
         * Adding Key for refreshing achListScreen
         */
        moduleContainerCallback.addData("achListRefreshAfterSuccess", "Y");
        moduleContainerCallback.jumpTo(IftManageBeneficiary.class.getSimpleName());
    }

    private void setupListener() {
        btnTransferFunds.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The back stack is cleared first, then the new module is created and added on
                // top.
                clearBackStackInclusive(null);
                DashboardMenuItem menuItem = new DashboardMenuItem();
                menuItem.setTaskId("m_IftTransfer");

                // The module is resolved from the task id. The list is handed over only when the
                // result is a ModuleContainer; any other fragment is added without it.
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
                if (fragment instanceof ModuleContainer) {
                    // Pass the beneficiaries list to the transfer module
                    ((ModuleContainer) fragment).addSharedDataObj("iftBeneificiariesList", moduleContainerCallback.getSharedObjData("iftBeneificiariesList"));
                }
                addFragmentOnTopWithFadeAnimation(fragment);

            }
        });

        btnMngBeneficiaries.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                jumpToManageBnfScreen();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.vc_id = IftBnfSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_bnf_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        jumpToManageBnfScreen();
        // Returning true marks the left button press as handled here.
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The match ignores case, so "y" also selects edit texts. A missing or non-String flag
            // falls to the add texts.
            if (moduleContainerCallback.getSharedObjData("editbeneficiary") instanceof String && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editbeneficiary"))) {
                // Messages 12824 and 12825 are used for an edited beneficiary; 12765 and 12766 are
                // used for a newly added one.
                this.bnfTitle.setText(BaseMethods.getMessages(activity, "12824"));
                this.bnfInfo.setText(BaseMethods.getMessages(activity, "12825"));
            } else {
                this.bnfTitle.setText(BaseMethods.getMessages(activity, "12765"));
                this.bnfInfo.setText(BaseMethods.getMessages(activity, "12766"));
            }
        }
    }
}
