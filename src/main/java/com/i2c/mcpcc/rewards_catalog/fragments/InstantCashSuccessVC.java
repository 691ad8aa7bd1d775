/*
 * Shows the result screen after an instant cash redemption, built as a dynamic form. Once the
 * activity is created, it finds the title, detail and instant cash labels by tag and switches them
 * between the bank-account version and the other version, using the "Bank Account" flag. The frame
 * tagged "5" marks the flow as successful in shared data and returns to the rewards catalog. The
 * left button is consumed without navigating anywhere.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class InstantCashSuccessVC extends DynamicFormFragment {
    private static final String TAG_REDEEM_TITLE = "3";
    private static final String TAG_INSTANT_CASH = "4";
    private static final String TAG_RC = "5";
    private static final String TAG_REDEEM_DETAIL = "6";


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // getVCID also writes vc_id itself, so the id is set before super.onCreate runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The module title is turned off on every visibility change, whether the screen is
        // becoming visible or hidden.
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible) {
            // Falls back to the screen's class name when vc_id is null or empty, so the parent
            // navigation always gets an id.
            if (BaseMethods.isNullOrEmptyString(vc_id)) {
                vc_id = "InstantCashSuccessVC";
            }
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }

    }

    @Override
    protected String getVCID() {
        vc_id = InstantCashSuccessVC.class.getSimpleName();
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_instant_cash_success;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);

        // Only "Y", in any case, counts as a bank-account redemption; any other value or a missing
        // value takes the other branch.
        boolean isBankAccount = "Y".equalsIgnoreCase(moduleContainerCallback.getData("Bank Account"));

        BaseWidgetView titleView = dynamicFormLayout.findViewWithTag(TAG_REDEEM_TITLE);
        BaseWidgetView redeemDetail = dynamicFormLayout.findViewWithTag(TAG_REDEEM_DETAIL);
        BaseWidgetView instantCash = dynamicFormLayout.findViewWithTag(TAG_INSTANT_CASH);

        LabelWidget labelWidgetRedeemTitle = (LabelWidget) titleView.getWidgetView();
        LabelWidget labelWidgetRedeemDetail = (LabelWidget) redeemDetail.getWidgetView();
        LabelWidget labelWidgetInstantCash = (LabelWidget) instantCash.getWidgetView();

        // A bank-account redemption gets a message text as its title, shows the detail label and
        // hides the instant cash label.
        if (isBankAccount) {
            labelWidgetRedeemTitle.setText(BaseMethods.getMessages(activity, "13129"));
            labelWidgetRedeemDetail.setVisibility(View.VISIBLE);
            labelWidgetInstantCash.setVisibility(View.GONE);

        } else {
            labelWidgetRedeemDetail.setVisibility(View.GONE);
            String mIsVisibile = labelWidgetInstantCash.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId());
            // The instant cash label is shown unless its IS_VISIBLE property is exactly "0". A
            // missing property counts as visible, because comparing "0" to null gives false.
            if (!"0".equalsIgnoreCase(mIsVisibile)) {
                labelWidgetInstantCash.setVisibility(View.VISIBLE);
            }
        }
        FrameLayout frameRC = dynamicFormLayout.findViewWithTag(TAG_RC);
        // The frame is optional in the form; without it no return action is attached.
        if (frameRC != null) {
            frameRC.setOnClickListener(view -> {
                // The "success" flag is stored before jumping, so the catalog screen can read it
                // after returning.
                moduleContainerCallback.addSharedDataObj("success", true);
                moduleContainerCallback.jumpTo(RewardsCatalog.class.getSimpleName());
            });
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        //do nothing not handling this in success screen.
        return true;
    }

}
