/*
 * Shows a flat list of transaction rows, each with a name, the card number's last four characters,
 * a description, the amount in the selected card's currency and a date. A separator follows every
 * row except the last. MyPromtionsDetailsAdapter creates it with at most three items and the
 * section's properties map. updateDataSet swaps in a new list and card and redraws every row.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class TransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TransactionItem> transDataList; //Your data that goes into view
    private CardDao selectedCard;
    /**
     * Passed to each holder's base class. When created by MyPromtionsDetailsAdapter, this is the
     * map loaded for the transactions section.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties; //Attributes




    public TransactionsAdapter(Map<String, Map<String, String>> appWidgetsProperties,
                               List<TransactionItem> transDataList, CardDao card){

        this.selectedCard = card;
        this.transDataList = transDataList;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    /**
     * Needs the adapter position to decide whether this row is the last one.
     */
    private void populateItemView(TransactionItem transactionItem, MyPromosViewHolder viewHolder, int position){

        viewHolder.lblName.setText(transactionItem.getFullName());

        // Shows only the last four characters after "* ". For example, "XXXX1234" becomes "*
        // 1234". When the value is null or shorter than four characters, the label is cleared.
        if(transactionItem.getMaskedCardNo() != null &&
                transactionItem.getMaskedCardNo().length() >= 4) {
            viewHolder.lblMaskedCardNo.setText("* " + transactionItem.getMaskedCardNo().substring(
                    transactionItem.getMaskedCardNo().length() - 4));
        } else {
            viewHolder.lblMaskedCardNo.setText("");
        }

        viewHolder.lblTransDesc.setText(transactionItem.getDescription());

        // With no selected card, empty currency code and symbol are passed, and the amount is
        // still shown.
        viewHolder.lblTransAmt.setAmountText(selectedCard == null ? "" : selectedCard.getCurrencyCode(),
                selectedCard == null ? "" : selectedCard.getCurrencySymbol(),
                transactionItem.getAmount());

        viewHolder.lblTransDate.setText(transactionItem.getTransDate());

        // Example: with 3 items, position 2 hides the separator and positions 0 and 1 show it.
        // Both branches set visibility because a recycled holder may carry the other state.
        if (position == (getItemCount() -1)){
            viewHolder.sprtTransactions.setVisibility(View.GONE);
        } else {
            viewHolder.sprtTransactions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return transDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int holderPos) {
        final TransactionItem item = transDataList.get(holderPos);
        MyPromosViewHolder myHolder = (MyPromosViewHolder) holder;

        populateItemView(item, myHolder, holderPos);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.my_promotions_transactions_item_view, parent, false);
        return new MyPromosViewHolder(view);
    }

    /**
     * getItemCount and binding read the new list immediately, so it must be non-null.
     */
    public void updateDataSet(List<TransactionItem> transDataList, CardDao card){
        this.transDataList = transDataList;
        this.selectedCard = card;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's widgets; no click listeners are attached here.
     */
    private class MyPromosViewHolder extends BaseRecycleViewHolder {

        LabelWidget lblName;
        LabelWidget lblMaskedCardNo;
        LabelWidget lblTransDesc;
        LabelWidget lblTransAmt;
        LabelWidget lblTransDate;
        BaseWidgetView sprtTransactions;




        public MyPromosViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);

            BaseWidgetView widgetView = itemView.findViewById(R.id.lblName);
            lblName = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblMaskedCardNo);
            lblMaskedCardNo = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblTransDesc);
            lblTransDesc = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblTransAmt);
            lblTransAmt = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblTransDate);
            lblTransDate = (LabelWidget) widgetView.getWidgetView();

            // The separator is kept as the BaseWidgetView wrapper itself, since only its
            // visibility is changed.
            sprtTransactions = (BaseWidgetView) itemView.findViewById(R.id.sprtTransactions);
        }
    }
}
