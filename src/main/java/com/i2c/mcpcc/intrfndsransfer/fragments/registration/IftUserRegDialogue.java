/*
 * Shows the transfer registration layout with its registration view forced visible, and offers one
 * button that opens beneficiary management. onCreate names the screen, onCreateView inflates the
 * layout into contentView, and onActivityCreated binds widgets from it and wires the button. A
 * click pops the current module, resolves the fragment for the beneficiary task and flags it for
 * add mode before adding it on top.
 */
package com.i2c.mcpcc.intrfndsransfer.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class IftUserRegDialogue extends DynamicDialogFragment {

    LinearLayout llMain;
    LinearLayout regView;
    private ButtonWidget btnAddBeneficiary;

    private void clickListener() {
        btnAddBeneficiary.setTouchListener(view -> startManageBeneficiaryModule());
    }

    /**
     * The add flag is passed only when the fragment resolved for the task is a ModuleContainer;
     * any other fragment type opens without it.
     */
    private void startManageBeneficiaryModule() {
        moduleContainerCallback.popCurrentModule();
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setTaskId("m_IftMngBeneficiary");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        if (fragment instanceof ModuleContainer)
            ((ModuleContainer) fragment).addData("addBeneificiary", "Y");
        addFragmentOnTopWithFadeAnimation(fragment);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llMain = contentView.findViewById(R.id.llMain);
        regView = contentView.findViewById(R.id.reg_view);
        regView.setVisibility(View.VISIBLE);
        setManualDataFL(llMain);
        // Requires the layout to hold a BaseWidgetView tagged "5" that wraps a ButtonWidget; it
        // must be bound before clickListener runs.
        btnAddBeneficiary = ((ButtonWidget) ((BaseWidgetView) contentView.findViewWithTag("5")).getWidgetView());
        clickListener();
    }

    @Override
    public void onCardLoad(CardDao selectedCard) {
        super.onCardLoad(selectedCard);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the superclass call already sees this screen's name.
        vc_id = IftUserRegDialogue.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_ift_user_register, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {

        super.setMenuVisibility(menuVisibility);
    }

}
