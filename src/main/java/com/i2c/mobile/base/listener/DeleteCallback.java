/*
 * Reports a delete key press with its target EditText and the key index.
 */
package com.i2c.mobile.base.listener;

import android.widget.EditText;

public interface DeleteCallback {
    void onDeleteKeyClicked(EditText editText, int keyIndex);
}
