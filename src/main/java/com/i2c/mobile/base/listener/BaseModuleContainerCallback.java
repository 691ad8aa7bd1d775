/*
 * Lists what a widget container offers its widgets: property maps fetched by a filter string,
 * reports of widget touches, showing and hiding both the custom KeyboardView and the soft
 * keyboard, and string data that widgets share under string keys. The keyboard is opened with an
 * int type and a title, and isKeyboardVisible reports whether it is showing.
 */
package com.i2c.mobile.base.listener;

import android.app.Activity;

import com.i2c.mobile.base.util.KeyboardView;
import com.i2c.mobile.base.widget.AbstractWidget;

import java.util.Map;

public interface BaseModuleContainerCallback {

    Map<String, Map<String, String>> getVCProperties(String filter);

    void onWidgetTouchPerformed(boolean result, AbstractWidget widget);

    void showKeyboard(int type, String title);

    void hideKeyboard();

    void hideSoftKeyboard(Activity context);

    KeyboardView getKeyboard();

    boolean isKeyboardVisible();

    void addWidgetSharedData(String key, String value);

    void removeWidgetSharedData(String key);

    String getWidgetSharedData(String key);

    void clearSharedData();
}
