// Stand-in for Android-PickerView's BasePickerView (customised fork): the picker's content, a row of wheel
// columns on the chosen background, which the app places in its own layout (m()).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.lib.WheelView;

public class BasePickerView {
    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout contentContainer;

    protected BasePickerView(Context context, PickerOptions options) {
        this.context = context;
        this.mPickerOptions = options;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(options.backgroundColor);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a wheel column styled from the options; gravity is the column's text gravity. */
    protected WheelView addWheel(int gravity) {
        WheelView wheel = new WheelView(context);
        wheel.setVisibleCount(mPickerOptions.itemsVisibleCount);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setCyclic(mPickerOptions.cyclic);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setTextColorOut(mPickerOptions.textColorOut);
        if (mPickerOptions.textSizeCenter > 0) {
            wheel.setTextSizeCenter(sp(mPickerOptions.textSizeCenter));
        }
        if (mPickerOptions.textSizeOut > 0) {
            wheel.setTextSizeOut(sp(mPickerOptions.textSizeOut));
        }
        wheel.setGravity(gravity);
        contentContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    /** The picker's content view. */
    public ViewGroup m() {
        return contentContainer;
    }
}
