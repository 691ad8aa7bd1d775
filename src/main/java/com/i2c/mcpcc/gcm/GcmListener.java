/*
 * Handles messages delivered through GcmListenerService by showing one notification per message.
 * onMessageReceived takes the "message" and "title" extras and falls back to the app name when the
 * title is missing. sendNotification builds a grouped notification that opens Splash, with the
 * default sound and a fixed vibration pattern. The notification manager is fetched on first use
 * and cached in a field.
 */
package com.i2c.mcpcc.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.splash.Splash;

public class GcmListener extends GcmListenerService {
    static final String GROUP_KEY_EMAILS = "group_key_emails";
    private NotificationManager notificationManager;

    private void sendNotification(String message, String title) {
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is added only above Android R; FLAG_UPDATE_CURRENT lets new extras
        // replace those of an existing pending intent with request code 0.
        int flag = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, flag);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MCP_")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setGroup(GROUP_KEY_EMAILS)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setGroupSummary(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                .setContentIntent(contentIntent);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the channel is created before notify; creating an existing
            // channel again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel("MCP_", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The tag together with a time-based ID posts a new notification for each message instead
        // of replacing one; the cast truncates the milliseconds to an int.
        notificationManager.notify(GROUP_KEY_EMAILS, (int) System.currentTimeMillis(), builder.build());
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String title = data.getString("title");
        if (title == null) title = getString(R.string.app_name);
        sendNotification(message, title);
    }
}
