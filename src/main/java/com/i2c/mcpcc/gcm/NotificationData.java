/*
 * Holds the parsed notification fields: only message, title, vibrate and badge are kept, and the
 * content, sound and subtitle setters discard their arguments.
 */
package com.i2c.mcpcc.gcm;

import android.text.TextUtils;

public class NotificationData {


    private String message;

    private String title;
    private String vibrate;

    /**
     * Kept as text; GcmIntentService parses it into an int.
     */
    private String badge;

    public String getBadge() {
        return badge;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only for "y" or "Y"; null, empty or any other value gives false.
     */
    public boolean isVibrate() {
        return !TextUtils.isEmpty(vibrate)?vibrate.equalsIgnoreCase("y"): false;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setContent(String content) {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSound(String sound) {
    }

    public void setSubtitle(String subtitle) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }
}
