// Stand-in for Android-PickerView's OptionsPickerView (customised fork, short method names as the app calls
// them): one wheel of options; y() hands the selected index to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel;
    private List<T> items = new ArrayList<>();
    private int selectOption;

    public OptionsPickerView(Context context, PickerOptions options) {
        super(context, options);
        wheel = addWheel(options.gravity);
    }

    /** Sets the options; each shows as its toString(). The selection set before is kept. */
    public void z(List<T> options) {
        items = options != null ? options : new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(String.valueOf(item));
        }
        wheel.setItems(labels);
        wheel.setCurrentItem(selectOption);
    }

    /** Selects the option at this index. */
    public void B(int option) {
        selectOption = option;
        wheel.setCurrentItem(option);
    }

    /** Hands the selected index to the listener. */
    public void y() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, contentContainer);
        }
    }
}
