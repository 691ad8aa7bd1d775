/*
 * Shows a read-only review of cards with their manually distributed amounts. Each row shows the
 * card holder name, the masked card number and the amount in that card's own currency. There are
 * no listeners and no state beyond the list given to the constructor, so what appears depends
 * entirely on the list the caller passes in.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ReviewManualDistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<CardDao> cardDaoList;


    public ReviewManualDistributionAdapter(Context context,
                                           Map<String, Map<String, String>> appWidgetsProperties,
                                           List<CardDao> cardDaoList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        // The list reference is kept, not copied, so later changes to it appear after the next
        // refresh.
        this.cardDaoList = cardDaoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = mLayoutInflater.inflate(R.layout.item_review_manual_distribution, parent, false);
        return new MyViewHolder(mView);

    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so it must be non-null.
        return cardDaoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        CardDao cardList = cardDaoList.get(position);

        myHolder.lblCardHolderName.setText(cardList.getFullName());
        myHolder.lblCardNumber.setText(cardList.getFullMaskedCardNo());
        // The stored amount string is passed through as-is, with no blank or positivity check, so
        // filtering is left to whoever builds the list.
        myHolder.lblBalance.setAmountText(cardList.getCurrencyCode(), cardList.getCurrencySymbol(),
                cardList.getManualDistributedAmount());

    }

    private class MyViewHolder extends BaseRecycleViewHolder {

        private final LabelWidget lblCardHolderName;
        private final LabelWidget lblCardNumber;
        private final LabelWidget lblBalance;

        public MyViewHolder(View view) {
            // Calls the base holder constructor without a fragment, since this row needs none.
            super(view, appWidgetsProperties);
            this.lblCardHolderName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCardHolderName)).getWidgetView();
            this.lblCardNumber = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCardNumber)).getWidgetView();
            this.lblBalance = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblBalance)).getWidgetView();

        }
    }

}
