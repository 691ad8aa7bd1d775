package com.i2c.mobile.base.selector.fragment;

/**
 * Selector sheet for a date or a date and time: the selector of the picker's VC ("SelectDate",
 * "DateTime", ...) is a column or time selector widget, whose pick comes back through the
 * selector callback like any other selector's.
 */
public class DateTimeSelectorFragment extends SelectorFragment {

    private final String pickerType;

    public DateTimeSelectorFragment(String pickerType) {
        super(pickerType);
        this.pickerType = pickerType;
    }

    public String getPickerType() {
        return pickerType;
    }
}
