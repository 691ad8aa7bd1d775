/*
 * Drives a fixed four-row accordion form for logging a dispute: row 0 shows the total and list of
 * disputed transactions, row 1 hosts a question form chosen by the selected reason, row 2 captures
 * a Y or N consent and row 3 manages attachments. The owning fragment sets the card, transactions,
 * reason and dispute data through setters before the rows bind, then reads results back through
 * getUsageInfoParams, getConsent and getAttachmentModelList. Title clicks collapse the previously
 * toggled row, kept in prevViewHolder, before opening their own, and setExpandView queues a row to
 * open on its next bind. Row 0's child adapter receives this adapter as its listener, so
 * transaction changes come back through onTransDataChanged.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.disputetransactions.servicesmodel.DisputeServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.listeners.TransDataListener;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.view.questionanswers.DynamicQuestionAnswerView;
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
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements TransDataListener so the SelectedTransAdapter built for row 0 can report changes to
 * the disputed list back to this adapter.
 */
public class DisputeCardUsageInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TransDataListener {

    /**
     * View-config names used to look up each row's properties map through RoomDataBaseUtil when
     * its holder is created.
     */
    private static final String VC_DISPUTE_TRANS = "LogDisputeTransView";
    private static final String VC_DISPUTE_CARD_USAGE = "DisputeCardUsageView";
    private static final String VC_DISPUTE_CONSENT = "DisputeConsentView";
    private static final String VC_DISPUTE_ATTACHMENT = "DisputeAttachmentView";
    /**
     * Row types equal adapter positions, because getItemViewType returns the position itself;
     * position 3 falls to the attachments row in onCreateViewHolder.
     */
    private static final int TYPE_DISPUTE_AMOUNT = 0;
    private static final int TYPE_USAGE_INFO = 1;
    private static final int ROW_TYPE_CONSENT_MEDIA = 2;
    private final BaseFragment baseFragment;
    /**
     * Holder of the section toggled most recently; title clicks collapse it before opening another
     * row. A null value is harmless, since expandCollapse ignores a holder that matches no branch.
     */
    private RecyclerView.ViewHolder prevViewHolder;
    /**
     * Position to open on its next bind, or -1 for none; onBindViewHolder sets it back to -1 once
     * it has been used.
     */
    private int expandView = -1;
    private CardDao selectedCard;
    private List<TransactionHistory> disputedTrans;
    /**
     * Key into logDisputeData's dispute-type map that chooses the question set; it must match a
     * key there before row 1 binds.
     */
    private String selectedReason = "";
    /**
     * Question view captured from row 1 when it is first configured, and read later by
     * getUsageInfoParams.
     */
    private DynamicQuestionAnswerView dynamicQuestionsView;
    /**
     * Created on the first consent-row bind and null before then.
     */
    private List<KeyValuePair> toggleOptsList;
    private String consentKey;
    private LogDisputeData logDisputeData;
    private List<AttachmentModel> attachmentModelList = new ArrayList<>();
    /**
     * Attachment limit parsed on each attachment-row bind; it stays 0, which hides the add button,
     * when no limit value is supplied.
     */
    private int maxFiles = 0;

    public DisputeCardUsageInfoAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Any view type other than 0, 1 or 2 yields the attachments row; each holder receives its own
     * row's properties map and the fragment.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
//        Generate and return row according to row type
        if (viewType == TYPE_DISPUTE_AMOUNT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_total_amount, parent, false);
            return new TransactionsViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_TRANS), baseFragment);
        } else if (viewType == TYPE_USAGE_INFO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_card_usage_info, parent, false);
            return new CardUsageViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_CARD_USAGE), baseFragment);
        } else if (viewType == ROW_TYPE_CONSENT_MEDIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_consent_media, parent, false);
            return new ConsentMediaViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_CONSENT), baseFragment);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_supported_attachments, parent, false);
            return new AttachmentsViewHolder(view, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_ATTACHMENT), baseFragment);
        }
    }

    /**
     * Passes the current attachment list, the row's list view, its add button and the limit to
     * DisputeServiceModel; baseFragment must be an MCPBaseFragment or the cast throws
     * ClassCastException.
     */
    public void addAttachment(AttachmentsViewHolder holder) {
        new DisputeServiceModel().showAttachmentSelector((MCPBaseFragment) baseFragment, attachmentModelList, holder.rvAttachments, holder.btnAddAttachment, maxFiles);
    }

    /**
     * Acts only when the row's current state differs from the request, so an open row is not
     * expanded again. A null or unknown holder matches no branch and nothing happens. Rows other
     * than transactions also toggle a spacer, visible while collapsed and gone while expanded.
     */
    public void expandCollapse(RecyclerView.ViewHolder holder, boolean isExpand) {
        if (holder instanceof TransactionsViewHolder) {
            TransactionsViewHolder transactionsViewHolder = (TransactionsViewHolder) holder;
            if (isExpand && !transactionsViewHolder.llDisputedTrans.isExpanded()) {
                transactionsViewHolder.llDisputedTrans.expand(true);
            } else if (!isExpand && transactionsViewHolder.llDisputedTrans.isExpanded()) {
                transactionsViewHolder.llDisputedTrans.collapse(true);
            }
        } else if (holder instanceof CardUsageViewHolder) {
            CardUsageViewHolder cardUsageViewHolder = (CardUsageViewHolder) holder;
            if (isExpand && !cardUsageViewHolder.llExpandableLayout.isExpanded()) {
                cardUsageViewHolder.llExpandableLayout.expand(true);
                cardUsageViewHolder.spaceView.setVisibility(View.GONE);
            } else if (!isExpand && cardUsageViewHolder.llExpandableLayout.isExpanded()) {
                cardUsageViewHolder.llExpandableLayout.collapse(true);
                cardUsageViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ConsentMediaViewHolder) {
            ConsentMediaViewHolder consentMediaViewHolder = (ConsentMediaViewHolder) holder;
            if (isExpand && !consentMediaViewHolder.llExpandableLayout.isExpanded()) {
                consentMediaViewHolder.llExpandableLayout.expand(true);
                consentMediaViewHolder.spaceView.setVisibility(View.GONE);
            } else if (!isExpand && consentMediaViewHolder.llExpandableLayout.isExpanded()) {
                consentMediaViewHolder.llExpandableLayout.collapse(true);
                consentMediaViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof AttachmentsViewHolder) {
            AttachmentsViewHolder attachmentsViewHolder = (AttachmentsViewHolder) holder;
            if (isExpand && !attachmentsViewHolder.llExpandableLayout.isExpanded()) {
                attachmentsViewHolder.llExpandableLayout.expand(true);
                attachmentsViewHolder.spaceView.setVisibility(View.GONE);
            } else if (!isExpand && attachmentsViewHolder.llExpandableLayout.isExpanded()) {
                attachmentsViewHolder.llExpandableLayout.collapse(true);
                attachmentsViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //        Manage data bindings here according to the position of the row
        if (holder instanceof DisputeCardUsageInfoAdapter.TransactionsViewHolder) {
            DisputeCardUsageInfoAdapter.TransactionsViewHolder transactionsViewHolder = (DisputeCardUsageInfoAdapter.TransactionsViewHolder) holder;
            // Without a selected card the raw double is shown, for example a total of 25.5 prints
            // as "25.5"; with a card the label formats it using the card's currency code and
            // symbol.
            double total = MCPMethods.sumDisputeAmounts(disputedTrans);
            if (selectedCard != null) {
                transactionsViewHolder.lblTotalDisputedAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(total));
            } else {
                transactionsViewHolder.lblTotalDisputedAmount.setText(String.valueOf(total));
            }
            // Two-digit count: 3 transactions show "03" and 12 show "12". disputedTrans must be
            // set before row 0 binds, since its size is read here.
            transactionsViewHolder.lblSelectedTransCount.setText(String.format(Locale.ENGLISH, "%02d", disputedTrans.size()));

            // A new child adapter is made on every bind; passing this as the listener routes
            // selection changes to onTransDataChanged.
            SelectedTransAdapter adapter = new SelectedTransAdapter(baseFragment, selectedCard, disputedTrans, this);
            transactionsViewHolder.rvDisputedTrans.setAdapter(adapter);
            // Tapping anywhere on the row toggles it: an open row closes itself, while a closed
            // row first closes the previously toggled row and then opens. prevViewHolder records
            // this row in both cases.
            transactionsViewHolder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (transactionsViewHolder.llDisputedTrans.isExpanded()) {
                        expandCollapse(transactionsViewHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(transactionsViewHolder, true);
                    }
                    prevViewHolder = transactionsViewHolder;
                }
            });
        } else if (holder instanceof CardUsageViewHolder) {
            CardUsageViewHolder cardUsageViewHolder = (CardUsageViewHolder) holder;
            // The form is configured only while it has no child views, so rebinding the same
            // holder does not build it again. logDisputeData must be set and selectedReason must
            // be a key in its type map, as both lookups are dereferenced.
            if (cardUsageViewHolder.dynamicQuestionsView.getChildCount() == 0) {
                DynamicQuestionAnswerView.QuestionAnswerConfig config = new DynamicQuestionAnswerView.QuestionAnswerConfig();
                LogDisputeType logDisputeType = logDisputeData.getDisputeTypesMap().get(selectedReason);
                config.setQuestions(logDisputeType.getDisputeCategoriesQuestionControlMap());
                config.setChildQuestionMap(logDisputeType.getDisputeCategoriesChildQuestionMap());
                config.setContext(baseFragment.getContext());
                config.setFragment((MCPBaseFragment) baseFragment);
                config.setHeaderEnabled(true);
                config.setFooterEnabled(true);
                config.reset("QuestionsFormView");
                cardUsageViewHolder.dynamicQuestionsView.setQuestionAnswerConfig(config);

                // Kept so getUsageInfoParams can read the answers later.
                dynamicQuestionsView = cardUsageViewHolder.dynamicQuestionsView;

            }
            cardUsageViewHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardUsageViewHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(cardUsageViewHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(cardUsageViewHolder, true);
                    }
                    prevViewHolder = cardUsageViewHolder;
                }
            });

            // Gives the first title click something to collapse when no row has been toggled yet.
            if (prevViewHolder == null)
                prevViewHolder = holder;
        } else if (holder instanceof ConsentMediaViewHolder) {
            ConsentMediaViewHolder consentMediaViewHolder = (ConsentMediaViewHolder) holder;
            // The consent options are created once per adapter; every bind hands toggleOptsList
            // and consentKey to the row's selector, so a rebound or newly created selector keeps
            // the user's choice instead of resetting to "Y" or showing no options.
            if (toggleOptsList == null) {
                toggleOptsList = new ArrayList<>();
                // Option labels come from BaseMethods.getMessages by message id; the keys Y and N
                // are what consentKey holds.
                toggleOptsList.add(new KeyValuePair("Y", BaseMethods.getMessages(baseFragment.getContext(), "10199")));
                toggleOptsList.add(new KeyValuePair("N", BaseMethods.getMessages(baseFragment.getContext(), "10291")));
                consentKey = toggleOptsList.get(0).getKey();
            }
            if (consentMediaViewHolder.rBtnSelectorConsent != null) {
                consentMediaViewHolder.rBtnSelectorConsent.intiData(toggleOptsList);
                consentMediaViewHolder.rBtnSelectorConsent.setSelectedKey(consentKey);
            }

            if (consentMediaViewHolder.rBtnSelectorConsent != null) {
                // Each user choice is written back to the adapter field, so getConsent and later
                // binds see it.
                consentMediaViewHolder.rBtnSelectorConsent.setCallback(new RadioBtnSelectorWidget.Callback() {
                    @Override
                    public void radioSelectorChange(String selectedKey) {
                        consentKey = selectedKey;
                    }
                });
            }
            consentMediaViewHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (consentMediaViewHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(consentMediaViewHolder, false);
                    } else {
                        expandCollapse(prevViewHolder, false);
                        expandCollapse(consentMediaViewHolder, true);
                    }
                    prevViewHolder = consentMediaViewHolder;
                }
            });
            // Hides the whole consent content when the flag is N in any letter case; any other
            // value, including null, shows it. With no dispute data the visibility is left as it
            // was.
            if (logDisputeData != null) {
                if ("N".equalsIgnoreCase(logDisputeData.getShowDisputeCorspChnl())) {
                    consentMediaViewHolder.cwMainContainer.setVisibility(View.GONE);
                } else {
                    consentMediaViewHolder.cwMainContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof AttachmentsViewHolder) {
            AttachmentsViewHolder attachmentsViewHolder = (AttachmentsViewHolder) holder;

            // Rebuilt on every bind from the adapter's current attachment list.
            DisputeAttachmentsAdapter adapter = new DisputeAttachmentsAdapter(baseFragment, attachmentModelList);
            attachmentsViewHolder.rvAttachments.setAdapter(adapter);
            // A non-numeric limit makes Integer.parseInt throw NumberFormatException.
            if (logDisputeData != null && !BaseMethods.isNullOrEmptyString(logDisputeData.getLmtDispAttchmntCount())) {
                maxFiles = Integer.parseInt(logDisputeData.getLmtDispAttchmntCount());
            }

            // Example: with a limit of "3", two attachments keep the add button visible, and a
            // third hides it.
            if (attachmentModelList.size() < maxFiles) {
                attachmentsViewHolder.btnAddAttachment.setVisibility(View.VISIBLE);
            } else {
                attachmentsViewHolder.btnAddAttachment.setVisibility(View.GONE);
            }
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
            // Opens the attachment selector through addAttachment, which receives this row's list
            // view and button.
            attachmentsViewHolder.btnAddAttachment.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    addAttachment(attachmentsViewHolder);
                }
            });
        }

        // Runs after the row-specific binding, so the queued row opens with its content in place;
        // resetting expandView stops later binds of this position from opening it again.
        if (expandView == position) {
//            Closing previous open accordion.
            expandCollapse(prevViewHolder, false);
            expandCollapse(holder, true);
            expandView = -1;
            prevViewHolder = holder;
        }
    }

    public List<AttachmentModel> getAttachmentModelList() {
        return attachmentModelList;
    }

    /**
     * Replaces the list used by the attachments row from its next bind onward; addAttachment also
     * passes whichever list is current.
     */
    public void setAttachmentModelList(List<AttachmentModel> attachmentModelList) {
        this.attachmentModelList = attachmentModelList;
    }

    /**
     * Returns the option whose key matches consentKey, ignoring case, or null when none does. The
     * consent row must have been bound first, since toggleOptsList is created there and iterating
     * a null list throws NullPointerException.
     */
    public KeyValuePair getConsent() {
        for (KeyValuePair keyValuePair : toggleOptsList
        ) {
            if (keyValuePair.getKey().equalsIgnoreCase(consentKey))
                return keyValuePair;
        }
        return null;
    }

    /**
     * While any disputed transactions remain, only row 0 is rebound to refresh its total, count
     * and list; an empty or null list makes the fragment go back instead.
     */
    @Override
    public void onTransDataChanged() {
        if (disputedTrans != null && !disputedTrans.isEmpty())
            this.notifyItemChanged(0);
        else
            baseFragment.onBackPressed();
    }

    /**
     * Returns null until row 1 has been bound and its question view configured.
     */
    public List<DynamicQuestionRequest> getUsageInfoParams() {
        if (dynamicQuestionsView != null)
            return dynamicQuestionsView.getParameters();
        return null;
    }

    @Override
    public int getItemCount() {
        // Fixed four rows, at positions 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so each row gets its own holder class.
        return position;
    }

    public int getExpandView() {
        return expandView;
    }

    /**
     * Takes effect only when that position is next bound.
     */
    public void setExpandView(int expandView) {
        this.expandView = expandView;
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    /**
     * Read only when row 1 first configures its questions; a later change does not rebuild a form
     * that already has child views.
     */
    public void setSelectedReason(String selectedReason) {
        this.selectedReason = selectedReason;
    }

    public CardDao getSelectedCard() {
        return selectedCard;
    }

    public void setSelectedCard(CardDao selectedCard) {
        this.selectedCard = selectedCard;
    }

    public List<TransactionHistory> getDisputedTrans() {
        return disputedTrans;
    }

    /**
     * Passed to row 0's child adapter on each bind and checked again in onTransDataChanged.
     */
    public void setDisputedTrans(List<TransactionHistory> disputedTrans) {
        this.disputedTrans = disputedTrans;
    }

    public LogDisputeData getLogDisputeData() {
        return logDisputeData;
    }

    /**
     * Supplies the dispute types, the consent flag and the attachment limit read during binding.
     */
    public void setLogDisputeData(LogDisputeData logDisputeData) {
        this.logDisputeData = logDisputeData;
    }

    /*
    ViewHolder for total disputed amount and transactions
     */
    private static class TransactionsViewHolder extends BaseRecycleViewHolder {
        final View itemParent;
        final LabelWidget lblTotalDisputedAmount;
        final LabelWidget lblSelectedTransCount;
        final RecyclerView rvDisputedTrans;
        final RelativeLayout rlViewTrans;
        final ImageWidget ivViewTransArrow;
        final ExpandableLayout llDisputedTrans;

        /**
         * Each BaseWidgetView is unwrapped to its inner widget with getWidgetView; the layout must
         * supply these ids with matching widget types or the casts fail.
         */
        private TransactionsViewHolder(@NonNull View itemView, Map<String, Map<String, String>> vcPropertiesMap, BaseFragment fragment) {
            super(itemView, vcPropertiesMap, fragment);
            itemParent = itemView;

            BaseWidgetView wv;

//            Init widget views
            wv = itemParent.findViewById(R.id.lblTotalDisputedAmount);
            lblTotalDisputedAmount = (LabelWidget) wv.getWidgetView();

            wv = itemParent.findViewById(R.id.lblSelectedTransCount);
            lblSelectedTransCount = (LabelWidget) wv.getWidgetView();

            rvDisputedTrans = itemParent.findViewById(R.id.rvDisputedTrans);
            rlViewTrans = itemParent.findViewById(R.id.rlViewTrans);

            wv = itemParent.findViewById(R.id.ivViewTransArrow);
            ivViewTransArrow = (ImageWidget) wv.getWidgetView();

            llDisputedTrans = itemParent.findViewById(R.id.llDisputedTrans);

            // Pads the count label with sizes scaled by BaseMethods width and height adjustment.
            int par = BaseMethods.widthAdjustment("7", fragment.getContext());
            int parTop = BaseMethods.heightAdjustment("1", fragment.getContext());
            lblSelectedTransCount.setTextViewPadding(par, parTop, par, parTop);

            // Vertical list for the disputed transactions; its adapter is attached at bind time.
            rvDisputedTrans.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        }
    }

    /*
    ViewHolder for fill card usage info
     */
    private static class CardUsageViewHolder extends BaseRecycleViewHolder {
        final View itemParent;
        final LabelWidget lblTitle;
        final View spaceView;
        final ExpandableLayout llExpandableLayout;
        final DynamicQuestionAnswerView dynamicQuestionsView;

        /**
         * Sets the spacer height once here; expandCollapse later only toggles its visibility.
         */
        private CardUsageViewHolder(@NonNull View itemView, Map<String, Map<String, String>> vcPropertiesMap, BaseFragment fragment) {
            super(itemView, vcPropertiesMap, fragment);
            itemParent = itemView;

            BaseWidgetView baseWidgetView = itemParent.findViewById(R.id.lblTitle);
            lblTitle = (LabelWidget) baseWidgetView.getWidgetView();
            spaceView = itemParent.findViewById(R.id.spaceView);

            llExpandableLayout = itemParent.findViewById(R.id.llExpandableLayout);
            dynamicQuestionsView = itemParent.findViewById(R.id.questionsView);
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("15", fragment.getContext());
        }
    }

    /*
    ViewHolder for capture consent and media of provider
     */
    private class ConsentMediaViewHolder extends BaseRecycleViewHolder {

        final View itemParent;
        final ContainerWidget cwMainContainer;
        final RadioBtnSelectorWidget rBtnSelectorConsent;
        final LabelWidget lblTitle;
        final View spaceView;
        final ExpandableLayout llExpandableLayout;

        /**
         * Looks up the container, consent selector, title, spacer and expandable layout; the bind
         * code checks the selector for null before using it.
         */
        private ConsentMediaViewHolder(@NonNull View itemView, Map<String, Map<String, String>> vcPropertiesMap, BaseFragment fragment) {
            super(itemView, vcPropertiesMap, fragment);
            itemParent = itemView;

            BaseWidgetView baseWidgetView = itemParent.findViewById(R.id.cwMainContainer);
            cwMainContainer = (ContainerWidget) baseWidgetView.getWidgetView();

            baseWidgetView = itemParent.findViewById(R.id.rBtnSelectorConsent);
            rBtnSelectorConsent = (RadioBtnSelectorWidget) baseWidgetView.getWidgetView();
            baseWidgetView = itemParent.findViewById(R.id.lblTitle);
            lblTitle = (LabelWidget) baseWidgetView.getWidgetView();
            spaceView = itemParent.findViewById(R.id.spaceView);
            llExpandableLayout = itemParent.findViewById(R.id.llExpandableLayout);
            // Spacer height is set once; only its visibility changes afterwards.
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("25", fragment.getContext());
        }
    }

    /*
    ViewHolder for supporting attachments
     */
    public static class AttachmentsViewHolder extends BaseRecycleViewHolder {
        final View itemParent;
        public final ButtonWidget btnAddAttachment;
        final LabelWidget lblTitle;
        final View spaceView;
        final ExpandableLayout llExpandableLayout;
        final RecyclerView rvAttachments;

        /**
         * rvAttachments gets its layout manager here, while its adapter is replaced on each bind.
         */
        private AttachmentsViewHolder(@NonNull View itemView, Map<String, Map<String, String>> vcPropertiesMap, BaseFragment fragment) {
            super(itemView, vcPropertiesMap, fragment);
            itemParent = itemView;

            BaseWidgetView baseWidgetView = itemParent.findViewById(R.id.btnAddAttachment);
            btnAddAttachment = (ButtonWidget) baseWidgetView.getWidgetView();


            baseWidgetView = itemParent.findViewById(R.id.lblTitle);
            lblTitle = (LabelWidget) baseWidgetView.getWidgetView();
            spaceView = itemParent.findViewById(R.id.spaceView);
            llExpandableLayout = itemParent.findViewById(R.id.llExpandableLayout);
            rvAttachments = itemParent.findViewById(R.id.rvAttachments);
            rvAttachments.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("25", fragment.getContext());
        }
    }
}
