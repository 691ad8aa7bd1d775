/*
 * Single click callback that receives the clicked View.
 */
package com.i2c.mobile.base.listener;

import android.view.View;

public interface IWidgetTouchListener {
    void onClick(View view);
}
