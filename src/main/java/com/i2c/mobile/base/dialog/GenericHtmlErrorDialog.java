/*
 * Shows an error message as HTML in the shared error layout, putting it into the HTML widget
 * tagged "3" and falling back to "Error" when the message is null or empty. Only the button tagged
 * "4" dismisses the dialog; other button clicks do nothing.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.HTMLWidget;

public class GenericHtmlErrorDialog extends DynamicDialog implements DialogCallback {

    private String message;

    public GenericHtmlErrorDialog(@NonNull Context context, String message) {
        super(context);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
    }

    public GenericHtmlErrorDialog(@NonNull Context context,
                                  String message,
                                  String h2ShortMsg) {
        super(context, h2ShortMsg);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
    }

    public GenericHtmlErrorDialog(@NonNull Context context, String message, DialogListener dialogListener) {
        super(context);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
        this.dialogListener = dialogListener;
    }

    @Override
    protected String getVcId() {
        // Properties load for this resource string unless the h2ShortMsg constructor supplied a
        // VC_ID.
        return getContext().getResources().getString(R.string.generic_html_error_dialog);
    }

    @Override
    protected int getViewResId() {
        return R.layout.generic_error_dialog;
    }

    @Override
    public void onButtonClick(String buttonTag, String h2ShortMsg) {
        if ("4".equals(buttonTag))
            dismiss();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // The widget view under tag "3" is cast to HTMLWidget without a check, so a different
        // widget type there throws ClassCastException.
        BaseWidgetView errorWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag("3");
        if (errorWidget != null) {
            if (!BaseMethods.isNullOrEmptyString(message)) {
                ((HTMLWidget) errorWidget.getWidgetView()).setHTML(message);
            }
        }
    }

    @Override
    public void onTextChange(String tag) {

    }
}
