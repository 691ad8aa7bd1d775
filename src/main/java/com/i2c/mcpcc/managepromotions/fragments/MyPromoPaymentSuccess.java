/*
 * Confirmation screen after a promotion payment, showing a payment id and a button back to the
 * promotions menu. The id is written each time the fragment becomes visible through
 * setMenuVisibility: the container's "successPaymentId" when it is non-empty, otherwise the
 * payment serial number of the cached selected payment activity. Back and left-button presses
 * clear the back stack instead of returning to the payment steps.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.models.PaymentActivityListItem;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class MyPromoPaymentSuccess extends MCPBaseFragment {

    /**
     * Kept as the wrapper view, so the click listener goes on the whole widget rather than its
     * inner view.
     */
    private BaseWidgetView btnManagePromotions;
    private LabelWidget paymentIdVal;

    private void initialize() {
        btnManagePromotions = contentView.findViewById(R.id.btnManagePromotions);
        View view = contentView.findViewById(R.id.paymentIdVal);
        paymentIdVal = (LabelWidget) ((BaseWidgetView) view).getWidgetView();
    }

    private void setupClickListener() {
        btnManagePromotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promotions task on top of a cleared back stack, so the payment screens
                // cannot be reached again with back.
                addFragmentOnTopWithClearBackStack(null, "m_CrdPromotions");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupClickListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = MyPromoPaymentSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.my_promotions_payment_success_fragment, container, false);
        return contentView;
    }

    @Override
    public boolean onBackPressed() {
        // Clears the back stack including this screen and reports the press as handled.
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public boolean onLeftButtonClicked() {
        return onBackPressed();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs only when the screen becomes visible, so the id reflects data set just before it is
        // shown.
        if (menuVisible) {
            String paymentId = moduleContainerCallback.getData("successPaymentId");
            if (BaseMethods.isNullOrEmptyString(paymentId)) {
                PaymentActivityListItem listItem = (PaymentActivityListItem) SessionCacheManager.getInstance().getPromoData("selectedTransActivity");
                // With no container id and no cached activity, the label is set to an empty
                // string.
                paymentIdVal.setText(listItem == null ? "" : listItem.getPaymentSerialNo());
            } else {
                paymentIdVal.setText(moduleContainerCallback.getData("successPaymentId"));
            }
        }
    }
}
