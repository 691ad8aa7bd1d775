/*
 * Menu header for the public side that inflates its layout and tints the header row when an action
 * bar background color is configured.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;

public class PublicMenuHeaderView extends FrameLayout {

    public PublicMenuHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.public_menu_header_view, this);
        LinearLayout linearLayout = findViewById(R.id.llMenuHeader);
        String menuHeaderBgColor = Methods.getAppProperty("action_bar_bg_color");
        // The null check covers a layout without that row, and the empty check skips parsing;
        // Color.parseColor throws IllegalArgumentException on an unrecognized color string.
        if (linearLayout != null && !BaseMethods.isNullOrEmptyString(menuHeaderBgColor)) {
            linearLayout.setBackgroundColor(Color.parseColor(menuHeaderBgColor));
        }
    }
}
