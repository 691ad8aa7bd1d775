/*
 * Shows the web view screen as a floating, content-sized window over a dimmed background, and
 * closes it when the user touches outside the window.
 */
package com.bramevel.mcpsdk.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public final class MCPSDKDialogActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All window flags and the action-bar feature are set before super.onCreate, because
        // requestWindowFeature must run before the content view is set, and the base onCreate sets
        // it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // NOT_TOUCH_MODAL passes touches outside the window to windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.alpha = 1.0f;//Change values between 0-1
        wlp.dimAmount = 0.5f;//Change values between 0-1
        getWindow().setAttributes(wlp);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // An outside touch finishes the dialog and consumes the event; every other event gets the
        // default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
