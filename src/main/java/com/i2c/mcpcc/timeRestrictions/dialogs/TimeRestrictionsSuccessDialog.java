/*
 * Shows a success message in the generic error dialog layout. On any button press it dismisses
 * itself and sends the user back through the add or edit fragment that opened it. The constructor
 * checks the fragment's type to decide which of the two fields to set. updateUI replaces the
 * label's text with the given message.
 */
package com.i2c.mcpcc.timeRestrictions.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.timeRestrictions.fragments.AddTimeRestrictions;
import com.i2c.mcpcc.timeRestrictions.fragments.EditTimeRestrictions;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * The Class TimeRestrictionsSuccessDialog.
 */
public class TimeRestrictionsSuccessDialog extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "TimeRestrictionsSuccessDialog";
    /**
     * At most one of these two fields is non-null, as set by the constructor.
     */
    private EditTimeRestrictions editTimeRestrictions;
    private AddTimeRestrictions addTimeRestrictions;
    private final String successMsg;

    /**
     * The Constructor.
     *
     * @param context the context
     */
    public TimeRestrictionsSuccessDialog(@NonNull Context context, DialogListener dialogListener, MCPBaseFragment
            timeRestrictions, String successMsg) {
        super(context);
        this.dialogListener = dialogListener;
        this.successMsg = successMsg;
        // A fragment of any other type leaves both fields null, so navigateToVC does nothing and
        // the button only dismisses.
        if (timeRestrictions instanceof AddTimeRestrictions) {
            addTimeRestrictions = (AddTimeRestrictions) timeRestrictions;
        } else if (timeRestrictions instanceof EditTimeRestrictions) {
            editTimeRestrictions = (EditTimeRestrictions) timeRestrictions;
        }
    }

    /**
     * Calls onLeftButtonClicked on whichever fragment was stored, returning that screen to its
     * previous view.
     */
    private void navigateToVC() {
        if (addTimeRestrictions != null) {
            addTimeRestrictions.onLeftButtonClicked();
        } else if (editTimeRestrictions != null) {
            editTimeRestrictions.onLeftButtonClicked();
        }
    }

    @Override
    public void onButtonClick(String widgetData, String absoluteWidgetData) {
        // Every button gets the same handling, whatever its widget data. The dialog is dismissed
        // before the fragment navigates.
        dismiss();
        navigateToVC();
    }

    @Override
    protected void updateUI() {
        // The base update runs first, so the label is overridden only after the superclass has
        // done its work.
        super.updateUI();
        // The null check covers a layout that has no widget tagged "3".
        BaseWidgetView labelTv = dynamicFormLayout.findViewWithTag("3");
        // A null or empty message keeps the label text that comes from the layout.
        if (labelTv != null && !BaseMethods.isNullOrEmptyString(successMsg)) {
            // The cast assumes the widget tagged "3" wraps a LabelWidget.
            LabelWidget label = (LabelWidget) labelTv.getWidgetView();
            label.setText(successMsg);
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    protected String getVcId() {
        return VC;
    }

    @Override
    public void onDialogDismissed() {
        // Added no implementation
    }

    @Override
    public void onTextChange(String tag) {
        // Added no implementation
    }
}
