/*
 * Single no-argument callback that signals a change of text.
 */
package com.i2c.mobile.base.listener;

public interface MandatoryInputWidgetListener {


    void onTextChange();
}
