/*
 * Shows a disputed transaction's status, its date and, for a rejected case, the reject reason, in
 * a dialog built on the shared generic error layout. The constructor only stores the values.
 * updateUI later finds the layout's widgets by tag strings and fills or hides them. Any button
 * click closes the dialog.
 */
package com.i2c.mcpcc.disputedcases.dialogs;

import android.content.Context;
import android.view.View;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * Dialog view class to show messages
 */
public class DisputedTransInfoDlg extends DynamicDialog implements DialogCallback, DialogListener {

    /**
     * Identifier that getVcId returns for this dialog.
     */
    private static final String VC = "DisputedTransInfoDlg";
    private final String date;
    private final String rejectReason;
    private final String disputeStatus;
    private final String disputeStatusKey;
    /**
     * Status key that turns on the reject reason rows when it matches disputeStatusKey, ignoring
     * case.
     */
    public static final String STATUS_TRANSFER_REJECTED = "R";

    /**
     * Constructor.
     * Creates the dialog that shows a disputed transaction's status, date and reject reason.
     *
     * @param context the context
     * @param disputeStatusKey status code; the reject reason is shown for a rejected status
     * @param disputeStatus status text to show
     * @param date date to show
     * @param rejectReason reject reason to show
     * @param dialogListener takes call back listener
     */
    public DisputedTransInfoDlg(Context context, String disputeStatusKey, String disputeStatus, String date, String rejectReason, DialogListener dialogListener) {
        super(context);
        this.disputeStatusKey = disputeStatusKey;
        this.rejectReason = rejectReason;
        this.date = date;
        this.disputeStatus = disputeStatus;
        // dialogListener is a field inherited from DynamicDialog, not one declared in this class.
        this.dialogListener = dialogListener;
    }

    @Override
    public void onButtonClick(String tag, String id) {
        // Every button closes the dialog, whatever its tag or id.
        dismiss();
    }

    @Override
    public void onTextChange(String s) {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    protected String getVcId() {
        return DisputedTransInfoDlg.VC;
    }

    @Override
    protected void updateUI() {
        // The base update runs before the tag lookups below, which all read from
        // dynamicFormLayout.
        super.updateUI();
        BaseWidgetView status = (BaseWidgetView) dynamicFormLayout.findViewWithTag("2");
        BaseWidgetView lbl_reject_reason = (BaseWidgetView) dynamicFormLayout.findViewWithTag("3");
        BaseWidgetView reject_reason = (BaseWidgetView) dynamicFormLayout.findViewWithTag("4");
        BaseWidgetView layout_date = (BaseWidgetView) dynamicFormLayout.findViewWithTag("5");
        BaseWidgetView date = (BaseWidgetView) dynamicFormLayout.findViewWithTag("6");

        // Status text is set only when it is non-empty; otherwise the widget keeps the text it has
        // in the layout.
        if (status != null && !BaseMethods.isNullOrEmptyString(disputeStatus))
            ((LabelWidget) status.getWidgetView()).setText(disputeStatus);

        // The value shown is the date string with a midnight time suffix appended, e.g. D becomes
        // D followed by T00:00:00. A missing or empty date hides the whole date row (tag "5"), not
        // only the value.
        if (date != null && !BaseMethods.isNullOrEmptyString(this.date)) {
            ((LabelWidget) date.getWidgetView()).setText(this.date + "T00:00:00");
        } else {
            layout_date.setVisibility(View.GONE);
        }

        // Both conditions must hold. Key "r" with a reason shows the label and the value. Key "R"
        // with an empty reason hides both, and so does any other key.
        if (!BaseMethods.isNullOrEmptyString(rejectReason) && STATUS_TRANSFER_REJECTED.equalsIgnoreCase(disputeStatusKey)) {
            ((LabelWidget) reject_reason.getWidgetView()).setText(rejectReason);
            ((LabelWidget) lbl_reject_reason.getWidgetView()).setText(BaseMethods.getMessages(getContext(), "12945"));
        } else {
            lbl_reject_reason.setVisibility(View.GONE);
            reject_reason.setVisibility(View.GONE);
        }
    }
}
