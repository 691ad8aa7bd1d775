/*
 * Declares a single callback that hands the implementer a chosen KeyValuePair.
 */
package com.i2c.mobile.base.interfaces;

import com.i2c.mobile.base.model.KeyValuePair;

public interface CharSelectorCallback {
    void onCharSelected(KeyValuePair item);
}
