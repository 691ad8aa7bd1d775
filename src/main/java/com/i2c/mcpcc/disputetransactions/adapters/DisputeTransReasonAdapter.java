/*
 * Drives a dispute review screen as a fixed list of four rows: the total disputed amount, the
 * disputed transactions, a consent choice and supporting attachments. The view type equals the
 * position, so each row gets its own layout and holder, and position 3 falls to the attachments
 * branch. The owning fragment sets the card, the transactions and the LogDisputeData, then reads
 * back the consent answer and the attachment list. The consent and attachment sections behave as
 * an accordion through prevViewHolder. The nested transaction adapter calls onTransDataChanged,
 * which refreshes the amount and list rows, or goes back when no transaction remains.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.listeners.TransDataObserver;
import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.servicesmodel.DisputeServiceModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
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
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class DisputeTransReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TransDataObserver {

    /**
     * These row types double as adapter positions, because getItemViewType returns the position.
     * Position 3 has no constant and is handled by the final else branch.
     */
    private static final int TYPE_DISPUTE_AMOUNT= 0;
    private static final int TYPE_TRANSACTIONS = 1;
    private static final int ROW_TYPE_CONSENT_MEDIA = 2;
    /**
     * Keys used to load each row's view-config property map from the Room store when its holder is
     * created.
     */
    private static final String VC_DISPUTE_TRANS="LogDisputeAmountView";
    private static final String VC_DISPUTE_ATTACHMENT="DisputeAttachmentView";
    private static final String VC_DISPUTE_CONSENT="DisputeConsentView";

    private final BaseFragment baseFragment;
    private List<TransactionHistory> disputedTrans;
    private CardDao selectedCard;
    private String selectedReason;

    /**
     * Position to expand on its next bind, reset to -1 once used. expandTransView is instead
     * handed to each new nested transaction adapter.
     */
    private int expandView = -1;
    private int expandTransView = -1;
    /**
     * Attachment limit. It stays 0 until the attachments row binds with a non-empty limit in
     * LogDisputeData, and while it is 0 the add button stays hidden.
     */
    private int maxFiles;
    /**
     * Starts with no card, an empty reason and a zero limit. disputedTrans stays null until
     * setDisputedTrans is called, and that call must come before the amount row binds, since that
     * row reads the list's size.
     */
    public DisputeTransReasonAdapter(BaseFragment baseFragment) {
        this.selectedCard = null;
        this.selectedReason = "";
        this.maxFiles=0;
        this.baseFragment = baseFragment;
    }

/*============================================ UPDATE VIEWS ==========================================================*/

    public void setExpandTransView(int expandTransView) {
        this.expandTransView = expandTransView;
    }

    public int getExpandTransView() {
        return expandTransView;
    }

    public int getExpandView() {
        return expandView;
    }

    public void setExpandView(int expandView) {
        this.expandView = expandView;
    }

    /**
     * Last section opened by a title tap or by expandView, so that opening another section can
     * collapse it first.
     */
    private RecyclerView.ViewHolder prevViewHolder;
    /**
     * The yes/no options and the chosen key are built on the first bind of the consent row; after
     * that, consentKey follows every radio change.
     */
    private List<KeyValuePair> toggleOptsList;
    private String consentKey;
    private List<AttachmentModel> attachmentModelList = new ArrayList<>();

    /**
     * Changes a section only when its current state differs from the request, so repeated calls do
     * nothing. A null holder, such as prevViewHolder before any section opened, or a holder of
     * another row matches neither branch and is ignored. The spacer is shown only while the
     * section is collapsed.
     */
    public void expandCollapse(RecyclerView.ViewHolder viewHolder, boolean isExpend){

        if(viewHolder instanceof ReasonConsentViewHolder){
            ReasonConsentViewHolder consentViewHolder = (ReasonConsentViewHolder) viewHolder;
            if(isExpend && !consentViewHolder.llExpandableLayout.isExpanded()){
                consentViewHolder.llExpandableLayout.expand(true);
                consentViewHolder.spaceView.setVisibility(View.GONE);
            }
            else if(!isExpend && consentViewHolder.llExpandableLayout.isExpanded()){
                consentViewHolder.llExpandableLayout.collapse(true);
                consentViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
        } else if (viewHolder instanceof ReasonAttachmentsViewHolder){
            ReasonAttachmentsViewHolder attachmentsViewHolder = (ReasonAttachmentsViewHolder) viewHolder;
            if(isExpend && !attachmentsViewHolder.llExpandableLayout.isExpanded()){
                attachmentsViewHolder.llExpandableLayout.expand(true);
                attachmentsViewHolder.spaceView.setVisibility(View.GONE);
            }
            else if(!isExpend && attachmentsViewHolder.llExpandableLayout.isExpanded()){
                attachmentsViewHolder.llExpandableLayout.collapse();
                attachmentsViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    private LogDisputeData logDisputeData;

    public void setLogDisputeData(LogDisputeData logDisputeData) {
        this.logDisputeData = logDisputeData;
    }

    public LogDisputeData getLogDisputeData() {
        return logDisputeData;
    }

    /**
     * Delegates to DisputeServiceModel with the shared attachment list, the row's list and add
     * button, and the current limit. The cast requires the fragment to be an MCPBaseFragment.
     */
    public void addAttachment(ReasonAttachmentsViewHolder viewHolder) {
        new DisputeServiceModel().showAttachmentSelector((MCPBaseFragment) baseFragment, attachmentModelList, viewHolder.rvAttachments, viewHolder.btnAddAttachment, maxFiles);
    }

    /**
     * Returns the option whose key matches consentKey, ignoring case, or null if none matches. The
     * options exist only after the consent row has been bound.
     */
    public KeyValuePair getConsent(){
        for(KeyValuePair keyValuePair: toggleOptsList){
            if(keyValuePair.getKey().equalsIgnoreCase(consentKey)){
                return keyValuePair;
            }
        }
        return null;
    }

    public List<AttachmentModel> getAttachmentModelList() {
        return attachmentModelList;
    }

    public void setAttachmentModelList(List<AttachmentModel> attachmentModelList) {
        this.attachmentModelList = attachmentModelList;
    }

/*============================================ END OF UPDATE VIEWS ==========================================================*/


    public List<TransactionHistory> getDisputedTrans() {
        return disputedTrans;
    }

    /**
     * Uses the row-type constant as a position, which works because the transactions row sits at
     * position 1. The amount row is not rebound here.
     */
    public void setDisputedTrans(List<TransactionHistory> disputedTrans) {
        this.disputedTrans = disputedTrans;
        notifyItemChanged(TYPE_TRANSACTIONS);
    }

    public CardDao getSelectedCard() {
        return selectedCard;
    }

    public void setSelectedCard(CardDao selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setSelectedReason(String selectedReason) {
        this.selectedReason = selectedReason;
    }

    public String getSelectedReason() {
        return selectedReason;
    }

    @Override
    public int getItemCount() {
        // The row count is always four, whatever the data.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DISPUTE_AMOUNT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_trans_reason_amount
                    , parent, false);
            return new ReasonAmountViewHolder(itemView,
                    RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_TRANS),baseFragment);
        } else if (viewType == TYPE_TRANSACTIONS) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_trans_reason
                    , parent, false);
            return new ReasonTransViewHolder(itemView);
        } else if (viewType == ROW_TYPE_CONSENT_MEDIA) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_consent_media
                    , parent, false);
            return new ReasonConsentViewHolder(itemView,
                    RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_CONSENT));
        }else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_supported_attachments
                    , parent, false);
            return new ReasonAttachmentsViewHolder(itemView,
                    RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_DISPUTE_ATTACHMENT),baseFragment);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReasonAmountViewHolder) {
            ReasonAmountViewHolder viewHolder = (ReasonAmountViewHolder) holder;
            // The total is the sum of the disputed transactions from MCPMethods. It is shown with
            // the card's currency when a card is set, and otherwise as a bare number.
            double lblTotalDisputedAmount = MCPMethods.sumDisputeAmounts(disputedTrans);
            if (selectedCard != null) {
                viewHolder.lblTotalDisputedAmount.setAmountText(selectedCard.getCurrencyCode(),
                        selectedCard.getCurrencySymbol(),String.valueOf(lblTotalDisputedAmount));
            }else {
                viewHolder.lblTotalDisputedAmount.setText(String.valueOf(lblTotalDisputedAmount));
            }
            // The count is zero-padded to two digits with a fixed locale, e.g. 3 becomes "03" and
            // 12 stays "12".
            viewHolder.lblSelectedTransCount.setText(String.format(Locale.ENGLISH,
                    "%02d", disputedTrans.size()));
        } else if (holder instanceof ReasonTransViewHolder) {
            ReasonTransViewHolder viewHolder = (ReasonTransViewHolder) holder;
            // A new nested adapter is built on each bind and given this adapter as its
            // TransDataObserver, so changes made inside it come back through onTransDataChanged.
            TransWithReasonAdapter transactionsAdapter = new TransWithReasonAdapter(baseFragment, disputedTrans,this
                    ,baseFragment.baseModuleCallBack, selectedCard);
            transactionsAdapter.setExpandTransView(expandTransView);
            viewHolder.rvDisputedTrans.setAdapter(transactionsAdapter);
        } else if (holder instanceof ReasonConsentViewHolder) {
            ReasonConsentViewHolder viewHolder = (ReasonConsentViewHolder) holder;

                // The options and the default key, which is the first option, are set up only
                // once, so later binds keep the user's choice in consentKey.
                if(toggleOptsList == null){
                    toggleOptsList = MCPMethods.getYesNoOptions(baseFragment.getContext());
                    consentKey = toggleOptsList.get(0).getKey();
                    if(viewHolder.rBtnSelectorConsent != null){
                        viewHolder.rBtnSelectorConsent.intiData(toggleOptsList);
                        viewHolder.rBtnSelectorConsent.setSelectedKey(consentKey);
                    }
                }

            if(viewHolder.rBtnSelectorConsent != null){
                viewHolder.rBtnSelectorConsent.setCallback(new RadioBtnSelectorWidget.Callback() {
                    @Override
                    public void radioSelectorChange(String key) {
                        DisputeTransReasonAdapter.this.consentKey = key;
                    }
                });
            }


            // Tapping the title collapses this section if it is open. Otherwise it collapses the
            // previously opened section and expands this one, so only one section is open at a
            // time.
            viewHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(viewHolder, false);
                    }else {
                        expandCollapse(prevViewHolder,false);
                        expandCollapse(viewHolder, true);
                    }
                    prevViewHolder = viewHolder;
                }
            });


            // The consent container is hidden only when the flag is "N" in any case. Without
            // LogDisputeData, its visibility is left as it was.
            if(getLogDisputeData() != null){
                if("N".equalsIgnoreCase(
                        getLogDisputeData().getShowDisputeCorspChnl())){
                    viewHolder.cwMainContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.cwMainContainer.setVisibility(View.VISIBLE);
                }
            }

        }else if (holder instanceof ReasonAttachmentsViewHolder){
            ReasonAttachmentsViewHolder viewHolder = (ReasonAttachmentsViewHolder) holder;

            // A new list adapter is created on each bind around the shared attachmentModelList, so
            // files added through addAttachment survive rebinding.
            DisputeAttachmentsAdapter disputeAttachmentsAdapter = new DisputeAttachmentsAdapter(baseFragment
                    , attachmentModelList);

            viewHolder.rvAttachments.setAdapter(disputeAttachmentsAdapter);

            if(getLogDisputeData() != null && !BaseMethods.isNullOrEmptyString(getLogDisputeData().getLmtDispAttchmntCount())){
                // The limit arrives from LogDisputeData as a string, e.g. "3". With two files
                // attached the add button shows; with three it is hidden.
                maxFiles = Integer.parseInt(getLogDisputeData().getLmtDispAttchmntCount());
            }

            if(attachmentModelList.size() < maxFiles){
                viewHolder.btnAddAttachment.setVisibility(View.VISIBLE);
            }else{
                viewHolder.btnAddAttachment.setVisibility(View.GONE);
            }

            viewHolder.lblTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.llExpandableLayout.isExpanded()) {
                        expandCollapse(viewHolder, false);
                    }else {
                        expandCollapse(prevViewHolder,false);
                        expandCollapse(viewHolder, true);
                    }
                    prevViewHolder = viewHolder;
                }
            });

            viewHolder.btnAddAttachment.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View v) {
                    addAttachment(viewHolder);
                }
            });
        }

        // A pending expandView request is honoured when its row binds. The previous section
        // closes, this holder opens and becomes prevViewHolder, and the request is cleared so
        // later binds don't reopen the section.
        if(expandView == position){
            expandCollapse(prevViewHolder, false);
            expandCollapse(holder, true);
            expandView = -1;
            prevViewHolder = holder;
        }
    }

    @Override
    public void onTransDataChanged() {
        // While transactions remain, only the amount and list rows are rebound. A null or empty
        // list calls onBackPressed on the fragment instead.
        if (disputedTrans != null && !disputedTrans.isEmpty()) {
            notifyItemChanged(TYPE_DISPUTE_AMOUNT);
            notifyItemChanged(TYPE_TRANSACTIONS);
        } else {
            baseFragment.onBackPressed();
        }
    }

    /**
     * Holder for the nested transactions list. It passes no property map and lays the list out
     * vertically using the application context.
     */
    private static class ReasonTransViewHolder extends BaseRecycleViewHolder {
        final RecyclerView rvDisputedTrans;

        private ReasonTransViewHolder(@NonNull View itemView) {
            super(itemView, null);
            rvDisputedTrans = itemView.findViewById(R.id.rvDisputedTrans);
            rvDisputedTrans.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
        }
    }

    private static class ReasonAmountViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblTotalDisputedAmount;
        final LabelWidget lblSelectedTransCount;

        private ReasonAmountViewHolder(@NonNull View itemView, Map<String, Map<String, String>> itemViewCollection,BaseFragment baseFragment) {
            super(itemView, itemViewCollection,baseFragment);
            BaseWidgetView baseWidgetView = itemView.findViewById(R.id.lblTotalDisputedAmount);
            lblTotalDisputedAmount = (LabelWidget) baseWidgetView.getWidgetView();
            baseWidgetView = itemView.findViewById(R.id.lblSelectedTransCount);
            lblSelectedTransCount = (LabelWidget) baseWidgetView.getWidgetView();
            // Pads the count badge by 7 horizontally and 1 vertically, both scaled for the screen.
            lblSelectedTransCount.setTextViewPadding(BaseMethods.widthAdjustment("7", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("1", baseFragment.getContext()),
                    BaseMethods.widthAdjustment("7", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("1", baseFragment.getContext()));
        }
    }

    /**
     * Inner rather than static because it reads the outer baseFragment; the attachments holder
     * receives the fragment as a parameter instead.
     */
    private class ReasonConsentViewHolder extends BaseRecycleViewHolder

    {
        final View itemParent;
        final LabelWidget lblTitle;
        final RadioBtnSelectorWidget rBtnSelectorConsent;
        final ContainerWidget cwMainContainer;
        final ExpandableLayout llExpandableLayout;
        final View spaceView;

        private ReasonConsentViewHolder(@NonNull View itemView, Map<String, Map<String, String>> itemViewCollection) {
            super(itemView, itemViewCollection,baseFragment);
            itemParent = itemView;
            BaseWidgetView baseWidgetView = itemView.findViewById(R.id.cwMainContainer);
            cwMainContainer = ((ContainerWidget) baseWidgetView.getWidgetView());
            baseWidgetView = itemView.findViewById(R.id.rBtnSelectorConsent);
            rBtnSelectorConsent = (RadioBtnSelectorWidget) baseWidgetView.getWidgetView();
            baseWidgetView = itemView.findViewById(R.id.lblTitle);
            lblTitle = ((LabelWidget) baseWidgetView.getWidgetView());
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            spaceView = itemView.findViewById(R.id.spaceView);
            // Gives the spacer a scaled height of 25; it shows below the section while the section
            // is collapsed.
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("25", baseFragment.getContext());
        }


    }

    /**
     * Public and static, matching the public addAttachment that takes it as a parameter.
     */
    public static class ReasonAttachmentsViewHolder extends BaseRecycleViewHolder
    {
        final View itemParent;
        final RecyclerView rvAttachments;
        final ButtonWidget btnAddAttachment;
        final LabelWidget lblTitle;
        final ExpandableLayout llExpandableLayout;
        final View spaceView;

        private ReasonAttachmentsViewHolder(@NonNull View itemView, Map<String, Map<String, String>> itemViewCollection,BaseFragment baseFragment) {
            super(itemView, itemViewCollection,baseFragment);
            itemParent = itemView;
            BaseWidgetView baseWidgetView = itemView.findViewById(R.id.btnAddAttachment);
            btnAddAttachment = ((ButtonWidget)baseWidgetView.getWidgetView());
            baseWidgetView = itemView.findViewById(R.id.lblTitle);
            lblTitle = ((LabelWidget) baseWidgetView.getWidgetView());
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            rvAttachments = (RecyclerView) itemView.findViewById(R.id.rvAttachments);
            spaceView = itemView.findViewById(R.id.spaceView);
            // The attachment list lays out vertically using the fragment's context.
            rvAttachments.setLayoutManager(new LinearLayoutManager(baseFragment.getContext()));
            spaceView.getLayoutParams().height = BaseMethods.heightAdjustment("25", baseFragment.getContext());
        }
    }


}
