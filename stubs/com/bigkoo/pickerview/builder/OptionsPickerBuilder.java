// Stand-in for Android-PickerView's OptionsPickerBuilder (customised fork, short setter names as the app
// calls them): collects the options and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, int pickerType, OnOptionsSelectListener listener) {
        this.context = context;
        this.options = new PickerOptions(pickerType);
        this.options.optionsSelectListener = listener;
    }

    /** Whether a touch outside the picker dismisses it. */
    public OptionsPickerBuilder b(boolean outSideCancelable) {
        options.outSideCancelable = outSideCancelable;
        return this;
    }

    /** Background colour. */
    public OptionsPickerBuilder c(int color) {
        options.backgroundColor = color;
        return this;
    }

    /** Divider line colour. */
    public OptionsPickerBuilder d(int color) {
        options.dividerColor = color;
        return this;
    }

    /** Line spacing between items. */
    public OptionsPickerBuilder e(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** Whether the wheel wraps around. */
    public OptionsPickerBuilder f(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /** Text colour of the centre item. */
    public OptionsPickerBuilder g(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Text colour of the outer items. */
    public OptionsPickerBuilder h(int color) {
        options.textColorOut = color;
        return this;
    }

    /** Text size (sp) of the centre item. */
    public OptionsPickerBuilder i(int sizeSp) {
        options.textSizeCenter = sizeSp;
        return this;
    }

    /** Text size (sp) of the outer items. */
    public OptionsPickerBuilder j(int sizeSp) {
        options.textSizeOut = sizeSp;
        return this;
    }

    /** Number of visible items. */
    public OptionsPickerBuilder k(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<>(context, options);
    }
}
