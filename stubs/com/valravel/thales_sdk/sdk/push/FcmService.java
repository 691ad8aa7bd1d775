// Stand-in for the NFC wallet (Thales TSH) SDK's push service, which no registry serves: it takes
// the FCM token and the wallet messages (senders CPS and MG) that the app hands it and keeps the
// latest of each for the SDK.
package com.valravel.thales_sdk.sdk.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public final class FcmService {

    private static FcmService fcmService;

    private String token;
    private Map<String, String> lastMessageData;

    private FcmService() {
    }

    public static synchronized FcmService getFcmService() {
        if (fcmService == null) {
            fcmService = new FcmService();
        }
        return fcmService;
    }

    public void onNewToken(String token) {
        this.token = token;
    }

    public void onMessageReceived(RemoteMessage message) {
        lastMessageData = message != null ? new HashMap<>(message.getData()) : null;
    }

    public String getToken() {
        return token;
    }

    public Map<String, String> getLastMessageData() {
        return lastMessageData;
    }
}
