/*
 * Binds a list of send and receive money history records to RecyclerView rows, one row per record.
 * onCreateViewHolder inflates item_send_money_history, and ViewItemHolder unwraps each
 * BaseWidgetView into its inner label or button. onBindViewHolder then fills the row using the
 * card's currency, a counterparty name from validateSRStatus and a status colour from
 * validateStatusColor. The reclaim button appears only when the record allows it, and a tap
 * reports the row position to the caller's OnReclaimListener. The list, card and listener are held
 * by reference and only read here.
 */
package com.i2c.mcpcc.sendmoneyhistory.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.SendReceiveMoneyHistoryDAO;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class SendMoneyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing records, indexed by row position. A null list makes getItemCount report zero, so no
     * row is ever bound from it.
     */
    private final List<SendReceiveMoneyHistoryDAO> transferDAOList;
    private final BaseFragment baseFragment;
    /**
     * Supplies the currency code and symbol for every row's amount.
     */
    private final CardDao card;
    private final OnReclaimListener callbacks;
    /**
     * Passed to each ViewItemHolder through the BaseRecycleViewHolder constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;

    private static final String defaultAmount = "0.00";
    /**
     * Single-letter codes. validateStatusColor compares them against the transfer status, and
     * validateSRStatus also compares S and R against the transfer type.
     */
    private static final String statusS = "S";
    private static final String statusB = "B";
    private static final String statusF = "F";
    private static final String statusV = "V";
    private static final String statusE = "E";
    private static final String statusN = "N";
    private static final String statusI = "I";
    private static final String statusR = "R";
    private static final String statusC = "C";
    private static final String statusL = "L";
    private static final String statusP = "P";
    private static final String statusD = "D";
    /**
     * Given to BaseMethods.widthAdjustment to size the reclaim button whenever it is shown.
     */
    private static final String reclaimButtonWidth = "83";

    public SendMoneyHistoryAdapter(BaseFragment baseFragment, CardDao card, OnReclaimListener callbacks,
                                   List<SendReceiveMoneyHistoryDAO> transferDAOList, Map<String, Map<String, String>> appWidgetsProperties) {
        this.baseFragment = baseFragment;
        this.card = card;
        this.callbacks = callbacks;
        this.transferDAOList = transferDAOList;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    /**
     * Picks the counterparty text for a row. For payment reference types F or T, it uses the
     * recipient names when the transfer type is S and the sender names when it is R. For types E
     * or M, only transfer type R gives the sender name. F or T with any other transfer type
     * returns an empty string.
     */
    private String validateSRStatus(SendReceiveMoneyHistoryDAO transaction) {
        String txStatus = "";

        if ("F".equals(transaction.getPaymentRefIdType()) || "T".equals(transaction.getPaymentRefIdType())) {
            if (statusS.equals(transaction.getTransferType())) {
                // A space is always inserted, so first name Ann with no last name gives "Ann ",
                // and two missing names give a single space.
                txStatus = (!BaseMethods.isNullOrEmptyString(transaction.getRecFirstName()) ?
                        transaction.getRecFirstName() : "") + " " + (!BaseMethods.isNullOrEmptyString(transaction.getRecLastName()) ?
                        transaction.getRecLastName() : "");
            } else if (statusR.equals(transaction.getTransferType())) {
                txStatus = (!BaseMethods.isNullOrEmptyString(transaction.getSenderFirstName()) ?
                        transaction.getSenderFirstName() : "") + " " + (!BaseMethods.isNullOrEmptyString(transaction.getSenderLastName()) ?
                        transaction.getSenderLastName() : "");
            }
        } else if (("E".equals(transaction.getPaymentRefIdType()) || "M".equals(transaction.getPaymentRefIdType()))
                && statusR.equals(transaction.getTransferType())) {
            txStatus = (!BaseMethods.isNullOrEmptyString(transaction.getSenderFirstName()) ?
                    transaction.getSenderFirstName() : "") + " " + (!BaseMethods.isNullOrEmptyString(transaction.getSenderLastName()) ?
                    transaction.getSenderLastName() : "");
        } else {
            // Reached for any reference type other than F, T, E or M, and also for E or M with a
            // transfer type other than R. An empty transferTo leaves the result empty.
            if (!BaseMethods.isNullOrEmptyString(transaction.getTransferTo())) {
                txStatus = transaction.getTransferTo();
            }
        }
        return txStatus;
    }

    @SuppressLint("ResourceType")
    private int validateStatusColor(String status) {
        int color;
        switch (status) {
            case statusP:
            case statusD:
                color = R.color.processed;
                break;
            case statusL:
            case statusN:
                color = R.color.logged;
                break;
            case statusI:
            case statusS:
                color = R.color.schedule;
                break;
            case statusC:
            case statusE:
            case statusF:
            case statusB:
            case statusV:
            case statusR:
                color = R.color.cancelled;
                break;
            // An unlisted code such as X gets the same cancelled colour as C, E, F, B, V and R.
            default:
                color = R.color.cancelled;
        }
        return color;
    }

    @Override
    public int getItemCount() {
        return transferDAOList != null ? transferDAOList.size() : 0;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder returns a ViewItemHolder for every view type.
        ViewItemHolder viewItemHolder = (ViewItemHolder) holder;
        SendReceiveMoneyHistoryDAO currentItem = transferDAOList.get(position);

        // The code and the symbol fall back independently, so a card with code EUR but no symbol
        // shows EUR with $.
        String currencyCode = !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "USD";
        String currencySymbol = !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "$";
        String txType = !BaseMethods.isNullOrEmptyString(currentItem.getTransferTypeDesc()) ? currentItem.getTransferTypeDesc() : "";
        viewItemHolder.txtSendTo.setText(txType);
        String txTo = validateSRStatus(currentItem);
        viewItemHolder.txtMerchantEmailOrNum.setText(txTo);
        String srStatus = !BaseMethods.isNullOrEmptyString(currentItem.getTransferStatusDesc()) ?
                currentItem.getTransferStatusDesc() : "";
        String srStatusType = !BaseMethods.isNullOrEmptyString(currentItem.getTransferStatus()) ? currentItem.getTransferStatus() : "";
        // The status label shows only when both the description and the one-letter status are
        // non-empty. The letter picks the colour, and the description is the visible text.
        if (!BaseMethods.isNullOrEmptyString(srStatus)) {
            if (!BaseMethods.isNullOrEmptyString(srStatusType)) {
                viewItemHolder.txtStatus.setVisibility(View.VISIBLE);
                // Context.getColor(int) needs API 23, which is why this method carries RequiresApi
                // M.
                viewItemHolder.txtStatus.setTextColor(baseFragment.activity.getColor(validateStatusColor(srStatusType)));
                viewItemHolder.txtStatus.setText(srStatus);
            } else {
                // Hiding the label is needed because holders are reused, so a row bound earlier
                // with a status would otherwise keep showing it.
                viewItemHolder.txtStatus.setVisibility(View.GONE);
            }
        } else {
            viewItemHolder.txtStatus.setVisibility(View.GONE);
        }

        // Falls back to 0.00 only when the amount's string form is empty.
        String amount = !BaseMethods.isNullOrEmptyString(currentItem.getTransferAmount().toString()) ?
                currentItem.getTransferAmount().toString() : defaultAmount;
        viewItemHolder.txtAmount.setAmountText(currencyCode, currencySymbol, amount);
        String date = !BaseMethods.isNullOrEmptyString(currentItem.getTransferDate()) ? currentItem.getTransferDate() : "";
        viewItemHolder.txtTransactionDate.setText(date);

        // A null reclaim flag counts as false, so the button is hidden.
        boolean isReclaimAvailable = currentItem.getReclaimAvailable() != null && currentItem.getReclaimAvailable();

        if (isReclaimAvailable) {
            // The width is reassigned from the value 83 on every bind that shows the button.
            viewItemHolder.reclaimButton.getLayoutParams().width = BaseMethods.widthAdjustment(reclaimButtonWidth, baseFragment.activity);
            viewItemHolder.reclaimButton.setVisibility(View.VISIBLE);
            viewItemHolder.reclaimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, and the listener
                    // decides what reclaiming does.
                    callbacks.onReclaim(position);
                }
            });
        } else {
            // GONE is needed for reused holders, because a row earlier bound with reclaim
            // available would otherwise keep a visible button.
            viewItemHolder.reclaimButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent for layout parameters but does not attach, because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_send_money_history, parent, false);
        return new ViewItemHolder(view);
    }

    /**
     * An inner class, so it can read appWidgetsProperties from the enclosing adapter. Each field
     * holds the widget inside the wrapper found by ID: the status label comes from
     * txtTransferType, the date from txtTransferDate and the reclaim button from txtReclaim.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {
        final LabelWidget txtAmount;
        final LabelWidget txtSendTo;
        final LabelWidget txtMerchantEmailOrNum;
        final LabelWidget txtStatus;
        final LabelWidget txtTransactionDate;
        final ButtonWidget reclaimButton;
        final BaseWidgetView containerWidget;

        private ViewItemHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            txtAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmount)).getWidgetView();
            txtSendTo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtSendTo)).getWidgetView();
            txtMerchantEmailOrNum = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtMerchantEmailOrNum)).getWidgetView();
            txtStatus = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransferType)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransferDate)).getWidgetView();
            reclaimButton = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtReclaim)).getWidgetView();
            // Kept as the wrapper itself rather than its inner widget.
            containerWidget = (BaseWidgetView) itemView.findViewById(R.id.containerWdgt);
        }
    }
    /**
     * Implemented by the caller. The int is the adapter position at bind time and indexes the same
     * list passed to the constructor.
     */
    public interface OnReclaimListener {
        void onReclaim(int position);
    }
}
