/*
 * Success screen shown after a payee is added. It offers two actions. Add another payee clears the
 * module's data and jumps to the "AddPayee" step with a "payeeSuccess" flag, which
 * AddEditSystemPayee uses to rebuild its form. Pay bill turns the "requestParams" map saved by the
 * add form into a CardHolderPayee, attaches it to the fragment resolved for the "m_BillPay" task,
 * and opens that fragment on top.
 */
package com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.billpayment.response.AddressInfo;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

public class AddPayeeSuccess extends MCPBaseFragment implements MCPBaseFragment.TaskCompleteListener {

    /**
     * The custom-payee flag is read before clearData. When it is "Y" in any letter case, it is
     * copied into the CacheManager widget data so it survives the wipe of the module container's
     * data.
     */
    private final IWidgetTouchListener btnAddAnotherPayeeListener = view -> {
        String payeeCustom = moduleContainerCallback.getData("ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE");
        if ("Y".equalsIgnoreCase(payeeCustom))
            CacheManager.getInstance().addWidgetData("ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE", "Y");
        moduleContainerCallback.clearData();
        baseModuleCallBack.clearSharedData();
        // Set after both clears so it is not wiped. AddEditSystemPayee.setMenuVisibility sees "Y",
        // resets it to "N" and rebuilds its form.
        moduleContainerCallback.addData("payeeSuccess", "Y");
        moduleContainerCallback.jumpTo("AddPayee");
    };

    /**
     * Maps the submitted form keys onto a new CardHolderPayee. The payee id and address serial
     * number stay null here, and a key missing from the map leaves its field null.
     */
    private CardHolderPayee setPayeeObj(Map<String, String> requestParams) {
        CardHolderPayee myPayeeObj = new CardHolderPayee();
        myPayeeObj.setPayeeNick(requestParams.get("payeeRequestInfo.nickName"));
        myPayeeObj.setConsumerAccountNumber(requestParams.get("payeeRequestInfo.payeeAccountNumber"));
        myPayeeObj.setPayeeName(requestParams.get("payeeRequestInfo.payeeName"));
        myPayeeObj.setPayeeId(null);
        myPayeeObj.setPayeeSrNo(requestParams.get("payeeRequestInfo.payeeSerialNo"));
        myPayeeObj.setAlwdCardCat4CustomPayee(requestParams.get("alwdCardCat4CustomPayee"));
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setAddressSrNo(null);
        addressInfo.setCity(requestParams.get("payeeRequestInfo.payeeCity"));
        addressInfo.setStreet1(requestParams.get("payeeRequestInfo.payeeStreet1"));
        addressInfo.setZipCode(requestParams.get("payeeRequestInfo.payeeZip"));
        addressInfo.setState(requestParams.get("payeeRequestInfo.payeeState"));
        myPayeeObj.setAddressInfo(addressInfo);
        return myPayeeObj;
    }

    private final IWidgetTouchListener btnPayBillListener = view -> {
        // This is the map that AddEditSystemPayee stores under "requestParams" on Continue.
        CardHolderPayee myPayeeObj = setPayeeObj((Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams"));
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_BillPay");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        // Shared data is attached only when the resolved fragment is a ModuleContainer. Any other
        // fragment is still opened on top without it.
        if (fragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) fragment;
            moduleContainer.addSharedDataObj("myPayeeObj", myPayeeObj);
            // Inside a lambda, this is the enclosing AddPayeeSuccess, so the fragment itself is
            // stored under this key.
            moduleContainer.addSharedDataObj("addEditSystemPayeeCallback", this);
        }
        addFragmentOnTop(fragment);
    };

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView was inflated in onCreateView, which Android runs before onActivityCreated.
        // Each button widget is unwrapped from its BaseWidgetView holder.
        ButtonWidget btnAddAnotherPayee = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddAnotherPayee)).getWidgetView();
        btnAddAnotherPayee.setTouchListener(btnAddAnotherPayeeListener);
        ButtonWidget btnPayBill = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnPayBill)).getWidgetView();
        btnPayBill.setTouchListener(btnPayBillListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base class runs its
        // own onCreate.
        vc_id = AddPayeeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_my_payee_success, container,
                false);
        return contentView;
    }


    public void onTaskCancel() {
    }

    @Override
    public void onTaskComplete(Object... results) {
        // Any call here, including one from a holder of the callback shared under
        // addEditSystemPayeeCallback, pops this screen.
        onBackPressed();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Navigation is refreshed only when the fragment becomes visible, not when it is
            // hidden.
            moduleContainerCallback.updateParentNavigation(activity, AddPayeeSuccess.class.getSimpleName());
        }
    }
}
