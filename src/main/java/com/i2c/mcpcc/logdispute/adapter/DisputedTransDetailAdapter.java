/*
 * Binds each disputed transaction in a list to a row showing its id, merchant or description,
 * amount, disputed amount and date, with an add-detail button and a delete button. During each
 * bind it decides whether detail entry is allowed. That decision uses the dispute data's entry for
 * disputeType, the reason-change flag and the disable flag, and the result is written back onto
 * the transaction and drives the button's look. The click handlers read those transaction flags
 * when clicked and hand off to the hosting fragment's view, add or delete methods when it is a
 * DisputeTransactionsDetail. Every row uses one layout and one holder type.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.fragments.DisputeTransactionsDetail;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputedTransDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<TransactionHistory> trasnsactions;
    private final MCPBaseFragment fragment;
    private final Activity context;
    /**
     * Key looked up in the dispute data's type map on every bind; a key with no entry leaves the
     * row's reason updatable.
     */
    private final String disputeType;
    private final LogDisputeData disputeData;
    /**
     * When true, the reason-update check in onBindViewHolder can never mark a row as not
     * updatable.
     */
    boolean allowDispReasonChange;
    /**
     * Set from the constructor's disableDispReason; when true, every row's add-detail button is
     * made inactive and detail entry is blocked, whatever the dispute type allows.
     */
    boolean disbaleBtn;


    public DisputedTransDetailAdapter(Activity context, List<TransactionHistory> trasnsactions, Map<String, Map<String, String>> appWidgetsProperties, MCPBaseFragment fragment, LogDisputeData disputeData, boolean allowUpdateDispReason, String disputeType, boolean disableDispReason) {
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.trasnsactions = trasnsactions;
        this.fragment = fragment;
        this.disputeData = disputeData;
        this.allowDispReasonChange = allowUpdateDispReason;
        this.disbaleBtn = disableDispReason;
        this.disputeType = disputeType;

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
        viewHolder.lblTransId.setText(transaction.getTransId());
        // A missing currency code falls back to USD, while the symbol is passed to the amount
        // formatter as is.
        String currencyCode = !BaseMethods.isNullOrEmptyString(transaction.getCurrencyCode()) ? transaction.getCurrencyCode() : "USD";
        String symbol = transaction.getCurrencySymbol();
        String transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getTransDesc()) ? transaction.getTransDesc() : "";
        // With a merchant name, the name becomes the main title and the description moves to the
        // secondary label; without one, the secondary label is hidden and the description, or an
        // empty string, becomes the title.
        if (!BaseMethods.isNullOrEmptyString(transaction.getMerchantName())) {
            viewHolder.txtMerchantName.setVisibility(View.VISIBLE);
            viewHolder.txtMerchantName.setText(transDetailStr);
            viewHolder.txtTransactionName.setText(transaction.getMerchantName());
        } else {
            viewHolder.txtMerchantName.setVisibility(View.GONE);
            viewHolder.txtTransactionName.setText(transDetailStr);
        }

        // transDetailStr is reused as scratch for each field; missing amounts display as 0.00
        // instead of reaching the formatter as null.
        transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getAmount()) ? transaction.getAmount() : "0.00";

        viewHolder.txtAmount.setAmountText(currencyCode, symbol, transDetailStr);

        transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount()) ? transaction.getDisputeAmount() : "0.00";
        viewHolder.txtDisputedAmount.setAmountText(currencyCode, symbol, transDetailStr);

        transDetailStr = !BaseMethods.isNullOrEmptyString(transaction.getTransDate()) ? transaction.getTransDate() : "";
        // A transaction with no date passes an empty string to formatDateLong.
        viewHolder.txtTransactionDate.setText(Methods.formatDateLong(transDetailStr, context));
        // Starts true, so null dispute data, a null type map or no entry for disputeType all leave
        // the row updatable.
        boolean isReasonUpdatable = true;
        //Transaction level attachment not supported in this case
        LogDisputeType logDisputeType = null;
        if (disputeData != null && disputeData.getDisputeTypesMap() != null) {
            logDisputeType = disputeData.getDisputeTypesMap().get(disputeType);
            if (logDisputeType != null ) {
                // Marks the row not updatable only when all of these hold: the attachment flag is
                // anything but "Y" (case ignored), reason change is off, the reasons map has no
                // entry for this transaction's reason code, and that map is null or empty.
                // Example: flag "N", allowDispReasonChange false and an empty reasons map give
                // false, while any non-empty reasons map keeps it true.
                if (!"Y".equalsIgnoreCase(logDisputeType.getIsTransLevelAttachmentAlwd()) && !allowDispReasonChange &&(disputeData.getDisputeTypesMap()!=null &&(logDisputeType.getDisputeReasonsMap()==null||logDisputeType.getDisputeReasonsMap().get(transaction.getDisputeReasonCode())==null))&&(logDisputeType.getDisputeReasonsMap()==null||logDisputeType.getDisputeReasonsMap().isEmpty())) {
                    isReasonUpdatable = false;
                } else {
                    isReasonUpdatable = true;
                }
            }
        }
        viewHolder.btnAddDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flags are read at click time, not bind time, so they reflect the
                // setIsDetailsAddedAllowed call made further down in this bind. If detail entry is
                // not allowed, the no-information dialog opens. Otherwise a non-editable
                // transaction opens the view screen and an editable one opens detail entry.
                if(!transaction.isDetailsAddedAllowed()){
                    GenericInfoDialog dialog = new GenericInfoDialog(fragment.getActivity(), "NoInformationRequiredDialog", fragment);
                    ((BaseActivity)fragment.getActivity()).showBlurredDialog(dialog);
                }else {
                    if(!transaction.isEditAble()) {
                    if (fragment instanceof DisputeTransactionsDetail) {
                        ((DisputeTransactionsDetail) fragment).viewDisputeTransactionDetails(transaction);
                    }
                    }else {
                        if (fragment instanceof DisputeTransactionsDetail) {
                            ((DisputeTransactionsDetail) fragment).addTransactionDetails(transaction);
                        }
                    }
                }
            }
        });
        ((ButtonWidget) viewHolder.btnAddDetail.getWidgetView()).dontDisableinAnyCase();

        // Blocked rows keep the transaction's current dispute reason as the selected one, and
        // their click shows the no-information dialog.
        if (!isReasonUpdatable || disbaleBtn) {
            transaction.setSelectedReasonCode(transaction.getDisputeReasonCode());
            transaction.setIsDetailsAddedAllowed(false);
            ((ButtonWidget) viewHolder.btnAddDetail.getWidgetView()).showAlternativeText(false);
            ((ButtonWidget) viewHolder.btnAddDetail.getWidgetView()).setButtonState(ButtonWidget.IN_ACTIVE_STATE);

        } else {

            // Setting true here clears a false left by an earlier bind of the same transaction.
            // Editable or attachment-allowing rows then show alternative text and state 1 once
            // details are added, otherwise state 0.
            transaction.setIsDetailsAddedAllowed(true);
            // Uses the type entry looked up above. Missing dispute data, type map or entry counts
            // as transaction-level attachments not allowed.
            if (transaction.isEditAble() || (logDisputeType != null && "Y".equalsIgnoreCase(logDisputeType.getIsTransLevelAttachmentAlwd()))) {
                ((ButtonWidget) viewHolder.btnAddDetail.getWidgetView()).showAlternativeText(transaction.isDetailsAdded());
                ((ButtonWidget) viewHolder.btnAddDetail.getWidgetView()).setButtonState(transaction.isDetailsAdded() ? 1 : 0);
            } else {
                // The remaining rows keep their button state. If the widget's highlighted-image
                // property names a drawable in this package, the button shows it with the text of
                // message 12184. A name with no matching drawable resolves to 0 and changes
                // nothing.
                String btnImgName = viewHolder.btnAddDetail.getWidgetView().getPropertyValue(PropertyId.HIGHLIGHTED_IMG_NAME.getPropertyId());
                    String btnText = BaseMethods.getMessages(context, "12184");
                int resId = context.getResources().getIdentifier(btnImgName, "drawable", context.getPackageName());
                if (resId != 0) {
                    ((ButtonWidget)viewHolder.btnAddDetail.getWidgetView()).setImage(resId);
                    ((ButtonWidget)viewHolder.btnAddDetail.getWidgetView()).setText(btnText);
                }
            }
        }
        ((ButtonWidget) viewHolder.btnDelete.getWidgetView()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing instead of building a dialog.
                if(fragment.getActivity()==null){
                    return;
                }
                GenericInfoDialog dialog = new GenericInfoDialog(fragment.getActivity(), "RemoveTransaction", fragment);
                ((BaseActivity)fragment.getActivity()).showBlurredDialog(dialog);
                dialog.setClickCallBack(new DialogCallback() {
                    @Override
                    public void onTextChange(String s) {

                    }

                    @Override
                    public void onButtonClick(String id, String value) {
                        // Only the button with id "5" dismisses and deletes; any other id is
                        // ignored here.
                        if ("5".equalsIgnoreCase(id)) {
                            dialog.dismiss();
                            if (fragment instanceof DisputeTransactionsDetail) {
                                ((DisputeTransactionsDetail) fragment).deleteTransaction(transaction);
                            }
                        }
                    }
                });
            }
        });




        // The tag is refreshed on every bind, so a recycled row always carries the position it
        // currently shows.
        viewHolder.itemView.setTag(Integer.valueOf(position));

    }

    /**
     * Looks up the row's widgets once per inflated view; the label casts assume those layout ids
     * wrap LabelWidget views. The margin strings are applied here, so they are set once per holder
     * rather than on every bind.
     */
    class DisputeTypeHolder extends BaseRecycleViewHolder {

        final LabelWidget lblTransId,txtMerchantName,txtTransactionName;
        final LabelWidget txtAmount,txtDisputedAmount,txtTransactionDate;
        final BaseWidgetView btnAddDetail,btnDelete,lblDisputedAMountField;

        public DisputeTypeHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            lblTransId = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvTransId)).getWidgetView();
            txtAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmount)).getWidgetView();
            txtDisputedAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDisputedAmount)).getWidgetView();
            txtMerchantName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtMerchantName)).getWidgetView();
            txtTransactionName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionName)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionDate)).getWidgetView();
            btnAddDetail = (BaseWidgetView) itemView.findViewById(R.id.btnAddDetail);
            btnDelete = (BaseWidgetView) itemView.findViewById(R.id.btnDeleteTrans);
            lblDisputedAMountField = (BaseWidgetView) itemView.findViewById(R.id.lblDisputedAMountField);

            btnAddDetail.getWidgetView().applyMargins("18,16,5,18");
            btnDelete.getWidgetView().applyMargins("5,16,20,18");
            lblDisputedAMountField.getWidgetView().applyMargins("5,5,18,0");


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // viewType is ignored and every row inflates the same layout; attachToRoot is false
            // because RecyclerView adds the view itself.
            View layoutView = context.getLayoutInflater().inflate(R.layout.item_disputed_transaction_detail, parent, false);
            return new DisputeTypeHolder(layoutView);


    }
}
