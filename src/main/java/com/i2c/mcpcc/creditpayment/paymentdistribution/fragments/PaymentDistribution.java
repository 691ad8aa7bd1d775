/*
 * Fragment where the user picks a payment distribution method from the list stored in shared data
 * under DistributionMethodsList. The adapter is built once, and at that point the method stored
 * under SELECTED_DISTRIBUTION_METHOD is selected again. On later shows the adapter is only
 * refreshed. Continue records the method and routes by its id: MANUAL_DIST to ManualDistribution,
 * PRIORITY_DIST to PriorityDistribution, any other id to ReviewPaymentDistribution. Back and
 * Cancel both clear the adapter and the selection and jump to MakePayment.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.model.PaymentDistributionMethodsList;
import com.i2c.mcpcc.creditpayment.paymentdistribution.adapters.PaymentDistributionAdapter;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class PaymentDistribution extends MCPBaseFragment {

    private PaymentDistributionAdapter paymentDistributionAdapter;
    private RecyclerView distributionRecyclerView;
    private ButtonWidget btnContinue;
    private ButtonWidget btnCancel;
    /**
     * The chosen method; while it is null, Continue does nothing.
     */
    private PaymentDistributionMethodsList distributionType;

    protected String getVCID() {
        return PaymentDistribution.class.getSimpleName();
    }

    protected int getViewResId() {
        return R.layout.fragment_payment_distribution;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setTouchListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        goBack();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            fetchData();
            setAdapter();
        }
    }

    /**
     * Linear search by id against the stored selection. Example: with ids MANUAL_DIST and
     * PRIORITY_DIST and PRIORITY_DIST stored, it sets that method, enables Continue and returns 1.
     * With no match it disables Continue and returns -1.
     */
    private int getSelectionPosition(List<PaymentDistributionMethodsList> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(moduleContainerCallback.getData("SELECTED_DISTRIBUTION_METHOD"))) {
                setDistributionType(list.get(i));
                btnContinue.setEnable(true);
                return i;
            }
        }
        btnContinue.setEnable(false);
        return -1;
    }

    private void goBack() {
        // Clearing the adapter makes the next setAdapter build a new one and search for the stored
        // selection again.
        paymentDistributionAdapter = null;
        setDistributionType(null);
        // Sets the FromReviewScreen flag before jumping to MakePayment.
        moduleContainerCallback.addWidgetSharedData("FromReviewScreen", "Y");
        moduleContainerCallback.jumpTo("MakePayment");
    }

    private void initView() {
        distributionRecyclerView = contentView.findViewById(R.id.distributionRecyclerView);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    private void setAdapter() {
        // Builds the adapter on the first show only; later shows just refresh the existing
        // adapter.
        if (paymentDistributionAdapter == null) {
            // Unchecked cast; the list must be non-null, because getSelectionPosition iterates it.
            List<PaymentDistributionMethodsList> distributionMethodsList = (List<PaymentDistributionMethodsList>) moduleContainerCallback.getSharedObjData("DistributionMethodsList");
            distributionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            distributionRecyclerView.setNestedScrollingEnabled(false);
            // getSelectionPosition runs before the adapter is built; it sets distributionType and
            // the Continue state as side effects.
            paymentDistributionAdapter = new PaymentDistributionAdapter(this, activity, appWidgetsProperties, distributionMethodsList, getSelectionPosition(distributionMethodsList));
            distributionRecyclerView.setAdapter(paymentDistributionAdapter);
        } else
            paymentDistributionAdapter.notifyDataSetChanged();
    }

    private void setTouchListener() {
        btnContinue.setTouchListener(mBtnContinueTouchListener);
        btnCancel.setTouchListener(mBtnCancelTouchListener);
    }


    public PaymentDistributionMethodsList getDistributionType() {
        return distributionType;
    }

    /**
     * Enables Continue on every call, whatever value is passed.
     */
    public void setDistributionType(PaymentDistributionMethodsList distributionType) {
        this.distributionType = distributionType;
        btnContinue.setEnable(true);
    }

    private void fetchData() {
        CardDao selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        // The currency symbol and code go into the widget cache only when a card is in shared
        // data.
        if (selectedCard != null) {
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_symbol.getValue(), selectedCard.getCurrencySymbol());
            CacheManager.getInstance().addWidgetData(WidgetSource.currency_code.getValue(), selectedCard.getCurrencyCode());
        }

    }

    private final IWidgetTouchListener mBtnContinueTouchListener = v -> {
        if (getDistributionType() != null) {
            // ManualDistribution's back button and PriorityDistributionAdapter's cancel both jump
            // to prevScreen, so both return here.
            moduleContainerCallback.addData("prevScreen", "PaymentDistribution");
            moduleContainerCallback.addData("DistributionType", getDistributionType().getId());
            // The method's description goes into the widget cache under rp_paymentPostingMethod.
            CacheManager.getInstance().addWidgetData("rp_paymentPostingMethod", getDistributionType().getDescription());
            switch (getDistributionType().getId()) {
                case "MANUAL_DIST":
                    moduleContainerCallback.jumpTo("ManualDistribution");
                    break;
                case "PRIORITY_DIST":
                    moduleContainerCallback.jumpTo("PriorityDistribution");
                    break;
                default:
                    // Only the direct route to the review screen sets prevScreenNew here;
                    // PriorityDistributionAdapter sets the same key before its own jump to review.
                    moduleContainerCallback.addData("prevScreenNew", "PaymentDistribution");
                    moduleContainerCallback.jumpTo("ReviewPaymentDistribution");
                    break;
            }
        }
    };

    /**
     * Cancel does the same as the back button.
     */
    private final IWidgetTouchListener mBtnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };
}
