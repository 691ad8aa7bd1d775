/*
 * Like Android's focus-change and editor-action listeners, but each call also carries an int
 * position, and onEditorAction returns a boolean.
 */
package com.i2c.mobile.base.listener;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public interface SIWidgetListener {
    void onFocusChangeListener(View v, boolean hasFocus, int position);

    boolean onEditorAction(TextView v, int actionId, KeyEvent event, int position);
}
