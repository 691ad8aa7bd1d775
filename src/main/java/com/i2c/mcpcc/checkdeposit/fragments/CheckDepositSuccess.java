/*
 * Closes the check deposit flow. When the page becomes visible, it writes the masked card number,
 * the deposited amount and a funds value into widget shared data, then builds the dynamic widgets
 * in llDynamicData. Both buttons and the left navigation button clear the back stack; "make
 * another deposit" then opens the module again by its task id.
 */
package com.i2c.mcpcc.checkdeposit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class CheckDepositSuccess extends MCPBaseFragment {

    private LinearLayout llDynamicData;
    private ButtonWidget btnMakeAnotherDeposit;
    private ButtonWidget btnBackToHome;

    private void initialize() {
        llDynamicData = contentView.findViewById(R.id.llDynamicData);
        btnMakeAnotherDeposit = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnMakeAnotherDeposit)).getWidgetView();
        btnBackToHome = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnBackToHome)).getWidgetView();
    }

    private void setData() {
        CardDao cardDao;
        // Without a shared CardDao, "checkDepositCard" is not written in this call, while the
        // amount and funds entries still are.
        if (moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName()) instanceof CardDao) {
            cardDao = (CardDao) moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName());
            baseModuleCallBack.addWidgetSharedData("checkDepositCard", cardDao.getMaskedCardNo());
        }

        // The amount is passed on as the raw string stored under "amount".
        baseModuleCallBack.addWidgetSharedData("checkDepositAmnt", moduleContainerCallback.getData("amount"));

        // Funds value is always reported as 0
        baseModuleCallBack.addWidgetSharedData("checkDepositFunds", "0");

        // The shared values are stored before populateDynamicWidgets runs, so they are in place
        // when the widgets are built.
        Methods.populateDynamicWidgets(this, llDynamicData, dynamicData, baseModuleCallBack, true, 1);
    }

    public void clickListener() {
        btnMakeAnotherDeposit.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                moduleCall();
            }
        });

        btnBackToHome.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                clearBackStackInclusive(null);
            }
        });
    }

    public void moduleCall() {
        // The stack is cleared first so the new module page opens on an emptied stack rather than
        // on top of the finished flow.
        clearBackStackInclusive(null);
        goToFragment("m_RemoteCheckDeposit", null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        clickListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CheckDepositSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_check_deposit_success, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        // Set the data when this View comes visible to user
        if (isVisibleToUser) {
            setData();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Same as the back-to-home button: the stack is cleared and nothing new is opened.
        clearBackStackInclusive(null);
        return true;
    }
}
