/*
 * Groups a captcha round: its list of CaptchaItems, an encrypted verification id, a message and
 * the count of wrong tries left. The list is stored and returned by reference, so any change a
 * caller makes to it is seen through this model.
 */
package com.i2c.mobile.base.model;

import java.util.List;

public class CaptchaModel {

    private List<CaptchaItems> captchaItems;
    private String encCaptchaVerId;
    private String message;
    /**
     * Defaults to 0 until set; the class applies no lower or upper bound.
     */
    private int wrongTriesLeft;

    public List<CaptchaItems> getCaptchaItems() {
        return captchaItems;
    }

    public String getEncCaptchaVerId() {
        return encCaptchaVerId;
    }

    public String getMessage() {
        return message;
    }

    public int getWrongTriesLeft() {
        return wrongTriesLeft;
    }

    public void setCaptchaItems(List<CaptchaItems> captchaItems) {
        // Keeps the given list itself, with no copy, so later additions to that list show up in
        // getCaptchaItems.
        this.captchaItems = captchaItems;
    }

    public void setEncCaptchaVerId(String encCaptchaVerId) {
        this.encCaptchaVerId = encCaptchaVerId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setWrongTriesLeft(int wrongTriesLeft) {
        this.wrongTriesLeft = wrongTriesLeft;
    }
}
