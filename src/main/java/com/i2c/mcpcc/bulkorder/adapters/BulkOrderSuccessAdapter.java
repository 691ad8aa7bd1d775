/*
 * Lists the line items of a completed bulk order. Each row shows the product name, a "QTY:"
 * quantity label, the line faces amount formatted with the shared currency code and symbol, and
 * the card design image decoded from the design cache. The row count is capped by limit, which
 * starts at 2. LoadMoreRecords switches between showing every item and showing two, then refreshes
 * the whole list. Widget properties come from the stored view configuration kept under the
 * BulkOrderGPSuccess class name.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.fragments.BulkOrderGPSuccess;
import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class BulkOrderSuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    private final Map<String, Map<String, String>> appWidgetProps;

    List<LineItem> lineItemsList;
    ModuleContainer2 moduleContainerCallback;
    /**
     * Upper bound on the number of rows getItemCount reports; 2 is the collapsed size.
     */
    int limit = 2;
    static final String QTY = "QTY:";
    BaseFragment fragment;

    public BulkOrderSuccessAdapter(Activity context, List<LineItem> lineItemsList,
                                   ModuleContainer2 moduleContainerCallback, BaseFragment fragment) {

        this.context = context;
        this.appWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(BulkOrderGPSuccess.class.getSimpleName());
        this.lineItemsList = lineItemsList;
        this.moduleContainerCallback = moduleContainerCallback;
        this.fragment = fragment;
    }

    /**
     * Passing true sets limit to size + 1, so 5 items give a limit of 6 and getItemCount returns
     * all 5. Passing false restores the two-row cap. The row count can change, so the whole data
     * set is notified rather than single items.
     */
    public void LoadMoreRecords(boolean allRecords) {
        if (allRecords) {
            limit = lineItemsList.size() + 1;
        } else {
            limit = 2;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and limit: 5 items with a limit of 2 give 2, and 1
        // item gives 1. lineItemsList must not be null here.
        if (lineItemsList.size() <= limit) {
            return lineItemsList.size();
        }
        return limit;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExtendedViewHolder mHolder = (ExtendedViewHolder) holder;
        // Currency code and symbol are read from the fragment's baseModuleCallBack on every bind.
        String currencyCode = fragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue());
        String currencySymbol = fragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue());

        if (lineItemsList != null && !lineItemsList.isEmpty()) {

            // The cached design bytes are decoded only when present; a cache miss returning null
            // leaves the bitmap null.
            byte[] cardDesignImage = CacheManager.getInstance().getDesignCacheData(lineItemsList.get(position).getCardDesignId());
            Bitmap bitmap = BaseMethods.byteArrayToBitmap(cardDesignImage, context);

            // Long product names are cut to two lines and end with an ellipsis.
            mHolder.lblCategory.setMaxLines(2);
            mHolder.lblCategory.setEllipsize(TextUtils.TruncateAt.END);
            mHolder.lblCategory.setText(lineItemsList.get(position).getProductName());
            // tvCardFee carries the quantity text, so a quantity of 3 shows "QTY: 3". tvCardQty
            // carries the formatted line faces amount.
            mHolder.tvCardFee.setText(QTY+" "+lineItemsList.get(position).getQuantity());
            mHolder.tvCardQty.setAmountText(currencyCode, currencySymbol, String.valueOf(lineItemsList.get(position).getLineFacesAmount()));


            // Without a decoded bitmap the image widget is left as it was.
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                mHolder.ivCardDesign.setImage(bitmapDrawable);
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView does not supply the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_order_success, null, false);
        return new ExtendedViewHolder(view, appWidgetProps);
    }

    private class ExtendedViewHolder extends BaseRecycleViewHolder {

        ImageWidget ivCardDesign;
        LabelWidget lblCategory, tvCardFee, tvCardQty;


        public ExtendedViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            // The fragment is passed to the base holder along with the widget properties.
            super(view, appWidgetProps, fragment);

            ivCardDesign = ((ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivCardDesign)).getWidgetView());
            lblCategory = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblCategory)).getWidgetView());
            tvCardFee = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardFee)).getWidgetView());
            tvCardQty = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardQty)).getWidgetView());
        }
    }

}
