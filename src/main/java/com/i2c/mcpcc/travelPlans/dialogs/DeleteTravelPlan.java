/*
 * Confirmation dialog for deleting a travel plan, drawn from the generic_error_dialog layout. It
 * keeps the TravelPlans screen and the plan's data map. Any button closes it, and only the button
 * tagged "4" forwards the map to TravelPlans.deleteTravelPlan.
 */
package com.i2c.mcpcc.travelPlans.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.travelPlans.fragments.TravelPlans;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

import java.util.Map;

public class DeleteTravelPlan extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "DeleteTravelPlan";
    private final TravelPlans travelPlans;
    /**
     * Passed unchanged to deleteTravelPlan, so it must already hold whatever that call needs to
     * identify the plan.
     */
    private final Map<String, String> dataMap;


    public DeleteTravelPlan(@NonNull Context context, DialogListener dialogListener, TravelPlans travelPlans, Map<String, String> dataMap) {
        super(context);
        this.dialogListener = dialogListener;
        this.travelPlans = travelPlans;
        this.dataMap = dataMap;
    }

    @Override
    public void onButtonClick(String widgetTag, String input) {
        // Every tag closes the dialog before it is checked, so unrecognised tags act like cancel.
        dismiss();
        // Tag "4" confirms here, while in CompleteTravelPlan the confirm tag is "5"; in this
        // dialog "5" is the cancel button.
        if ("4".equals(widgetTag)) {
            dismiss();
            travelPlans.deleteTravelPlan(dataMap);
        } else if ("5".equals(widgetTag)) {
            dismiss();
        }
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
