/*
 * RecyclerView adapter that shows one row per CreditStatementItem, each row pairing a label with a
 * formatted amount. onCreateViewHolder inflates a single row layout and builds a
 * CreditStatementItemViewHolder, which unwraps the label and amount widgets. onBindViewHolder then
 * fills them from the item at that position and tags the row with the vcId given to the
 * constructor. The widget property map is passed through to every holder.
 */
package com.i2c.mcpcc.transactionhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.CreditStatementItem;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardActivityCreditStatementAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, Map<String, String>> mAppWidgetsProperties;
    private final List<CreditStatementItem> mData;

    private final String vcId;

    public CardActivityCreditStatementAdapter(String vcId, Map<String, Map<String, String>> appWidgetsProperties,
                                              List<CreditStatementItem> data) {
        mAppWidgetsProperties = appWidgetsProperties;
        mData = data;
        this.vcId = vcId;
    }

    /**
     * A null data list yields zero rows, the same as an empty list, so the list shows nothing.
     */
    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }

        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns the position itself as the id, so ids follow position rather than item identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreditStatementItem item = mData.get(position);
        // The cast holds because onCreateViewHolder creates a CreditStatementItemViewHolder for
        // every view type.
        CreditStatementItemViewHolder mHolder = (CreditStatementItemViewHolder)holder;

        mHolder.amount.setAmountText(item.getCurrencyCode(), item.getCurrencySymbol(), item.getAmount());
        mHolder.label.setText(item.getLabel());

        // Every row in one adapter gets the same tag, built from the vcId: for example, vcId "42"
        // gives "CreditListItem:42".
        holder.itemView.setTag("CreditListItem:" + vcId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so layout params come from it.
        view = inflater.inflate(R.layout.card_activity_credit_statement_item, parent, false);

        return new CreditStatementItemViewHolder(view, mAppWidgetsProperties);
    }

    public static class CreditStatementItemViewHolder extends BaseRecycleViewHolder {

        public LabelWidget label, amount;

        public CreditStatementItemViewHolder(View itemView,
                                             Map<String, Map<String, String>> appWidgetsProperties) {
            super(itemView, appWidgetsProperties);

            // Each id names a BaseWidgetView wrapper, and getWidgetView returns the inner widget,
            // which is cast to LabelWidget. These ids come from com.i2c.mobile.R rather than the
            // app's R.
            label = (LabelWidget) ((BaseWidgetView)itemView.findViewById(com.i2c.mobile.R.id.label)).getWidgetView();
            amount = (LabelWidget) ((BaseWidgetView)itemView.findViewById(com.i2c.mobile.R.id.amount)).getWidgetView();
        }
    }
}
