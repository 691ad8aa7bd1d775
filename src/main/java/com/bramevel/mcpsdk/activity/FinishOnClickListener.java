/*
 * Keeps the activity it was built with and finishes that activity on any click, whichever view was
 * tapped.
 */
package com.bramevel.mcpsdk.activity;

import android.view.View;

/**
 * Closes the web page screen on a tap of its close button.
 */
class FinishOnClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    FinishOnClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
