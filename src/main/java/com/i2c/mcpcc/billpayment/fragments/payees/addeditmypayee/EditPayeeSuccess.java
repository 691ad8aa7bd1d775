/*
 * Success screen shown after a payee is edited, with a single Pay bill action. Its listener
 * rebuilds a CardHolderPayee from the "requestParams" map saved by AddEditSystemPayee. It attaches
 * that payee and this fragment to the fragment resolved for the "m_BillPay" task and opens it on
 * top. A later onTaskComplete call pops this screen.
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
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

public class EditPayeeSuccess extends MCPBaseFragment implements MCPBaseFragment.TaskCompleteListener {

    /**
     * Unlike the add-success screen, the payee name comes from the "payeeRequestInfo.name" key and
     * the address serial number from widget shared data "payeeAddressSrNo". The payee id stays
     * null.
     */
    private CardHolderPayee setPayeeObj(Map<String, String> requestParams) {
        CardHolderPayee myPayeeObj = new CardHolderPayee();
        myPayeeObj.setPayeeNick(requestParams.get("payeeRequestInfo.nickName"));
        myPayeeObj.setConsumerAccountNumber(requestParams.get("payeeRequestInfo.payeeAccountNumber"));
        myPayeeObj.setPayeeName(requestParams.get("payeeRequestInfo.name"));
        myPayeeObj.setPayeeId(null);
        myPayeeObj.setPayeeSrNo(requestParams.get("payeeRequestInfo.payeeSerialNo"));
        myPayeeObj.setAlwdCardCat4CustomPayee(requestParams.get("alwdCardCat4CustomPayee"));
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setAddressSrNo(moduleContainerCallback.getWidgetSharedData("payeeAddressSrNo"));
        addressInfo.setCity(requestParams.get("payeeRequestInfo.payeeCity"));
        addressInfo.setStreet1(requestParams.get("payeeRequestInfo.payeeStreet1"));
        addressInfo.setZipCode(requestParams.get("payeeRequestInfo.payeeZip"));
        addressInfo.setState(requestParams.get("payeeRequestInfo.payeeState"));
        myPayeeObj.setAddressInfo(addressInfo);
        return myPayeeObj;
    }

    private final IWidgetTouchListener btnPayBillListener = view -> {
        // Read fresh on each tap, so it reflects the latest Continue on the edit form.
        CardHolderPayee myPayeeObj = setPayeeObj((Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams"));
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_BillPay");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        // A fragment that is not a ModuleContainer is opened without the payee or the callback.
        if (fragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) fragment;
            moduleContainer.addSharedDataObj("myPayeeObj", myPayeeObj);
            // Inside the lambda, this is the EditPayeeSuccess instance, not the listener.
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
        // contentView is set by onCreateView, which runs before this callback.
        ButtonWidget btnPayBill = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnPayBill)).getWidgetView();
        btnPayBill.setTouchListener(btnPayBillListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the base class already has the id during its own
        // onCreate.
        vc_id = EditPayeeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_edit_my_payee_success, container,
                false);
        return contentView;
    }


    public void onTaskCancel() {
    }

    @Override
    public void onTaskComplete(Object... results) {
        // Backs out of this screen whenever a task reports completion.
        onBackPressed();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Parent navigation is updated only when the fragment becomes visible.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, EditPayeeSuccess.class.getSimpleName());
        }
    }
}
