/*
 * Shows each transaction picked for dispute as a row with its id, the card's masked number, the
 * absolute transaction amount and an editable dispute amount. Tapping the dispute-amount area
 * opens an amount keyboard. A value above the absolute transaction amount raises an error dialog;
 * otherwise it is written into the TransactionHistory object and every row is rebound. The delete
 * icon asks for confirmation and then removes the row. Both edits change the caller's list in
 * place and then notify the optional TransDataListener.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.listeners.TransDataListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.AmountKeyboard;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseSelectorCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class SelectedTransAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseFragment baseFragment;
    private final CardDao card;
    /**
     * Shared with the caller rather than copied, so removals and new dispute amounts made here are
     * visible to the owning screen.
     */
    private final List<TransactionHistory> disputedTrans;
    private final TransDataListener disputeAmountCallback;
    /**
     * Stays null until the first view holder is created, then is reused for every later holder.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Key used to look up this row layout's widget properties in the Room database.
     */
    private static final String MAIN_VC_ID = "LogDisputeTransCell";

    /**
     * Instantiates a new selected trans adapter.
     *
     * @param baseFragment          the base fragment
     * @param card               the selected card
     * @param disputedTrans the disputed transactions
     * @param disputeAmountCallback the dispute amount callback
     */
    public SelectedTransAdapter(BaseFragment baseFragment, CardDao card,
                               List<TransactionHistory> disputedTrans, TransDataListener disputeAmountCallback) {
        this.baseFragment = baseFragment;
        this.card = card;
        this.disputedTrans = disputedTrans;
        this.disputeAmountCallback = disputeAmountCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The lookup is repeated while the result is null or empty, so an empty map is fetched
        // again on the next holder creation instead of being cached.
        if ((appWidgetsProperties == null || appWidgetsProperties.isEmpty()))
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(MAIN_VC_ID);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dispute_selected_trans, parent, false);
        return new DisputedTransViewHolder(view, appWidgetsProperties, baseFragment);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisputedTransViewHolder viewHolder = (DisputedTransViewHolder) holder;
        // The position and transaction captured here are used by both click listeners below, so
        // they refer to the row as it was at bind time.
        final TransactionHistory transaction = disputedTrans.get(position);
        viewHolder.lblTransId.setText(transaction.getTransId());
        // The card number is set only when a card was supplied to the adapter.
        if (card != null)
            viewHolder.lblCardNumber.setText(card.getMaskedCardNo());
        // The amount string must parse as a double, because parseDouble throws on null or
        // non-numeric text. Its sign is dropped, so "-25.50" is shown as "25.5", the form
        // Double.toString gives.
        viewHolder.lblTransAmountValue.setAmountText(transaction.getCurrencyCode(), transaction.getCurrencySymbol(),
                Double.toString(Math.abs(Double.parseDouble(transaction.getAmount()))));
        viewHolder.lblDisputedAmount.setAmountText(transaction.getCurrencyCode(), transaction.getCurrencySymbol(),
                transaction.getDisputeAmount());

        // Listeners are set again on each bind because recycled holders must act on the
        // transaction now bound, not the one bound before.
        viewHolder.cvDisputedAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomKeyboard(viewHolder, transaction);
            }
        });

        viewHolder.ivDeleteTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fragment with no activity cannot host the dialog, so the tap does nothing.
                if (baseFragment.getActivity() == null)
                    return;

                // This cast requires the fragment to be an MCPBaseFragment, and the next line
                // requires its activity to be a BaseActivity; otherwise a ClassCastException is
                // thrown.
                final GenericInfoDialog dialog = new GenericInfoDialog(baseFragment.getActivity(),
                        "RemoveTransaction", (MCPBaseFragment) baseFragment);
                ((BaseActivity) baseFragment.getActivity()).showBlurredDialog(dialog);
                dialog.setClickCallBack(new DialogCallback() {
                    @Override
                    public void onButtonClick(String actionID, String data) {
                        // Only the action id "5" confirms the removal; any other action id leaves
                        // the list unchanged.
                        if ("5".equalsIgnoreCase(actionID)) {
                            dialog.dismiss();
                            // Removal uses the position captured at bind time.
                            // notifyDataSetChanged then rebinds every row so each listener gets
                            // its new index; from [A, B, C], removing 1 leaves [A, C], and C is
                            // rebound at position 1.
                            disputedTrans.remove(position);
                            notifyDataSetChanged();
                            if (disputeAmountCallback != null)
                                disputeAmountCallback.onTransDataChanged();
                        }
                    }

                    @Override
                    public void onTextChange(String text) {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return disputedTrans != null ? disputedTrans.size() : 0;
    }

    /**
     * Opens a bottom keyboard pre-filled with the current dispute amount. The callback checks the
     * entry against the transaction amount before storing it.
     */
    private void openCustomKeyboard(DisputedTransViewHolder viewHolder, TransactionHistory transaction) {
        BaseActivity activity = (BaseActivity) baseFragment.getActivity();
        AmountKeyboard amountKeyboard = new AmountKeyboard("AmountKeyboard");
        amountKeyboard.setTextToEdit(transaction.getDisputeAmount());
        // The keyboard title is taken from the row's own dispute-amount label.
        amountKeyboard.setTitle(viewHolder.lblDisputedAmountTitle.getText());
        amountKeyboard.setCallBack(new BaseSelectorCallback() {
            @Override
            public void onDataSelected(String enteredAmount, boolean isAbortPressed) {
                // An empty entry, or a fragment that has lost its context, ends the callback
                // without changing anything.
                if (baseFragment == null || baseFragment.getContext() == null ||
                        BaseMethods.isNullOrEmptyString(enteredAmount))
                    return;

                // The limit is the absolute transaction amount. With amount "-40.00", an entry of
                // "45" exceeds 40.0 and is rejected, while "40" is accepted because the test is
                // strictly greater.
                double transactionAmount = Math.abs(Double.parseDouble(transaction.getAmount()));
                String transCurrSymbol = "";
                if (!BaseMethods.isNullOrEmptyString(transaction.getCurrencySymbol()))
                    transCurrSymbol = transaction.getCurrencySymbol();

                if (Double.parseDouble(enteredAmount) > transactionAmount) {
                    // Message "10960" has its $MaxValue$ placeholder replaced by the symbol
                    // followed by the double limit, so "$" and 40.0 give "$40.0".
                    GenericErrorDialog dialog = new GenericErrorDialog(baseFragment.getContext(),
                            BaseMethods.getMessages(baseFragment.getActivity(),
                                    "10960").
                                    replace("$MaxValue$", transCurrSymbol + transactionAmount));
                    dialog.setCancelable(false);
                    // The dialog gets a transparent background and is shown only when it has a
                    // window.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                } else {
                    // The entered string is stored as typed, then all rows are rebound so this row
                    // shows the new dispute amount.
                    transaction.setDisputeAmount(enteredAmount);
                    notifyDataSetChanged();

                    if (disputeAmountCallback != null)
                        disputeAmountCallback.onTransDataChanged();
                }
            }
        }, baseFragment);

        //Show selector bottom dialog..
        if (activity != null)
            activity.showBottomBlurredDialog(activity.getVisibleFragment().getChildFragmentManager(), amountKeyboard);
    }

    /**
     * Each field is the inner widget taken from the BaseWidgetView wrapper with that id in the row
     * layout.
     */
    private static class DisputedTransViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblCardNumber;
        final ImageWidget ivDeleteTrans;
        final ContainerWidget cvDisputedAmount;
        final LabelWidget lblDisputedAmountTitle;
        final LabelWidget lblDisputedAmount;
        final LabelWidget lblTransId;
        final LabelWidget lblTransAmountValue;

        private DisputedTransViewHolder(@NonNull View itemView, Map<String, Map<String, String>> appWidgetsProperties,
                                       BaseFragment baseFragment) {
            super(itemView, appWidgetsProperties, baseFragment);
            lblCardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardNumber)).getWidgetView();
            ivDeleteTrans = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivDeleteTrans)).getWidgetView();
            cvDisputedAmount = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cvDisputedAmount)).getWidgetView();
            lblDisputedAmountTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDisputedAmountTitle)).getWidgetView();
            lblDisputedAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDisputedAmount)).getWidgetView();
            lblTransId = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransId)).getWidgetView();
            lblTransAmountValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransAmountValue)).getWidgetView();

            // The card-number padding goes through widthAdjustment for left and right and through
            // heightAdjustment for top and bottom, so 10 and 14 are horizontal inputs and both 8s
            // are vertical.
            lblCardNumber.setTextViewPadding(BaseMethods.widthAdjustment("10", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("8", baseFragment.getContext()),
                    BaseMethods.widthAdjustment("14", baseFragment.getContext()),
                    BaseMethods.heightAdjustment("8", baseFragment.getContext()));
        }
    }
}
