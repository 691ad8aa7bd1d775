/*
 * Asks the user to confirm a delete on the time restrictions edit screen, using the generic error
 * dialog layout. A confirm button dismisses the dialog and then calls the edit fragment's
 * prepareServiceData with DELETE, and a cancel button only dismisses it.
 */
package com.i2c.mcpcc.timeRestrictions.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.timeRestrictions.fragments.EditTimeRestrictions;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;

/**
 * The Class TimeRestrictionsDeleteDialog.
 */
public class TimeRestrictionsDeleteDialog extends DynamicDialog implements DialogCallback, DialogListener {

    private static final String VC = "TimeRestrictionsDeleteDialog";
    private static final String DELETE = "DELETE";
    /**
     * Declared as MCPBaseFragment, but onButtonClick casts it to EditTimeRestrictions, so callers
     * must pass that type.
     */
    private final MCPBaseFragment editTimeRestrictions;

    /**
     * The Constructor.
     *
     * @param context the context
     */
    public TimeRestrictionsDeleteDialog(@NonNull Context context, DialogListener dialogListener,MCPBaseFragment editTimeRestrictions) {
        super(context);
        this.dialogListener = dialogListener;
        this.editTimeRestrictions = editTimeRestrictions;
    }

    @Override
    public void onButtonClick(String widgetData, String absoluteWidgetData) {

        // The dialog is dismissed before prepareServiceData runs so it is not left on screen while
        // the fragment works. Any widget data other than "4" or "5" is ignored.
        if ("4".equals(widgetData)) {
            dismiss();
            ((EditTimeRestrictions) editTimeRestrictions).prepareServiceData(DELETE);
        } else if ("5".equals(widgetData)) {
            dismiss();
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

    /**
     * Required by DialogListener and has nothing to do here.
     */
    @Override
    public void onDialogDismissed() {
        // Added no implementation
    }

    @Override
    public void onTextChange(String tag) {
        // Added no implementation
    }
}
