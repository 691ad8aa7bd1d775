/*
 * Stores the items in its own list and shows the selected one as its text; a ListView inside a
 * PopupWindow, both made once in init, serves as the drop-down. A tap on the spinner toggles the
 * popup, and a tap on a row selects it, closes the popup and then calls the listener. Changing the
 * items or the index in code never calls the listener.
 */
package com.i2c.mobile.base.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser: shows the selected item; a tap opens the list of items below it, and picking
 * one selects it and tells the {@link OnItemSelectedListener}.
 */
public class MaterialSpinner extends AppCompatTextView {

    private static final int MAX_VISIBLE_ROWS = 6;

    private final List<Object> items = new ArrayList<>();
    /**
     * -1 means nothing is selected, and the text is empty then.
     */
    private int selectedIndex = -1;
    private OnItemSelectedListener<Object> onItemSelectedListener;
    private ListView listView;
    private PopupWindow popupWindow;

    public MaterialSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                collapse();
            } else {
                expand();
            }
        });
        listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The index is set and the popup closed before the listener runs, so getSelectedIndex
            // already returns the new position there.
            setSelectedIndex(position);
            collapse();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, position, id, items.get(position));
            }
        });
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(listView);
        // Outside-touchable and focusable, so a touch outside the popup or the back key closes it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public <T> void setItems(List<T> items) {
        this.items.clear();
        // Items are copied into this list, which the adapter shares; getItems returns the same
        // live list.
        this.items.addAll(items);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this.items));
        // Selection resets to the first item, or to none for an empty list, without telling the
        // listener.
        setSelectedIndex(this.items.isEmpty() ? -1 : 0);
    }

    public List<Object> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        // Any index outside 0..size-1, for example -1 or size, clears the selection and the text.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            setText(String.valueOf(items.get(position)));
        } else {
            selectedIndex = -1;
            setText("");
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<Object> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public ListView getListView() {
        return listView;
    }

    public void expand() {
        if (items.isEmpty()) {
            return;
        }
        int rowHeight = dp(48);
        // Before layout getWidth is 0, so the popup then sizes to its content.
        popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        // At most six rows tall: 3 items give 3 × 48dp, while 10 items give 6 × 48dp and the rest
        // scroll.
        popupWindow.setHeight(Math.min(items.size(), MAX_VISIBLE_ROWS) * rowHeight);
        popupWindow.showAsDropDown(this);
        // Brings the selected row into view.
        if (selectedIndex >= 0) {
            listView.setSelection(selectedIndex);
        }
    }

    public void collapse() {
        popupWindow.dismiss();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }
}
