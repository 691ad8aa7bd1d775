/*
 * Shows each line item on the confirmation step as an expandable card row with the product name, a
 * cropped design image and dynamically built details. On bind it writes a masked access code, the
 * quantity and the face value into shared widget data and sets CardAmount to an empty string. It
 * then rebuilds the "ConfirmInfoCardDetailView" widgets in the row's container. Row taps, the
 * remove button and the edit button go to the CardLineItemListener with either the row position or
 * the item's line number.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.bulkorder.util.CardLineItemListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConfirmInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Widget property map that every CardDetailsViewHolder receives through its base constructor.
     */
    private final Map<String, Map<String, String>> appWidgetProps;
    private final MCPBaseFragment fragment;
    private final BaseModuleContainerCallback baseModuleCallBack;


    Activity context;
    List<LineItem> lineItemList;
    CardLineItemListener actionsInterface;

    public ConfirmInformationAdapter(Activity activity,
                                     Map<String, Map<String, String>> wizardAppWidgetProps,
                                     BaseModuleContainerCallback baseModuleContainerCallback,
                                     MCPBaseFragment fragment, List<LineItem> lineItemList,
                                     CardLineItemListener cardLineItemListener) {
        this.context = activity;
        this.appWidgetProps = wizardAppWidgetProps;
        this.baseModuleCallBack = baseModuleContainerCallback;
        this.fragment = fragment;
        this.lineItemList = lineItemList;
        this.actionsInterface = cardLineItemListener;
    }

    @Override
    public int getItemCount() {

        // A null list is reported as zero rows.
        if (lineItemList != null) {
            return lineItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates CardDetailsViewHolder, so the cast matches every holder
        // bound here.
        final CardDetailsViewHolder cardHolder = (CardDetailsViewHolder) holder;

        // This guard only skips filling in content; the click and touch listeners below are
        // attached either way.
        if (lineItemList != null && !lineItemList.isEmpty()) {

            baseModuleCallBack.addWidgetSharedData("AccessCode", "****");
            baseModuleCallBack.addWidgetSharedData("quantity",
                    Integer.toString(lineItemList.get(position).getQuantity()));
            baseModuleCallBack.addWidgetSharedData("CardFee",
                    lineItemList.get(position).getFaceValue());

            // No amount is computed here, unlike CartDetailsAdapter's call to GiftCardHelper; the
            // key is written with an empty string instead.
            baseModuleCallBack.addWidgetSharedData("CardAmount", "");

            String productName = lineItemList.get(position).getProductName();
            cardHolder.tvProductTypeName.setText(productName);
            String designId = lineItemList.get(position).getCardDesignId();
            byte[] decodedString = CacheManager.getInstance().getDesignCacheData(designId);
            // Design bytes that are missing from the cache or undecodable leave the previous
            // image in a recycled holder.
            Bitmap decodedByte = BaseMethods.byteArrayToBitmap(decodedString, context);
            if (decodedByte != null) {

                // Only the top third of the decoded design is shown. A bitmap 900 pixels tall
                // gives a 300-pixel strip at full width, taken from (0,0).
                int width = decodedByte.getWidth();
                int height = decodedByte.getHeight() / 3;

                Bitmap bitmapx = Bitmap.createBitmap(decodedByte, 0, 0, width, height);

                Drawable drawable1 = new BitmapDrawable(context.getResources(), bitmapx);
                cardHolder.ivCardDesign.setImage(drawable1);
            }


            // Same screen key as the cart adapter, but the widgets are built with
            // populateDynamicWidgets rather than the message variant. A null or empty map leaves
            // the container untouched.
            Map<String, Map<String, String>> totalViewMutableMap =
                    RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ConfirmInfoCardDetailView");

            if (totalViewMutableMap != null && !totalViewMutableMap.isEmpty()) {

                Map<String, Map<String, String>> orderDetailsDynamicMapOrg =
                        Methods.getSortedDynamicData(totalViewMutableMap);
                // Without this clear, a recycled holder would get a second set of detail widgets
                // each time it is bound.
                cardHolder.cardDetailsContainer.removeAllViews();
                //Add child to ExpandableView
                Methods.populateDynamicWidgets(fragment, cardHolder.cardDetailsContainer,
                        orderDetailsDynamicMapOrg, baseModuleCallBack,
                        true, 1);

            }
        }

        // Expanding a row calls collapseRemainingViews with the position from bind time so the
        // listener can close other rows. Collapsing does not notify the listener.
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cardHolder.expandableLayout.isExpanded()) {
                    cardHolder.expandableLayout.collapse();
                } else {
                    cardHolder.expandableLayout.expand();
                    actionsInterface.collapseRemainingViews(position);
                }
            }
        });

        cardHolder.removeCardBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The item is identified by its line number, not by the adapter position.
                actionsInterface.deleteActionInterface(lineItemList.get(position).getLineNo());
            }
        });
        cardHolder.cardDetailEditBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {

                // Editing, by contrast, is reported by adapter position.
                actionsInterface.onEditClickListener(position);

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_order_card_detail_view, null, false);
        return new CardDetailsViewHolder(view, appWidgetProps);
    }

    /**
     * Each widget is found as a BaseWidgetView and unwrapped with getWidgetView. The container and
     * expandable layout are plain views looked up directly.
     */
    private class CardDetailsViewHolder extends BaseRecycleViewHolder {

        LabelWidget tvProductTypeName;
        LinearLayout cardDetailsContainer;
        ImageWidget ivCardDesign;
        ButtonWidget removeCardBtn, cardDetailEditBtn;
        ExpandableLayout expandableLayout;

        public CardDetailsViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            super(view, appWidgetProps);
            this.cardDetailEditBtn = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.cardDetailEditBtn)).getWidgetView());
            this.tvProductTypeName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvProductTypeName)).getWidgetView());
            this.removeCardBtn = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.removeCardBtn)).getWidgetView());
            this.cardDetailsContainer = view.findViewById(R.id.cardDetailsContainer);

            this.expandableLayout = (ExpandableLayout) view.findViewById(R.id.cardDetailsExpandableLayout);

            this.ivCardDesign = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivCardDesign)).getWidgetView();
        }
    }

}
