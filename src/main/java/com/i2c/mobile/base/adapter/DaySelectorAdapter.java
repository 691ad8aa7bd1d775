/*
 * Shows one cell per comma-separated entry of the widget's CHARS_LIST property and highlights the
 * cell at selectedDay. The constructor builds the index-to-text map and resolves the first
 * selection. Binding sets colors and the selection circle. A click makes that cell selected and
 * builds a KeyValuePair with key equal to the index as a string and value equal to the entry. It
 * stores this pair in the widget's selectedData, reports it to the DataSelectorCallback, then
 * rebinds every cell.
 */
package com.i2c.mobile.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.DaySelectorWidget;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DaySelectorAdapter extends RecyclerView.Adapter<DaySelectorAdapter.DaySelectorViewHolder> {
    /**
     * Stays null when CHARS_LIST is not configured or is empty, and getItemCount then reports zero
     * rows.
     */
    private Map<Integer, String> valuesList;

    private int selectedDay = -1;
    private final DataSelectorCallback callback;
    private final Map<String, String> widgetProperties;
    private final DaySelectorWidget daySelectorWidget;
    private final Context context;

    public DaySelectorAdapter(DataSelectorCallback callback, DaySelectorWidget daySelectorWidget, Map<String, String> widgetProperties, int selectedDay) {
        this.daySelectorWidget = daySelectorWidget;
        this.context = daySelectorWidget.getContext();
        this.widgetProperties = widgetProperties;
        this.callback = callback;

        // Both checks are needed: the property must be configured and its value must be non-empty,
        // so the map is never built from an empty string.
        if (this.daySelectorWidget.isPropertyConfigured(PropertyId.CHARS_LIST.getPropertyId()) &&
                !BaseMethods.isNullOrEmptyString(this.daySelectorWidget.getPropertyValue(PropertyId.CHARS_LIST.getPropertyId()))) {
            setDataList(Objects.requireNonNull(this.daySelectorWidget.getPropertyValue(PropertyId.CHARS_LIST.getPropertyId())));
        }

        // A value of -2 forces no selection. A stored selection whose value is "-1" also
        // clears the selection; otherwise only a non-negative argument is taken.
        if (selectedDay == -2) {
            this.selectedDay = -1;
        } else {

            if ((this.daySelectorWidget.selectedData != null) && "-1".equals(this.daySelectorWidget.selectedData.getValue())) {
                this.selectedDay = -1;
            } else {
                // Any other negative argument keeps the field at its default of -1.
                if (selectedDay > -1) {
                    this.selectedDay = selectedDay;
                }
            }
        }
    }

    private void setDataList(String data) {
        this.valuesList = new ConcurrentHashMap<>();
        // The keys are positions in the split. For example, "M,T,W" becomes {0:"M", 1:"T", 2:"W"},
        // giving three cells. String.split drops trailing empty entries, so "M,T," gives only two.
        String[] chars = data.split(",");
        for (int i = 0; i < chars.length; i++) {
            valuesList.put(i, chars[i]);
        }
    }

    @Override
    public int getItemCount() {
        return valuesList == null ? 0 : valuesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DaySelectorViewHolder holder, int position) {
        holder.charTextView.setText(valuesList.get(position));
        if (position == selectedDay) {
            // Colors are read from the widgetProperties map passed in, not through the widget's
            // property lookup. A missing key leaves the color from the cell's previous bind in
            // place.
            if (widgetProperties.containsKey(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())) {
                holder.charTextView.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));
            }
            holder.selectedBackground.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBackground.setVisibility(View.GONE);
            if (widgetProperties.containsKey(PropertyId.TEXT_COLOR.getPropertyId())) {
                holder.charTextView.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.TEXT_COLOR.getPropertyId())));
            }
        }
        holder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the pair is built and reported, so a callback
                // that reads the widget sees the new selectedData.
                selectedDay = position;
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(String.valueOf(position));
                keyValuePair.setValue(valuesList.get(position));
                daySelectorWidget.selectedData = keyValuePair;
                callback.onDataSelected(keyValuePair);
                // A full rebind hides the circle on the old cell and shows it on the new one.
                // Clicking the selected cell again still reports it.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DaySelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.day_selector_widget_cell, parent, false);
        return new DaySelectorViewHolder(view);
    }

    public class DaySelectorViewHolder extends RecyclerView.ViewHolder {

        ImageView topSeperator, selectedBackground;
        TextView charTextView;
        View cellLayout;

        public DaySelectorViewHolder(@NonNull View itemView) {
            super(itemView);
            cellLayout = itemView;
            topSeperator = itemView.findViewById(R.id.ivTopSeperator);
            charTextView = itemView.findViewById(R.id.daySelectorTextView);
            selectedBackground = itemView.findViewById(R.id.daySelectorSelectedCircleBg);
        }
    }
}
