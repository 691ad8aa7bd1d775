/*
 * Shows a card's transactions as rows with a radio-style toggle, keeping each row's on/off state
 * in the TransactionItem's own selected flag. A toggle flips that flag and reports the item with
 * its new state to the hosting AvailablePromotionsTransaction fragment. It then rebinds all rows.
 * The card supplies the currency code and symbol for amounts, and updateDataSet swaps both the
 * list and the card before refreshing.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsTransaction;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AvailablePromotionTransactionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment fragment;
    /**
     * May be null; amounts are then formatted with an empty currency code and symbol.
     */
    private CardDao selectedCard= null;
    private List<TransactionItem> transDataList;
    private final Map<String, Map<String, String>> appWidgetsProperties;



    public AvailablePromotionTransactionAdapter(Map<String, Map<String, String>> appWidgetsProperties,
                                                List<TransactionItem> transList, CardDao selectedCard,
                                                BaseFragment fragment){
        this.selectedCard = selectedCard;
        this.transDataList = transList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
    }


    /**
     * Binds one row; holders are reused, so every field is set again on each bind.
     */
    private void populateItemView(final TransactionItem transactionItem, final MyViewHolder holder)
    {
        holder.lblName.setText(transactionItem.getFullName());
        // Shows only the last four card digits, e.g. "* 1234"; shorter or null numbers clear the
        // label.
        if(transactionItem.getMaskedCardNo() != null && transactionItem.getMaskedCardNo().length() >= 4)
        holder.lblMaskedCardNo.setText("* "+transactionItem.getMaskedCardNo().substring(transactionItem.getMaskedCardNo().length() - 4));
        else
        holder.lblMaskedCardNo.setText("");
        holder.lblTransDesc.setText(transactionItem.getDescription());
        holder.lblTransAmt.setAmountText((selectedCard != null) ? selectedCard.getCurrencyCode() : "",
                (selectedCard != null) ? selectedCard.getCurrencySymbol() : "", transactionItem.getAmount());
        holder.lblTransDate.setText(transactionItem.getTransDate());
        // button state 1 is checked, -1 is unchecked
        if(transactionItem.isSelected())
            holder.btnRadioPicker.setButtonState(ButtonWidget.SELECTED_STATE);
        else
            holder.btnRadioPicker.setButtonState(ButtonWidget.IN_ACTIVE_STATE);

        // A new listener replaces the old one on each bind, so a reused holder always acts on its
        // current item.
        holder.btnRadioPicker.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View targetView) {
                // Decides from the widget's displayed state, which the bind above set from the
                // item flag. The fragment must be an AvailablePromotionsTransaction for the casts
                // below.
                if(holder.btnRadioPicker.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                    transactionItem.setSelected(false);
                    ((AvailablePromotionsTransaction)fragment).selectedTransactionList(transactionItem, false);
                }
                else {
                    transactionItem.setSelected(true);
                    ((AvailablePromotionsTransaction)fragment).selectedTransactionList(transactionItem, true);
                }

                // Rebinding redraws every visible toggle from the changed flags.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return transDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        populateItemView(transDataList.get(position), myViewHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the inflater comes from the parent's context.
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_available_promotion_transaction_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    /**
     * Uses the two-argument base constructor, so the row holder receives the widget property map
     * but no fragment.
     */
    private class MyViewHolder extends BaseRecycleViewHolder{

        ButtonWidget btnRadioPicker;
        LabelWidget lblName, lblMaskedCardNo, lblTransDesc, lblTransAmt, lblTransDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);

            btnRadioPicker = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnRadioPicker)).getWidgetView();
            lblName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblName)).getWidgetView();
            lblMaskedCardNo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblMaskedCardNo)).getWidgetView();
            lblTransDesc = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransDesc)).getWidgetView();
            lblTransAmt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransAmt)).getWidgetView();
            lblTransDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTransDate)).getWidgetView();
        }
    }

    /**
     * The adapter keeps a reference to the given list, so later changes to that list are drawn
     * only after another refresh.
     */
    public void updateDataSet(List<TransactionItem> transDataList, CardDao selectedCard)
    {
        this.transDataList = transDataList;
        this.selectedCard = selectedCard;
        notifyDataSetChanged();
    }
}
