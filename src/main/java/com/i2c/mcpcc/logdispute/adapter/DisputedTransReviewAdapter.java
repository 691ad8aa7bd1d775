/*
 * Shows the disputed transactions for the review step, with the same id, name, amount, disputed
 * amount and date fields as the detail list but with the delete button hidden. Each row's
 * view-detail button reflects whether details were added. The view-attachments button is selected
 * when attachments exist and inactive otherwise. Clicks open an attachments dialog over a blurred
 * background or, through the hosting DisputeReviewAndSubmit fragment, the transaction's entered
 * details. This adapter itself sets no transaction fields.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.dialogs.ViewDisputeAttachments;
import com.i2c.mcpcc.logdispute.fragments.DisputeReviewAndSubmit;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputedTransReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<TransactionHistory> trasnsactions;
    private final MCPBaseFragment fragment;
    private final Activity context;
    private final LogDisputeData disputeData;
    boolean allowDispReasonChange;

    public DisputedTransReviewAdapter(Activity context, List<TransactionHistory> trasnsactions, Map<String, Map<String, String>> appWidgetsProperties, MCPBaseFragment fragment, LogDisputeData disputeData, boolean allowUpdateDispReason) {
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.trasnsactions = trasnsactions;
        this.fragment = fragment;
        this.disputeData = disputeData;
        this.allowDispReasonChange = allowUpdateDispReason;

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return trasnsactions == null ? 0 : trasnsactions.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only ever creates DisputeTypeHolder.
        DisputeTypeHolder viewHolder = (DisputeTypeHolder) holder;
        TransactionHistory transaction = trasnsactions.get(position);
        // State 1 when details were added, otherwise 0, the same mapping the detail list uses for
        // its button.
        viewHolder.btnViewDetail.setButtonState(transaction.isDetailsAdded() ? 1 : 0);
        viewHolder.btnViewDetail.showAlternativeText(transaction.isDetailsAdded());
        if(transaction.isAttachmentsAdded())
            viewHolder.btnViewAttachment.setButtonState(ButtonWidget.SELECTED_STATE);
        else
            viewHolder.btnViewAttachment.setButtonState(ButtonWidget.IN_ACTIVE_STATE);

            // This runs after both branches of the attachment check, despite its indentation, so
            // alternative text always shows.
            viewHolder.btnViewAttachment.showAlternativeText(true);
        viewHolder.lblTransId.setText(transaction.getTransId());
        // Missing currency code falls back to USD; the symbol goes to the formatter unchanged.
        String currencyCode = !BaseMethods.isNullOrEmptyString(transaction.getCurrencyCode()) ? transaction.getCurrencyCode() : "USD";
        String symbol = transaction.getCurrencySymbol();
        String transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getTransDesc()) ? transaction.getTransDesc() : "";
        // As in the detail list, a merchant name takes the title and the description moves to the
        // secondary label, which is hidden when there is no merchant name.
        if (!BaseMethods.isNullOrEmptyString(transaction.getMerchantName())) {
            viewHolder.txtMerchantName.setVisibility(View.VISIBLE);
            viewHolder.txtMerchantName.setText(transDetailStr);
            viewHolder.txtTransactionName.setText(transaction.getMerchantName());
        } else {
            viewHolder.txtMerchantName.setVisibility(View.GONE);
            viewHolder.txtTransactionName.setText(transDetailStr);
        }

        // Missing amounts display as 0.00, and a missing date is formatted from an empty string.
        transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getAmount()) ? transaction.getAmount() : "0.00";

        viewHolder.txtAmount.setAmountText(currencyCode, symbol, transDetailStr);

        transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount()) ? transaction.getDisputeAmount() : "0.00";
        viewHolder.txtDisputedAmount.setAmountText(currencyCode, symbol, transDetailStr);

        transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getTransDate()) ? transaction.getTransDate() : "";
        viewHolder.txtTransactionDate.setText(Methods.formatDateLong(transDetailStr, context));
        viewHolder.btnViewAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the attachments dialog with the transaction's document-type list and the
                // shared dispute data, passing false as the last argument; it uses the fragment's
                // activity field rather than getActivity().
                ViewDisputeAttachments attachmentsDialog = new ViewDisputeAttachments(fragment.activity,fragment,transaction.getChDocTypesVoList(),transaction,disputeData,false);
                fragment.showDialogWithBlurredBackground(attachmentsDialog);
            }
        });
        viewHolder.btnViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads whatever allowed flag the transaction already carries, since this adapter
                // never sets it. Allowed but with no details added does nothing on click. The
                // fragment is cast to DisputeReviewAndSubmit without a type check, so this adapter
                // must be hosted by that fragment.
                if(!transaction.isDetailsAddedAllowed()){
                    GenericInfoDialog dialog = new GenericInfoDialog(fragment.activity, "NoInformationRequiredDialog", fragment);
                    ((BaseActivity)fragment.activity).showBlurredDialog(dialog);
                }else {
                    if (transaction.isDetailsAdded()) {
                        ((DisputeReviewAndSubmit) fragment ).viewDisputeTransactionDetails(transaction);
                    }
                }
            }
        });

        // The tag is refreshed on every bind, so a recycled row carries the position it currently
        // shows.
        viewHolder.itemView.setTag(Integer.valueOf(position));

    }

    /**
     * Uses the detail list's layout, with the btnAddAttachment widget serving as the
     * view-attachments button. The delete button is hidden once per holder, so it stays hidden
     * across rebinds.
     */
    class DisputeTypeHolder extends BaseRecycleViewHolder {

        final LabelWidget lblTransId,txtMerchantName,txtTransactionName;
        final LabelWidget txtAmount,txtDisputedAmount,txtTransactionDate;
        final ButtonWidget btnViewDetail ,btnViewAttachment,btnDelete;

        public DisputeTypeHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            lblTransId = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvTransId)).getWidgetView();
            txtAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmount)).getWidgetView();
            txtDisputedAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDisputedAmount)).getWidgetView();
            txtMerchantName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtMerchantName)).getWidgetView();
            txtTransactionName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionName)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionDate)).getWidgetView();
            btnViewAttachment = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnAddAttachment)).getWidgetView();
            btnViewDetail = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnAddDetail)).getWidgetView();
            btnDelete = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDeleteTrans)).getWidgetView();
            btnDelete.setVisibility(View.GONE);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // viewType is ignored; every row inflates the shared detail layout, which is why the
            // holder hides the delete button.
            View layoutView = context.getLayoutInflater().inflate(R.layout.item_disputed_transaction_detail, parent, false);
            return new DisputeTypeHolder(layoutView);


    }
}
