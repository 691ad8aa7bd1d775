/*
 * Forwards a click to the activity's onBackPressed, so a tap passes the same back check as the
 * system back key.
 */
package com.bramevel.mcpsdk.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    BackClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
