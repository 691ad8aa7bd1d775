/*
 * Shows a read-only list of cards with holder name and masked number, using one view type. The
 * balance label shows the card's manually distributed amount only when the distribution type is
 * MANUAL_DIST (compared case-insensitively) and that amount is not empty. In every other case the
 * label is hidden.
 */
package com.i2c.mcpcc.creditpayment.paymentdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ReviewPaymentDistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Must not be null: getItemCount calls size() on it directly.
     */
    private final List<CardDao> cardDaoList;
    private final String distributionType;

    public ReviewPaymentDistributionAdapter(Context context, Map<String, Map<String, String>> appWidgetsProperties, List<CardDao> cardDaoList, String distributionType) {
        mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        this.cardDaoList = cardDaoList;
        this.distributionType = distributionType;
    }

    @Override
    public int getItemCount() {
        return cardDaoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = ((MyViewHolder) holder);
        CardDao cardDao = cardDaoList.get(position);
        viewHolder.lblCardHolderName.setText(cardDao.getFullName());
        viewHolder.lblCardNumber.setText(cardDao.getFullMaskedCardNo());
        // Calling equalsIgnoreCase on the literal makes a null distributionType count as no match
        // instead of throwing.
        if ("MANUAL_DIST".equalsIgnoreCase(distributionType) && !BaseMethods.isNullOrEmptyString(cardDao.getManualDistributedAmount())) {
            viewHolder.lblBalance.setVisibility(View.VISIBLE);
            viewHolder.lblBalance.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), cardDao.getManualDistributedAmount());
        } else
            viewHolder.lblBalance.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same layout, whatever the viewType.
        view = mLayoutInflater.inflate(R.layout.item_review_payment_distribution, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holder for the three labels, each taken out of its BaseWidgetView wrapper.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {

        private final LabelWidget lblCardHolderName;
        private final LabelWidget lblCardNumber;
        private final LabelWidget lblBalance;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);

            lblCardHolderName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardHolderName)).getWidgetView();
            lblCardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardNumber)).getWidgetView();
            lblBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBalance)).getWidgetView();

        }
    }
}
