/*
 * Information dialog for a CaptchaWidget, built by DynamicDialog from a layout and a vc id read
 * from a string resource. Button id "4" closes it and then calls the widget's
 * onBlurredDialogueDismissed; "5" only closes it. Any other id and all text changes are ignored.
 */
package com.i2c.mobile.base.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mobile.R;
import com.i2c.mobile.base.widget.CaptchaWidget;

public class CaptchaWidgetDialog extends DynamicDialog implements DialogCallback {
    CaptchaWidget captchaWidget;

    public CaptchaWidgetDialog(@NonNull Context context, CaptchaWidget captchaWidget) {
        super(context);
        this.captchaWidget = captchaWidget;
    }

    @Override
    protected String getVcId() {
        return getContext().getResources().getString(R.string.captcha_information_dialog);
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_captchainfo_dialog;
    }

    @Override
    public void onButtonClick(String buttonId, String dialogId) {
        if ("4".equals(buttonId)) {
            dismiss();
            captchaWidget.onBlurredDialogueDismissed();
        } else if ("5".equals(buttonId)) {
            dismiss();
        }
    }

    @Override
    public void onTextChange(String text) {

    }
}
