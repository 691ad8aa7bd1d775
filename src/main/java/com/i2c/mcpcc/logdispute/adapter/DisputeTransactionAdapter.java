/*
 * Binds transaction history rows into selectable cards for picking transactions to dispute. Each
 * row's look comes from its TransactionHistory. A non-empty disputeTransId marks the row as
 * already disputed, shown with an inactive checkbox, an alternate background and a visible
 * disputed label. Otherwise disputeAllowed decides between a selectable checkbox and an inactive
 * one. Selection is kept in each transaction's selected flag, so it survives view reuse. A click
 * flips that flag, updates the row's checkbox in place without a rebind, then calls the optional
 * TransactionListener; a row that disallows disputes opens an info dialog with the reason instead.
 */
package com.i2c.mcpcc.logdispute.adapter;

import static com.i2c.mobile.base.util.BaseMethods.getMessages;
import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.transactions.listeners.TransactionListener;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputeTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not final because updateAdapter swaps the whole list.
     */
    private List<TransactionHistory> transactionHistories;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final Context context;
    /**
     * Optional: it stays null until setTransSelectedCallback is called, and clicks still toggle
     * selection without it.
     */
    private TransactionListener transSelectedCallback;
    private final MCPBaseFragment fragment;

    public DisputeTransactionAdapter(MCPBaseFragment fragment, List<TransactionHistory> transactionHistories, Map<String, Map<String, String>> appWidgetsProperties) {
        this.fragment = fragment;
        // The context is the fragment's activity field, taken once at construction.
        this.context = fragment.activity;
        this.transactionHistories = transactionHistories;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dispute_transaction, parent, false);
        return new CardActivityViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        if (null != transactionHistories && !transactionHistories.isEmpty()) {
            return transactionHistories.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardActivityViewHolder viewHolder = (CardActivityViewHolder) holder;
        TransactionHistory transaction = transactionHistories.get(position);

        /* Setting checked state of check box */
        viewHolder.btnCheckBox.setSelected(transaction.isSelected());
        viewHolder.btnCheckBox.dontDisableinAnyCase();

        // The disputed check comes first, so an already disputed row looks inactive whatever its
        // disputeAllowed or selected flags say, and its checkbox description is emptied.
        if (!isNullOrEmptyString(transaction.getDisputeTransId())) { // if transaction is already disputed
            viewHolder.btnCheckBox.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
            ((ContainerWidget) viewHolder.containerWgt.getWidgetView()).setAlternateBackground();
            viewHolder.lblDisputed.setVisibility(View.VISIBLE);
            viewHolder.btnCheckBox.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), "");
        } else { // Un-disputed transaction
            ((ContainerWidget) viewHolder.containerWgt.getWidgetView()).resetBackgroundColor();
            // Undisputed rows hide the label and reset the background, so a holder reused from a
            // disputed row keeps nothing of it.
            viewHolder.lblDisputed.setVisibility(View.GONE);
            //if transaction is disputable
            if (transaction.getDisputeAllowed()) {
                // Selected rows get SELECTED_STATE and one message pair as the description;
                // unselected rows get ACTIVE_STATE and another pair. The click handler writes the
                // same pairs, so bind and click produce the same look.
                if (transaction.isSelected()) {
                    viewHolder.btnCheckBox.setButtonState(ButtonWidget.SELECTED_STATE);
                    viewHolder.btnCheckBox.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), getMessages(context,"12183") + getMessages(context,"13391"));
                } else {
                    viewHolder.btnCheckBox.setButtonState(ButtonWidget.ACTIVE_STATE);
                    viewHolder.btnCheckBox.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), getMessages(context,"10462") + getMessages(context,"13391"));
                }
            } else {
                // Rows that may not be disputed keep an inactive checkbox with no description, and
                // tapping them opens the reason dialog.
                viewHolder.btnCheckBox.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                viewHolder.btnCheckBox.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), "");
            }
        }
        // This runs after every branch above has set ITEM_DESCRIPTION and the button state.
        viewHolder.btnCheckBox.setAccessibilityData();
        viewHolder.btnCheckBox.setFocus(false);
        ((LabelWidget) viewHolder.lblDisputed.getWidgetView()).setTextViewPadding(BaseMethods.dpToPx(10), BaseMethods.dpToPx(3), BaseMethods.dpToPx(10), BaseMethods.dpToPx(3));

        // The listener captures this row's transaction and holder, and is replaced on each bind,
        // so it always acts on the row currently shown.
        viewHolder.containerWgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row whose disputeAllowed flag is off gets the dialog below; a disputed row is
                // blocked after it whatever disputeAllowed says.
                if (!transaction.getDisputeAllowed()) {
                    // The reason name and description go into CacheManager under the MESSAGE0 and
                    // MESSAGE1 keys before the dialog named DisputeDisableTransactionDialog is
                    // created.
                    CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE0.getValue(), transaction.getDsptNtAllwdReasnName());
                    CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE1.getValue(), transaction.getDsptNtAllwdReasnDesc());
                    GenericInfoDialog dialog;
                    dialog = new GenericInfoDialog(context, "DisputeDisableTransactionDialog", fragment);
                    ((BaseActivity) fragment.getActivity()).showBlurredDialog(dialog);
                    dialog.setClickCallBack(new DialogCallback() {
                        @Override
                        public void onButtonClick(String buttonName, String data) {
                            // Any button closes the dialog, and text changes are ignored.
                            dialog.dismiss();
                        }

                        @Override
                        public void onTextChange(String text) {

                        }
                    });
                    return;
                }
                if (!isNullOrEmptyString(transaction.getDisputeTransId())) {
                    return;
                }

                // The branch reads the flag before it is flipped below, so it writes the new look.
                // A selected row gets ACTIVE_STATE and its flag becomes false; an unselected row
                // gets SELECTED_STATE and its flag becomes true. The holder is updated directly
                // rather than through a rebind.
                if (transaction.isSelected()) {

                    viewHolder.btnCheckBox.setButtonState(ButtonWidget.ACTIVE_STATE);
                    viewHolder.btnCheckBox.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), getMessages(context,"10462") + getMessages(context,"13391"));
                } else {
                    viewHolder.btnCheckBox.setButtonState(ButtonWidget.SELECTED_STATE);
                    viewHolder.btnCheckBox.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), getMessages(context,"12183") + getMessages(context,"13391"));
                }
                viewHolder.btnCheckBox.setAccessibilityData();
                viewHolder.btnCheckBox.setFocus(false);
                transaction.setSelected(!transaction.isSelected());
                // The listener is told only after the flag has flipped, so it sees the new
                // selection.
                if (transSelectedCallback != null) {
                    transSelectedCallback.onTransSelected();
                }

            }
        });

        // An empty currency code falls back to USD and an empty amount to 0.00; the symbol is
        // passed through as given.
        String currencyCode = !isNullOrEmptyString(transaction.getCurrencyCode()) ? transaction.getCurrencyCode() : "USD";
        String currencySymbol = (transaction.getCurrencySymbol());
        String transactionDate = !isNullOrEmptyString(transaction.getTransDate()) ? transaction.getTransDate() : "";
        String transactionName = !isNullOrEmptyString(transaction.getTransDesc()) ? transaction.getTransDesc() : "";
        String amount = !isNullOrEmptyString(transaction.getAmount()) ? transaction.getAmount() : "0.00";
        // With a merchant name, txtTransactionName shows that name and txtMerchantName shows the
        // transaction description. Without one, txtMerchantName is hidden and txtTransactionName
        // shows the description.
        if (!isNullOrEmptyString(transaction.getMerchantName())) {
            viewHolder.txtMerchantName.getWidgetView().setVisibility(View.VISIBLE);
            ((LabelWidget) viewHolder.txtMerchantName.getWidgetView()).setText(transactionName);
            ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setText(transaction.getMerchantName());
        } else {
            viewHolder.txtMerchantName.getWidgetView().setVisibility(View.GONE);
            ((LabelWidget) viewHolder.txtTransactionName.getWidgetView()).setText(transactionName);
        }
        ((LabelWidget) viewHolder.txtAmount.getWidgetView()).setAmountText(currencyCode, currencySymbol, amount);
        ((LabelWidget) viewHolder.txtTransactionDate.getWidgetView()).setText(Methods.formatDateLong(transactionDate, context));

        // The row's position is stored as the item view's tag on each bind.
        viewHolder.itemView.setTag(position);
    }

    class CardActivityViewHolder extends BaseRecycleViewHolder {
        final BaseWidgetView txtAmount;
        final BaseWidgetView lblDisputed;
        final BaseWidgetView txtMerchantName;
        final BaseWidgetView txtTransactionName;
        final BaseWidgetView txtTransactionDate;
        final BaseWidgetView containerWgt;
        final LinearLayout llTransData;
        final ButtonWidget btnCheckBox;
        final View itemParent;


        public CardActivityViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            this.itemParent = itemView;
            txtAmount = itemView.findViewById(R.id.txtAmount);
            lblDisputed = itemView.findViewById(R.id.lblDisputed);
            txtMerchantName = itemView.findViewById(R.id.txtMerchantName);
            txtTransactionName = itemView.findViewById(R.id.txtTransactionName);
            txtTransactionDate = itemView.findViewById(R.id.txtTransactionDate);
            containerWgt = itemView.findViewById(R.id.containerWdgt);
            llTransData = itemView.findViewById(R.id.llTransData);
            // The checkbox is unwrapped from its BaseWidgetView so ButtonWidget state and property
            // calls go to it directly.
            btnCheckBox = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnCheckBox)).getWidgetView();
        }
    }

    /**
     * This may be set at any time, because the click handler checks for null on every click.
     */
    public void setTransSelectedCallback(TransactionListener transSelectedCallback) {
        this.transSelectedCallback = transSelectedCallback;
    }

    /**
     * Replaces the list reference and rebinds every row; the selection shown afterwards comes from
     * the new objects' selected flags.
     */
    public void updateAdapter(List<TransactionHistory> data) {
        transactionHistories = data;
        notifyDataSetChanged();
    }


}
