/*
 * Shows the available payment distribution methods as a single-choice list. Each row shows a
 * method description and a selector button; the row at lastSelectedPosition is drawn in
 * SELECTED_STATE and the others in ACTIVE_STATE. Tapping a row reports the method to the
 * PaymentDistribution fragment, moves lastSelectedPosition to that row and rebinds the list so the
 * old selection is cleared.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.model.PaymentDistributionMethodsList;
import com.i2c.mcpcc.creditpayment.paymentdistribution.fragments.PaymentDistribution;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class PaymentDistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final MCPBaseFragment fragment;
    private final List<PaymentDistributionMethodsList> paymentDistributionMethodsLists;
    /**
     * Index of the selected row, passed in so that an earlier choice shows on the first draw;
     * after that only row clicks change it.
     */
    private int lastSelectedPosition;

    public PaymentDistributionAdapter(PaymentDistribution fragment, Context context, Map<String, Map<String, String>> widgetAlias
            , List<PaymentDistributionMethodsList> paymentDistributionMethodsLists, int lastSelectedPosition) {
        mLayoutInflater = LayoutInflater.from(context);
        appWidgetsProperties = widgetAlias;
        this.fragment = fragment;
        this.paymentDistributionMethodsLists= paymentDistributionMethodsLists;
        this.lastSelectedPosition=lastSelectedPosition;
    }

    @Override
    public int getItemCount() {
        return paymentDistributionMethodsLists.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {

            final MyViewHolder holder = (MyViewHolder) h;
            // The position stored here is the one the holder's click listener reads.
            holder.setItemPosition(position);
            PaymentDistributionMethodsList paymentDistributionMethodsList= paymentDistributionMethodsLists.get(position);
            holder.lblDistribution.setText(paymentDistributionMethodsList.getDescription());
            // The choice is drawn only from lastSelectedPosition, so a recycled holder never keeps
            // an old selected state.
            if(lastSelectedPosition==position){
                holder.cardSelect.setButtonState(ButtonWidget.SELECTED_STATE);
            } else{
                holder.cardSelect.setButtonState(ButtonWidget.ACTIVE_STATE);
            }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = mLayoutInflater.inflate(R.layout.item_payment_distribution, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * The click listener is attached once, when the holder is created, and reads the stored
     * position at click time, so a recycled holder reports the row it currently shows.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {
        private final LabelWidget lblDistribution;
        private final ButtonWidget cardSelect;
        private int position;

        public MyViewHolder(View itemView) {

            super(itemView, appWidgetsProperties);
            ContainerWidget topContainer= (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.topContainer)).getWidgetView();
            lblDistribution = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDistribution)).getWidgetView();
            cardSelect = (ButtonWidget) ((BaseWidgetView)itemView.findViewById(R.id.cardSelect)).getWidgetView();
            // The cast holds because the constructor accepts only a PaymentDistribution.
            // notifyDataSetChanged rebinds every row so that only the clicked row shows as
            // selected.
            topContainer.setOnClickListener(view -> {
                ((PaymentDistribution) fragment).setDistributionType(paymentDistributionMethodsLists.get(getItemPosition()));
                lastSelectedPosition = getItemPosition();
                notifyDataSetChanged();
            });
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }
}
