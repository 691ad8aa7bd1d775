/*
 * Dialog shown after a travel plan is completed, drawn from the generic_error_dialog layout.
 * Whatever button is pressed, it closes and asks TravelPlans to fetchTravelRestrictions, so the
 * screen reloads its list after the completion.
 */
package com.i2c.mcpcc.travelPlans.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.travelPlans.fragments.TravelPlans;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class CompleteTravelPlanSuccess extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "CompleteTravelPlanSuccess";
    private final TravelPlans travelPlans;


    public CompleteTravelPlanSuccess(@NonNull Context context, DialogListener dialogListener, TravelPlans travelPlans) {
        super(context);
        this.dialogListener = dialogListener;
        this.travelPlans = travelPlans;
    }

    @Override
    public void onButtonClick(String widgetTag, String input) {
        // The button tag is ignored, so every button on this layout leads to the same reload.
        dismiss();
        // Runs after dismiss, so the reload happens with this dialog already gone.
        travelPlans.fetchTravelRestrictions();
    }

    @Override
    protected String getVcId() {
        return VC;
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onTextChange(String aff) {

    }

    @Override
    public void onDialogDismissed() {

    }
}
