/*
 * Shows a list of KeyValuePair options as single-choice radio-style boxes, styled from properties
 * configured on a RadioBtnSelectorWidget. Each option's own selected flag drives how its box is
 * drawn; a click clears every flag, sets the clicked one, rebinds the whole list and then reports
 * the choice through SelectionCallback. Colours, corner radius, font, text size and button height
 * are read from the widget only when configured, and otherwise the layout's own defaults apply.
 * Each view holder records those defaults when it is created so a deselected box can be restored
 * to them.
 */
package com.i2c.mobile.base.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;

import java.util.List;

public class RadioBtnSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Not final because updateList swaps in a new list.
     */
    private List<KeyValuePair> selectionOpts;
    /**
     * Source of every styling property read by this adapter and its holders.
     */
    private final RadioBtnSelectorWidget toggleSelectorWdgt;
    private final SelectionCallback callback;


    public RadioBtnSelectorAdapter(Context context, List<KeyValuePair> options, RadioBtnSelectorWidget toggleSelectorWdgt,
                                   SelectionCallback callback) {
        this.mContext = context;
        this.selectionOpts = options;
        this.toggleSelectorWdgt = toggleSelectorWdgt;
        this.callback = callback;
    }

    private GradientDrawable getDrawableWithRadius(float radius, String bgColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        if (!BaseMethods.isNullOrEmptyString(bgColor)) {
            // An empty or null colour leaves the drawable without a fill; a malformed colour
            // string makes Color.parseColor throw IllegalArgumentException.
            gradientDrawable.setColor(Color.parseColor(bgColor));
        }
        return gradientDrawable;
    }

    private void unSelectAll() {
        // Only flags on the current list are cleared, so the other options' selected state lives
        // in the KeyValuePair objects.
        for (KeyValuePair option : selectionOpts) {
            option.setSelected(false);
        }
    }

    /**
     * The selected state only overrides the colours that are configured, so an unconfigured selected
     * colour leaves the recycled view's previous colour showing.
     */
    private void updateBox(ToggleViewHolder holder, boolean isSelected) {
        if (isSelected) {
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())) {
                holder.tvLabel.setTextColor(Color.parseColor(toggleSelectorWdgt.getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));
            }
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.SELECTED_BG_COLOR.getPropertyId())) {
                setBackgroundColor(holder.cardView, toggleSelectorWdgt.getPropertyValue(PropertyId.SELECTED_BG_COLOR.getPropertyId()));
            }
        } else {
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
                holder.tvLabel.setTextColor(Color.parseColor(toggleSelectorWdgt.getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            } else {
                // Falls back to the text colours captured when the holder was created, undoing any
                // selected colour left by a previous bind.
                holder.tvLabel.setTextColor(holder.defaultTextColors);
            }

            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
                setBackgroundColor(holder.cardView, toggleSelectorWdgt.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
            } else {
                holder.cardView.setBackground(holder.defaultBackground);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return selectionOpts == null ? 0 : selectionOpts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final KeyValuePair action = selectionOpts.get(position);
        ToggleViewHolder toggleHolder = (ToggleViewHolder) holder;
        toggleHolder.tvLabel.setText(action.getValue());
        updateBox(toggleHolder, action.isSelected());
        // The listener captures the item rather than the position, so a click always selects the
        // item bound at that moment.
        toggleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(action);
            }
        });
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, which must contain cardView, parentLaout and tvLabel.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_radio_btn_selector, parent, false);
        return new ToggleViewHolder(v);
    }


    public void setBackgroundColor(FrameLayout cardView, String bgColor) {
        float radius = 0;
        // Without a configured radius the corners stay square (radius 0); a configured value is
        // scaled by heightAdjustment.
        if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.CORNER_RADIUS.getPropertyId())) {
            radius = toggleSelectorWdgt.heightAdjustment(toggleSelectorWdgt.getPropertyValue(PropertyId.CORNER_RADIUS.getPropertyId()));
        }
        cardView.setBackground(getDrawableWithRadius(radius, bgColor));
    }

    public void updateList(List<KeyValuePair> list) {
        // Keeps the given list reference as is; its items' existing selected flags decide what is
        // highlighted.
        selectionOpts = list;
        notifyDataSetChanged();
    }

    public void updateSelection(KeyValuePair action) {
        // Clearing first keeps at most one option selected; the callback runs after the rebind
        // request, so it sees the new selection already stored.
        unSelectAll();
        action.setSelected(true);
        notifyDataSetChanged();
        callback.selectionChanged(action);
    }

    /**
     * Uses the expandable library's ParentViewHolder only as a plain holder for one box.
     */
    class ToggleViewHolder extends ParentViewHolder {
        private final TextView tvLabel;
        private final FrameLayout cardView;
        private final ColorStateList defaultTextColors;
        private final Drawable defaultBackground;

        public ToggleViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cardView);
            LinearLayout parentLayout = v.findViewById(R.id.parentLaout);
            tvLabel = v.findViewById(R.id.tvLabel);
            // Defaults are captured before any configured styling is applied, so they hold the
            // layout's own colours and background.
            defaultTextColors = tvLabel.getTextColors();
            defaultBackground = cardView.getBackground();
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId())) {
                tvLabel.setTextColor(Color.parseColor(toggleSelectorWdgt.getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
            }
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
                tvLabel.setTypeface(BaseMethods.get(mContext, toggleSelectorWdgt.getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
            }
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
                // textSizeAdjustment receives the font-size property id here, not the configured
                // value.
                tvLabel.setTextSize(toggleSelectorWdgt.textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
            }
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
                setBackgroundColor(cardView, toggleSelectorWdgt.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
            }
            if (toggleSelectorWdgt.isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId())) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        toggleSelectorWdgt.heightAdjustment(toggleSelectorWdgt.getPropertyValue(PropertyId.BUTTON_HEIGHT.getPropertyId())));
                // The new params give the row a configured height with fixed 10-pixel margins on
                // left, top and right, and none below.
                params.setMargins(10, 10, 10, 0);
                parentLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Receives the option that was just marked selected.
     */
    public interface SelectionCallback {
        void selectionChanged(KeyValuePair option);
    }


    /**
     * A label paired with a mutable selected flag.
     */
    public static final class ToggleOption {
        private String text;
        private boolean selected;

        public ToggleOption(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
