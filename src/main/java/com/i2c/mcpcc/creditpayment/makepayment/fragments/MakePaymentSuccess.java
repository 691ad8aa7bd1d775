/*
 * Shows the result screen after a payment is submitted or edited. On activity creation it retitles
 * the parent navigation from the "DistributionType" data and reads the "EditMode" flag. It then
 * sets the button and label texts from message ids that depend on that flag. The button clears the
 * cached summary and the back stack and opens a menu task chosen by the flag. Whenever visibility
 * changes, the module title and left button are hidden and the navigation is updated.
 */
package com.i2c.mcpcc.creditpayment.makepayment.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.submenu.SubMenu;
import com.i2c.mcpcc.utils.DistributionLabels;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class MakePaymentSuccess extends DynamicFormFragment {
    private static final String TAG_LABEL = "3";
    private static final String TAG_PA = "20";

    /**
     * Returns early if vc_id or "DistributionType" is empty. Otherwise it takes the SubMenu
     * view-controller properties, replaces the "vc_title_msg_id" entry with the distribution name
     * plus " Success", and pushes the map to the parent navigation.
     */
    private void changeModuleTitle() {
        if (BaseMethods.isNullOrEmptyString(vc_id) || BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("DistributionType")))
            return;
        Map hashMap = Methods.getViewControllerProps(activity, SubMenu.class.getSimpleName());
        ViewControllerDao vcDao = new ViewControllerDao();
        vcDao.setValueType("value");
        vcDao.setPropertyValue(DistributionLabels.getDistributionName(moduleContainerCallback.getData("DistributionType")) + " Success");
        vcDao.setPropertyId("vc_title_msg_id");
        vcDao.setVcId(SubMenu.class.getSimpleName());
        vcDao.setTaskId(getDashboardMenuItem().getTaskId());
        hashMap.put("vc_title_msg_id", vcDao);

        moduleContainerCallback.updateParentNavigation(getContext(), hashMap, MakePaymentSuccess.class.getSimpleName(), true, false);
    }

    /**
     * The parameter receives the edit flag: true opens "m_SchedulePaymentB2C" and false opens
     * "m_CrMakePayment". The cache and back stack are cleared first, so the new task starts clean.
     */
    private void onCLick(boolean isB2C) {
        MakePaymentSummary.clearCacheData();
        clearBackStackInclusive(null);

        if (isB2C)
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_SchedulePaymentB2C", this);
        else
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_CrMakePayment", this);
    }

    /**
     * Message id "11667" is used in edit mode and "11065" otherwise.
     */
    private void setButtonMessage(boolean isEditMode, BaseWidgetView payButton) {
        if (isEditMode)
            ((ButtonWidget) payButton.getWidgetView()).setText(BaseMethods.getMessages(activity, "11667"));
        else
            ((ButtonWidget) payButton.getWidgetView()).setText(BaseMethods.getMessages(activity, "11065"));
    }

    @Override
    protected String getVCID() {
        // Also assigns vc_id as a side effect, which onCreate relies on before calling super.
        return vc_id = MakePaymentSuccess.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_make_payment_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        changeModuleTitle();
        // Same rule as the review step: only "Y" means edit mode.
        boolean isEditMode = !(moduleContainerCallback.getData("EditMode").isEmpty()) && moduleContainerCallback.getData("EditMode").equals("Y");
        BaseWidgetView payButton = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_PA);
        BaseWidgetView labelView = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LABEL);
        if (payButton != null) {
            setButtonMessage(isEditMode,payButton);
            payButton.setOnClickListener(v -> {
                onCLick(isEditMode);
            });
        }
        // In edit mode the label text is replaced with message "11666"; otherwise it keeps the
        // text from the form.
        if(labelView!=null && isEditMode){
            ((LabelWidget) labelView.getWidgetView()).setText(BaseMethods.getMessages(activity, "11666"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLeftButtonClicked() {
        MakePaymentSummary.clearCacheData();
        removeContentFragment();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The title and left button are hidden on every visibility change, visible or not.
        moduleContainerCallback.handleModuleTitle(false);
        moduleContainerCallback.handleVCLeftBtn(false);
        if (menuVisible) {
            // The fallback equals the class's simple name, matching what getVCID assigns.
            if (BaseMethods.isNullOrEmptyString(vc_id))
                vc_id = "MakePaymentSuccess";
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }

}
