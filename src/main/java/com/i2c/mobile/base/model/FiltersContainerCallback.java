/*
 * Declares the callbacks that a filters container offers to its screens: back-button visibility,
 * screen height, button text and tag, moving to the next step, swipe control, and a keyed data
 * store.
 */
package com.i2c.mobile.base.model;

import java.util.List;

public interface FiltersContainerCallback {
    /**
     * Interface fields are implicitly public static final, so these strings and booleans are
     * shared constants.
     */
    String TRANSACTION_PERIOD_CALLBACK = "callback";
    String LBL_FROM_DATE_KEY = "lblFromDate";
    String LBL_TO_DATE_KEY = "lblToDate";
    String SELECTED_DATE = "selectedDate";
    String WIDGET_TIME_DATE_PICKER = "dateRangeWidget";
    /**
     * Named true and false values to pass to boolean parameters such as that of
     * changeBackButtonVisibility.
     */
    boolean SHOW_BACK_BUTTON = true;
    boolean HIDE_BACK_BUTTON = false;

    void changeBackButtonVisibility(boolean isBackVisible);

    void changeScreenHeight(int height);

    void onButtonTextChanged(String text);

    void onButtonTagChanged(String tag);

    void onChangeScreenHeight(boolean isHide);

    void goNext();

    void swipeEnable(boolean isEnable);

    /**
     * Data is stored under String keys as plain Objects, so getData callers must cast to the type
     * that was added.
     */
    void addData(String key, Object obj);

    void clearData();

    void removeData(String key);

    List<Object> getCreditFiltersData();

    Object getData(String key);

    void onDataChange(String key);


}
