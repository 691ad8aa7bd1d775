/*
 * Lists disputed transactions as expandable rows showing the merchant or description, date, amount
 * and icon, plus a panel of widgets built from stored properties. Each bind writes that
 * transaction's id, dispute amount, card number and reason into shared widget data through
 * BaseModuleContainerCallback, then fills the panel using the same callback. In normal mode a row
 * offers add or edit reason and delete; in review mode only the edit button shows. Add and edit
 * taps are passed by position to the owning DisputeTransReason or DisputeTransReasonReview
 * fragment. A confirmed delete removes the item from the shared list and notifies
 * TransDataObserver. Tapping a row collapses the one tapped before, and setExpandTransView asks
 * for a row to expand on its next bind.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.listeners.TransDataObserver;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeTransReason;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeTransReasonReview;
import com.i2c.mcpcc.disputetransactions.models.DisputeTransReasonData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * This class uses to manage trans list with reason.
 */
public class TransWithReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseFragment baseFragment;
    private final List<TransactionHistory> disputedTrans;
    private final CardDao card;
    /**
     * The holder of the row last expanded by a tap or by expandTransView. It is collapsed when
     * another row expands. It refers to a holder, not a position, so after recycling it may show a
     * different item.
     */
    private TransWithReasonViewHolder preViewHolder;
    private final TransDataObserver disputeReasonCallback;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private static final String MAIN_VC_ID = "LogDisputeReasonTransCell";
    /**
     * False by default. Switches the buttons between add/edit/delete and edit-only, and decides
     * which fragment method the edit button calls.
     */
    private boolean reviewMode;
    /**
     * A position waiting to be expanded when it is next bound; -1 means none. It is reset to -1
     * once applied.
     */
    private int expandTransView = -1;

    /**
     * Instantiates a new dispute trans with reason adapter.
     *
     * @param baseFragment            the base fragment
     * @param disputedTrans           the trans
     * @param disputeReasonCallback   the dispute reason callback
     * @param baseModuleCallBack      the call back interface to update widget data
     * @param selectedCard            the txn card
     */
    public TransWithReasonAdapter(BaseFragment baseFragment, List<TransactionHistory> disputedTrans,
                                       TransDataObserver disputeReasonCallback,
                                       BaseModuleContainerCallback baseModuleCallBack,CardDao selectedCard) {
        this.baseFragment = baseFragment;
        this.disputedTrans = disputedTrans;
        this.card = selectedCard;
        this.disputeReasonCallback = disputeReasonCallback;
        this.baseModuleCallBack = baseModuleCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The properties map is fetched on every holder creation; nothing is cached in this
        // adapter.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dispute_selected_trans_with_reason, parent, false);
        return new TransWithReasonViewHolder(view,
                RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(MAIN_VC_ID), baseFragment);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TransWithReasonViewHolder viewHolder = (TransWithReasonViewHolder) holder;
        TransactionHistory transaction = disputedTrans.get(position);

        String transDescNew = "";
        if(!BaseMethods.isNullOrEmptyString(transaction.getTransDesc())){
            transDescNew = transaction.getTransDesc();
        }
        // With a merchant name, the name becomes the main title and the description moves to the
        // secondary label. Without one, the description becomes the title and the secondary label
        // is hidden.
        if(!BaseMethods.isNullOrEmptyString(transaction.getMerchantName())){
            viewHolder.lblMerchantName.setVisibility(View.VISIBLE);
            viewHolder.lblMerchantName.setText(transDescNew);

            viewHolder.lblTransactionName.setText(transaction.getMerchantName());
        }else{
            viewHolder.lblMerchantName.setVisibility(View.GONE);
            viewHolder.lblTransactionName.setText(transDescNew);
        }

        String transDate = "";
        if (!BaseMethods.isNullOrEmptyString(transaction.getTransDate())) {
            transDate = transaction.getTransDate();
        }
        viewHolder.lblTransactionDate.setText(transDate);

        // An empty amount is shown as "0.00". Unlike the selected-transactions list, the sign is
        // kept as received.
        String amount = "0.00";
        if (!BaseMethods.isNullOrEmptyString(transaction.getAmount())) {
            amount = transaction.getAmount();
        }
        viewHolder.lblAmount.setAmountText(transaction.getCurrencyCode(),
                transaction.getCurrencySymbol(), amount);
        // Shared data is written for this transaction before the panel is filled with the same
        // callback, so any widget that reads that data while being built sees this row's values.
        setDynamicData(transaction);
        setDynamicView(viewHolder.llDynamicData);
        // Review mode shows only the edit button, restyled to match the delete button.
        if (reviewMode) {
            viewHolder.btnEditReason.setVisibility(View.VISIBLE);
            viewHolder.btnAddReason.setVisibility(View.GONE);
            viewHolder.btnDeleteTrans.setVisibility(View.GONE);

            // Give the edit button the same margin as the delete one.
            String margin = viewHolder.btnDeleteTrans
                    .getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
            viewHolder.btnEditReason
                    .updateWidgetProperties(PropertyId.WIDGET_MARGIN.getPropertyId(), margin);
            // The redraw applies the margin just written into the edit button's properties.
            viewHolder.btnEditReason.redrawWidget();

            // Set button text
            ((ButtonWidget)viewHolder.btnEditReason.getWidgetView()).setText(
                    BaseMethods.getMessages(baseFragment.getContext(), "11334"));
        } else {
            // A stored reason shows the corner image and switches the row from the add button to
            // the edit button.
            if (transaction.getDisputeReason() != null) {
                viewHolder.vwContainer.setCornerImageVisibility(true);
                viewHolder.btnEditReason.setVisibility(View.VISIBLE);
                viewHolder.btnAddReason.setVisibility(View.GONE);
            } else {
                viewHolder.btnEditReason.setVisibility(View.GONE);
                viewHolder.btnAddReason.setVisibility(View.VISIBLE);
                viewHolder.vwContainer.setCornerImageVisibility(false);
            }
            viewHolder.btnDeleteTrans.setVisibility(View.VISIBLE);
        }

        // The icon is loaded from the CDN only when the icon object, its key and its file name are
        // all present. Otherwise, or when loading fails, the default transaction drawable is used.
        if (transaction.getIconURLObj() != null && transaction.getIconURLObj().getUniqueUrlMakeKey() != null
                && transaction.getIconURLObj().getFileName() != null) {
            String iconUrl = Methods.buildCdnUrl(transaction.getIconURLObj().getFileName(), transaction.getIconURLObj().getUniqueUrlMakeKey());
            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(baseFragment.getContext(), iconUrl,
                    viewHolder.imgTransactionType.getImageView(), R.drawable.ic_othertransactions, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            viewHolder.imgTransactionType.setImageResource(R.drawable.ic_othertransactions);
                        }
                    });
        } else {
            viewHolder.imgTransactionType.setImageResource(R.drawable.ic_othertransactions);
        }


        viewHolder.llTransData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping toggles this row. Any other row tapped earlier is then collapsed, and
                // this holder becomes the one to collapse next, even if the tap just closed it.
                if (viewHolder.llExpandable.isExpanded()) {
                    viewHolder.llExpandable.collapse(true);
                } else {
                    viewHolder.llExpandable.expand(true);
                }
                //Close previous expanded view..
                if (preViewHolder != null && !preViewHolder.equals(viewHolder)) {
                    preViewHolder.llExpandable.collapse(true);
                }
                preViewHolder = viewHolder;
            }
        });

        viewHolder.btnAddReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored unless the owning fragment is a DisputeTransReason; the bind
                // position is passed as the index into the transaction list.
                if (baseFragment instanceof DisputeTransReason){
                    ((DisputeTransReason) baseFragment).addTransDetailClicked(position);
                }
            }
        });

        viewHolder.btnEditReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In review mode the edit opens the review fragment's edit flow; otherwise it
                // reuses the add-detail flow of the reason fragment.
                if (reviewMode) {
                    if (baseFragment instanceof DisputeTransReasonReview){
                        ((DisputeTransReasonReview) baseFragment).editTransButtonClicked(position);
                    }
                } else {
                    if (baseFragment instanceof DisputeTransReason){
                        ((DisputeTransReason) baseFragment).addTransDetailClicked(position);
                    }
                }

            }
        });

        viewHolder.btnDeleteTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseFragment.getActivity() == null)
                    return;

                final GenericInfoDialog dialog = new GenericInfoDialog(baseFragment.getActivity(),
                        "RemoveTransaction", (MCPBaseFragment) baseFragment);
                ((BaseActivity) baseFragment.getActivity()).showBlurredDialog(dialog);
                dialog.setClickCallBack(new DialogCallback() {
                    @Override
                    public void onButtonClick(String actionID, String data) {
                        // As with the row delete in the selected list, only action "5" removes the
                        // item. The list is then rebound so the positions captured by the
                        // listeners shift down.
                        if ("5".equalsIgnoreCase(actionID)) {
                            dialog.dismiss();
                            disputedTrans.remove(position);
                            notifyDataSetChanged();
                            if (disputeReasonCallback != null)
                                disputeReasonCallback.onTransDataChanged();
                        }
                    }

                    @Override
                    public void onTextChange(String text) {

                    }
                });
            }
        });

        // A pending expansion is applied only when its position is bound. The earlier expanded row
        // is collapsed, this one is expanded and the request is cleared. For example,
        // setExpandTransView(2) followed by a rebind expands row 2 once.
        if (expandTransView == position) {
            if (preViewHolder != null)
                preViewHolder.llExpandable.collapse(true);
            viewHolder.llExpandable.expand(true);
            expandTransView = -1;
            preViewHolder = viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        return disputedTrans != null ? disputedTrans.size() : 0;
    }

    /**
     * Only records the request; the row expands on a later bind, so the caller must trigger a
     * rebind.
     */
    public void setExpandTransView(int expandTransView) {
        this.expandTransView = expandTransView;
    }

    public int getExpandTransView() {
        return expandTransView;
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    /**
     * Only switching on refreshes the rows; switching off leaves them as drawn until something
     * else rebinds them.
     */
    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
        if (reviewMode)
            notifyDataSetChanged();
    }

    /**
     * Each key is added when the transaction has a value and removed when it does not, so a row
     * without a value cannot show data left by the row bound before it.
     */
    private void setDynamicData(TransactionHistory transaction) {
        if (!BaseMethods.isNullOrEmptyString(transaction.getTransId()))
            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_ID.getValue(), transaction.getTransId());
        else
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.TRANSACTION_ID.getValue());

        // The same dispute amount is written under both the dispute-amount and disputed-amount
        // keys.
        if (!BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount())) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_DISPUTE_AMOUNT.getValue()
                    , transaction.getDisputeAmount());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_DISPUTED_AMOUNT.getValue()
                    , transaction.getDisputeAmount());
        } else {
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.TRANSACTION_DISPUTE_AMOUNT.getValue());
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.TRANSACTION_DISPUTED_AMOUNT.getValue());
        }

        if (card != null && !BaseMethods.isNullOrEmptyString(card.getMaskedCardNo()))
            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_CARD_NUM.getValue(),
                    card.getMaskedCardNo());
        else
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.TRANSACTION_CARD_NUM.getValue());

        // The reason's code value and detail value are published together and cleared together.
        if (transaction.getDisputeReason() != null) {
            DisputeTransReasonData disputeTransReasonData = transaction.getDisputeReason();
            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_REASON_CODE.getValue(),
                    disputeTransReasonData.getReasonCodeValue());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANSACTION_REASON_DETAIL.getValue(),
                    disputeTransReasonData.getReasonDetailValue());
        } else {
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.TRANSACTION_REASON_CODE.getValue());
            baseModuleCallBack.removeWidgetSharedData(WidgetSource.TRANSACTION_REASON_DETAIL.getValue());
        }
    }

    /**
     * Sets dynamic view.
     *
     * @param linearLayout the linear layout
     */
    private void setDynamicView(LinearLayout linearLayout) {
        // The properties are read again on every bind and sorted before the widgets are built into
        // the row's dynamic layout.
        Map<String, Map<String, String>> dbResponse = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(MAIN_VC_ID);
        dbResponse = Methods.getSortedDynamicData(dbResponse);
        Methods.populateDynamicWidgets((MCPBaseFragment) baseFragment, linearLayout, dbResponse,
                baseModuleCallBack,true,1);
    }

    /**
     * Most fields are the inner widget of a BaseWidgetView.
     */
    private static class TransWithReasonViewHolder extends BaseRecycleViewHolder {
        final LinearLayout llTransData;
        final ExpandableLayout llExpandable;
        final ContainerWidget vwContainer;
        final LinearLayout llDynamicData;
        final ImageWidget imgTransactionType;
        final LabelWidget lblMerchantName;
        final LabelWidget lblTransactionName;
        final LabelWidget lblTransactionDate;
        final LabelWidget lblAmount;
        final BaseWidgetView btnEditReason;
        final ButtonWidget btnAddReason;
        final ButtonWidget btnDeleteTrans;

        private TransWithReasonViewHolder(@NonNull View itemView, Map<String, Map<String, String>> appWidgetsProperties,
                                         BaseFragment baseFragment) {
            super(itemView, appWidgetsProperties, baseFragment);
            llTransData = itemView.findViewById(R.id.llTransData);
            llExpandable = itemView.findViewById(R.id.llExpandable);
            vwContainer =  (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.vwContainer)).getWidgetView();
            llDynamicData =  itemView.findViewById(R.id.llDynamicData);
            imgTransactionType =  (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgTransactionType)).getWidgetView();
            lblMerchantName =  (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblMerchantName)).getWidgetView();
            lblTransactionName =  (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransactionName)).getWidgetView();
            lblTransactionDate =  (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransactionDate)).getWidgetView();
            lblAmount =  (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmount)).getWidgetView();
            // The edit button is kept as the BaseWidgetView wrapper so its widget properties, such
            // as the margin, can be updated and redrawn during binding.
            btnEditReason =  (BaseWidgetView) itemView.findViewById(R.id.btnEditReason);
            btnAddReason =  (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnAddReason)).getWidgetView();
            btnDeleteTrans =  (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDeleteTrans)).getWidgetView();
        }
    }
}
