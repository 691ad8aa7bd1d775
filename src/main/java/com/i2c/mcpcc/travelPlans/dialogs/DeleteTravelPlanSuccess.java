/*
 * Dialog shown after a travel plan is deleted, drawn from the generic_error_dialog layout. Any
 * button closes it and asks TravelPlans to fetchTravelRestrictions, so the list shown reflects the
 * deletion.
 */
package com.i2c.mcpcc.travelPlans.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.travelPlans.fragments.TravelPlans;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

public class DeleteTravelPlanSuccess extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "DeleteTravelPlanSuccess";
    private final TravelPlans travelPlans;


    public DeleteTravelPlanSuccess(@NonNull Context context, DialogListener dialogListener, TravelPlans travelPlans) {
        super(context);
        this.dialogListener = dialogListener;
        this.travelPlans = travelPlans;
    }

    @Override
    public void onButtonClick(String widgetTag, String input) {
        // The tag is not checked; every button closes the dialog and triggers the same reload.
        dismiss();
        // Runs after dismiss, so the list refresh starts once this dialog has closed.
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
