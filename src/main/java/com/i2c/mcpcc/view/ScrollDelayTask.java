/*
 * Carries one scroll step of a tab animation: NavigationWidget posts it with a delay, and when it
 * runs it hands a ScrollByTask to the activity's UI thread.
 */
package com.i2c.mcpcc.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

class ScrollDelayTask implements Runnable {

    final NavigationWidget navigationWidget;
    final RecyclerView recyclerView;
    final int scrollAmount;

    ScrollDelayTask(NavigationWidget navigationWidget, RecyclerView recyclerView, int scrollAmount) {
        this.navigationWidget = navigationWidget;
        this.recyclerView = recyclerView;
        this.scrollAmount = scrollAmount;
    }

    @Override
    public void run() {
        // The step is skipped when the widget's context is gone, finishing, destroyed or in the
        // background.
        if (!navigationWidget.isContextNull() && recyclerView != null) {
            ((Activity) navigationWidget.mContext).runOnUiThread(new ScrollByTask(this));
        }
    }
}
