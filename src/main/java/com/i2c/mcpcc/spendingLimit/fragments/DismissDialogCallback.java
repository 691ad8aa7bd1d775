/*
 * A dialog callback bound to one fragment, which it asks to close its dialog when the button with
 * id 4 is pressed.
 */
package com.i2c.mcpcc.spendingLimit.fragments;

import com.i2c.mobile.base.dialog.DialogCallback;

class DismissDialogCallback implements DialogCallback {
    final SpendingLimitsFragment fragment;

    DismissDialogCallback(SpendingLimitsFragment spendingLimitsFragment) {
        fragment = spendingLimitsFragment;
    }

    @Override
    public void onButtonClick(String buttonId, String vcId) {
        // Other button ids are ignored.
        if ("4".equals(buttonId)) {
            fragment.dismissDialog();
        }
    }

    @Override
    public void onTextChange(String text) {

    }
}
