/*
 * Fills the BulkOrderCardDesignPicker dialog with card design choices. Each row first shows a
 * placeholder and then asks GiftCardHelper to load the design image for that entry's design and
 * program id. Tapping a row sends its design value to the CardDesignSelectionListener and then
 * dismisses the parent dialog. Image rows are sized to 28% of the screen height when each holder
 * is created, and item ids are simply positions.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.fragments.BulkOrderCardDesignPicker;
import com.i2c.mcpcc.bulkorder.model.CardPrgDesignList;
import com.i2c.mcpcc.bulkorder.util.CardDesignSelectionListener;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import java.util.List;
import java.util.Map;

public class CardDesignPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    private final Map<String, Map<String, String>> appWidgetProps;
    /**
     * Supplies the fragment used for image loading and is dismissed once a design is chosen.
     */
    private final BulkOrderCardDesignPicker parentDialog;
    private final List<CardPrgDesignList> cardPrgDesignLists;
    private final CardDesignSelectionListener cardDesignUpdate;

    public CardDesignPickerAdapter(Activity context, BulkOrderCardDesignPicker parentDialog,
                                   List<CardPrgDesignList> cardPrgDesignLists,
                                   CardDesignSelectionListener cardDesignUpdate) {
        this.context = context;
        this.appWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(BulkOrderCardDesignPicker.class.getSimpleName());
        this.parentDialog = parentDialog;
        this.cardPrgDesignLists = cardPrgDesignLists;
        this.cardDesignUpdate = cardDesignUpdate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_order_card_design_picker, null, false);
        return new DesignViewHolder(view, appWidgetProps);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DesignViewHolder designHolder = (DesignViewHolder) holder;
        // Resetting to the placeholder on every bind means a recycled row does not keep the
        // previous entry's design while the new one loads.
        designHolder.ivCardDesign.setImage(R.drawable.ic_card_placeholder);
        if (cardPrgDesignLists.get(position) != null) {
            // Null is passed for the product and the product list, so only the design value and
            // program id describe what to load.
            GiftCardHelper.loadCardDesignImage(designHolder.ivCardDesign,
                    null, position, parentDialog.fragment, null, cardPrgDesignLists.get(position).getCardDesign(),
                    cardPrgDesignLists.get(position).getCardPrgId());
        }
        // The tap first passes this position's design value to the listener and then closes the
        // dialog, so the listener runs before the dismissal.
        designHolder.ivCardDesign.setOnClickListener(view -> {
            cardDesignUpdate.updateSelectedCardDesign(cardPrgDesignLists.get(position).getCardDesign());
            parentDialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (cardPrgDesignLists != null) {
            return cardPrgDesignLists.size();
        } else {
            return 0;
        }
    }

    private class DesignViewHolder extends BaseRecycleViewHolder {

        ImageWidget ivCardDesign;

        public DesignViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            super(view, appWidgetProps);
            // Requests a new layout before and after the height change, so the resized image is
            // measured again.
            view.requestLayout();
            ivCardDesign = ((ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivBulkOrderCardDesign)).getWidgetView());
            // The cast requires the image widget's layout params to be FrameLayout params.
            FrameLayout.LayoutParams layoutParame = (FrameLayout.LayoutParams) ivCardDesign.getLayoutParams();
            // 28% of the screen height from the adapter's Activity, so a 2000 px screen gives 560
            // px, truncated to an int.
            layoutParame.height = (int) (BaseMethods.getScreenHeight(context) * 0.28);
            view.requestLayout();
        }

    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id. RecyclerView reads these ids only when stable ids are
        // enabled on the adapter.
        return (long) position;
    }
}
