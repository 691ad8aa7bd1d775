/*
 * A LinearLayoutManager that adds no behaviour to its parent's constructors and only reports that
 * predictive item animations are unsupported.
 */
package com.i2c.mcpcc.managewallets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class UpdatedLinearLayoutManger extends LinearLayoutManager {

    public UpdatedLinearLayoutManger(Context context) {
        super(context);
    }

    public UpdatedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public UpdatedLinearLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Disables predictive item animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the extra pre-layout pass that predictive
        // animations need, so item changes animate from the final layout only.
        return false;
    }
}
