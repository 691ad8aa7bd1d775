/*
 * Lists mini-statement transactions in a RecyclerView, with one row per MiniStatementDao inflated
 * from tab_card_recent_transaction_item. Each row's holder resolves four LabelWidgets from their
 * BaseWidgetView wrappers. onBindViewHolder fills them only when the widget properties map is
 * non-empty. The list is held by reference: addItem appends to it, updateDataSet replaces it, and
 * both refresh every row.
 */
package com.i2c.mcpcc.mycard.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class MyCardsTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MiniStatementDao> mData;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final Activity activity;

    public MyCardsTransactionsAdapter(Activity activity,
                                      Map<String, Map<String, String>> appWidgetsProperties,
                                      List<MiniStatementDao> dataSet) {
        this.appWidgetsProperties = appWidgetsProperties;
        this.mData = dataSet;
        this.activity = activity;
    }

    /**
     * Each id points to a BaseWidgetView whose inner widget is cast to LabelWidget; the properties
     * map goes to the base holder.
     */
    public static class TransactionViewHolder extends BaseRecycleViewHolder {

        public LabelWidget vendorName;
        public LabelWidget transTitle;
        public LabelWidget transDate;
        public LabelWidget transAmount;

        public TransactionViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties) {
            super(itemView,appWidgetsProperties);
            vendorName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.transVendorName)).getWidgetView();
            transTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.transactionTitle)).getWidgetView();
            transDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.transactionDate)).getWidgetView();
            transAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.transactionAmount)).getWidgetView();
        }
    }

    public void addItem(MiniStatementDao transaction) {
        // Appends to the list held here, so it must be non-null and mutable, and the caller's list
        // changes too.
        mData.add(transaction);
        notifyDataSetChanged();
    }

    public List<MiniStatementDao> getDataSet() {
        // Returns the live list, not a copy.
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {

                final MiniStatementDao item = mData.get(position);
                // With an empty properties map the holder is left as inflated or as last bound.
                if (!appWidgetsProperties.isEmpty()) {

                    TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
                    // With a merchant name, the vendor line shows the description and the title
                    // shows the merchant name; without one, the vendor line is hidden and the
                    // title shows the description.
                    if (!BaseMethods.isNullOrEmptyString( item.getMerchantName())) {
                        transactionViewHolder.vendorName.setVisibility(View.VISIBLE);
                        transactionViewHolder.vendorName.setText(item.getDescription());
                        transactionViewHolder.transTitle.setText(item.getMerchantName());
                    } else {
                        transactionViewHolder.vendorName.setVisibility(View.GONE);
                        // The title gets a top padding computed by heightAdjustment from "20" for
                        // the activity.
                        transactionViewHolder.transTitle.setPadding(0, BaseMethods.heightAdjustment("20", activity), 0, 0);
                        transactionViewHolder.transTitle.setText(item.getDescription());
                    }
                    transactionViewHolder.transDate.setText(item.getTransDate());
                    // The amount string is passed unchanged, with the transaction's own currency
                    // code and symbol.
                    transactionViewHolder.transAmount.setAmountText(item.getCurrencyCode(),
                            item.getCurrencySymbol(),item.getAmount());
                    transactionViewHolder.itemView.setTag("ListItem:");
                }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.tab_card_recent_transaction_item, parent, false);
        // Every row uses the same holder type, as getItemViewType adds nothing.
        return new TransactionViewHolder(v, appWidgetsProperties);
    }

    public void updateDataSet(List<MiniStatementDao> transactions) {
        mData = transactions;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows shift.
        return position;
    }
}
