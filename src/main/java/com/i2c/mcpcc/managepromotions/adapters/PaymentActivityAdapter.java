/*
 * Shows payment activity rows for a PaymentActivity or ScheduledPayment fragment, each row an
 * expandable card with bank, status, amount, date and a detail block that depends on type. With
 * type "s" (ignoring case) the block shows payment id and frequency, and with "p" it shows the
 * reference number. With any other value, both containers keep the visibility they were inflated
 * with or last given. To expand a row, each holder's header and expandable container are tagged
 * with an adapter position on first bind. A tap then looks through the fragment's RecyclerView
 * children for the container carrying that tag. Edit and cancel pass the bound item to a
 * ScheduledPayment parent and do nothing for other parents.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.PaymentActivity;
import com.i2c.mcpcc.managepromotions.fragments.ScheduledPayment;
import com.i2c.mcpcc.managepromotions.models.PaymentActivityListItem;
import com.i2c.mcpcc.managepromotions.status.PromoPaymentStatus;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PaymentActivityAdapter extends BaseAdapter {

    private List<PaymentActivityListItem> transDataList; //Your data that goes into view
    private CardDao selectedCard;
    private final Map<String, Map<String, String>> appWidgetsProperties; //Attributes
    private final MCPBaseFragment parentFragment;
    /**
     * Compared ignoring case against "s" and "p" in populateItemView to choose which detail block
     * is shown.
     */
    private final String type;


    public PaymentActivityAdapter(MCPBaseFragment parentFragment, Map<String,
                                  Map<String, String>> appWidgetsProperties,
                                  List<PaymentActivityListItem> transDataList, CardDao card, String type){

        this.selectedCard = card;
        this.transDataList = transDataList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.parentFragment = parentFragment;
        this.type =type;
    }

    /**
     * The parent must be a PaymentActivity or ScheduledPayment; any other fragment fails the
     * ScheduledPayment cast. Only children currently attached to that RecyclerView are scanned,
     * and null is returned when none carries the tag. Each child's container tag is unboxed to
     * int, so every attached child must already be tagged, as onBindViewHolder does on its first
     * bind.
     */
    private ExpandableLayout findClickedView(int position){
        //Loop view to find click view
        ViewGroup paymentActivityRecyclerView = parentFragment instanceof PaymentActivity ?
                ((PaymentActivity) parentFragment).paymentActivityRecyclerView :
                ((ScheduledPayment) parentFragment).paymentActivityRecyclerView ;
        for (int i = 0; i < paymentActivityRecyclerView.getChildCount(); i++) {
            ExpandableLayout mCurrentView = paymentActivityRecyclerView.getChildAt(i).findViewById(R.id.expandableContainer);
            // For example, tapping a header tagged 2 returns the attached child whose expandable
            // container is also tagged 2.
            if (position == (int) mCurrentView.getTag()) {
                return mCurrentView;
            }
        } return null;
    }

    private void populateItemView(PaymentActivityListItem activityListItem, MyPromosViewHolder viewHolder){

        viewHolder.lblName.setText(activityListItem.getBank());

        // The status color is looked up from the item's status code. It is applied only when
        // TEXT_COLOR is configured for this label, so an unconfigured label keeps its own color.
        if(viewHolder.lblTransStatus.isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())){
            viewHolder.lblTransStatus.putPropertyValue(PropertyId.TEXT_COLOR.getPropertyId(),
                    PromoPaymentStatus.getColorByCode(activityListItem.getStatus()));
            viewHolder.lblTransStatus.applyProperties();
        }


        // A null description gives an empty label. Otherwise the text is upper-cased with the
        // app's configured locale rather than the device default.
        viewHolder.lblTransStatus.setText(activityListItem.getStatusDescription() == null ? "" :
                activityListItem.getStatusDescription().toUpperCase(BaseConstants.Values.LOCALE));

        // With no selected card, empty currency code and symbol are passed, and the formatted
        // amount is still shown.
        viewHolder.lblTransAmt.setAmountText(selectedCard == null ? "" : selectedCard.getCurrencyCode(),
                selectedCard == null ? "" : selectedCard.getCurrencySymbol(),
                activityListItem.getFormattedAmount());

        viewHolder.lblTransDate.setText(activityListItem.getPaymentDate());

        // Both containers' visibility is set on every bind for the two known types, because
        // recycled holders may have shown the other block.
        if("s".equalsIgnoreCase(type)) {
            viewHolder.scheduledPaymentContainer.setVisibility(View.VISIBLE);
            viewHolder.referenceNoContainer.setVisibility(View.GONE);
            viewHolder.lblPaymentIdVal.setText(activityListItem.getPaymentSerialNo());
            viewHolder.lblFrequencyVal.setText(activityListItem.getPaymentType());
        } else if("p".equalsIgnoreCase(type)){
            viewHolder.scheduledPaymentContainer.setVisibility(View.GONE);
            viewHolder.referenceNoContainer.setVisibility(View.VISIBLE);
            viewHolder.lblReferenceNoVal.setText(activityListItem.getReferenceNumber());
        }
    }

    @Override
    public int getItemCount() {
        return transDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int holderPos) {
        // BaseAdapter's binding runs before this adapter fills in the row.
        super.onBindViewHolder(holder, holderPos);
        final PaymentActivityListItem item = transDataList.get(holderPos);
        MyPromosViewHolder myHolder = (MyPromosViewHolder) holder;

        // Tags are set only while both are still null, which means the first bind of this holder.
        // Example: a holder first bound at position 0 and later rebound to position 7 still
        // carries tag 0 on both views, so its tap searches for the container tagged 0.
        if(myHolder.reviewItem.getTag() == null && myHolder.llExpandableLayout.getTag() == null) {
            myHolder.reviewItem.setTag(holderPos);
            myHolder.llExpandableLayout.setTag(holderPos);
        }
        populateItemView(item, myHolder);

        // The listener reads the header's tag rather than holderPos, and it resolves the container
        // through findClickedView instead of the holder's own field. When no attached child
        // matches, the tap is ignored.
        myHolder.reviewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandableLayout expandableLayout = findClickedView((int)myHolder.reviewItem.getTag());
                if(null != expandableLayout) {
                    if (expandableLayout.isExpanded()) {
                        expandableLayout.collapse(true);
                    } else {
                        expandableLayout.expand(true);
                    }
                }
            }
        });

        // The item is captured for this bind only; rebinding the holder sets a new listener
        // holding the new item.
        myHolder.btnEdit.setOnClickListener(v -> {
            if(parentFragment instanceof ScheduledPayment){
                ((ScheduledPayment)parentFragment).openMakePaymentFlow(item);
            }
        });

        myHolder.btnCancel.setOnClickListener(v -> {
            if(parentFragment instanceof ScheduledPayment){
                ((ScheduledPayment)parentFragment).deleteScheduledActivity(item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.my_promotions_payment_activity_item_view, parent, false);
        return new MyPromosViewHolder(view);
    }

    /**
     * Replaces the rows and the card, then rebinds everything. Existing holders keep the position
     * tags from their first bind.
     */
    public void updateDataSet(List<PaymentActivityListItem> transDataList, CardDao card){
        this.transDataList = transDataList;
        this.selectedCard = card;
        notifyDataSetChanged();
    }

    /**
     * Widgets are found as BaseWidgetView wrappers and unwrapped with getWidgetView. The cancel
     * button's id comes from the base library's R class rather than the app's.
     */
    private class MyPromosViewHolder extends BaseRecycleViewHolder {

        LinearLayout reviewItem;
        ExpandableLayout llExpandableLayout;

        LabelWidget lblName;
        LabelWidget lblMaskedCardNo;
        LabelWidget lblTransStatus;
        LabelWidget lblTransAmt;
        LabelWidget lblTransDate;
        LabelWidget lblReferenceNoVal;
        LabelWidget lblPaymentIdVal;
        LabelWidget lblFrequencyVal;
        /**
         * Only one of these two containers is meant to be visible at a time, chosen by type in
         * populateItemView.
         */
        RelativeLayout referenceNoContainer;
        RelativeLayout scheduledPaymentContainer;

        ButtonWidget btnEdit;
        ButtonWidget btnCancel;


        public MyPromosViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);

            BaseWidgetView widgetView = itemView.findViewById(R.id.lblName);
            lblName = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblMaskedCardNo);
            lblMaskedCardNo = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblTransStatus);
            lblTransStatus = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblTransAmt);
            lblTransAmt = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblTransDate);
            lblTransDate = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblReferenceNoVal);
            lblReferenceNoVal = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblPaymentIdVal);
            lblPaymentIdVal = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.lblFrequencyVal);
            lblFrequencyVal = (LabelWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(R.id.btnEdit);
            btnEdit = (ButtonWidget) widgetView.getWidgetView();

            widgetView = itemView.findViewById(com.i2c.mobile.R.id.btnCancel);
            btnCancel = (ButtonWidget) widgetView.getWidgetView();

            llExpandableLayout = itemView.findViewById(R.id.expandableContainer);
            reviewItem = itemView.findViewById(R.id.reviewItem);

            referenceNoContainer = itemView.findViewById(R.id.referenceNoContainer);
            scheduledPaymentContainer = itemView.findViewById(R.id.scheduledPaymentContainer);
        }
    }
}
