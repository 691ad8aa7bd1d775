/*
 * Holds one captcha choice: its id, its position, image and audio bytes, and a selection flag.
 * Both byte arrays are copied on the way in and on the way out, so neither a caller's array nor a
 * returned array can change the stored bytes.
 */
package com.i2c.mobile.base.model;

import java.util.Arrays;

public class CaptchaItems {

    private String captchaId;
    private int position;
    private byte[] captchaItemImage;
    private byte[] captchaItemAudio;
    private boolean selected;

    public String getCaptchaId() {
        return captchaId;
    }

    public byte[] getCaptchaItemAudio() {
        // Returns a fresh copy each time, so callers may change the result freely; it returns null
        // when no audio has been set.
        return captchaItemAudio == null ? null : Arrays.copyOf(captchaItemAudio, captchaItemAudio.length);
    }

    public byte[] getCaptchaItemImage() {
        return captchaItemImage == null ? null : Arrays.copyOf(captchaItemImage, captchaItemImage.length);
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaItemAudio(byte[] captchaItemAudio) {
        // Arrays.copyOf reads the argument's length, so passing null throws NullPointerException
        // here rather than clearing the field.
        this.captchaItemAudio = Arrays.copyOf(captchaItemAudio, captchaItemAudio.length);
    }

    public void setCaptchaItemImage(byte[] captchaItemImage) {
        // Copies the image, as the audio setter does; a null argument likewise throws
        // NullPointerException.
        this.captchaItemImage = Arrays.copyOf(captchaItemImage, captchaItemImage.length);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
