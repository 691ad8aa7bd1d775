/*
 * Binds each cart line item to an expandable row that shows the product name, the card design
 * image and a dynamically built detail section. For each bound row, the item's face value,
 * quantity, a computed amount and a fixed masked access code go into the module's shared widget
 * data. The widgets for the "ConfirmInfoCardDetailView" screen are then rebuilt inside that row's
 * container. Edit, remove and expand actions are handed to the CardLineItemListener with either
 * the row position or the item's line number.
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
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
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

public class CartDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Widget property map passed to the base constructor of every view holder this adapter
     * creates.
     */
    private final Map<String, Map<String, String>> appWidgetProps;
    Activity context;
    List<LineItem> lineItemList;
    CardLineItemListener actionsInterface;
    MCPBaseFragment fragment;
    BaseModuleContainerCallback baseModuleCallBack;

    public CartDetailsAdapter(Activity activity, Map<String, Map<String, String>> wizardAppWidgetProps,
                              MCPBaseFragment fragment, BaseModuleContainerCallback baseModuleCallBack,
                              List<LineItem> lineItemList,
                              CardLineItemListener cardLineItemListener) {
        this.context = activity;
        this.appWidgetProps = wizardAppWidgetProps;
        this.fragment = fragment;
        this.baseModuleCallBack = baseModuleCallBack;
        this.lineItemList = lineItemList;
        this.actionsInterface = cardLineItemListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing on size().
        if (lineItemList != null) {
            return lineItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates CartItemViewHolder, so this cast holds for every
        // holder bound here.
        final CartItemViewHolder cartHolder = (CartItemViewHolder) holder;
        // These shared-data writes run before the detail widgets below are built in the same call,
        // so the values set during that population belong to the item at this position. CardAmount
        // is derived from the quantity by GiftCardHelper.calculateFeeString.
        baseModuleCallBack.addWidgetSharedData("AccessCode", "****");
        baseModuleCallBack.addWidgetSharedData("CardFee", lineItemList.get(position).getFaceValue());
        baseModuleCallBack.addWidgetSharedData("CardAmount", GiftCardHelper.calculateFeeString(
                fragment, lineItemList.get(position).getQuantity()));
        baseModuleCallBack.addWidgetSharedData("quantity",
                Integer.toString(lineItemList.get(position).getQuantity()));

        // The listener captures the position from bind time and passes it to onEditClickListener.
        cartHolder.btnEdit.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                actionsInterface.onEditClickListener(position);
            }
        });

        // The property map is fetched again on every bind. When it is null or empty, the container
        // is not cleared and keeps whatever widgets the holder already had.
        Map<String, Map<String, String>> totalViewMutableMap =
                RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ConfirmInfoCardDetailView");

        if (totalViewMutableMap != null && !totalViewMutableMap.isEmpty()) {

            Map<String, Map<String, String>> orderDetailsDynamicMapOrg =
                    Methods.getSortedDynamicData(totalViewMutableMap);
            // Clearing first stops a recycled holder from collecting another copy of the detail
            // widgets on each bind.
            cartHolder.cardDetailsContainer.removeAllViews();
            //Add child to ExpandableView
            Methods.populateDynamicWidgetsWithMessage(fragment, cartHolder.cardDetailsContainer,
                    orderDetailsDynamicMapOrg, baseModuleCallBack,
                    true, 1, true);

        }


        String productName = lineItemList.get(position).getProductName();
        cartHolder.tvCardProgName.setText(productName);
        String designId = lineItemList.get(position).getCardDesignId();
        // The design bytes come from the cache by design id; missing cache data leaves the
        // bitmap null.
        byte[] decodedString = CacheManager.getInstance().getDesignCacheData(designId);
        Bitmap decodedByte = BaseMethods.byteArrayToBitmap(decodedString, context);
        // ivCardDesign gets the full decoded image, and ivCardDesignFull gets a crop of its top
        // third. For a 600x301 bitmap the crop starts at (0,0) and is 600 wide and 100 tall,
        // because of integer division.
        if (decodedByte != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), decodedByte);
            cartHolder.ivCardDesign.setImage(drawable);
            int widthCard = decodedByte.getWidth();
            int heightCard = decodedByte.getHeight() / 3;

            Bitmap bitmapx = Bitmap.createBitmap(decodedByte, 0, 0, widthCard, heightCard);

            Drawable drawable1 = new BitmapDrawable(context.getResources(), bitmapx);
            cartHolder.ivCardDesignFull.setImage(drawable1);
        }

        // A tap toggles the expandable section. Only expanding calls collapseRemainingViews with
        // this position, so the listener can close other rows; collapsing sends nothing to the
        // listener.
        cartHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cartHolder.expandableLayout.isExpanded()) {
                    cartHolder.expandableLayout.collapse();

                } else {
                    cartHolder.expandableLayout.expand();
                    actionsInterface.collapseRemainingViews(position);

                }
            }
        });


        cartHolder.btnRemove.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Removal is keyed by the item's line number rather than by adapter position.
                actionsInterface.deleteActionInterface(lineItemList.get(position).getLineNo());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_detail_view, null, false);
        return new CartItemViewHolder(view, appWidgetProps);
    }


    /**
     * Holds one row's widgets. Each widget is found in the layout as a BaseWidgetView and
     * unwrapped with getWidgetView to reach the concrete ImageWidget, LabelWidget or ButtonWidget.
     */
    private class CartItemViewHolder extends BaseRecycleViewHolder {

        ImageWidget ivCardDesign, ivArrow, ivCardDesignFull;
        LabelWidget tvCardProgName;
        LinearLayout cardDetailsContainer, llTopView;
        ExpandableLayout expandableLayout;
        ButtonWidget btnEdit, btnRemove;

        public CartItemViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            super(view, appWidgetProps);
            this.ivCardDesign = ((ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivCardDesign)).getWidgetView());
            this.ivArrow = ((ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivArrow)).getWidgetView());
            this.ivCardDesignFull = ((ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivCardDesignFull)).getWidgetView());
            this.tvCardProgName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardProgName)).getWidgetView());

            this.cardDetailsContainer = view.findViewById(R.id.screenDetailContainer);
            // This id comes from the base library's R class, not the app's R.
            this.llTopView = (LinearLayout) view.findViewById(com.i2c.mobile.R.id.llTopView);
            this.expandableLayout = (ExpandableLayout) view.findViewById(R.id.llExpandableLayout);

            this.btnEdit = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnEdit)).getWidgetView());
            this.btnRemove = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnRemove)).getWidgetView());
        }
    }

}
