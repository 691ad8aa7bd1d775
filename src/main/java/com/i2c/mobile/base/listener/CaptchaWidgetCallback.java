/*
 * Single callback telling the implementer a captcha load finished, passing a boolean flag.
 */
package com.i2c.mobile.base.listener;

public interface CaptchaWidgetCallback {
    void onCaptchaLoaded(boolean flag);
}
