/*
 * Shows an error message in a web view inside the shared error layout. The property id is the
 * class's simple name, and the message falls back to "Error" when it is null or empty. Only the
 * button tagged "4" dismisses the dialog.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

public class GenericWebViewErrorDialog extends DynamicDialog implements DialogCallback {

    private final String message;

    public GenericWebViewErrorDialog(@NonNull Context context,
                                     String message) {
        super(context);
        if (!BaseMethods.isNullOrEmptyString(message))
            this.message = message;
        else this.message = "Error";
    }

    @Override
    protected String getVcId() {
        return GenericWebViewErrorDialog.class.getSimpleName();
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

        // The view tagged "3" is read and cast directly, so it must exist and wrap a WebKitWidget;
        // the message is passed in before setView is called.
        BaseWidgetView webViewWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag("3");
        WebKitWidget errorWidget = (WebKitWidget) webViewWidget.getWidgetView();
        errorWidget.setPlainString(message);
        errorWidget.setView();
    }

    @Override
    public void onTextChange(String tag) {

    }
}
