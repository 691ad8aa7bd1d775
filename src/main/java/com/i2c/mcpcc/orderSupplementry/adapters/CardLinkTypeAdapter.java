/*
 * Lists card link types as accordion rows. Each row shows a title and an icon and can expand to
 * show a description and a Continue button. The expanded flag lives on each CardLinkType, not in
 * the holders. A row tap clears the flag on every item, flips it on the tapped one and rebinds the
 * whole list, so at most one row stays open. Continue hands that row's link type to
 * OnLinkTypeClickListener.
 */
package com.i2c.mcpcc.orderSupplementry.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardIconType;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CardLinkTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CardLinkType> cardLinkTypes;
    private final BaseFragment baseFragment;
    /**
     * Not final because onCreateViewHolder fills it from stored properties when it is null or
     * empty. This must happen before a holder is built, because the MyViewHolder constructor
     * passes this map to its base class.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    private final OnLinkTypeClickListener itemClickListener;




    /**
     * Receives the link type whose Continue button was pressed.
     */
    public interface OnLinkTypeClickListener {

        void onLinkTypeSelected(CardLinkType linkType);
    }

    public CardLinkTypeAdapter(MCPBaseFragment context, Map<String, Map<String, String>> appWidgetsProperties, List<CardLinkType> cardLinkTypes,OnLinkTypeClickListener itemClickListener) {
        this.baseFragment=context;
        this.appWidgetsProperties=appWidgetsProperties;
        this.cardLinkTypes = cardLinkTypes;
        this.itemClickListener=itemClickListener;

    }

    /**
     * onCreateViewHolder builds only this holder type, so every row has the detail label and
     * Continue button.
     */
    class OrderLinkCardHolder extends MyViewHolder {

        Map<String, Map<String, String>> blockWidgetProps;
        LabelWidget tvLinkTypeDetail;
        ButtonWidget btnContinue;

        public OrderLinkCardHolder(View itemView) {
            super(itemView,itemView.findViewById(R.id.llDefaultActionItem));
            // Uses block-level properties under its own key for the expandable detail area.
            // llActionDetail is already set here because the MyViewHolder constructor ran first.
            blockWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("OrderSuppCardLinkTypeCell");
            BaseMethods.assignWidgetProperties(llActionDetail, blockWidgetProps);

            tvLinkTypeDetail = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvConfirmationTitle)).getWidgetView();
            btnContinue = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnContinue)).getWidgetView();

        }
    }

    /**
     * Holds the views every row shares: title, link type icon, expand indicator and the expandable
     * detail area.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {

        protected LabelWidget tv_section_title;
        protected ImageWidget iv_link_type, ivExpandCollapsed;
        protected ExpandableLayout llActionDetail;





        MyViewHolder(View itemView,View view) {
            super(itemView, appWidgetsProperties,view);

            llActionDetail = itemView.findViewById(R.id.llActionDetail);

            tv_section_title = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLinkTypeTitle)).getWidgetView();
            iv_link_type = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.iv_link_type)).getWidgetView();
            ivExpandCollapsed = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivExpandCollapsed)).getWidgetView();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_order_supp_link_type, parent, false);

        // Falls back to properties stored under this screen class's simple name when the caller
        // passed none.
        if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(OrderSuppCardLinkType.class.getSimpleName());
        }
        return new OrderLinkCardHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final CardLinkType cardLinkType = cardLinkTypes.get(position);

        viewHolder.tv_section_title.setText(cardLinkType.getTitle());
        // Stays 0 when no CardIconType matches the link id, when its icon name is empty, or when
        // the context is missing. getIdentifier also returns 0 when no drawable has that name.
        int iconType =  0;
        if(CardIconType.fromName(cardLinkType.getLinkId())!=null && !BaseMethods.isNullOrEmptyString(CardIconType.fromName(cardLinkType.getLinkId()).getIconName())
                && baseFragment!=null && baseFragment.getContext()!=null && baseFragment.getContext().getResources()!=null) {
            iconType = baseFragment.getContext().getResources().getIdentifier(CardIconType.fromName(cardLinkType.getLinkId()).getIconName(),
                    "drawable", baseFragment.getContext().getPackageName());
        }
        viewHolder.iv_link_type.setImage(iconType);

        // Always true for holders from onCreateViewHolder; the check keeps the cast from failing
        // on any other holder type.
        if (viewHolder instanceof OrderLinkCardHolder) {
            setDetailUI((OrderLinkCardHolder) viewHolder, cardLinkType);
        }
        // Set again on every bind so the listener acts on the item now at this position, not on
        // one from a holder's earlier use.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpandCollapse(cardLinkType, viewHolder);
            }
        });



        // Applied on every bind so a recycled holder follows its current item's flag rather than
        // the state left by a previous row.
        if (cardLinkType.isExpanded()) {
            viewHolder.llActionDetail.expand(true);
        } else {
            viewHolder.llActionDetail.collapse(true);
        }

    }

    @Override
    public int getItemCount() {
        return cardLinkTypes.size();
    }

    /**
     * Example: row A is open and B is tapped. B's flag was false, so every flag is cleared and B's
     * is set, which closes A and opens B. Tapping B again clears every flag and leaves no row
     * open.
     */
    private void handleExpandCollapse(CardLinkType detail, MyViewHolder viewHolder) {
        boolean expanded = detail.isExpanded();
        for (int i = 0; i < cardLinkTypes.size(); i++) {
            cardLinkTypes.get(i).setExpanded(false);
        }
        // Only the tapped holder's expand indicator changes here: true when the row is about to
        // open, false when it is about to close.
        if (expanded) {
            viewHolder.ivExpandCollapsed.showImage(false);
        } else {
            viewHolder.ivExpandCollapsed.showImage(true);
        }

        detail.setExpanded(!expanded);
        // A full rebind is needed because rows other than the tapped one may have just been
        // collapsed.
        notifyDataSetChanged();
    }

    private void setDetailUI(OrderLinkCardHolder orderLinkCardHolder, final CardLinkType detail) {
        orderLinkCardHolder.tvLinkTypeDetail.setText(detail.getDesc());
        // Re-enabled and given a new listener on each bind, so a recycled button reports the item
        // it now shows.
        orderLinkCardHolder.btnContinue.setEnable(true);
        orderLinkCardHolder.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onLinkTypeSelected(detail);
            }
        });


    }

}
