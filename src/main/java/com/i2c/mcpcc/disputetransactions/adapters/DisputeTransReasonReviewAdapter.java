/*
 * Drives a fixed four-row dispute review list. Row 0 shows the total disputed amount and the
 * transaction count, row 1 holds a nested list of the disputed transactions, row 2 is a
 * collapsible consent section and row 3 is a collapsible attachments section. The host sets the
 * card, transactions, consent, dispute data and attachments through setters; only setDisputedTrans
 * and onTransDataChanged schedule a redraw themselves. The consent and attachments rows share one
 * open slot tracked in prevViewHolder, so opening one closes the other. setExpandView asks the
 * next bind of a given row to open it.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.listeners.TransDataObserver;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeTransReasonReview;
import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class DisputeTransReasonReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TransDataObserver {
    /**
     * View type ids equal row positions, because getItemViewType returns the position unchanged.
     */
    private static final int TYPE_DISPUTE_AMOUNT = 0;
    private static final int TYPE_TRANSACTIONS = 1;
    private static final int ROW_TYPE_CONSENT_MEDIA = 2;
    /**
     * Keys passed to RoomDataBaseUtil.getVcPropertiesMapAwait to fetch the widget property map
     * that each row's holder is built with.
     */
    private static final String VC_DISPUTE_TRANS = "LogDisputeAmountView";
    private static final String VC_DISPUTE_CONSENT = "ReviewDisputeConsentCell";
    private static final String VC_DISPUTE_ATTACHMENT = "ReviewDisputeAttachmentCell";
    private final BaseFragment baseFragment;
    /**
     * -1 means no expand is pending; otherwise this is a row position that onBindViewHolder opens
     * once and then resets to -1.
     */
    private int expandView = -1;
    /**
     * The last consent or attachments holder that was toggled or opened; it is closed before
     * another one opens. It starts as null, and expandCollapse ignores null because both
     * instanceof checks fail.
     */
    private RecyclerView.ViewHolder prevViewHolder;
    private CardDao selectedCard = null;
    private String selectedReason = "";
    private LogDisputeData logDisputeData;
    private KeyValuePair consent;
    private List<AttachmentModel> attachmentModelList = new ArrayList<>();
    private List<TransactionHistory> disputedTrans;

    public DisputeTransReasonReviewAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Only acts on consent and attachments holders, and only when the requested state differs from
     * the current one, so repeated calls do nothing. For attachments the spacer below is hidden
     * while expanded and shown again when collapsed.
     */
    public void expandCollapse(RecyclerView.ViewHolder viewHolder, boolean show) {
        if (viewHolder instanceof ReasonConsentViewHolder) {
            ReasonConsentViewHolder consentViewHolder = (ReasonConsentViewHolder) viewHolder;
            if (show && !consentViewHolder.llExpandableLayout.isExpanded()) {
                consentViewHolder.llExpandableLayout.expand(true);
            } else if (!show && consentViewHolder.llExpandableLayout.isExpanded()) {
                consentViewHolder.llExpandableLayout.collapse(true);
            }
        } else if (viewHolder instanceof ReasonAttachmentsViewHolder) {
            ReasonAttachmentsViewHolder consentViewHolder = (ReasonAttachmentsViewHolder) viewHolder;
            if (show && !consentViewHolder.llExpandableLayout.isExpanded()) {
                consentViewHolder.llExpandableLayout.expand(true);
                consentViewHolder.spaceView.setVisibility(View.GONE);
            } else if (!show && consentViewHolder.llExpandableLayout.isExpanded()) {
                consentViewHolder.llExpandableLayout.collapse();
                consentViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    public List<AttachmentModel> getAttachmentModelList() {
        return attachmentModelList;
    }

    public List<TransactionHistory> getDisputedTrans() {
        return disputedTrans;
    }

    public int getExpandView() {
        return expandView;
    }

    public LogDisputeData getLogDisputeData() {
        return logDisputeData;
    }

    public CardDao getSelectedCard() {
        return selectedCard;
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReasonAmountViewHolder) {
            ReasonAmountViewHolder amountViewHolder = (ReasonAmountViewHolder) holder;
            // The total is recomputed from disputedTrans on every bind, so notifyItemChanged(0) is
            // enough to refresh it after amounts change.
            double sumDisputeAmount = MCPMethods.sumDisputeAmounts(disputedTrans);
            // With a card the total is formatted with that card's currency; without one the raw
            // double is shown, for example "150.0".
            if (selectedCard != null) {
                amountViewHolder.lblTotalDisputedAmount.setAmountText(selectedCard.getCurrencyCode(),
                        selectedCard.getCurrencySymbol(), String.valueOf(sumDisputeAmount));
            } else {
                amountViewHolder.lblTotalDisputedAmount.setText(String.valueOf(sumDisputeAmount));
            }
            // disputedTrans must be non-null by the time row 0 binds, since size() is called here.
            // "%02d" pads the count to two digits: 3 shows as "03" and 12 as "12".
            amountViewHolder.lblSelectedTransCount.setText(String.format(Locale.ENGLISH, "%02d", disputedTrans.size()));
        } else if (holder instanceof ReasonTransViewHolder) {
            ReasonTransViewHolder transViewHolder = (ReasonTransViewHolder) holder;
            // A fresh nested adapter is built on each bind, so a rebind of row 1 picks up the
            // current list and card. This adapter, as a TransDataObserver, is handed in alongside
            // them.
            TransWithReasonAdapter adapter = new TransWithReasonAdapter(baseFragment, disputedTrans, this,
                    baseFragment.baseModuleCallBack, selectedCard);
            // Review mode is set before the adapter is attached, so the nested list first lays out
            // in that mode.
            adapter.setReviewMode(true);
            transViewHolder.rvDisputedTrans.setAdapter(adapter);
        } else if (holder instanceof ReasonConsentViewHolder) {
            final ReasonConsentViewHolder consentViewHolder = (ReasonConsentViewHolder) holder;
            // Tapping the title closes this section if it is open. Otherwise it closes whichever
            // section was opened last and opens this one. Either way this holder becomes
            // prevViewHolder.
            consentViewHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (consentViewHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(consentViewHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(consentViewHolder, true);
                    }
                    prevViewHolder = consentViewHolder;
                }
            });
            consentViewHolder.btnEditDetails.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // The edit tap is forwarded only when the host is a DisputeTransReasonReview.
                    // It passes the position captured at bind time, which is 2 for this row.
                    if (baseFragment instanceof DisputeTransReasonReview) {
                        ((DisputeTransReasonReview) baseFragment).editButtonClicked(position);
                    }
                }
            });
            // When no consent is set, the label keeps whatever text it already had.
            if (consent != null) {
                consentViewHolder.lblConsent.setText(consent.getValue());
            }
            if (logDisputeData != null) {
                // "N", in any case, hides the whole consent section, and any other value,
                // including null, shows it. When logDisputeData is null the visibility is left
                // unchanged.
                if ("N".equalsIgnoreCase(logDisputeData.getShowDisputeCorspChnl())) {
                    consentViewHolder.cwMainContainer.setVisibility(View.GONE);
                } else {
                    consentViewHolder.cwMainContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof ReasonAttachmentsViewHolder) {
            final ReasonAttachmentsViewHolder attachmentsViewHolder = (ReasonAttachmentsViewHolder) holder;
            // The attachments adapter is rebuilt on each bind over the current list, in review
            // mode.
            DisputeAttachmentsAdapter adapter = new DisputeAttachmentsAdapter(baseFragment, attachmentModelList);
            adapter.setReviewMode(true);
            attachmentsViewHolder.rvAttachments.setAdapter(adapter);
            attachmentsViewHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attachmentsViewHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(attachmentsViewHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(attachmentsViewHolder, true);
                    }
                    prevViewHolder = attachmentsViewHolder;
                }
            });
            attachmentsViewHolder.btnEditDetails.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // Same hand-off as the consent row; here the captured position is 3.
                    if (baseFragment instanceof DisputeTransReasonReview) {
                        ((DisputeTransReasonReview) baseFragment).editButtonClicked(position);
                    }
                }
            });

            // The attachments section is hidden when the list is null or empty, which keeps the
            // fixed row count from showing an empty block.
            if (attachmentModelList != null && !attachmentModelList.isEmpty()) {
                attachmentsViewHolder.cwMainContainer.setVisibility(View.VISIBLE);
            } else {
                attachmentsViewHolder.cwMainContainer.setVisibility(View.GONE);
            }
        }
        // This runs after the row-specific binding, so the holder's expandable layout is in place.
        // For example, setExpandView(3) followed by a rebind of row 3 closes the previous section
        // and opens attachments. Resetting to -1 stops later rebinds from reopening it.
        if (expandView == position) {
            expandCollapse(prevViewHolder, false);
            expandCollapse(holder, true);
            expandView = -1;
            prevViewHolder = holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Since the view type is the position, rows 0, 1 and 2 match the three constants. Row 3,
        // or any other value, falls through to the attachments layout.
        if (viewType == TYPE_DISPUTE_AMOUNT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_trans_reason_amount,
                    parent, false);
            // Property maps are fetched on each holder creation; with one row per type this
            // normally happens once per row.
            return new ReasonAmountViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_TRANS),
                    baseFragment);
        } else if (viewType == TYPE_TRANSACTIONS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_trans_reason, parent,
                    false);
            return new ReasonTransViewHolder(view);
        } else if (viewType == ROW_TYPE_CONSENT_MEDIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_consent_media_review,
                    parent, false);
            return new ReasonConsentViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(
                    VC_DISPUTE_CONSENT));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_dispute_supported_attachments_review, parent, false);
            return new ReasonAttachmentsViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(
                    VC_DISPUTE_ATTACHMENT), baseFragment);
        }
    }

    @Override
    public void onTransDataChanged() {
        // Refreshes the total and count row and the transactions row; the consent and attachments
        // rows are not rebound.
        notifyItemChanged(0);
        notifyItemChanged(1);
    }

    /**
     * Like the other plain setters below, this does not notify, so the new value appears only on
     * the row's next bind.
     */
    public void setAttachmentModelList(List<AttachmentModel> attachmentModelList) {
        this.attachmentModelList = attachmentModelList;
    }

    public void setConsent(KeyValuePair consent) {
        this.consent = consent;
    }

    public void setDisputedTrans(List<TransactionHistory> disputedTrans) {
        this.disputedTrans = disputedTrans;
        // Only row 1 is rebound, so the total and count in row 0 stay as they were until that row
        // binds again.
        notifyItemChanged(1);
    }

    /**
     * Takes a row position; it is applied on that row's next bind, which the caller has to
     * trigger.
     */
    public void setExpandView(int expandView) {
        this.expandView = expandView;
    }

    public void setLogDisputeData(LogDisputeData logDisputeData) {
        this.logDisputeData = logDisputeData;
    }

    public void setSelectedCard(CardDao cardDao) {
        this.selectedCard = cardDao;
    }

    public void setSelectedReason(String selectedReason) {
        this.selectedReason = selectedReason;
    }

    @Override
    public int getItemCount() {
        // The count is always four, whatever the data; empty sections are hidden through container
        // visibility instead of being removed.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own holder type, so a holder is
        // never reused for a different row.
        return position;
    }

    /**
     * Built with a null property map. Its nested list uses a vertical LinearLayoutManager on the
     * application context.
     */
    private static class ReasonTransViewHolder extends BaseRecycleViewHolder {
        final RecyclerView rvDisputedTrans;

        private ReasonTransViewHolder(View itemView) {
            super(itemView, null);
            rvDisputedTrans = itemView.findViewById(R.id.rvDisputedTrans);
            rvDisputedTrans.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
        }
    }

    private static class ReasonAmountViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTotalDisputedAmount;
        final LabelWidget lblSelectedTransCount;

        private ReasonAmountViewHolder(View itemView, Map<String, Map<String, String>> vcMap,
                                       BaseFragment baseFragment) {
            super(itemView, vcMap, baseFragment);
            lblTotalDisputedAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTotalDisputedAmount)).
                    getWidgetView();
            lblSelectedTransCount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblSelectedTransCount)).
                    getWidgetView();

            // Adds padding around the count label: 7 horizontally and 1 vertically, scaled by
            // BaseMethods for the fragment's context.
            lblSelectedTransCount.setTextViewPadding(BaseMethods.widthAdjustment("7", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("1", baseFragment.getContext()),
                    BaseMethods.widthAdjustment("7", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("1", baseFragment.getContext()));
        }
    }

    /**
     * Holds the attachments section: title, edit button, expandable body with its list, and a
     * spacer shown while collapsed.
     */
    public static class ReasonAttachmentsViewHolder extends BaseRecycleViewHolder {
        final ContainerWidget cwMainContainer;
        final LabelWidget lblTitle;
        final ButtonWidget btnEditDetails;
        final ExpandableLayout llExpandableLayout;
        final RecyclerView rvAttachments;
        final View itemParent;
        final View spaceView;

        private ReasonAttachmentsViewHolder(View itemView, Map<String, Map<String, String>> vcMap,
                                            BaseFragment baseFragment) {
            super(itemView, vcMap, baseFragment);
            itemParent = itemView;
            cwMainContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cwMainContainer)).getWidgetView();
            lblTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTitle)).getWidgetView();
            btnEditDetails = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditDetails)).getWidgetView();
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            rvAttachments = itemView.findViewById(R.id.rvAttachments);
            spaceView = itemView.findViewById(R.id.spaceView);
            rvAttachments.setLayoutManager(new LinearLayoutManager(baseFragment.getContext()));
            ViewGroup.LayoutParams lp = spaceView.getLayoutParams();
            // Sets the spacer's height to a scaled 25 on its existing LayoutParams object.
            lp.height = BaseMethods.heightAdjustment("25", baseFragment.getContext());
        }
    }

    /**
     * Non-static so that the constructor can pass the outer baseFragment to the base holder.
     */
    private class ReasonConsentViewHolder extends BaseRecycleViewHolder {
        final ContainerWidget cwMainContainer;
        final LabelWidget lblConsent;
        final LabelWidget lblTitle;
        final ButtonWidget btnEditDetails;
        final ExpandableLayout llExpandableLayout;
        final View itemParent;

        private ReasonConsentViewHolder(View itemView, Map<String, Map<String, String>> vcMap) {
            super(itemView, vcMap, baseFragment);
            itemParent = itemView;
            cwMainContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cwMainContainer)).getWidgetView();
            lblConsent = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblConsent)).getWidgetView();
            lblTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTitle)).getWidgetView();
            btnEditDetails = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditDetails)).getWidgetView();
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
        }
    }
}
