/*
 * Shows a fixed strip of letter cells whose only state is selectedPosition. Cell text, color and
 * weight come from that position when cells bind. Both taps and outside calls change it through
 * setSelectedChar. Only taps report the result to the fragment. Widget properties set the font,
 * size and colors, with gray and black fallbacks for unselected and selected text.
 */
package com.i2c.mobile.base.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.CharSelectorWidget;

/**
 * The letters A to Z of a {@link CharSelectorWidget}, one cell each. A tap selects the letter and
 * hands it to the parent fragment's onCharSelected (key and value are the letter); a second tap
 * on the selected letter clears the selection (key and value empty).
 */
public class CharSelectorAdapter extends RecyclerView.Adapter<CharSelectorAdapter.CharViewHolder> {

    /**
     * The index is the adapter position, and getItemCount returns this length.
     */
    private static final String[] CHARS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Converted to pixels per display density; for example, 40 dp at density 2.0 gives an 80 px
     * cell.
     */
    private static final int CELL_WIDTH_DP = 40;
    private static final String DEFAULT_TEXT_COLOR = "#8E8E93";
    private static final String DEFAULT_SELECTED_COLOR = "#000000";

    private final RecyclerView recyclerView;
    private final BaseFragment parentFragment;
    private final CharSelectorWidget widget;
    /**
     * NO_POSITION (-1) means no letter is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CharSelectorAdapter(RecyclerView recyclerView, BaseFragment parentFragment, CharSelectorWidget widget) {
        this.recyclerView = recyclerView;
        this.parentFragment = parentFragment;
        this.widget = widget;
    }

    @NonNull
    @Override
    public CharViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Font and size are applied once per holder here, while selection styling changes on every
        // bind.
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        int cellWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_WIDTH_DP,
                parent.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(cellWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (widget.isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId())) {
            textView.setTypeface(BaseMethods.get(parent.getContext(), widget.getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));
        }
        if (widget.isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, widget.textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId()));
        }
        return new CharViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull CharViewHolder holder, int position) {
        TextView textView = holder.textView;
        textView.setText(CHARS[position]);
        textView.setContentDescription(CHARS[position]);
        boolean selected = position == selectedPosition;
        textView.setSelected(selected);
        // The current typeface is the base so a configured font survives, and only its style
        // switches between bold and normal.
        textView.setTypeface(textView.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);
        // For example, a selected cell with HIGHLIGHTED_TEXT_COLOR unconfigured gets "#000000",
        // and an unselected cell with an empty TEXT_COLOR gets "#8E8E93".
        textView.setTextColor(Color.parseColor(getColor(selected ? PropertyId.HIGHLIGHTED_TEXT_COLOR.getPropertyId()
                : PropertyId.TEXT_COLOR.getPropertyId(), selected ? DEFAULT_SELECTED_COLOR : DEFAULT_TEXT_COLOR)));
        // The position is read at click time because recycled holders move; a removed holder gives
        // NO_POSITION, which onCharClicked ignores.
        textView.setOnClickListener(v -> onCharClicked(holder.getAdapterPosition()));
    }

    private String getColor(String propertyId, String defaultColor) {
        String color = widget.getPropertyValue(propertyId);
        // A color counts only if it is configured and non-empty.
        return widget.isPropertyConfigured(propertyId) && !BaseMethods.isNullOrEmptyString(color) ? color : defaultColor;
    }

    private void onCharClicked(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // An empty string matches no letter, which clears the selection; for example, with B (1)
        // selected, tapping B gives "" and -1, while tapping C gives "C" and 2.
        String selectedChar = position == selectedPosition ? "" : CHARS[position];
        setSelectedChar(selectedChar);
        if (parentFragment != null) {
            parentFragment.onCharSelected(new KeyValuePair(selectedChar, selectedChar));
        }
    }

    /**
     * Marks the given letter as selected (an empty or unknown letter clears the selection) and
     * scrolls it into view; the fragment is not called.
     */
    public void setSelectedChar(String selectedChar) {
        // The old position is kept so only the old and new cells rebind, not the whole strip.
        int oldPosition = selectedPosition;
        selectedPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < CHARS.length; i++) {
            // The match ignores case, so "b" selects B; a null letter matches nothing and clears
            // the selection.
            if (CHARS[i].equalsIgnoreCase(selectedChar)) {
                selectedPosition = i;
                break;
            }
        }
        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition);
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition);
            if (recyclerView != null) {
                // This only scrolls the cell into view; the selection was already stored above.
                recyclerView.scrollToPosition(selectedPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        return CHARS.length;
    }

    /**
     * The cell is the TextView itself, stored with its own type so binding needs no cast.
     */
    static class CharViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CharViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
