/*
 * Shows a retail reward failure dialog from the fragment_retail_reward_failure layout and
 * dismisses it when onButtonClick receives the continue tag; text changes are ignored.
 */
package com.i2c.mcpcc.rewards_catalog.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class RetailRewardFailure extends DynamicDialog implements DialogCallback {

    /**
     * Tag compared in onButtonClick; any other tag leaves the dialog open.
     */
    private static final String TAG_CONTINUE_BUTTON = "5";

    public RetailRewardFailure(@NonNull Context mContext) {
        super(mContext);
    }

    @Override
    protected String getVcId() {
        return RetailRewardFailure.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String tag, String value) {
        if (TAG_CONTINUE_BUTTON.equals(tag))
            dismiss();
    }

    @Override
    public void onTextChange(String value) {

    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_retail_reward_failure;
    }
}
