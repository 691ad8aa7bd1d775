/*
 * Holds the title and message taken from a push data map. fromMap builds a new instance and, for
 * each of seven keys, calls the matching setter only when the map has a non-null value for it.
 * Keys that are absent leave their fields null. A null or empty map returns an instance whose
 * title and message are both null.
 */
package com.i2c.mcpcc.fcm;

import java.util.Map;

public class PushPayload {
    private String message;
    private String title;

    /**
     * Example: {title:"Alert"} gives title "Alert" and message null, so callers must handle null
     * from either getter.
     */
    public static PushPayload fromMap(Map<String, String> data){
        PushPayload pushPayload = new PushPayload();
        if (data == null || data.isEmpty()) {
            return pushPayload;
        }
        String message = data.get("message");
        if(message != null) {
            pushPayload.setMessage(message);
        }

        String sound = data.get("sound");
        if(sound != null){
            pushPayload.setSound(sound);
        }

        String subtitle = data.get("subtitle");
        if(subtitle != null){
            pushPayload.setSubtitle(subtitle);
        }

        String title = data.get("title");
        if(title != null){
            pushPayload.setTitle(title);
        }

        String content = data.get("content");
        if(content != null){
            pushPayload.setContent(content);
        }

        String vibrate = data.get("vibrate");
        if(vibrate != null){
            pushPayload.setVibrate(vibrate);
        }

        String badge = data.get("badge");
        if(badge != null){
            pushPayload.setBadge(badge);
        }

        return pushPayload;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setBadge(String badgeStr) {

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String contentStr) {

    }

    public void setSound(String soundStr) {

    }

    public void setSubtitle(String subtitleStr){

    }

    public void setVibrate(String vibrateStr) {

    }
}
