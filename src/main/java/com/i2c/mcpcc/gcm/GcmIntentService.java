/*
 * IntentService that turns incoming GCM messages into system notifications. onHandleIntent reads
 * the message type and calls sendNotification for send-error, deleted and normal messages with
 * non-empty extras, then releases the wakeful broadcast's wake lock. sendNotification drops a
 * message whose userId is present and differs from the SHA-256 of the stored "first_user" value.
 * Otherwise it parses the bundle into NotificationData and posts a notification on a silent
 * channel, then plays the default sound itself and vibrates when the message asks.
 */
package com.i2c.mcpcc.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.util.BaseMethods;

public class GcmIntentService extends IntentService {
    public static final String TAG = "GCM";
    /**
     * On Android O and later the channel is created with its sound cleared, so the only sound
     * comes from playDefaultNotificationSound.
     */
    private static final String CHANNEL_ID = "gcm_messages";
    NotificationCompat.Builder builder;
    /**
     * Incremented after each notify, so every notification gets its own ID and none replaces an
     * earlier one; it restarts at 1 with the process.
     */
    private static int NOTIFICATION_ID = 1;
    /**
     * Null selects the single VIBRATION_TIME pulse in sendNotification.
     */
    private static final long[] VIBRATION_PATTERN = null;
    /**
     * Length in milliseconds of the single vibration pulse.
     */
    private static final long VIBRATION_TIME = 300;

    public GcmIntentService() {
        // Name passed to IntentService for its worker thread.
        super("GcmIntentService");
    }

    private void playDefaultNotificationSound() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // getDefaultUri can return null when no default notification sound is set, and then
        // nothing plays.
        if(notification != null){
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }
    }

    private void sendNotification(Bundle bundle) {
        String userId = bundle.getString("userId");
        // Messages for another user are dropped; an absent or empty userId lets the message
        // through.
        if(!BaseMethods.isNullOrEmptyString(userId) && !userId.equals(BaseMethods.sha256(Methods.readFromStorage(this,
                "first_user")))) {
            return;
        }

        NotificationData message = parseNotificatio(bundle);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The bundle's whole string form travels to the launch activity as the "msg" extra.
        launchIntent.putExtra("msg", bundle.toString());
        // FLAG_IMMUTABLE is set only above Android R (API 30); older versions pass no flags.
        int flag = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent, flag);
        int badgeCount = 0;
        // A missing or non-numeric badge throws NumberFormatException, which is logged, and leaves
        // badgeCount at 0.
        try {
            badgeCount = Integer.parseInt(message.getBadge());
        } catch (NumberFormatException e) {
            Logger.e("Exception", e.getMessage());
        }
        // The title from the bundle is always replaced by the app name.
        message.setTitle(getString(R.string.app_name));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getMessage()))
                .setContentText(message.getMessage()).setAutoCancel(true);
        // Example: badge "3" shows "3" as content info, while "0" or a negative value shows
        // nothing.
        if (badgeCount > 0)
            mBuilder.setContentInfo(String.valueOf(badgeCount));
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();

        notificationManager.notify(NOTIFICATION_ID++, notification);
        playDefaultNotificationSound();
        // Vibrates only when the "vibrate" field is "y", in either case.
        if (message.isVibrate()) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (VIBRATION_PATTERN != null) {
                v.vibrate(VIBRATION_PATTERN, -1);
            } else {
                v.vibrate(VIBRATION_TIME);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Empty extras skip the notification but still reach completeWakefulIntent.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
            }
        }
        // Reached on every path, so the wake lock taken by the broadcast receiver is released.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Copies the bundle strings into NotificationData; the sound, subtitle and content values are
     * not kept by its setters.
     */
    public NotificationData parseNotificatio(Bundle bundle) {
        NotificationData message = new NotificationData();
        message.setMessage(bundle.getString("message"));
        message.setSound(bundle.getString("sound"));
        message.setSubtitle(bundle.getString("subtitle"));
        message.setTitle(bundle.getString("title"));
        message.setContent(bundle.getString("content"));
        message.setVibrate(bundle.getString("vibrate"));
        message.setBadge(bundle.getString("badge"));
        return message;
    }
}
