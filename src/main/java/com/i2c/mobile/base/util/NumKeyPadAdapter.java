/*
 * Feeds a RecyclerView with one fixed-height TextView per key string of a numeric pad row, and
 * binds each key by what its string is. A null or empty key becomes a blank cell that cannot be
 * clicked. A delete key shows a backspace glyph and reports its position through
 * onControlKeyClick. Any other string is shown as is and reported through onNumPadClicked with the
 * view, whose tag holds the string. The listener is called without a null check, so it must be set
 * before any key is tapped.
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
 * One row of the secure numeric pad. Each key view carries its digit as tag; the delete key goes
 * to onControlKeyClick and an "EMPTY" key is a blank cell.
 */
public class NumKeyPadAdapter extends RecyclerView.Adapter<NumKeyPadAdapter.KeyViewHolder> {

    /**
     * Key height in dp; BaseMethods.dpToPx turns it into pixels each time a key view is created.
     */
    private static final int KEY_HEIGHT_DP = 56;
    private List<String> data;
    private final Context context;
    private final BaseFragment parentFragment;
    private final onKeyPadListener keyPadListener;

    public interface onKeyPadListener {
        void onNumPadClicked(View view);

        void onControlKeyClick(View view, int position);
    }

    public NumKeyPadAdapter(List<String> data, Context context, BaseFragment parentFragment, onKeyPadListener keyPadListener) {
        this.data = data;
        this.context = context;
        this.parentFragment = parentFragment;
        this.keyPadListener = keyPadListener;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged, or a narrower notify, for
     * the keys on screen to change.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list shows no keys instead of failing.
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
        String key = data.get(position);
        TextView keyView = holder.keyView;
        keyView.setTag(key);
        // Holders are reused, so the previous key's listener and clickable state are cleared
        // before this key is bound.
        keyView.setOnClickListener(null);
        keyView.setClickable(true);
        // A null entry is handled like the empty key, so a list may hold null for a gap.
        if (key == null || KeyboardView.KEY_EMPTY_BTU.equalsIgnoreCase(key)) {
            keyView.setText("");
            keyView.setClickable(false);
        } else if (KeyboardView.KEY_DELETE_BTU.equalsIgnoreCase(key) || KeyboardView.KEY_DELETE_BOTTOM_BTU.equalsIgnoreCase(key)) {
            keyView.setText("\u232B");
            // The position is read from the holder at tap time, so it is the key's current place
            // in the list and not the one it had when bound.
            keyView.setOnClickListener(v -> keyPadListener.onControlKeyClick(v, holder.getAdapterPosition()));
        } else {
            keyView.setText(key);
            keyView.setOnClickListener(keyPadListener::onNumPadClicked);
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
