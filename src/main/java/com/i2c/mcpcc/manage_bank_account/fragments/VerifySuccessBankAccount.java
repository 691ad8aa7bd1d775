/*
 * Shows the confirmation page after a bank account is verified. Views are looked up once in
 * initView, called from onActivityCreated. Each time the page becomes visible, it scrolls to the
 * top, updates the parent navigation, builds the dynamic widgets and refreshes the title from
 * widget shared data. The Manage button and the left navigation button both return to
 * MyBankAccounts and leave a refresh flag in module data.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class VerifySuccessBankAccount extends MCPBaseFragment {


    private ScrollView verifySuccessScrollView;
    private LinearLayout verifySuccessDynamic;
    private LabelWidget verifySuccessTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = VerifySuccessBankAccount.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bank_verify_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The "Y" flag is stored before the jump, so it is already in module data when
        // MyBankAccounts is reached.
        moduleContainerCallback.addData("achListRefreshAfterSuccess", "Y");
        moduleContainerCallback.jumpTo(MyBankAccounts.class.getSimpleName());
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Refreshed on every showing, not just once, so the title uses the shared data present at
        // that moment.
        if (menuVisible) {
            verifySuccessScrollView.fullScroll(View.FOCUS_UP);
            moduleContainerCallback.updateParentNavigation(getContext(), VerifySuccessBankAccount.class.getSimpleName());
            setDynamicView();
            setVerifySuccessTitle();
        }
    }

    private void initView() {
        verifySuccessScrollView = contentView.findViewById(R.id.verifySuccessScrollView);
        verifySuccessDynamic = contentView.findViewById(R.id.verifySuccessDynamic);

        // Each wrapper view is unwrapped with getWidgetView before the cast to the label or button
        // type.
        verifySuccessTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.verifySuccessTitle)).getWidgetView();
        ButtonWidget manageBankBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.verifyManageBankBtn)).getWidgetView();
        ButtonWidget transferBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.verifyTransferBtn)).getWidgetView();

        manageBankBtn.setTouchListener(manageBankBtnListener);
        transferBtn.setTouchListener(transferBtnListener);
    }

    private void setDynamicView() {
        // Unlike the other pages, the properties key here is the class's simple name, which is
        // also the value of vc_id.
        Map<String, Map<String, String>> vcMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VerifySuccessBankAccount.class.getSimpleName());
        vcMap = Methods.getSortedDynamicData(vcMap);
        Methods.populateDynamicWidgets(this, verifySuccessDynamic, vcMap, baseModuleCallBack, true, 1);
    }

    private void setVerifySuccessTitle() {
        // Copies the bank name and account number stored under the ACH_VERIFY_ACCOUNT keys to the
        // $BankName$ and $last4OfAcct$ keys; applyProperties runs only after both are stored.
        baseModuleCallBack.addWidgetSharedData("$BankName$", baseModuleCallBack.getWidgetSharedData(WidgetSource.ACH_VERIFY_ACCOUNT_BANK_NAME.getValue()));
        baseModuleCallBack.addWidgetSharedData("$last4OfAcct$", baseModuleCallBack.getWidgetSharedData(WidgetSource.ACH_VERIFY_ACCOUNT_NUM.getValue()));
        verifySuccessTitle.applyProperties();
    }

    //manage bank
    private final IWidgetTouchListener manageBankBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };

    //transfer funds
    private final IWidgetTouchListener transferBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {

        }
    };

}
