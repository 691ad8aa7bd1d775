package com.i2c.mcpcc.friendsandfamily.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * Holds no state of its own beyond widgets; everything shown or passed on comes from container
 * shared data written by earlier screens.
 */
public class AddfnFSuccess extends MCPBaseFragment {
    /**
     * Written through addData with the string "1", not through shared objects.
     */
    public static final String SHOULD_REQUEST_FNF = "shouldRequestFnf";
    /**
     * Read as a shared object and cast to boolean, so the sender must store a Boolean.
     */
    public static final String FROM_EXTERNAL = "fromExternal";
    private ButtonWidget btnAddAnotherMember, btnManageFnF, btnTransferFunds;
    private LabelWidget memberName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        memberName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.buddy_name)).getWidgetView();
        btnTransferFunds = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransferFunds)).getWidgetView();
        btnAddAnotherMember = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddAnotherMember)).getWidgetView();
        btnManageFnF = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnManageFnF)).getWidgetView();

        // Listeners are attached once, right after the buttons are bound.
        setClickListeners();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddfnFSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_fnf_success, container, false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            controller().hideRightMenuBtn();
            controller().hideLeftMenuBtn();
            // Marks for other screens that their entered fields should be cleared.
            moduleContainerCallback.addWidgetSharedData("clear_fields_data", "Y");
            // Re-applies the label's configured properties before any external-member text
            // overwrites it.
            memberName.applyProperties();
            moduleContainerCallback.updateParentNavigation(activity, AddfnFSuccess.class.getSimpleName());
            moduleContainerCallback.addData(SHOULD_REQUEST_FNF, "1");
            // The null check comes first because unboxing a missing value would throw
            // NullPointerException; false or absent keeps the label from applyProperties.
            if (moduleContainerCallback.getSharedObjData(FROM_EXTERNAL) != null) {
                if ((boolean) moduleContainerCallback.getSharedObjData(FROM_EXTERNAL)) {
                    String memberName = BaseMethods.getMessages(activity, "13439");
                    // Message "13439" holds a $MemberName$ placeholder, replaced literally by the
                    // nickname, so a "$" or "\" in it is kept as it is.
                    memberName = memberName.replace("$MemberName$", baseModuleCallBack.getWidgetSharedData("$MemberName$"));

                    this.memberName.setText(memberName);

                }
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the whole back stack before opening the dashboard item's task, so back leaves the
        // module entirely.
        clearBackStackInclusive(null);
        goToFragment(getDashboardMenuItem().getTaskId(), null);

        return true;
    }

    public void setClickListeners() {
        this.btnTransferFunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A menu item carrying only the task id is enough to resolve the target fragment.
                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                dashboardMenuItem.setTaskId("m_ShareTransfer");
                BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                // The card-picker flag and the member are passed only when the result is a
                // ModuleContainer; any other fragment opens without them.
                if (baseFragment instanceof ModuleContainer) {
                    ((ModuleContainer) baseFragment).addData("show_fnf_card_picker_vc", "Y");
                    ((ModuleContainer) baseFragment).addSharedDataObj("selectedBuddy", moduleContainerCallback.getSharedObjData("selectedBuddy"));
                }
                addFragmentOnTopWithFadeAnimation(baseFragment);
            }
        });

        this.btnAddAnotherMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external-member screen opens only when fnfConfig exists and its flag is "Y"
                // in any case; every other case falls through to FnFSearchOptions.
                if (moduleContainerCallback.getSharedObjData("fnfConfig") != null) {
                    FnfAccountsResponse.MiscBuddyParamBean fnfConfig = (FnfAccountsResponse.MiscBuddyParamBean) moduleContainerCallback.getSharedObjData("fnfConfig");
                    if (fnfConfig != null) {
                        if ("Y".equalsIgnoreCase(fnfConfig.getShowAddExternalFnF())) {
                            moduleContainerCallback.jumpTo(AddIntExtMember.class.getSimpleName());
                            return;
                        }
                    }
                }
                moduleContainerCallback.jumpTo(FnFSearchOptions.class.getSimpleName());

            }
        });

        this.btnManageFnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());
            }
        });
    }

}
