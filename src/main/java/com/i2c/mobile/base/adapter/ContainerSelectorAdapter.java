/*
 * Shows a list of KeyValuePair entries as selectable cards for a ContainerSelectorWidget. Fonts,
 * text sizes, colors, shadow, border and the corner image all come from the widget's configured
 * properties. The current selection is kept in selectedPosition. Binding picks it up from each
 * item's isSelected flag. A click clears every flag, stores the new position, rebinds all rows
 * with notifyDataSetChanged, scrolls the widget to the row and passes the item to the BaseFragment
 * callback. The selected row differs only in its border drawable and the tint of its corner image.
 */
package com.i2c.mobile.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.BitmapUtil;
import com.i2c.mobile.base.widget.ContainerSelectorWidget;

import java.util.List;

public class ContainerSelectorAdapter extends RecyclerView.Adapter<ContainerSelectorAdapter.DayViewHolder> {

    private final BaseFragment callback;
    /**
     * -1 means nothing is selected. Bind raises this to the index of any item flagged selected,
     * and clicks overwrite it. Nothing else resets it, so it stays at the last such index.
     */
    private int selectedPosition = -1;
    private final List<KeyValuePair> dataList;
    private final ContainerSelectorWidget containerSelectorWidget;
    private final Context context;

    public ContainerSelectorAdapter(ContainerSelectorWidget containerSelectorWidget, List<KeyValuePair> modelList, BaseFragment callback) {
        this.callback = callback;
        this.dataList = modelList;
        this.containerSelectorWidget = containerSelectorWidget;
        this.context = containerSelectorWidget.getContext();
    }


    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows and onBindViewHolder
        // never reads dataList.
        return dataList != null ? dataList.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull final DayViewHolder holder, final int position) {

        if (containerSelectorWidget == null) {
            return;
        }

        // This must run before setIvUprRightImg and getBorderIfEnabled below, because both compare
        // selectedPosition with position to choose the selected look.
        if (dataList.get(position).isSelected()) {
            selectedPosition = position;
        }

        // Set TitleFont
        if (containerSelectorWidget.isPropertyConfigured(PropertyId.TITLE_FONT_NAME.getPropertyId())) {
            holder.weekDay.setTypeface(BaseMethods.get(context, containerSelectorWidget.getPropertyValue(PropertyId.TITLE_FONT_NAME.getPropertyId())));
        }

        //Set Title FontSize
        if (containerSelectorWidget.isPropertyConfigured(PropertyId.TITLE_FONT_SIZE.getPropertyId())) {
            holder.weekDay.setTextSize(BaseMethods.getAdjustedTextSize(containerSelectorWidget.getPropertyValue(PropertyId.TITLE_FONT_SIZE.getPropertyId()), context));
        }

        //Set Text Color
        if (containerSelectorWidget.isPropertyConfigured(PropertyId.LBL_FONT_COLOR.getPropertyId())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
            // configured LBL_FONT_COLOR must be a valid color string such as "#FF0000".
            holder.weekDay.setTextColor(Color.parseColor((containerSelectorWidget.getPropertyValue(PropertyId.LBL_FONT_COLOR.getPropertyId()))));
        }

        // Set LbLFont
        if (containerSelectorWidget.isPropertyConfigured(PropertyId.LBL_FONT.getPropertyId())) {
            holder.topRightCount.setTypeface(BaseMethods.get(context, containerSelectorWidget.getPropertyValue(PropertyId.LBL_FONT.getPropertyId())));
        }

        //Set LbLFont FontSize
        if (containerSelectorWidget.isPropertyConfigured(PropertyId.LBL_FONT_SIZE.getPropertyId())) {
            holder.topRightCount.setTextSize(BaseMethods.getAdjustedTextSize(containerSelectorWidget.getPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId()), context));
        }

        // The shadow is applied before the margins because the margin sums below subtract the
        // shadow padding read back from the same view.
        containerSelectorWidget.applyShadow(holder.background);

        // The first row gets an outer left margin of the adjusted width for "20", minus the view's
        // left shadow padding, so the shadow sits inside that margin. If the list has one row,
        // both this block and the next run on it.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.background.getLayoutParams();
            layoutParams.setMargins(BaseMethods.widthAdjustment("20", context) - containerSelectorWidget.getShadowPaddingLeft(holder.background), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.background.setLayoutParams(layoutParams);
        }

        // The last row gets the matching outer margin on its right side, computed the same way.
        if (position == dataList.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.background.getLayoutParams();
            int rightMargin = BaseMethods.widthAdjustment("20", context) - containerSelectorWidget.getShadowPaddingLeft(holder.background);
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, rightMargin, layoutParams.bottomMargin);
            holder.background.setLayoutParams(layoutParams);
        }

        setIvUprRightImg(holder, position);

        // The widget returns a border for the selected or the unselected state. When it returns
        // null, the card's background is left as it is.
        GradientDrawable gradientDrawable = containerSelectorWidget.getBorderIfEnabled(selectedPosition == position);
        if (gradientDrawable != null) {
            holder.cardView.setBackground(gradientDrawable);
        }

        // The badge shows only when customData is a non-empty String that parses to a number above
        // zero. For example, "3" shows the badge with 3, while "0" or a non-String value hides
        // both the badge and its image. The string must be numeric, because Integer.parseInt
        // throws NumberFormatException otherwise.
        if (dataList.get(position).getCustomData() instanceof String && !BaseMethods.isNullOrEmptyString(((String) dataList.get(position).getCustomData())) && Integer.parseInt(((String) dataList.get(position).getCustomData())) > 0) {
            holder.setTopRightCount(((String) dataList.get(position).getCustomData()));
            holder.ivUprRightImg.setVisibility(View.VISIBLE);
            holder.topRightCount.setVisibility(View.VISIBLE);
        } else {

            holder.ivUprRightImg.setVisibility(View.GONE);
            holder.topRightCount.setVisibility(View.GONE);
        }

        // An empty or null value leaves the title TextView with whatever text it already had.
        if (!BaseMethods.isNullOrEmptyString(dataList.get(position).getValue())) {
            holder.setWeekDay(dataList.get(position).getValue());
        }

        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so the callback is not
                // called again.
                if (selectedPosition != position) {
                    for (KeyValuePair item : dataList) {
                        // Every item's flag is cleared, including items not yet bound. Otherwise the
                        // next bind would move selectedPosition back, because bind reads isSelected().
                        item.setSelected(false);
                    }
                    selectedPosition = position;
                    // Every row is rebound, not just the two that changed, so both the old and the
                    // new selected row redraw their border and icon tint.
                    notifyDataSetChanged();

                    containerSelectorWidget.smoothScrollToPosition(selectedPosition);
                    if (callback != null) {
                        // The callback runs last, after selection state, redraw and scroll have
                        // all been requested.
                        callback.onContainerSelected(dataList.get(position));
                    }
                }
            }
        });
    }

    @Override
    @NonNull
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_container_selector, parent, false);
        return new DayViewHolder(itemView);
    }

    /**
     * Resolves the corner image by name from the widget and tints it. The selected row uses the
     * SELECTED_BORDER_COLOR value and every other row uses UNSELECTED_IMG_COLOR. For example, with
     * selectedPosition 2, binding row 2 takes the selected border color.
     */
    private void setIvUprRightImg(DayViewHolder holder, int position) {
        Drawable drawableImg = null;

        if (containerSelectorWidget.isPropertyConfigured(PropertyId.UPR_RYT_IMG_NAME.getPropertyId()) && !BaseMethods.isNullOrEmptyString(PropertyId.UPR_RYT_IMG_NAME.getPropertyId())) {
            String topRgtImageName = containerSelectorWidget.getPropertyValue(PropertyId.UPR_RYT_IMG_NAME.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(topRgtImageName)) {
                drawableImg = containerSelectorWidget.getDrawableFromImageName(topRgtImageName);
            }
        }

        String colorCode = "";

        if (selectedPosition == position) {
            if (containerSelectorWidget.isPropertyConfigured(PropertyId.SELECTED_BORDER_COLOR.getPropertyId())) {
                colorCode = containerSelectorWidget.getPropertyValue(PropertyId.SELECTED_BORDER_COLOR.getPropertyId());
            }
        } else {
            if (containerSelectorWidget.isPropertyConfigured(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId())) {
                colorCode = containerSelectorWidget.getPropertyValue(PropertyId.UNSELECTED_IMG_COLOR.getPropertyId());
            }
        }

        // Tinting needs both a color string and a resolved drawable. Without a color, the drawable
        // is shown untinted.
        if (!BaseMethods.isNullOrEmptyString(colorCode) && drawableImg != null) {
            drawableImg = BitmapUtil.changeDrawableColor(context, drawableImg, Color.parseColor(colorCode));
        }

        // When no drawable resolves, the ImageView keeps the image it last displayed.
        if (drawableImg != null) {
            holder.ivUprRightImg.setImageDrawable(drawableImg);
        }
    }

    /**
     * Holds the views of one cell. Padding is set once at creation, so each bind only changes
     * text, style, visibility and backgrounds.
     */
    protected class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView topRightCount;

        private TextView weekDay;

        private View background;
        private ImageView ivUprRightImg;
        FrameLayout cardView;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            initializeView();
            setWeekDayPadding();
            setTopRightCountPadding();


        }


        private void initializeView() {
            // The root view itself is the click target and the view that gets margins and a
            // shadow. The inner container gets the border drawable.
            background = itemView;
            cardView = itemView.findViewById(R.id.container);
            ivUprRightImg = itemView.findViewById(R.id.ivUprRightImg);
            topRightCount = itemView.findViewById(R.id.topRgtCount);
            weekDay = itemView.findViewById(R.id.weekDay);
        }

        private void setTopRightCountPadding() {
            // The values are passed as strings and scaled through BaseMethods width and height
            // adjustment for the current context.
            topRightCount.setPadding(0, BaseMethods.heightAdjustment("1", context), BaseMethods.widthAdjustment("6", context), 0);

        }

        private void setWeekDayPadding() {
            weekDay.setPadding(BaseMethods.widthAdjustment("32", context), BaseMethods.heightAdjustment("25", context),
                    BaseMethods.widthAdjustment("32", context), BaseMethods.heightAdjustment("25", context));
        }

        public void setTopRightCount(String topRightCount) {
            this.topRightCount.setText(topRightCount);
        }

        public void setWeekDay(String weekDay) {
            this.weekDay.setText(weekDay);
        }

    }
}
