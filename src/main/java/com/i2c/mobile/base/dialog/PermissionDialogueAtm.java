/*
 * Same permission dialog, except that its settings button opens the system location settings
 * instead of the app's details page; cancel still dismisses through the parent.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PermissionDialogueAtm extends PermissionDialogue {

    public PermissionDialogueAtm(Context context, String[] permissions, DialogListener dialogListener) {
        super(context, permissions, dialogListener);
    }


    @Override
    public void onButtonClick(String identifier, String features) {
        if (PERMISSION_SETTING_BTN_TAG.equals(identifier)) {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(myIntent);
        } else if (PERMISSION_CANCEL_BTN_TAG.equals(identifier)) {
            super.onButtonClick(identifier, features);
        }
    }


    @Override
    protected String getVcId() {
        // Fixed id so this subclass uses the parent's view configuration rather than
        // "PermissionDialogueAtm".
        return "PermissionDialogue";
    }
}
