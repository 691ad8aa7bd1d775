/*
 * Lists direct-deposit entries in a RecyclerView through the shared BaseAdapter, one row per
 * DirectDepositDao. Binding runs the base adapter first, then fills the title, date and amount
 * when widget properties are present. The title joins description and status. The amount string is
 * parsed to a double, negated by the item's sign flag and printed again with String.valueOf. The
 * list is held by reference: addItem appends, updateDataSet replaces, and both refresh every row.
 */
package com.i2c.mcpcc.mycard.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.mycard.dao.DirectDepositDao;
import com.i2c.mobile.base.adapter.BaseAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class RecentDepositTransAdapter extends BaseAdapter {
    private List<DirectDepositDao> mData;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final Activity activity;

    public RecentDepositTransAdapter(Activity activity,
                           Map<String, Map<String, String>> appWidgetsProperties,
                           List<DirectDepositDao> dataSet) {
        this.appWidgetsProperties = appWidgetsProperties;
        this.mData = dataSet;
        this.activity=activity;
    }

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

    public void addItem(DirectDepositDao transaction) {
        mData.add(transaction);
        notifyDataSetChanged();
    }

    public List<DirectDepositDao> getDataSet() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // The base adapter's binding runs first, so the fields set below override anything it sets
        // on them.
        super.onBindViewHolder(holder, position);
        final DirectDepositDao item = mData.get(position);
        if (!appWidgetsProperties.isEmpty()) {

            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
            // The title and vendor line change only when a description exists; otherwise they keep
            // what the holder last showed.
            if (!BaseMethods.isNullOrEmptyString(item.getDescription())) {
                transactionViewHolder.vendorName.setVisibility(View.GONE);
                if (!BaseMethods.isNullOrEmptyString(item.getStatus())) {
                    // Example: description "Payroll" and status "Posted" give the title "Payroll
                    // Posted".
                    transactionViewHolder.transTitle.setText(item.getDescription().concat(" ").concat(item.getStatus()));
                } else {
                    transactionViewHolder.transTitle.setText(item.getDescription());
                }
                transactionViewHolder.transTitle.setPadding(0, BaseMethods.heightAdjustment("20", activity), 0, 0);
            }
            // An empty amount is shown as 0.0.
            double amount = 0.0;
            if (!BaseMethods.isNullOrEmptyString(item.getAmount())) {
                try {
                    amount = Double.parseDouble(item.getAmount());
                } catch (NumberFormatException e) {
                    // An unparsable amount is only read for its message, and the value stays 0.0.
                    e.getLocalizedMessage();
                }
                // "N" marks a negative amount
                if (!BaseMethods.isNullOrEmptyString(item.getIsPositiveVal()) && "N".equalsIgnoreCase(item.getIsPositiveVal())) {
                    // Example: "25.50" with a flag of "n" or "N" becomes -25.5; a 0.0 that is
                    // negated prints as "-0.0".
                    amount = amount * -1;
                }
            }

            // Deposits show their effective date rather than a transaction date.
            transactionViewHolder.transDate.setText(item.getEffectiveDate());
            transactionViewHolder.transAmount.setAmountText(item.getCurrencyCode(),
                    item.getCurrencySymbol(),String.valueOf(amount));
            transactionViewHolder.itemView.setTag("ListItem:");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.tab_card_recent_transaction_item, parent, false);
        return new TransactionViewHolder(v, appWidgetsProperties);
    }

    public void updateDataSet(List<DirectDepositDao> transactions){
        // Replaces the reference; addItem then appends to this new list.
        mData=transactions;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows shift.
        return position;
    }
}
