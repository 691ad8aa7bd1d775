/*
 * Applies the layout_opts variant to an inflated selector view. Each constant overrides the two
 * no-op base methods: Default keeps them empty, and Custom hides the label, applies the margin
 * property to the selector and matches the divider's width to the selector after layout.
 */
package com.i2c.mobile.base.enums;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.util.StringUtil;

import java.util.Map;

/**
 * Layout tweaks for the selector input widget view, chosen by the layout_opts property; Default
 * leaves the inflated layout untouched.
 */
public enum SelectorLayoutOptions {
    /**
     * Leaves the view and the divider exactly as inflated.
     */
    Default {
        @Override
        public void drawView(View view, Map<String, String> propertyMap, Context context) {
        }

        @Override
        public void setDividerWidth(View selectorView, View dividerView, String layoutOption) {
        }
    },
    Custom {
        @Override
        public void drawView(View v, Map<String, String> propertyMap, Context c) {
            // The label is hidden: the selected value alone is shown, inset by the given margin on
            // both sides.
            TextView tvLabel = v.findViewById(R.id.tvLabel);
            if (tvLabel != null) {
                tvLabel.setVisibility(View.GONE);
            }
            View selectorView = v.findViewById(R.id.selectorView);
            String margin = propertyMap.get(StringUtil.MARGIN);
            // Skipped when the property map has no margin or the selector's params carry no
            // margins; the same value goes to both sides.
            if (selectorView != null && margin != null
                    && selectorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) selectorView.getLayoutParams();
                // Read as a plain integer in pixels; a non-numeric string throws
                // NumberFormatException.
                params.setMarginStart(Integer.parseInt(margin));
                params.setMarginEnd(Integer.parseInt(margin));
                selectorView.setLayoutParams(params);
            }
        }

        @Override
        public void setDividerWidth(View selectorView, View dividerView, String layoutOption) {
            // The divider is made as wide as the selector once the selector is laid out.
            if (selectorView == null || dividerView == null) {
                return;
            }
            // Posting waits until the selector has been laid out, so getWidth returns its real
            // width and not 0.
            selectorView.post(() -> {
                ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                if (params != null) {
                    params.width = selectorView.getWidth();
                    dividerView.setLayoutParams(params);
                }
            });
        }
    };

    /**
     * Base no-ops; every constant overrides both methods.
     */
    public void drawView(View v, Map<String, String> propertyMap, Context c) {

    }

    public void setDividerWidth(View selectorView, View dividerView, String layoutOption) {

    }
}
