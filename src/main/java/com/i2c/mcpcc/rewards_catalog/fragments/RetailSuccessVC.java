/*
 * Shows the confirmation page after a retail reward redemption. onActivityCreated sets up the
 * dynamic form in llMain, binds the redeem-more button, then initialises mandatory widgets. Each
 * visibility change hides the module title, and becoming visible updates the parent navigation.
 * The redeem-more button flags "success" and jumps to RewardsCatalog, while the left button is
 * consumed with no action.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class RetailSuccessVC extends DynamicFormFragment {

    private static final String TAG_BTN_REDEEM_MORE_REWARDS = "5";

    /**
     * Returns true without navigating, so the left button cannot leave this page.
     */
    @Override
    public boolean onLeftButtonClicked() {
        //  Do Nothing...
        return true;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_retail_success;
    }

    @Override
    protected String getVCID() {
        return RetailSuccessVC.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = RetailSuccessVC.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView = inflater.inflate(getViewResId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        initView();
        initMandatoryWidgets();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs for both showing and hiding, so the title stays hidden either way.
        moduleContainerCallback.handleModuleTitle(false);
        if (menuVisible){
            // Restores vc_id if it is empty, so navigation is always updated with this page's id.
            if (BaseMethods.isNullOrEmptyString(vc_id))
                vc_id = RetailSuccessVC.class.getSimpleName();
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }

    private void initView() {
        // If no widget carries tag "5", no listener is set and the button does nothing.
        final BaseWidgetView btnRedeemMoreRewards = dynamicFormLayout.findViewWithTag(TAG_BTN_REDEEM_MORE_REWARDS);
        if (btnRedeemMoreRewards != null) {
            btnRedeemMoreRewards.setOnClickListener(view -> {
                //  Go to the rewards catalog
                moduleContainerCallback.addSharedDataObj("success", true);
                moduleContainerCallback.jumpTo("RewardsCatalog");
            });
        }
    }

}
