/*
 * Shows the success page of an FnF edit flow inside a module container. The layout is inflated
 * first, then the two button widgets are bound. One button opens the share-transfer task and
 * passes the selected contact along. The other button, like the toolbar left button, jumps back to
 * FnFList. Each time the page becomes visible it hides the toolbar buttons and writes a flag into
 * the container's data.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

/**
 * Success screen shown after an FnF contact has been edited; offers a fund transfer or a return to the FnF list.
 */
public class EditFnFSuccess extends MCPBaseFragment {

    /**
     * Key under which "1" is stored in the container's data whenever this page becomes visible.
     */
    public static final String SHOULD_REQUEST_FNF = "shouldRequestEditFnf";
    ButtonWidget transferFundsButton;
    ButtonWidget backButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView comes from onCreateView, which runs earlier; each BaseWidgetView wraps the
        // actual ButtonWidget, so it is unwrapped with getWidgetView.
        transferFundsButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransferFunds)).getWidgetView();
        backButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnback)).getWidgetView();

        // Must follow both assignments, or the listener setup would hit null buttons.
        setClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is already in place while the superclass runs.
        vc_id = EditFnFSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_edit_fnf_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());
        return true;
    }

    public void setClickListeners() {
        transferFundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_ShareTransfer");
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                // Only a ModuleContainer receives the picker flag and the contact; any other
                // fragment is added without them.
                if(fragment instanceof ModuleContainer) {
                    ModuleContainer container = ((ModuleContainer) fragment);
                    container.addData("show_fnf_card_picker_vc","Y");
                    // Copies the contact from this module's shared data into the new container's
                    // shared data.
                    container.addSharedDataObj("selectedBuddy", moduleContainerCallback.getSharedObjData("selectedBuddy"));
                }
                addFragmentOnTopWithFadeAnimation(fragment);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());

            }
        });
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs only when becoming visible; hiding the page changes nothing.
        if (menuVisible) {
            controller().hideRightMenuBtn();
            controller().hideLeftMenuBtn();
            moduleContainerCallback.addData(SHOULD_REQUEST_FNF, "1");
            moduleContainerCallback.updateParentNavigation(activity, EditFnFSuccess.class.getSimpleName());
        }
    }
}
