/*
 * Shows one review row for each disputed transaction: its id, the shared card's masked number, the
 * absolute original amount and the disputed amount. The widget property map for the rows is
 * fetched on the first holder creation and reused for later ones. The list and card are fixed at
 * construction, so showing different data needs a new adapter instance.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputedTransReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String MAIN_VC_ID = "ReviewDisputeTransCell";
    private final BaseFragment baseFragment;
    private final List<TransactionHistory> disputedTrans;
    private final CardDao card;
    /**
     * Property map cached across holder creations; it is fetched again only while it is null or
     * empty.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;

    public DisputedTransReviewAdapter(BaseFragment baseFragment, List<TransactionHistory> disputedTrans,
                                      CardDao card) {
        this.baseFragment = baseFragment;
        this.disputedTrans = disputedTrans;
        this.card = card;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the bind below never runs on it.
        return disputedTrans != null ? disputedTrans.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is a single view type, so every holder was created as a DisputedTransViewHolder.
        DisputedTransViewHolder viewHolder = (DisputedTransViewHolder) holder;
        TransactionHistory transactionHistory = disputedTrans.get(position);

        viewHolder.lblTransId.setText(transactionHistory.getTransId());
        // With no card, the card label keeps its existing text.
        if (card != null) {
            viewHolder.lblCardNumber.setText(card.getMaskedCardNo());
        }
        // The amount string is parsed and made positive: "-25.5" is shown as "25.5". A null amount
        // throws NullPointerException and a non-numeric one throws NumberFormatException. The
        // disputed amount below is passed through unparsed.
        viewHolder.lblTransAmountValue.setAmountText(transactionHistory.getCurrencyCode(),
                transactionHistory.getCurrencySymbol(), Double.toString(Math.abs(
                        Double.parseDouble(transactionHistory.getAmount()))));
        viewHolder.lblDisputedAmount.setAmountText(transactionHistory.getCurrencyCode(),
                transactionHistory.getCurrencySymbol(), transactionHistory.getDisputeAmount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The map is fetched lazily on the first holder creation and reused for every holder after
        // that.
        if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(MAIN_VC_ID);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_selected_trans_review,
                parent, false);
        return new DisputedTransViewHolder(view, appWidgetsProperties, baseFragment);
    }

    /**
     * Holds the labels and container of one disputed-transaction row.
     */
    private static class DisputedTransViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblCardNumber;
        final ContainerWidget cvDisputedAmount;
        final LabelWidget lblDisputedAmountTitle;
        final LabelWidget lblDisputedAmount;
        final LabelWidget lblTransId;
        final LabelWidget lblTransAmountValue;

        private DisputedTransViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties,
                                        BaseFragment baseFragment) {
            super(itemView, appWidgetsProperties, baseFragment);
            lblCardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardNumber)).
                    getWidgetView();
            cvDisputedAmount = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cvDisputedAmount)).
                    getWidgetView();
            lblDisputedAmountTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDisputedAmountTitle)).
                    getWidgetView();
            lblDisputedAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDisputedAmount)).
                    getWidgetView();
            lblTransId = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransId)).
                    getWidgetView();
            lblTransAmountValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransAmountValue)).
                    getWidgetView();

            // Pads the card number label asymmetrically: 10 on the left, 14 on the right and 8 top
            // and bottom, each scaled by BaseMethods.
            lblCardNumber.setTextViewPadding(BaseMethods.widthAdjustment("10", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("8", baseFragment.getContext()),
                    BaseMethods.widthAdjustment("14", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("8", baseFragment.getContext()));
        }
    }
}
