/*
 * Shows a list of cards as rows, each giving the holder's full name and masked card number. The
 * list and the widget property map are stored by reference from the constructor. Each holder finds
 * its two labels once when it is created, and binding only sets their text from the card at that
 * position.
 */
package com.i2c.mcpcc.creditpayment.paymentpreferences.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class PostingPreferencesPriortyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<CardDao> priorityLists;

    public PostingPreferencesPriortyAdapter(Context context, Map<String, Map<String, String>> appWidgetsProperties, List<CardDao> priorityLists) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.appWidgetsProperties = appWidgetsProperties;
        this.priorityLists = priorityLists;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return null == priorityLists ? 0 : priorityLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds MyViewHolder.
        MyViewHolder myHold = (MyViewHolder) holder;
        CardDao numberShift = priorityLists.get(position);
        myHold.lblCardHolderName.setText(numberShift.getFullName());
        myHold.lblMaskedCardNo.setText(numberShift.getFullMaskedCardNo());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resLayout = R.layout.item_posting_pref_priority;
        View itemView = mLayoutInflater.inflate(resLayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it belongs to the slot and not to the card shown in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only for the same
        // position. onCreateViewHolder ignores the type and inflates the same layout for every
        // row.
        return position;
    }

    private class MyViewHolder extends BaseRecycleViewHolder {

        final LabelWidget lblCardHolderName;
        final LabelWidget lblMaskedCardNo;
        public MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            // Each label sits inside a BaseWidgetView wrapper, and getWidgetView returns the inner
            // widget that takes the text.
            lblCardHolderName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCardHolderName)).getWidgetView();
            lblMaskedCardNo = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblMaskedCardNo)).getWidgetView();
        }
    }
}
