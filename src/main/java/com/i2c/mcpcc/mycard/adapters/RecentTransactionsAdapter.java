/*
 * Lists recent card transactions in a RecyclerView through the shared BaseAdapter, inflating
 * my_card_recent_transaction_item for each MiniStatementDao. Binding runs the base adapter, then
 * decides from the app property show_vendor_recnt_trans whether the merchant name takes the title.
 * The amount is shown with the transaction's own currency, or else with the current card's. Rows
 * are made focusable. The list is held by reference: addItem appends, updateDataSet replaces, and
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
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.mycard.dao.MiniStatementDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class RecentTransactionsAdapter extends BaseAdapter {
    private List<MiniStatementDao> mData;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final Activity activity;
    /**
     * May be null; it is used only as the currency fallback when binding.
     */
    private final CardDao currentCard;

    public RecentTransactionsAdapter(Activity activity,
                           Map<String, Map<String, String>> appWidgetsProperties,
                           List<MiniStatementDao> dataSet, CardDao currentCard) {
        this.appWidgetsProperties = appWidgetsProperties;
        this.mData = dataSet;
        this.activity=activity;
        this.currentCard=currentCard;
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
            // Makes each row able to take focus.
            itemView.setFocusable(true);
        }
    }

    public void addItem(MiniStatementDao transaction) {
        mData.add(transaction);
        notifyDataSetChanged();
    }

    public List<MiniStatementDao> getDataSet() {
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
        // The base adapter binds first, and the fields below are set after it.
        super.onBindViewHolder(holder, position);
        final MiniStatementDao item = mData.get(position);
        if (!appWidgetsProperties.isEmpty()) {

            TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
            // Read on every bind, so a property change shows on the next refresh.
            final String vendorName=Methods.getAppProperty("show_vendor_recnt_trans");
            // A missing or empty property counts as "Y", and the match is case-sensitive. Example:
            // "N" or "y" hides the vendor line even when a merchant name exists.
            if (!BaseMethods.isNullOrEmptyString( item.getMerchantName()) && (BaseMethods.isNullOrEmptyString(vendorName) || "Y".equals(vendorName))) {
                transactionViewHolder.vendorName.setVisibility(View.VISIBLE);
                transactionViewHolder.vendorName.setText(item.getDescription());
                transactionViewHolder.transTitle.setText(item.getMerchantName());
            } else {
                transactionViewHolder.vendorName.setVisibility(View.GONE);
                // The title gets a top padding computed by heightAdjustment from "20" for the
                // activity.
                transactionViewHolder.transTitle.setPadding(0, BaseMethods.heightAdjustment("20", activity), 0, 0);
                transactionViewHolder.transTitle.setText(item.getDescription());
            }
            transactionViewHolder.transDate.setText(item.getTransDate());
            // fall back to the current card's currency when the transaction has none
            String currencyCode = null;
            String currencySymbol = null;
            // Code and symbol are resolved separately, so the item's code can pair with the card's
            // symbol; either stays null when both sources are empty.
            if (!BaseMethods.isNullOrEmptyString(item.getCurrencyCode())) {
                currencyCode = item.getCurrencyCode();
            } else if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode())) {
                currencyCode = currentCard.getCurrencyCode();
            }
            if (!BaseMethods.isNullOrEmptyString(item.getCurrencySymbol())) {
                currencySymbol = item.getCurrencySymbol();
            } else if (currentCard != null && !BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol())) {
                currencySymbol = currentCard.getCurrencySymbol();
            }
            // The amount string is passed unchanged.
            transactionViewHolder.transAmount.setAmountText(currencyCode,
                    currencySymbol,item.getAmount());
            transactionViewHolder.itemView.setTag("ListItem:");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.my_card_recent_transaction_item, parent, false);
        // Uses a different row layout from the other transaction adapters, with the same four
        // widget ids.
        return new TransactionViewHolder(v, appWidgetsProperties);
    }

    public void updateDataSet(List<MiniStatementDao> transactions){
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
