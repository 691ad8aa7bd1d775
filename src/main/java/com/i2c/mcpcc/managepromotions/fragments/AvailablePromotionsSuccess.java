/*
 * Shows the closing confirmation of a promotion request and offers a button that opens the card
 * promotions task again. When the page becomes visible, it looks up its widgets by view tag and
 * picks the title text from the use case in module data. The button clears navigation data, goes
 * back twice and opens a fresh promotions module on top.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class AvailablePromotionsSuccess extends DynamicDialogFragment {
    private LabelWidget lblTitle, lblDesc;
    private String useCaseId;
    private ButtonWidget btnManagePromotion;

    /**
     * Task id of the promotions module opened by the button.
     */
    private static final String TASK_ID = "m_CrdPromotions";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setManualDataFL(R.id.llMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AvailablePromotionsSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.available_promotion_success, container, false);
    }

    /**
     * Returns true with no other action, so the left button does nothing on this page.
     */
    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }

    private void clickListener() {
        btnManagePromotion.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleCall(TASK_ID);

            }
        });
    }

    /**
     * Builds a new menu item for taskId and copies the card filter setting from the current item.
     * The target fragment is resolved before the two onBackPressed calls, and then added on top.
     */
    public void moduleCall(String taskId) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        MCPAppManager.getInstance().setNavigationData(null);
        dashboardMenuItem.setCardsFilterAllowed(getDashboardMenuItem().getCardsFilterAllowed());
        dashboardMenuItem.setTaskId(taskId);
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        onBackPressed();
        onBackPressed();
        addFragmentOnTop(baseFragment);
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // PostPurchaseInstallment, or BalanceTransfer with getBalTrnsfrAutoPayment "Y", shows
        // message 12801 and hides the description. Other BalanceTransfer cases and
        // DeferredInterest show 12827 with the description. Any other use case leaves the labels
        // as laid out.
        if (menuVisible) {
            useCaseId = moduleContainerCallback.getData("useCaseId");

            lblTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewWithTag("3")).getWidgetView();
            lblDesc = (LabelWidget) ((BaseWidgetView) contentView.findViewWithTag("4")).getWidgetView();
            btnManagePromotion = (ButtonWidget) ((BaseWidgetView) contentView.findViewWithTag("5")).getWidgetView();
            if ("PostPurchaseInstallment".equalsIgnoreCase(useCaseId) || ("BalanceTransfer".equalsIgnoreCase(useCaseId) && "Y".equalsIgnoreCase(moduleContainerCallback.getData("getBalTrnsfrAutoPayment")))) {
                lblTitle.setText(BaseMethods.getMessages(getContext(), "12801"));
                lblDesc.setVisibility(View.GONE);
            } else if ("BalanceTransfer".equalsIgnoreCase(useCaseId) || "DeferredInterest".equalsIgnoreCase(useCaseId)) {
                lblTitle.setText(BaseMethods.getMessages(getContext(), "12827"));
                lblDesc.setVisibility(View.VISIBLE);
            }

            // The button listener is set only here, each time the page becomes visible, because
            // the button is looked up just above.
            clickListener();
        }
    }
}
