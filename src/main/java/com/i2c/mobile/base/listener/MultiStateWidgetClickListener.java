package com.i2c.mobile.base.listener;

/**
 * The interface Multi state widget click listener.
 */
public interface MultiStateWidgetClickListener {
    /**
     * On neutral state click.
     */
    void onNeutralStateClick();

    /**
     * On toggle state.
     *
     * @param selected the selected
     */
    void onToggleState(boolean selected);

}
