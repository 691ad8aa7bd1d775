/*
 * Renders a list of key/value options as a horizontal, single-choice row of rounded chips, styled
 * from a map of string properties with resource colors as fallbacks. The constructor resolves the
 * selected and unselected colors once, and each view holder applies font, size, alignment and
 * underline when it is created. onBindViewHolder paints a row in the selected or unselected scheme
 * by comparing its key with the current selection. A tap stores the tapped item as the selection
 * in both this adapter and the owning widget, rebinds every row, then reports the item to the
 * callback.
 */
package com.i2c.mobile.base.selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.HorizontalSelectorWidget;

import java.util.List;
import java.util.Map;

public class HorizontalSelectorAdapter extends RecyclerView.Adapter<HorizontalSelectorAdapter.MyViewHolder> {

    /**
     * Property value meaning on; only the exact string "1" turns underlining on, and any other
     * value leaves the title as inflated.
     */
    protected static final String TRUE = "1";

    private final List<KeyValuePair> dataSet;
    private final Context context;
    private final DataSelectorCallback callback;
    private final Map<String, String> widgetProperties;

    /**
     * Colors for the two row states, fixed at construction; Color.parseColor accepts forms such as
     * "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything else, so a
     * malformed property makes the constructor fail.
     */
    private final int selected_bg_color;
    private final int unselected_bg_color;

    private final int selected_text_color;
    private final int unselected_text_color;

    /**
     * Owning widget; a tap writes the chosen item into its selectedData field so the widget holds
     * the current choice.
     */
    HorizontalSelectorWidget parent;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        LinearLayout lytBg;

        /**
         * Styling that does not vary by position is applied once per holder instead of on every
         * bind; each property is applied only when its key is present, otherwise the layout's own
         * value stays.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.textViewName = (TextView) itemView.findViewById(R.id.testText);
            lytBg = (LinearLayout) itemView.findViewById(R.id.lytBg);
            if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
                textViewName.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            }

            if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                // FONT_SIZE must be a decimal string such as "14" or "14.5", read as scaled pixels
                // by setTextSize(float); a non-numeric value throws NumberFormatException.
                textViewName.setTextSize(Float.parseFloat(getPropertyValue(PropertyId.FONT_SIZE.getPropertyId())));
            }

            if (isPropertyConfigured(PropertyId.TEXT_ALIGNMENT.getPropertyId())) {
                textViewName.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));
            }

            if (isPropertyConfigured(PropertyId.IS_TITLE_UNDERLINED.getPropertyId())) {
                if (TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_TITLE_UNDERLINED.getPropertyId()))) {
                    // OR-ing in the flag keeps any paint flags already set on the view.
                    textViewName.setPaintFlags(textViewName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

        }

        private String getPropertyValue(String propertyKey) {
            return widgetProperties.get(propertyKey);
        }

        private boolean isPropertyConfigured(String propertyKey) {
            return widgetProperties.containsKey(propertyKey);
        }
    }

    public HorizontalSelectorAdapter(Context context, List<KeyValuePair> data, HorizontalSelectorWidget horizontalSelectorWidget, Map<String, String> traitsProperties, DataSelectorCallback dataSelectorCallback) {
        this.context = context;
        this.callback = dataSelectorCallback;
        this.dataSet = data;
        parent = horizontalSelectorWidget;
        this.widgetProperties = traitsProperties;

        if (traitsProperties.containsKey(PropertyId.SELECTED_BG_COLOR.getPropertyId())) {
            selected_bg_color = Color.parseColor(traitsProperties.get(PropertyId.SELECTED_BG_COLOR.getPropertyId()));
        } else {
            selected_bg_color = horizontalSelectorWidget.getResources().getColor(R.color.hrzntl_slctr_selected_bg_color);
        }

        if (traitsProperties.containsKey(PropertyId.UNSELECTED_BG_COLOR.getPropertyId())) {
            unselected_bg_color = Color.parseColor(traitsProperties.get(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()));
        } else {
            unselected_bg_color = horizontalSelectorWidget.getResources().getColor(R.color.white);
        }

        if (traitsProperties.containsKey(PropertyId.TEXT_COLOR_SELECTED.getPropertyId())) {
            selected_text_color = Color.parseColor(traitsProperties.get(PropertyId.TEXT_COLOR_SELECTED.getPropertyId()));
        } else {
            selected_text_color = horizontalSelectorWidget.getResources().getColor(R.color.white);
        }

        if (traitsProperties.containsKey(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId())) {
            unselected_text_color = Color.parseColor(traitsProperties.get(PropertyId.TEXT_COLOR_UNSELECTED.getPropertyId()));
        } else {
            unselected_text_color = horizontalSelectorWidget.getResources().getColor(R.color.hrzntl_slctr_unselected_text_color);
        }


    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return dataSet != null ? dataSet.size() : 0;
    }

    /**
     * Currently highlighted item, or null when none is; rows are matched to it by key, not by
     * object identity.
     */
    private KeyValuePair selectedOption = null;

    /**
     * Only stores the value; rows already bound keep their colors until they are rebound.
     */
    public void setSelectedOption(KeyValuePair selectedData) {
        this.selectedOption = selectedData;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.textViewName.setText(dataSet.get(listPosition).getValue());

        // Keys are compared ignoring case, so with a selection keyed "ab" a row keyed "AB" is
        // drawn as selected too.
        if (selectedOption != null && dataSet.get(listPosition).getKey().equalsIgnoreCase(selectedOption.getKey())) {

            // mutate() gives this row its own drawable state, so setting its color does not
            // recolor other views that loaded round_rect_bg; the cast requires that resource to be
            // a shape drawable.
            Drawable d = ContextCompat.getDrawable(context, R.drawable.round_rect_bg).mutate();
            ((GradientDrawable) d).setColor(selected_bg_color);
            holder.lytBg.setBackground(d);
            holder.textViewName.setTextColor(selected_text_color);
            // The accessibility description is the trimmed label followed by a localized message
            // looked up by key; the two branches use different keys.
            holder.lytBg.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + BaseMethods.getMessages(this.context, "13132"));

        } else {

            Drawable d = ContextCompat.getDrawable(context, R.drawable.round_rect_bg).mutate();
            ((GradientDrawable) d).setColor(unselected_bg_color);
            holder.lytBg.setBackground(d);
            holder.textViewName.setTextColor(unselected_text_color);
            holder.lytBg.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + BaseMethods.getMessages(this.context, "13133"));

        }

        // The listener is replaced on every bind, so a recycled holder reports the item at the
        // position it was last bound to.
        holder.lytBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = dataSet.get(listPosition);
                parent.selectedData = selectedOption;
                // Rebinding all rows is what returns the previously selected row to the unselected
                // colors, since each row's look is decided only in its bind.
                notifyDataSetChanged();

                // The description is set on the shared item object before the callback runs, so
                // the callback and anything else holding that item see "Horizontal".
                selectedOption.setDescription("Horizontal");
                if (callback != null) {
                    callback.onDataSelected(selectedOption);
                }

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // NO_OF_COLUMNS must be present and an integer string; Integer.parseInt throws
        // NumberFormatException on null or non-numeric values.
        int noOfColumns = Integer.parseInt(widgetProperties.get(PropertyId.NO_OF_COLUMNS.getPropertyId()));

        // -1 columns means a flexible-width item layout
        if (noOfColumns == -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_selector_flex, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_selector, parent, false);
        }

        return new MyViewHolder(view);
    }
}
