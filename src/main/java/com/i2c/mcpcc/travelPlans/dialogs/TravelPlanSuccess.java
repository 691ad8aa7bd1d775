/*
 * Success dialog shown from ReviewTravelPlan, built on the generic_error_dialog layout. Before
 * display, updateUI swaps the text of the widget tagged "3" for the message passed in, leaving the
 * layout's own text in place when that message is null or empty. Any button press closes the
 * dialog and sends ReviewTravelPlan to the "TravelPlans" module, so every button ends on the plans
 * screen.
 */
package com.i2c.mcpcc.travelPlans.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.travelPlans.fragments.ReviewTravelPlan;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class TravelPlanSuccess extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "TravelPlanSuccess";
    private final ReviewTravelPlan reviewTravelPlan;
    /**
     * May be null or empty; updateUI then keeps the layout's default text.
     */
    private final String successMsg;

    public TravelPlanSuccess(@NonNull Context context, DialogListener dialogListener, ReviewTravelPlan reviewTravelPlan, String successMsg) {
        super(context);
        this.dialogListener = dialogListener;
        this.reviewTravelPlan = reviewTravelPlan;
        this.successMsg=successMsg;
    }

    @Override
    protected void updateUI(){
        // The base update runs first, so the text set below is applied on top of what it renders.
        super.updateUI();
        BaseWidgetView labelTextView = dynamicFormLayout.findViewWithTag("3");
        // Both guards skip the override silently: no widget tagged "3" in the layout, or no
        // message to show.
        if(labelTextView!=null && !BaseMethods.isNullOrEmptyString(successMsg))
        {
            // The cast assumes the tagged widget wraps a LabelWidget; any other widget type would
            // throw ClassCastException here.
            LabelWidget lbl=(LabelWidget)labelTextView.getWidgetView();
            lbl.setText(successMsg);
        }
    }
    @Override
    public void onButtonClick(String widgetTag, String input) {
        // The button tag is ignored, so every button closes the dialog and takes the same route.
        dismiss();
        reviewTravelPlan.moduleCall("TravelPlans");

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
