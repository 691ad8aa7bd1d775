/*
 * RecyclerView adapter for a transaction's detail screen: one label/value row per
 * DetailTransactionHistory entry, plus an optional dispute footer after the last row. The dispute
 * mode fixed in the constructor drives the methods together. getItemCount adds one slot when the
 * mode is not NONE, and getItemViewType marks that last slot as the dispute view.
 * onCreateViewHolder and onBindViewHolder then pick the layout, holder class and button setup from
 * that type. The caller supplies both click listeners, and they are attached to the footer
 * buttons.
 */
package com.i2c.mcpcc.transactionhistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.DetailTransactionHistory;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardActivityDetailView;
import com.i2c.mobile.base.enums.DisputeViewTypes;
import com.i2c.mobile.base.util.AppUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardActivityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared against DisputeViewTypes values: NONE drops the footer, while LOG_DISPUTE and the
     * other modes choose which footer button is shown.
     */
    private final int disputeViewType;
    private final Context context;
    /**
     * Package-private and not final. The first listener goes on disputeBtn in every footer mode;
     * the second goes on disputeBtnNew only when the mode is not LOG_DISPUTE.
     */
    View.OnClickListener openDisputeFragmentListener, openDisputeDetailListener;
    private final List<DetailTransactionHistory> detailedDataList;
    private final Map<String, Map<String, String>> appWidgetProperties;

    public CardActivityDetailAdapter(Context context, List<DetailTransactionHistory> transactionHistoryList,
                                     Map<String, Map<String, String>> appWidgetProperties, int disputeViewType,
                                     View.OnClickListener openDisputeFragmentWithTransaction, View.OnClickListener openDisputeDetailScreen) {
        this.context = context;
        this.detailedDataList = transactionHistoryList;
        this.appWidgetProperties = appWidgetProperties;
        this.openDisputeFragmentListener = openDisputeFragmentWithTransaction;
        this.openDisputeDetailListener = openDisputeDetailScreen;
        this.disputeViewType = disputeViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        BaseRecycleViewHolder holder;
        // Any view type other than the detail type gets the dispute footer layout.
        if (viewType == CardActivityDetailView.CARD_ACTIVITY_DETAIL_VIEW.getCardActivityDetailViewType()) {
            View bodyItemV = inflater.inflate(R.layout.item_card_activity_detail, parent, false);
            holder = new CardActivityDetailViewHolder(bodyItemV);
        } else {
            View footItemv = inflater.inflate(R.layout.card_activity_dispute, parent, false);
            holder = new CardActivityDisputeViewHolder(footItemv);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // With NONE the count equals the list size; otherwise one extra slot holds the footer, so
        // 4 entries give 5 items. The list must not be null here.
        if (disputeViewType == DisputeViewTypes.NONE.getDisputeViewType()) {
            return detailedDataList.size();
        } else {
            return detailedDataList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to the list size, such as position 4 for a 4-entry
        // list, and only when the mode is not NONE; every other position is a detail row.
        if (position == detailedDataList.size() && (disputeViewType != DisputeViewTypes.NONE.getDisputeViewType())) {
            return CardActivityDetailView.CARD_ACTIVITY_DISPUTE_VIEW.getCardActivityDetailViewType();
        } else {
            return CardActivityDetailView.CARD_ACTIVITY_DETAIL_VIEW.getCardActivityDetailViewType();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //bind Body view
        if (getItemViewType(position) == CardActivityDetailView.CARD_ACTIVITY_DETAIL_VIEW.getCardActivityDetailViewType()) {
            // Rows are bound only for non-null entries.
            DetailTransactionHistory detailedData = detailedDataList.get(position);
            if (detailedData != null) {
                CardActivityDetailViewHolder bodyHolder = (CardActivityDetailViewHolder) holder;
                bodyHolder.txtDetailedDataLabel.setText(detailedData.getLeftSideLabel());
                //transaction id rows get their own talk-back option
                if (detailedData.getIsTransId()) {
                    // Transaction id rows set TALK_BACK_OPTS to "2" on the value label. Other rows
                    // set it to an empty string, which also resets a recycled holder.
                    bodyHolder.txtDetailedDataInformation.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), "2");
                } else {
                    bodyHolder.txtDetailedDataInformation.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), "");
                }
                bodyHolder.txtDetailedDataInformation.setText(detailedData.getRightSideLabel());
                // The image field holds a drawable name that AppUtil.getDrawableId resolves
                // against the context; a null or empty name hides the image view.
                if (!BaseMethods.isNullOrEmptyString(detailedData.getRytDataImage())) {
                    bodyHolder.rytDataImage.setVisibility(View.VISIBLE);
                    bodyHolder.rytDataImage.setImageResource(AppUtil.getDrawableId(context, detailedData.getRytDataImage()));
                } else {
                    bodyHolder.rytDataImage.setVisibility(View.GONE);
                }
            }
        } else {
            CardActivityDisputeViewHolder disputeViewHolder = (CardActivityDisputeViewHolder) holder;
            // In LOG_DISPUTE mode the main button reads "Dispute Transaction" and opens the
            // dispute fragment, and the secondary button is hidden.
            if (disputeViewType == DisputeViewTypes.LOG_DISPUTE.getDisputeViewType()) {
                ((ButtonWidget) disputeViewHolder.disputeBtn.getWidgetView()).setText("Dispute Transaction");
                disputeViewHolder.disputeBtn.setOnClickListener(openDisputeFragmentListener);
                disputeViewHolder.disputeBtnNew.setVisibility(View.GONE);

            } else {
                ((ButtonWidget) disputeViewHolder.disputeBtn.getWidgetView()).setText("View Dispute");
                // In other modes the main button gets its text and listener but is hidden at the
                // end of this branch. The secondary button and divider show only for VIEW_DISPUTE.
                disputeViewHolder.disputeBtn.setOnClickListener(openDisputeFragmentListener);
                if (disputeViewType == DisputeViewTypes.VIEW_DISPUTE.getDisputeViewType()) {
                    disputeViewHolder.disputeBtnNew.setVisibility(View.VISIBLE);
                    disputeViewHolder.disputeLine.setVisibility(View.VISIBLE);
                } else {
                    disputeViewHolder.disputeBtnNew.setVisibility(View.GONE);
                    disputeViewHolder.disputeLine.setVisibility(View.GONE);
                }
                disputeViewHolder.disputeBtnNew.setOnClickListener(openDisputeDetailListener);
                disputeViewHolder.disputeBtn.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Declared as an inner class so its constructor can pass the adapter's widget properties to
     * BaseRecycleViewHolder.
     */
    class CardActivityDetailViewHolder extends BaseRecycleViewHolder {
        ImageView rytDataImage;
        LabelWidget txtDetailedDataLabel;
        LabelWidget txtDetailedDataInformation;

        public CardActivityDetailViewHolder(View itemView) {
            super(itemView, appWidgetProperties);
            // The image is a plain ImageView, while both labels are unwrapped from BaseWidgetView
            // containers.
            rytDataImage = itemView.findViewById(R.id.rytDataImg);
            txtDetailedDataLabel = (LabelWidget)
                    ((BaseWidgetView) itemView.findViewById(R.id.txtDetailedDataLabel)).getWidgetView();
            txtDetailedDataInformation = (LabelWidget)
                    ((BaseWidgetView) itemView.findViewById(R.id.txtDetailedDataInformation)).getWidgetView();

        }
    }

    /**
     * Footer holder. The buttons and divider stay as BaseWidgetView wrappers, so visibility and
     * click handling apply to the whole wrapper; the button text is set on the inner ButtonWidget
     * during binding.
     */
    class CardActivityDisputeViewHolder extends BaseRecycleViewHolder {
        View itemParent;
        public BaseWidgetView disputeBtn, disputeBtnNew, disputeLine;

        public CardActivityDisputeViewHolder(View itemView) {
            super(itemView, appWidgetProperties);
            itemParent = itemView;
            disputeBtn = (BaseWidgetView) itemView.findViewById(R.id.disputeTransactionButton);
            disputeBtnNew = (BaseWidgetView) itemView.findViewById(R.id.disputeTransactionButtonNew);
            disputeLine = (BaseWidgetView) itemView.findViewById(R.id.disputeLine);


        }
    }
}
