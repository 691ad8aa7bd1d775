/*
 * Binds one row of the full secure keyboard into a RecyclerView, one fixed-height TextView per key
 * string, and sends each tap to the matching ItemClickListener method. The shift state lives in
 * shiftBtnEnabled. It decides whether letter keys show and type upper or lower case, and whether
 * the shift key is drawn as selected. A tap on shift only hands the listener the flipped value.
 * The adapter neither stores that value nor notifies itself, so the listener has to pass it back
 * through setShiftBtnEnabled and rebind the keys.
 */
package com.i2c.mobile.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.base.fragment.BaseFragment;

import java.util.List;

/**
 * One row of keys of the secure keyboard (letters, numbers, symbols). Each key view carries its
 * text as tag. Shift, delete and the layout switch keys go to their own callbacks; an "EMPTY" key
 * is a blank cell.
 */
public class NumericPadAdapter extends RecyclerView.Adapter<NumericPadAdapter.KeyViewHolder> {

    private static final int KEY_HEIGHT_DP = 48;
    private List<String> data;
    private final Context context;
    private final BaseFragment parentFragment;
    private final ItemClickListener itemClickListener;
    /**
     * False until setShiftBtnEnabled is called, so letters start in lower case.
     */
    private boolean shiftBtnEnabled;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onControlKeyClick(View view, int position);

        void onChangeKeyPadClick();

        void onNumbersKeyPadClick();

        void onShiftKeyClick(boolean flipButton);
    }

    public NumericPadAdapter(List<String> data, Context context, BaseFragment parentFragment, ItemClickListener itemClickListener) {
        this.data = data;
        this.context = context;
        this.parentFragment = parentFragment;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only swaps the list; a notify call is needed before the keys on screen change.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * Affects only keys bound after the call; notifyDataSetChanged is needed so that visible
     * letters change case.
     */
    public void setShiftBtnEnabled(boolean shiftBtnEnabled) {
        this.shiftBtnEnabled = shiftBtnEnabled;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView keyView = new TextView(context);
        keyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.dpToPx(KEY_HEIGHT_DP)));
        keyView.setGravity(Gravity.CENTER);
        return new KeyViewHolder(keyView);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
        // Every branch works on key directly, and the letter branch changes its case, so entries
        // must be non-null strings.
        String key = data.get(position);
        TextView keyView = holder.keyView;
        // Holders are reused, so the previous key's listener and clickable state are cleared
        // before this key is bound.
        keyView.setOnClickListener(null);
        keyView.setClickable(true);
        if (KeyboardView.KEY_EMPTY_BTU.equalsIgnoreCase(key)) {
            keyView.setText("");
            keyView.setTag(key);
            keyView.setClickable(false);
            return;
        }
        if (KeyboardView.KEY_SHIFT_BTU.equalsIgnoreCase(key)) {
            keyView.setText("\u21E7");
            keyView.setTag(key);
            // The selected state draws the shift key as active while upper case is on.
            keyView.setSelected(shiftBtnEnabled);
            // Passes the value shift should take next; this adapter's own flag stays as it is
            // until setShiftBtnEnabled is called.
            keyView.setOnClickListener(v -> itemClickListener.onShiftKeyClick(!shiftBtnEnabled));
        } else if (KeyboardView.KEY_DELETE_BTU.equalsIgnoreCase(key) || KeyboardView.KEY_DELETE_BOTTOM_BTU.equalsIgnoreCase(key)) {
            keyView.setText("\u232B");
            keyView.setTag(key);
            keyView.setOnClickListener(v -> itemClickListener.onControlKeyClick(v, holder.getAdapterPosition()));
        } else if (KeyboardView.KEY_SYMBOLIC_BTU.equals(key)) {
            keyView.setText(key);
            keyView.setTag(key);
            keyView.setOnClickListener(v -> itemClickListener.onChangeKeyPadClick());
        } else if (KeyboardView.KEY_NUMBER_BTN.equals(key)) {
            keyView.setText(key);
            keyView.setTag(key);
            keyView.setOnClickListener(v -> itemClickListener.onNumbersKeyPadClick());
        } else {
            // Letters follow the shift state; the tag is what gets typed.
            String text = shiftBtnEnabled ? key.toUpperCase(BaseConstants.Values.LOCALE) : key.toLowerCase(BaseConstants.Values.LOCALE);
            keyView.setText(text);
            // Example: entry "q" binds text and tag "Q" with shift on, and "q" with it off. Using
            // the fixed BaseConstants locale keeps the case mapping independent of the device
            // locale.
            keyView.setTag(text);
            // The position is read at tap time, so it follows the holder's current place in the
            // list.
            keyView.setOnClickListener(v -> itemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        // Shift and delete show a symbol and are announced by their key name.
        keyView.setContentDescription(keyView.getText().length() == 1 && key != null && key.length() > 1 ? key : keyView.getText());
    }

    public static class KeyViewHolder extends RecyclerView.ViewHolder {
        final TextView keyView;

        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = (TextView) itemView;
        }
    }
}
