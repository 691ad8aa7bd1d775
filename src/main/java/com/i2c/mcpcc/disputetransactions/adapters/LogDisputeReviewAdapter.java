/*
 * Shows a fixed four-row review summary of a dispute, with one row each for the disputed
 * transactions, the card-usage answers, the consent choice and the attachments. Because the view
 * type equals the adapter position, each row gets its own holder class and layout, and
 * onBindViewHolder dispatches on the holder's class. The hosting fragment supplies data through
 * the setters. Some setters refresh only their own row, while others take effect only at the next
 * bind. All four rows share the prevViewHolder field, so that opening one section collapses the
 * section that was toggled last. Each row's edit button reports its row position back to the
 * fragment when that fragment is a LogDisputeReview.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.fragments.LogDisputeReview;
import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class LogDisputeReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys for RoomDataBaseUtil.getVcPropertiesMapAwait. Each one selects the widget property map
     * applied to one row's holder or, for card usage, also to every answer line built in
     * addAllUsageInfo.
     */
    private static final String VC_DISPUTE_ATTACHMENT = "ReviewDisputeAttachmentCell";
    private static final String VC_DISPUTE_CONSENT = "ReviewDisputeConsentCell";
    private static final String VC_DISPUTE_CARD_USAGE = "ReviewDisputeCardUsageCell";
    private static final String VC_DISPUTE_TRANS = "ReviewDisputeTransView";
    /**
     * Row positions double as view types, so these values must match the positions used in
     * getItemCount, onCreateViewHolder and the notifyItemChanged calls in the setters; position 3
     * has no constant and falls to the attachments branch.
     */
    private static final int TYPE_DISPUTE_AMOUNT = 0;
    private static final int TYPE_USAGE_INFO = 1;
    private static final int ROW_TYPE_CONSENT_MEDIA = 2;

    /**
     * Needed for inflation context, widget property assignment, the nested adapters and the edit
     * callbacks.
     */
    private final BaseFragment baseFragment;
    /**
     * Read on every bind of row 0 without a null check, so it must be set before that row is first
     * bound.
     */
    private List<TransactionHistory> disputedTrans;
    private LogDisputeData logDisputeData;
    private CardDao selectedCard;
    private KeyValuePair consent;
    /**
     * Starts empty rather than null, but setAttachmentModelList can replace it with null; the bind
     * code hides the attachments container in that case.
     */
    private List<AttachmentModel> attachmentModelList = new ArrayList<>();
    /**
     * Holder whose section the user toggled last, so the next section opened can collapse it
     * first; it starts as the transactions holder once row 0 is bound, and stays null until then.
     */
    private RecyclerView.ViewHolder prevViewHolder;
    /**
     * Package-private answers shown in the card-usage row; a null list simply leaves that row with
     * no answer lines.
     */
    List<DynamicQuestionRequest> dynamicQuestionRequests;



    public LogDisputeReviewAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }



    @Override
    public int getItemViewType(int position) {
        // Returns the position itself so that every row has a distinct view type; e.g. position 2
        // yields type 2, ROW_TYPE_CONSENT_MEDIA, and RecyclerView never reuses one row's holder
        // for another.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates its own layout and passes that row's property map to the holder;
        // any type other than 0, 1 or 2 (in practice 3) builds the attachments row.
        if (viewType == TYPE_DISPUTE_AMOUNT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_total_amount_review, parent, false);
            return new TransactionsViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_TRANS), baseFragment);
        } else if (viewType == TYPE_USAGE_INFO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_card_usage_info_review, parent, false);
            return new CardUsageViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_CARD_USAGE), baseFragment);
        } else if (viewType == ROW_TYPE_CONSENT_MEDIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_consent_media_review, parent, false);
            return new ConsentMediaViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_CONSENT));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_supported_attachments_review, parent, false);
            return new AttachmentsViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_ATTACHMENT), baseFragment);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding branches on holder class rather than position, so each branch must handle its
        // row fully, including click listeners, which are set again on every bind.
        if (holder instanceof TransactionsViewHolder) {
            final TransactionsViewHolder transactionsHolder = (TransactionsViewHolder) holder;
            // Without a selected card the total falls back to the plain double text, e.g. a sum of
            // 12.5 shows as "12.5"; with a card it goes through the widget's currency-aware amount
            // setter.
            double sumAmounts = MCPMethods.sumDisputeAmounts(disputedTrans);
            if (selectedCard != null) {
                transactionsHolder.lblTotalDisputedAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                        String.valueOf(sumAmounts));
            } else
                transactionsHolder.lblTotalDisputedAmount.setText(String.valueOf(sumAmounts));
            // Zero-pads the count to two digits with an English locale, so 3 shows "03" and 12
            // shows "12"; a count of 100 shows all three digits.
            transactionsHolder.lblSelectedTransCount.setText(String.format(Locale.ENGLISH, "%02d", disputedTrans.size()));
            // A fresh nested adapter is built on every bind from the current list and card, so
            // changes to either show after this row is rebound; the layout manager was already set
            // in the holder constructor.
            DisputedTransReviewAdapter adapter = new DisputedTransReviewAdapter(baseFragment, disputedTrans, selectedCard);
            transactionsHolder.rvDisputedTrans.setAdapter(adapter);

            // Seeds the accordion state with this row so the first section opened elsewhere has a
            // holder to collapse.
            if (prevViewHolder == null) {
                prevViewHolder = holder;
            }

            // Unlike the other rows, the whole item view is the toggle target here. An open
            // section collapses directly; a closed one first collapses the previously toggled
            // section and then opens this one.
            transactionsHolder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (transactionsHolder.llDisputedTrans.isExpanded()) {
                        transactionsHolder.llDisputedTrans.collapse(true);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(transactionsHolder, true);
                    }
                    // Recorded even when the row was just collapsed, so a later expand elsewhere
                    // calls expandCollapse on an already closed section, which does nothing.
                    prevViewHolder = transactionsHolder;
                }
            });
            transactionsHolder.btnEditDetails.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is passed on, so the fragment learns
                    // which review section the user wants to edit.
                    if (baseFragment instanceof LogDisputeReview) {
                        ((LogDisputeReview) baseFragment).editButtonClicked(position);
                    }
                }
            });
        } else if (holder instanceof CardUsageViewHolder) {
            final CardUsageViewHolder cardUsageHolder = (CardUsageViewHolder) holder;
            // Clears the answer lines before rebuilding them, so a rebind after
            // setDynamicQuestionRequests does not duplicate rows.
            cardUsageHolder.llReviewData.removeAllViews();
            addAllUsageInfo(cardUsageHolder.llReviewData);
            // Same accordion pattern as the transactions row, but triggered from the title label
            // and routed through expandCollapse so the spacer view is toggled as well.
            cardUsageHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardUsageHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(cardUsageHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(cardUsageHolder, true);
                    }
                    prevViewHolder = cardUsageHolder;
                }
            });
            cardUsageHolder.btnEditDetails.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    if (baseFragment instanceof LogDisputeReview) {
                        ((LogDisputeReview) baseFragment).editButtonClicked(position);
                    }
                }
            });
        } else if (holder instanceof ConsentMediaViewHolder) {
            final ConsentMediaViewHolder consentHolder = (ConsentMediaViewHolder) holder;
            consentHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (consentHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(consentHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(consentHolder, true);
                    }
                    prevViewHolder = consentHolder;
                }
            });
            consentHolder.btnEditDetails.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    if (baseFragment instanceof LogDisputeReview) {
                        ((LogDisputeReview) baseFragment).editButtonClicked(position);
                    }
                }
            });
            // A null consent leaves whatever text the label already had.
            if (consent != null)
                consentHolder.lblConsent.setText(consent.getValue());
            // The whole consent section is hidden only when the flag equals "N" in any case; any
            // other value shows it, and a null logDisputeData leaves visibility as the layout or a
            // previous bind set it.
            if (logDisputeData != null) {
                if ("N".equalsIgnoreCase(logDisputeData.getShowDisputeCorspChnl())) {
                    consentHolder.cwMainContainer.setVisibility(View.GONE);
                } else {
                    consentHolder.cwMainContainer.setVisibility(View.VISIBLE);
                }
            }

        } else if (holder instanceof AttachmentsViewHolder) {
            final AttachmentsViewHolder attachmentsHolder = (AttachmentsViewHolder) holder;
            // The nested adapter is set to review mode and rebuilt on each bind, so the list
            // passed to setAttachmentModelList is what gets shown.
            DisputeAttachmentsAdapter adapter = new DisputeAttachmentsAdapter(baseFragment, attachmentModelList);
            adapter.setReviewMode(true);
            attachmentsHolder.rvAttachments.setAdapter(adapter);
            attachmentsHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (attachmentsHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(attachmentsHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(attachmentsHolder, true);
                    }
                    prevViewHolder = attachmentsHolder;
                }
            });
            attachmentsHolder.btnEditDetails.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    if (baseFragment instanceof LogDisputeReview) {
                        ((LogDisputeReview) baseFragment).editButtonClicked(position);
                    }
                }
            });

            // An empty or null attachment list hides the entire section, title and edit button
            // included.
            if (attachmentModelList != null && !attachmentModelList.isEmpty()) {
                attachmentsHolder.cwMainContainer.setVisibility(View.VISIBLE);
            } else {
                attachmentsHolder.cwMainContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one inflated line per dynamic question under the card-usage row, applying the
     * card-usage widget properties to each line before reading its labels.
     */
    private void addAllUsageInfo(LinearLayout llReviewData) {
        // Also clears here so the method can be called on its own without leaving earlier lines
        // behind.
        llReviewData.removeAllViews();
        Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_CARD_USAGE);
        if (dynamicQuestionRequests != null) {
            for (int i = 0; i < dynamicQuestionRequests.size(); i++) {
                DynamicQuestionRequest request = dynamicQuestionRequests.get(i);
                ViewGroup infoView = (ViewGroup) LayoutInflater.from(
                        baseFragment.getContext()).inflate(R.layout.item_review_dispute_card_usage_info, null);
                BaseMethods.assignWidgetProperties(infoView, vcProperties, baseFragment);

                LabelWidget lblUsageInfo = ((LabelWidget) ((BaseWidgetView) infoView.findViewById(R.id.lblUsageInfo))
                        .getWidgetView());
                LabelWidget lblUsageInfoValue = ((LabelWidget) ((BaseWidgetView) infoView.findViewById(R.id.lblUsageInfoValue))
                        .getWidgetView());
                LabelWidget lblUsageInfoAmountValue = ((LabelWidget) ((BaseWidgetView) infoView.findViewById(R.id.lblUsageInfoAmountValue))
                        .getWidgetView());
                SeparatorWidget separator = ((SeparatorWidget) ((BaseWidgetView) infoView.findViewById(R.id.separator))
                        .getWidgetView());
                lblUsageInfo.setText(request.getQuestionDesc());
                // Questions of type "a" (any case) show their answer through the amount label,
                // formatted with the card's currency when a card is set; all other types use the
                // plain value label, and the unused label is hidden.
                if ("a".equalsIgnoreCase(request.getQuestionType())) {
                    lblUsageInfoAmountValue.setVisibility(View.VISIBLE);
                    lblUsageInfoValue.setVisibility(View.GONE);

                    if (selectedCard != null)
                        lblUsageInfoAmountValue.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), request.getDisplayAnswer());
                    else
                        lblUsageInfoAmountValue.setText(request.getDisplayAnswer());
                } else {
                    lblUsageInfoAmountValue.setVisibility(View.GONE);
                    lblUsageInfoValue.setVisibility(View.VISIBLE);
                    lblUsageInfoValue.setText(request.getDisplayAnswer());
                }
                if (i == dynamicQuestionRequests.size() - 1) {
                    separator.setVisibility(View.GONE);
                } else {
                    separator.setVisibility(View.VISIBLE);
                }
                llReviewData.addView(infoView);
            }
        }
    }

    /**
     * Opens or closes one holder's section only when its current state differs from the request,
     * so repeated calls are harmless. A null or unknown holder is ignored, which covers the first
     * click before prevViewHolder is set.
     */
    private void expandCollapse(RecyclerView.ViewHolder holder, boolean isExpand) {
        if (holder instanceof TransactionsViewHolder) {
            final TransactionsViewHolder transactionsHolder = (TransactionsViewHolder) holder;
            if (isExpand && !transactionsHolder.llDisputedTrans.isExpanded()) {
                transactionsHolder.llDisputedTrans.expand(true);
            } else if (!isExpand && transactionsHolder.llDisputedTrans.isExpanded()) {
                transactionsHolder.llDisputedTrans.collapse(true);

            }
        } else if (holder instanceof CardUsageViewHolder) {
            final CardUsageViewHolder cardUsageHolder = (CardUsageViewHolder) holder;
            // The card-usage and attachments rows show their spacer only while collapsed, so the
            // spacer visibility must stay paired with the expand state here.
            if (isExpand && !cardUsageHolder.llExpandableLayout.isExpanded()) {
                cardUsageHolder.llExpandableLayout.expand(true);
                cardUsageHolder.spaceView.setVisibility(View.GONE);
            } else if (!isExpand && cardUsageHolder.llExpandableLayout.isExpanded()) {
                cardUsageHolder.llExpandableLayout.collapse(true);
                cardUsageHolder.spaceView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ConsentMediaViewHolder) {
            final ConsentMediaViewHolder consentHolder = (ConsentMediaViewHolder) holder;
            if (isExpand && !consentHolder.llExpandableLayout.isExpanded()) {
                consentHolder.llExpandableLayout.expand(true);
            } else if (!isExpand && consentHolder.llExpandableLayout.isExpanded()) {
                consentHolder.llExpandableLayout.collapse(true);
            }

        } else if (holder instanceof AttachmentsViewHolder) {
            final AttachmentsViewHolder attachmentsHolder = (AttachmentsViewHolder) holder;
            if (isExpand && !attachmentsHolder.llExpandableLayout.isExpanded()) {
                attachmentsHolder.llExpandableLayout.expand(true);
                attachmentsHolder.spaceView.setVisibility(View.GONE);
            } else if (!isExpand && attachmentsHolder.llExpandableLayout.isExpanded()) {
                // The attachments branch uses the no-argument collapse, while the other branches
                // pass true.
                attachmentsHolder.llExpandableLayout.collapse();
                attachmentsHolder.spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows, matching positions 0 to 3 handled in onCreateViewHolder.
        return 4;
    }

    public List<AttachmentModel> getAttachmentModelList() {
        return attachmentModelList;
    }

    /**
     * Replaces the shared list reference and rebinds only row 3, which rebuilds the nested
     * attachments adapter and updates the container visibility.
     */
    public void setAttachmentModelList(List<AttachmentModel> attachmentModels) {
        this.attachmentModelList = attachmentModels;
        notifyItemChanged(3);
    }

    public KeyValuePair getConsent() {
        return consent;
    }

    /**
     * Rebinds only row 2 so the consent label picks up the new value.
     */
    public void setConsent(KeyValuePair consent) {
        this.consent = consent;
        notifyItemChanged(2);
    }

    public List<TransactionHistory> getDisputedTrans() {
        return disputedTrans;
    }

    /**
     * Does not notify; the new list appears only when row 0 is next bound.
     */
    public void setDisputedTrans(List<TransactionHistory> disputedTrans) {
        this.disputedTrans = disputedTrans;
    }

    public CardDao getSelectedCard() {
        return selectedCard;
    }

    /**
     * Does not notify; currency formatting in rows 0 and 1 changes only at their next bind.
     */
    public void setSelectedCard(CardDao selectedCard) {
        this.selectedCard = selectedCard;
    }

    public List<DynamicQuestionRequest> getDynamicQuestionRequests() {
        return dynamicQuestionRequests;
    }

    /**
     * Rebinds only row 1, which clears and rebuilds the answer lines from this list.
     */
    public void setDynamicQuestionRequests(List<DynamicQuestionRequest> dynamicQuestionRequests) {
        this.dynamicQuestionRequests = dynamicQuestionRequests;
        notifyItemChanged(1);
    }

    public LogDisputeData getLogDisputeData() {
        return logDisputeData;
    }

    /**
     * Does not notify; the consent row's visibility flag is read again only when row 2 is next
     * bound.
     */
    public void setLogDisputeData(LogDisputeData logDisputeData) {
        this.logDisputeData = logDisputeData;
    }


    /**
     * Inner, not static, so it can pass the outer adapter's fragment to the base holder; the other
     * holders receive the fragment as an argument.
     */
    private class ConsentMediaViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTitle, lblConsent;
        final ButtonWidget btnEditDetails;
        final ExpandableLayout llExpandableLayout;
        final ContainerWidget cwMainContainer;
        final View itemParent;

        private ConsentMediaViewHolder(View view, Map<String, Map<String, String>> vcProperties) {
            super(view, vcProperties, LogDisputeReviewAdapter.this.baseFragment);
            itemParent = view;
            // Each framework widget is reached by finding its BaseWidgetView wrapper and
            // unwrapping getWidgetView, so the cast must match the widget type declared in the
            // layout.
            cwMainContainer = ((ContainerWidget) ((BaseWidgetView) itemParent.findViewById(R.id.cwMainContainer)).getWidgetView());
            lblConsent = ((LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblConsent)).getWidgetView());
            lblTitle = ((LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblTitle)).getWidgetView());
            btnEditDetails = ((ButtonWidget) ((BaseWidgetView) itemParent.findViewById(R.id.btnEditDetails))
                    .getWidgetView());
            llExpandableLayout = view.findViewById(R.id.llExpandableLayout);
        }
    }

    private static class CardUsageViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTitle;
        final ButtonWidget btnEditDetails;
        final LinearLayout llReviewData;
        final ExpandableLayout llExpandableLayout;
        final View itemParent, spaceView;

        private CardUsageViewHolder(View view, Map<String, Map<String, String>> vcProperties, BaseFragment fragment) {
            super(view, vcProperties, fragment);
            itemParent = view;
            lblTitle = ((LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblTitle)).getWidgetView());
            btnEditDetails = ((ButtonWidget) ((BaseWidgetView) itemParent.findViewById(R.id.btnEditDetails))
                    .getWidgetView());
            llExpandableLayout = view.findViewById(R.id.llExpandableLayout);
            llReviewData = view.findViewById(R.id.llReviewData);
            spaceView = view.findViewById(R.id.spaceView);
            // Sets the spacer height once through BaseMethods.heightAdjustment, so expandCollapse
            // only toggles its visibility.
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("25", fragment.getContext());
        }
    }

    private static class TransactionsViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTotalDisputedAmount, lblSelectedTransCount;
        final RecyclerView rvDisputedTrans;
        final RelativeLayout rlViewTrans;
        final ImageWidget ivViewTransArrow;
        final ButtonWidget btnEditDetails;
        final ExpandableLayout llDisputedTrans;
        final View itemParent;

        private TransactionsViewHolder(View view, Map<String, Map<String, String>> vcProperties, BaseFragment baseFragment) {
            super(view, vcProperties, baseFragment);
            itemParent = view;
            lblTotalDisputedAmount = ((LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblTotalDisputedAmount))
                    .getWidgetView());
            lblSelectedTransCount = ((LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblSelectedTransCount))
                    .getWidgetView());
            rvDisputedTrans = view.findViewById(R.id.rvDisputedTrans);
            rlViewTrans = view.findViewById(R.id.rlViewTrans);
            ivViewTransArrow = ((ImageWidget) ((BaseWidgetView) itemParent.findViewById(R.id.ivViewTransArrow))
                    .getWidgetView());
            btnEditDetails = ((ButtonWidget) ((BaseWidgetView) itemParent.findViewById(R.id.btnEditDetails))
                    .getWidgetView());
            llDisputedTrans = view.findViewById(R.id.llDisputedTrans);
            // The count badge gets screen-scaled horizontal and vertical padding once at creation,
            // not at each bind.
            lblSelectedTransCount.setTextViewPadding(BaseMethods.widthAdjustment("7", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("1", baseFragment.getContext()), BaseMethods.widthAdjustment("7", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("1", baseFragment.getContext()));
            // The layout manager is attached here once; onBindViewHolder only swaps in a new
            // adapter.
            rvDisputedTrans.setLayoutManager(new LinearLayoutManager(baseFragment.getContext()));
        }
    }

    /**
     * Public and static, unlike the other holders, but its constructor is private, so only this
     * adapter creates it.
     */
    public static class AttachmentsViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTitle;
        final ButtonWidget btnEditDetails;
        final RecyclerView rvAttachments;
        final ExpandableLayout llExpandableLayout;
        final ContainerWidget cwMainContainer;
        final View itemParent, spaceView;

        private AttachmentsViewHolder(View view, Map<String, Map<String, String>> vcProperties,
                                      BaseFragment baseFragment) {
            super(view, vcProperties, baseFragment);
            this.itemParent = view;
            cwMainContainer = ((ContainerWidget) ((BaseWidgetView) itemParent.findViewById(R.id.cwMainContainer)).getWidgetView());
            lblTitle = ((LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblTitle)).getWidgetView());
            btnEditDetails = ((ButtonWidget) ((BaseWidgetView) itemParent.findViewById(R.id.btnEditDetails))
                    .getWidgetView());
            llExpandableLayout = view.findViewById(R.id.llExpandableLayout);
            rvAttachments = view.findViewById(R.id.rvAttachments);
            spaceView = view.findViewById(R.id.spaceView);
            // Attaches the vertical layout manager for the nested attachments list and sizes the
            // spacer shown while the section is collapsed.
            rvAttachments.setLayoutManager(new LinearLayoutManager(baseFragment.getContext()));
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("25", baseFragment.getContext());
        }


    }
}
