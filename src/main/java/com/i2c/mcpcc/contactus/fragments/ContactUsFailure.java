/*
 * Shows a modal failure dialog, laid out by the dynamic dialog base under this class's simple
 * name, which ContactUs opens when a send fails; only the button tagged "6" closes it.
 */
package com.i2c.mcpcc.contactus.fragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class ContactUsFailure extends DynamicDialog implements DialogCallback {

    private static final String TAG_CONTINUE_BUTTON = "6";

    public ContactUsFailure(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getVcId() {
        return ContactUsFailure.class.getSimpleName();
    }

    @Override
    public void onButtonClick(String tag, String text) {
        // Clicks on any other button tag are ignored.
        if (TAG_CONTINUE_BUTTON.equals(tag)) {
            dismiss();
        }
    }

    @Override
    public void onTextChange(String s) {

    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_contact_us_failure;
    }
}
