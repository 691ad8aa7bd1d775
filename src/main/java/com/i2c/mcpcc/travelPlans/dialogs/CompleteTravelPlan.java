/*
 * Confirmation dialog for completing a travel plan, drawn from the shared generic_error_dialog
 * layout. It keeps the TravelPlans screen and the plan's data map it was built with. On a button
 * press it always closes, and only the button tagged "5" passes that map to
 * TravelPlans.completeTravelPlan.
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

public class CompleteTravelPlan extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "CompleteTravelPlan";
    private final TravelPlans travelPlans;
    /**
     * Not read or changed here; it is handed unchanged to completeTravelPlan when the user
     * confirms.
     */
    private final Map<String, String> dataMap;


    public CompleteTravelPlan(@NonNull Context context, DialogListener dialogListener, TravelPlans travelPlans, Map<String, String> dataMap) {
        super(context);
        this.dialogListener = dialogListener;
        this.travelPlans = travelPlans;
        this.dataMap = dataMap;
    }

    @Override
    public void onButtonClick(String widgetTag, String input) {
        // Runs before the tag is checked, so every button, including any tag other than "5" or
        // "6", closes the dialog.
        dismiss();
        if ("5".equals(widgetTag)) {
            dismiss();
            // The dialog is already closed when completion starts, so that result is shown outside
            // this dialog.
            travelPlans.completeTravelPlan(dataMap);
        } else if ("6".equals(widgetTag)) {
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
