/*
 * Lists payment distribution methods as selectable rows and lets the user pick one, save it, or go
 * on to set card priority. The selected row is held in lastSelectedPosition, which starts from the
 * value the fragment passes in. Clicking a row stores the method on the hosting
 * PaymentPreferencesPosting fragment, moves the selection and rebinds every row. Binding first
 * resets a row to its plain state; the selected row may then add priority controls, and a priority
 * method without child cards is forced inactive last. Items flagged isSelected are drawn as a
 * footer whose save button asks the fragment to update the posting preference.
 */
package com.i2c.mcpcc.creditpayment.postingpreferences.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.model.PaymentDistributionMethodsList;
import com.i2c.mcpcc.creditpayment.postingpreferences.fragments.PaymentPreferencesPosting;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ChipSetWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class PaymentPreferencesPostingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for items whose isSelected flag is set; every other item uses type 0.
     */
    private static final int FOOTER_VIEW = 1;

    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final MCPBaseFragment context;

    private final List<PaymentDistributionMethodsList> paymentDistributionMethodsLists;
    private final CardDao currentCard;
    private final List<String> cardList;
    /**
     * Position of the chosen method. The footer's save button stays disabled while this is -1, and
     * a row click overwrites it with that row's position.
     */
    private int lastSelectedPosition;

    public PaymentPreferencesPostingAdapter(MCPBaseFragment context, Map<String, Map<String, String>> appWidgetsProperties, List<PaymentDistributionMethodsList> paymentDistributionMethodsLists, List<String> cardList, int lastSelectedPosition, CardDao currentCard) {
        this.mLayoutInflater = LayoutInflater.from(context.activity);
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.paymentDistributionMethodsLists = paymentDistributionMethodsLists;
        this.cardList = cardList;
        this.lastSelectedPosition = lastSelectedPosition;
        this.currentCard = currentCard;
    }

    /**
     * Called only for the selected row, after setHolderView has reset it. For the priority method,
     * when the current card has child cards, the child-select area is shown and opens the priority
     * screen on tap. With a non-empty cardList the names appear as chips and the label uses the
     * normal margin. Otherwise the label keeps the alternate margin and the select button itself
     * opens the priority screen. Any other method gets the plain row again.
     */
    private void handlePriorityView(PaymentDistributionMethodsList icon, MyViewHolder myHold, int position) {
        if (isPriorityDistributionWithSecCards(icon)) {
            myHold.llChildSelect.setVisibility(View.VISIBLE);
            myHold.llChildSelect.setOnClickListener(widysdgijff -> sendDataToPriorityVC(icon));

            if (null != cardList && !cardList.isEmpty()) {
                myHold.chipsPriority.addItem(cardList);
                myHold.lblDistribution.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());
                myHold.chipsPriority.setVisibility(View.VISIBLE);

            } else {
                myHold.lblDistribution.setWidgetMargin(PropertyId.ALT_WIDGET_MARGIN.getPropertyId());
                // This replaces the listener set by setHolderView, so tapping the selected
                // priority row goes to the priority screen instead of only moving the selection.
                myHold.btnSelectPicker.setOnClickListener(v1 -> {
                    ((PaymentPreferencesPosting) context).setDistributionType(paymentDistributionMethodsLists.get(position));
                    sendDataToPriorityVC(icon);
                });
            }

        } else {
            setHolderView(myHold, position);
        }
    }

    private boolean isPriorityDistributionWithNoSecCards(@NonNull PaymentDistributionMethodsList icon) {
        // Null and an empty child list both count as no child cards; each check queries the
        // session cache twice.
        return "PRIORITY_DIST".equals(icon.getId())
                && (null == SessionCacheManager.getInstance().getChildCardsOf(currentCard)
                || SessionCacheManager.getInstance().getChildCardsOf(currentCard).size() <= 0);
    }

    private boolean isPriorityDistributionWithSecCards(PaymentDistributionMethodsList icon) {
        return "PRIORITY_DIST".equals(icon.getId()) &&
                (null != SessionCacheManager.getInstance().getChildCardsOf(currentCard) &&
                        SessionCacheManager.getInstance().getChildCardsOf(currentCard).size() > 0);
    }

    /**
     * context must be a PaymentPreferencesPosting or the cast throws ClassCastException, and the
     * same holds for every such cast in this adapter.
     */
    private void sendDataToPriorityVC(@NonNull PaymentDistributionMethodsList icon) {
        ((PaymentPreferencesPosting) context).setDistributionType(icon);
        context.moduleContainerCallback.addSharedDataObj("PRIORITY_LIST", SessionCacheManager.getInstance().getChildCardsOf(currentCard));
        context.moduleContainerCallback.jumpTo("PriorityDistributionPreferences");
    }

    /**
     * Returns a row to its default look, because holders are reused and may still show chips or
     * the child-select area from an earlier selected row. The click listener ignores taps while
     * the button state is -1. Otherwise it records the method on the fragment, makes this position
     * the selection and calls notifyDataSetChanged, so the old and new selected rows both redraw.
     */
    private void setHolderView(@NonNull MyViewHolder myHold, int position) {
        myHold.lblDistribution.setWidgetMargin(PropertyId.ALT_WIDGET_MARGIN.getPropertyId());
        myHold.llChildSelect.setVisibility(View.GONE);
        myHold.chipsPriority.setVisibility(View.GONE);
        myHold.btnSelectPicker.setOnClickListener(v -> {
            if (-1 != myHold.btnSelectPicker.getCurrentState()) {
                ((PaymentPreferencesPosting) context).setDistributionType(paymentDistributionMethodsLists.get(position));
                lastSelectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    private class MyViewHolder extends BaseRecycleViewHolder {

        private final ButtonWidget btnSelectPicker;
        private final LabelWidget lblDistribution;
        private final ChipSetWidget chipsPriority;
        private final RelativeLayout llChildSelect;

        public MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            btnSelectPicker = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.cardSelect)).getWidgetView();
            lblDistribution = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblDistribution)).getWidgetView();
            chipsPriority = (ChipSetWidget) ((BaseWidgetView) view.findViewById(R.id.chipsPriority)).getWidgetView();
            llChildSelect = view.findViewById(R.id.llChildSelect);
        }
    }

    private class FooterViewHolder extends BaseRecycleViewHolder {

        private final ButtonWidget btnSave;

        public FooterViewHolder(View view) {
            super(view, appWidgetsProperties);
            btnSave = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnDistSave)).getWidgetView();
        }
    }

    @Override
    public int getItemCount() {
        return null == paymentDistributionMethodsLists ? 0 : paymentDistributionMethodsLists.size();
    }

    /**
     * The footer is chosen per item from its isSelected flag, not from being last. For example,
     * with three items where only the third has the flag set, rows 0 and 1 are method rows and row
     * 2 is the save footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (paymentDistributionMethodsLists.get(position).isSelected())

            return FOOTER_VIEW;

        else return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FooterViewHolder) {

            FooterViewHolder myFootHold = (FooterViewHolder) holder;
            myFootHold.btnSave.setTouchListener(btnSaveListener);
            myFootHold.btnSave.setEnable(lastSelectedPosition != -1);

        } else {
            MyViewHolder myHold = (MyViewHolder) holder;
            PaymentDistributionMethodsList icon = paymentDistributionMethodsLists.get(position);
            myHold.lblDistribution.setText(icon.getDescription());

            // The reset comes first so that a recycled holder drops any priority controls, and
            // handlePriorityView adds them back only for the selected row.
            setHolderView(myHold, position);
            if (lastSelectedPosition == position) {
                myHold.btnSelectPicker.setButtonState(ButtonWidget.SELECTED_STATE);
                handlePriorityView(icon, myHold, position);

            } else
                myHold.btnSelectPicker.setButtonState(ButtonWidget.ACTIVE_STATE);

            // Checked after the selection state so that it wins: a priority method with no child
            // cards is shown inactive even when it is the selected position.
            if (isPriorityDistributionWithNoSecCards(icon))
                myHold.btnSelectPicker.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {

        if (viewtype == FOOTER_VIEW) {

            int resLayout = R.layout.item_distribution_footer;
            View itemView = mLayoutInflater.inflate(resLayout, parent, false);
            return new FooterViewHolder(itemView);

        } else {

            int resLayout = R.layout.item_payment_posting_distribution;
            View itemView = mLayoutInflater.inflate(resLayout, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    /**
     * Save passes control to the fragment's upDatePostingPref; the adapter passes it no data.
     */
    private final IWidgetTouchListener btnSaveListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            ((PaymentPreferencesPosting) context).upDatePostingPref();
        }
    };
}
