/*
 * Shows the line items of a bulk order, with each row giving the product name, the line total
 * amount formatted with the currency code and symbol, and the card design image. The image comes
 * from bytes in the design cache, looked up by design id and decoded into a bitmap. Nothing is
 * drawn when no bitmap results. Widget properties are supplied by the caller, and rows are
 * inflated against the RecyclerView so its layout params apply.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardDetailAmountViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Activity context;
    /**
     * Widget property map handed to every view holder; it is supplied by the caller instead of
     * being loaded here.
     */
    private final Map<String, Map<String, String>> appWidgetProps;
    List<LineItem> lineItemList;
    private final MCPBaseFragment fragment;

    public CardDetailAmountViewAdapter(Activity context, Map<String, Map<String, String>> appWidgetProps, MCPBaseFragment fragment, List<LineItem> lineItemList) {
        this.context = context;
        this.appWidgetProps = appWidgetProps;
        this.fragment = fragment;
        this.lineItemList = lineItemList;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (lineItemList != null) {
            return lineItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardDetailsViewHolder viewHolder = (CardDetailsViewHolder) holder;

        // Currency code and symbol are read from the fragment's baseModuleCallBack on every bind
        // and passed to setAmountText.
        String currencyCode = fragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue());
        String currencySymbol = fragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue());
        if (lineItemList != null && !lineItemList.isEmpty()) {
            // String.valueOf turns the line total into the text that setAmountText formats with
            // the code and symbol.
            viewHolder.tvProductAmount.setAmountText(currencyCode, currencySymbol, String.valueOf(lineItemList.get(position).getLineTotalAmount()));
            viewHolder.tvProductTypeName.setText(lineItemList.get(position).getProductName());

            // A missing design entry leaves the bitmap null.
            byte[] cardDesignImage = CacheManager.getInstance().getDesignCacheData(lineItemList.get(position).getCardDesignId());
            Bitmap bitmap = BaseMethods.byteArrayToBitmap(cardDesignImage, context);


            if (bitmap != null) {
                // A new bitmap covering the whole decoded image is built from the decoded bitmap
                // and wrapped in a drawable using the Activity's resources.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), newBitmap);
                viewHolder.ivCardDesign.setImage(bitmapDrawable);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the RecyclerView's layout
        // params, and the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_order_card_detail_amount_view, parent, false);
        return new CardDetailsViewHolder(view, appWidgetProps);
    }

    private class CardDetailsViewHolder extends BaseRecycleViewHolder {

        LabelWidget tvProductTypeName, tvProductAmount;
        ImageWidget ivCardDesign;

        public CardDetailsViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            // The fragment is passed to the base holder along with the widget properties.
            super(view, appWidgetProps, fragment);
            tvProductTypeName = ((LabelWidget)(((BaseWidgetView)view
                    .findViewById(R.id.tvProductName)).getWidgetView()));
            tvProductAmount = ((LabelWidget)(((BaseWidgetView)view
                    .findViewById(R.id.tvProductAmount)).getWidgetView()));
            ivCardDesign = ((ImageWidget)((BaseWidgetView)view
                    .findViewById(R.id.ivProductDesign)).getWidgetView());
        }
    }
}
