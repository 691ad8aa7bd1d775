/*
 * Full-screen variant of the web view screen: after the base onCreate has bound the views, it
 * stretches the container and the web view to their parents' height.
 */
package com.bramevel.mcpsdk.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class MCPSDKFragmentActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewContainer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        webView.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
}
