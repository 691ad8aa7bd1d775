/*
 * Shows a list of strings as Material chips in a ChipGroup. applyProperties reads the style
 * properties into fields that each addChip call uses. addItem clears the group and rebuilds it,
 * and VISIBLE_ITEMS can limit how many chips appear, with a "+N" chip for the rest.
 * applyProperties must run before addItem, or chips get the zero defaults.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class ChipSetWidget extends AbstractWidget {

    //region --> Class Members
    private ChipGroup chipGroup;

    /**
     * These are 0 until applyProperties sets them: a color of 0 is transparent, and a size or
     * radius of 0 is none.
     */
    private int bgColor, textColor, cornerRadius, blockSpacing;
    private float fontSize;
    private Typeface fontName;
    private String visibleItemsCount;
    //endregion

    //region --> Constructor(s)
    public ChipSetWidget(Context context, Map<String, String> widgetProperties, BaseFragment parentFragment) {
        super(context, widgetProperties, parentFragment);
    }
    //endregion

    //region --> Private Methods
    private void addChip(String item) {
        Chip chip = new Chip(context);
        // Html.fromHtml renders HTML markup in an item instead of showing it as text.
        chip.setText(Html.fromHtml(item));
        chip.setChipBackgroundColor(ColorStateList.valueOf(bgColor));
        chip.setCloseIconVisible(false);
        chip.setTextColor(textColor);
        // setTextSize with a bare float treats the value as sp.
        chip.setTextSize(fontSize);
        chip.setTypeface(fontName);
        chip.setChipCornerRadius(cornerRadius);
        chipGroup.addView(chip);
    }

    private void initializeView(View view) {
        chipGroup = view.findViewById(R.id.chipGroup);
    }
    //endregion

    //region --> Public Methods
    public void addItem(List<String> dataList) {
        // Removing the chips first means each call replaces the earlier chips; a null or empty
        // list leaves the group empty.
        chipGroup.removeAllViews();
        if (dataList == null || dataList.isEmpty())
            return;

        if (BaseMethods.isNullOrEmptyString(visibleItemsCount)) {
            for (String item : dataList) {
                addChip(item);
            }
        } else {
            // If VISIBLE_ITEMS is not a number, no chips are added at all.
            if (BaseMethods.isNumber(visibleItemsCount)) {
                // Example: a count of "3" with 5 items adds 3 chips and then "+2". A count of "5"
                // with 3 items adds 3 chips and no overflow chip.
                for (int i = 0; i < Integer.parseInt(visibleItemsCount) && i < dataList.size(); i++) {
                    addChip(dataList.get(i));
                }
                if ((dataList.size() - Integer.parseInt(visibleItemsCount)) > 0) {
                    addChip("+" + (dataList.size() - Integer.parseInt(visibleItemsCount)));
                }
            }
        }
    }
    //endregion

    //region --> Overridden Methods
    @Override
    protected void applyProperties() {
        super.applyProperties();

        //region --> Properties
        if (isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId()))
            bgColor = Color.parseColor(getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));

        if (isPropertyConfigured(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()))
            cornerRadius = widthAdjustment(getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()));

        if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
            textColor = Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId()));

        if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId()))
            fontSize = textSizeAdjustment(PropertyId.FONT_SIZE.getPropertyId());

        if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()))
            fontName = BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId()));

        if (isPropertyConfigured(PropertyId.BLOCK_SPACING.getPropertyId()))
            blockSpacing = widthAdjustment(getPropertyValue(PropertyId.BLOCK_SPACING.getPropertyId()));

        if (isPropertyConfigured(PropertyId.VISIBLE_ITEMS.getPropertyId()))
            visibleItemsCount = getPropertyValue(PropertyId.VISIBLE_ITEMS.getPropertyId());
        //endregion

        chipGroup.setChipSpacing(blockSpacing);
    }

    @Override
    public View getView() {
        View chipWidget = getLayoutInflater().inflate(R.layout.chip_set_widget, null, false);
        // Sets this widget's own params to full width and content height, not the params of the
        // inflated layout.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        initializeView(chipWidget);

        return chipWidget;
    }
    //endregion
}
