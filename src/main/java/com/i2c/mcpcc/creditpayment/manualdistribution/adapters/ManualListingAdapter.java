/*
 * Lists the payment distribution transactions of one selected card, each row showing description,
 * amount, date and transaction id. Every amount is formatted with the selected card's currency
 * code and symbol, not with per-row currency data. Tapping a row hands that row's
 * PaymentDistributionList entry to the fragment's fetchManualDistributionData; this is the only
 * action the list offers. There is a single view type and no state beyond the lists passed in.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.manualdistribution.fragments.ManualDistributionListing;
import com.i2c.mcpcc.creditpayment.model.PaymentDistributionList;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ManualListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ManualDistributionListing fragment;
    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<PaymentDistributionList> distributionList;
    /**
     * Supplies the currency for every row, so it must be non-null whenever the list has entries.
     */
    private final CardDao selectedCard;


    public ManualListingAdapter(ManualDistributionListing fragment, Context context,
                                Map<String, Map<String, String>> appWidgetsProperties,
                                CardDao selectedCard, List<PaymentDistributionList> distributionList) {

        mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        this.distributionList = distributionList;
        this.fragment = fragment;
        this.selectedCard = selectedCard;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = mLayoutInflater.inflate(R.layout.item_manual_distribution_listing, parent, false);
        return new MyViewHolder(mView);

    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return distributionList == null ? 0 : distributionList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            MyViewHolder myHolder = (MyViewHolder) holder;
            PaymentDistributionList distribution = distributionList.get(position);
            // A null entry leaves the row's labels as they were, so a recycled holder may still
            // show an earlier transaction's text.
            if (distribution != null) {
                myHolder.lblAlert.setText(distribution.getDescription());
                myHolder.lblBalance.setAmountText(selectedCard.getCurrencyCode(),
                        selectedCard.getCurrencySymbol(), distribution.getTransAmount());
                myHolder.lblDate.setText(distribution.getTransDate());
                // The transaction id is prefixed by a localized message looked up by key through
                // BaseMethods, with a space in between.
                myHolder.lblTransId.setText(BaseMethods.getMessages(fragment.activity, "11211") + " " + distribution.getTransactionId());
            }
            // The click listener is attached even when the entry is null, and it then passes null
            // to the fragment.
            setListener(myHolder,  distribution);

    }

    /**
     * Fetching and navigating are left to the fragment; the adapter only forwards the tapped
     * entry.
     */
    private void openManualDistVc(PaymentDistributionList distribution) {
        fragment.fetchManualDistributionData(distribution);
    }

    private void setListener(MyViewHolder holder, PaymentDistributionList distribution) {
        holder.mainContainer.setOnClickListener(view ->
                    openManualDistVc(distribution));

    }

    private class MyViewHolder extends BaseRecycleViewHolder {

        private final ContainerWidget mainContainer;
        private final LabelWidget lblTransId;
        private final LabelWidget lblAlert;
        private final LabelWidget lblDate;
        private final LabelWidget lblBalance;

        public MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            // The main container is looked up through the base library's resource ids, and the
            // labels through this app's ids.
            mainContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.mainContainer)).getWidgetView();
            lblTransId = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblTransId)).getWidgetView();
            lblAlert = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblAlert)).getWidgetView();
            lblDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblDate)).getWidgetView();
            lblBalance = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblBalance)).getWidgetView();

        }
    }

}
