/*
 * Binds a RecyclerView of time restriction rows. Each row stacks one fixed-height slot view per
 * time string in llSlot. When the row's model has a title, it also fills llSlotDescription with a
 * description panel as tall as the whole slot stack. Slot and panel views come from
 * WidgetVCUtil.createWidgetVC with the fragment and vcIdForSlot, and they are rebuilt on each bind
 * because holders are recycled. Clicking a filled panel hands its TimeRestrictionWidgetSlots to
 * the callback, and the panel colors are picked by row position.
 */
package com.i2c.mobile.base.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.RandomColorsEnum;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.TimeRestrictionSlotCallBack;
import com.i2c.mobile.base.model.TimeRestrictionWidgetSlots;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;

public class TimeRestrictionAdapter extends RecyclerView.Adapter<TimeRestrictionAdapter.TimeRestrictionSlotViewHolder> {
    /**
     * Height of one slot in dp; slot views and the description panel are both sized in multiples
     * of it so they line up.
     */
    private static final int SLOT_HEIGHT = 50;
    @NonNull
    private final List<TimeRestrictionWidgetSlots> slotsList;
    private final BaseFragment baseFragment;
    private final String vcIdForSlot;
    private final TimeRestrictionSlotCallBack timeRestrictionSlotCallBack;

    public TimeRestrictionAdapter(BaseFragment baseFragment, @NonNull List<TimeRestrictionWidgetSlots> slotsList, String vcIdForSlot, TimeRestrictionSlotCallBack timeRestrictionSlotCallBack) {
        this.baseFragment = baseFragment;
        this.slotsList = slotsList;
        this.vcIdForSlot = vcIdForSlot;
        this.timeRestrictionSlotCallBack = timeRestrictionSlotCallBack;
    }

    @Override
    public int getItemCount() {
        return slotsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TimeRestrictionSlotViewHolder holder, int position) {
        TimeRestrictionWidgetSlots timeRestrictionWidgetItem = slotsList.get(position);
        // Rows with a null item or no slots are left empty, clearing what a recycled holder
        // showed before.
        if (timeRestrictionWidgetItem != null &&
                timeRestrictionWidgetItem.getSlotsTime() != null &&
                timeRestrictionWidgetItem.getSlotsTime().size() > 0) {
            // Views from the holder's previous row are cleared first, otherwise rebinding would
            // keep adding slots.
            holder.llSlot.removeAllViews();
            int sWidth = 0, sHeight = 0;

            for (String slots : timeRestrictionWidgetItem.getSlotsTime()) {
                // Each slot gets its own vertical container with weight 1 and the fixed slot
                // height, and the slot back view is created inside it.
                LinearLayout linearLayout = new LinearLayout(baseFragment.activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseMethods.dpToPx(SLOT_HEIGHT), 1));
                WidgetVCUtil.createWidgetVC(linearLayout, R.layout.item_time_restriction_slot_back_view, null, baseFragment, vcIdForSlot);
                LabelWidget tvTime = (LabelWidget) ((BaseWidgetView) linearLayout.findViewById(R.id.tvTime)).getWidgetView();
                tvTime.setText(slots);
                tvTime.measureWidget();
                // Labels containing "30" are made INVISIBLE rather than GONE, so the slot keeps
                // the space of its label.
                if (slots.contains("30")) {
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                }
                // The largest label width and height over all slots become the panel's left and
                // top padding, so the panel starts beside and below the labels.
                sWidth = Math.max(tvTime.getWidgetExpectedWidth(), sWidth);
                sHeight = Math.max(tvTime.getWidgetExpectedHeight(), sHeight);
                holder.llSlot.addView(linearLayout);
            }
            holder.llSlotDescription.removeAllViews();

            // The height is reset to WRAP_CONTENT first, so a holder that earlier showed a titled
            // row does not keep a fixed height when this row has no title.
            ViewGroup.LayoutParams layoutParams = holder.llSlotDescription.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.llSlotDescription.setLayoutParams(layoutParams);
            if (timeRestrictionWidgetItem.getTimeRestrictionModel() != null &&
                    !BaseMethods.isNullOrEmptyString(timeRestrictionWidgetItem.getTimeRestrictionModel().getTitle())) {
                // The panel height covers every slot: 4 slots give 4 × 50 = 200dp, converted to
                // pixels.
                layoutParams.height = BaseMethods.dpToPx((timeRestrictionWidgetItem.getSlotsTime().size() * SLOT_HEIGHT));
                holder.llSlotDescription.setLayoutParams(layoutParams);
                WidgetVCUtil.createWidgetVC(holder.llSlotDescription, R.layout.item_time_restriction_slot_front_view, null, baseFragment, vcIdForSlot);
                LinearLayout conSlotMainView = holder.llSlotDescription.findViewById(R.id.llSlotDescriptionMain);
                ViewGroup.LayoutParams llParams = conSlotMainView.getLayoutParams();
                // The inner main view gets the same height so the colored header spans the whole
                // slot stack.
                llParams.height = BaseMethods.dpToPx((timeRestrictionWidgetItem.getSlotsTime().size() * SLOT_HEIGHT));
                conSlotMainView.setPadding(sWidth, sHeight, 0, 0);
                conSlotMainView.setLayoutParams(llParams);
                setSlotHeaderView(position, holder.llSlotDescription, timeRestrictionWidgetItem);
            }
        } else {
            holder.llSlot.removeAllViews();
            holder.llSlotDescription.removeAllViews();
            holder.llSlotDescription.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @NonNull
    @Override
    public TimeRestrictionSlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_time_restriction_widget_slot, parent, false);
        return new TimeRestrictionSlotViewHolder(itemView);
    }

    /**
     * Fills and colors the description header in the front view just created; it reads the row's
     * title, which the caller has already checked is present.
     */
    private void setSlotHeaderView(int position, LinearLayout linearLayout, TimeRestrictionWidgetSlots timeRestrictionWidgetItem) {

        ContainerWidget containerWidget = (ContainerWidget) ((BaseWidgetView) linearLayout.findViewById(R.id.containerSlotDescription))
                .getWidgetView();
        LabelWidget labelWidget = (LabelWidget) ((BaseWidgetView) linearLayout.findViewById(R.id.tvSlotDescription))
                .getWidgetView();

        // White goes on the wrapper view, while the inner container gets the position-based color
        // below.
        linearLayout.findViewById(R.id.containerSlotDescription).setBackgroundColor(Color.parseColor("#ffffff"));

        labelWidget.setText(timeRestrictionWidgetItem.getTimeRestrictionModel().getTitle());
        // The tag is the item itself, so the click check passes for this row; a null callback is
        // skipped.
        containerWidget.setTag(timeRestrictionWidgetItem);
        containerWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof TimeRestrictionWidgetSlots) {
                    if (timeRestrictionSlotCallBack != null)
                        timeRestrictionSlotCallBack.onFilledSlotClicked(timeRestrictionWidgetItem);
                }
            }
        });
        // Colors are chosen by row position: the first of the pair is the background and the
        // second is the label's text color. With no pair, the defaults stay.
        Pair<String, String> colors = RandomColorsEnum.getRandomColor(position);
        if (colors != null) {
            containerWidget.putPropertyValue(PropertyId.BG_COLOR.getPropertyId(), colors.first);
            containerWidget.setBackgroundColor(PropertyId.BG_COLOR.getPropertyId());
            labelWidget.setTextColor(Color.parseColor(colors.second));
        }
    }


    /**
     * Holds the slot column and the description panel of one inflated row, looked up once when the
     * holder is created.
     */
    public static class TimeRestrictionSlotViewHolder extends RecyclerView.ViewHolder {
        View cellLayout;
        LinearLayout llSlot, llSlotDescription;

        public TimeRestrictionSlotViewHolder(@NonNull View itemView) {
            super(itemView);
            cellLayout = itemView;
            llSlot = itemView.findViewById(R.id.llSlot);
            llSlotDescription = itemView.findViewById(R.id.llSlotDescription);
        }
    }
}
