/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. onMessageReceived parses
 * the data map into a PushPayload and uses the app name when the title is empty. Messages whose
 * sender field is CPS or MG go to FcmService, and all others go to displayNotification.
 * displayNotification picks what a tap opens. When an acsTokenId is present, it marks the 3DS flow
 * as required: in the cache manager when the app is in the foreground, or in shared preferences
 * with a Splash intent when it is not. buildNotification then posts the notification.
 */
package com.i2c.mcpcc.fcm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.splash.Splash;
import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.valravel.thales_sdk.sdk.push.FcmService;

import java.util.List;
import java.util.Map;

public class FirebaseNotificationService extends FirebaseMessagingService {
    /**
     * Action of the implicit intent that a tapped notification launches, except in the background
     * 3DS case.
     */
    public final static String TAG_PUSH_NOTIFICATION = "pushNotification";
    /**
     * Request code for every PendingIntent built here, and the notification id before Android O.
     * Because it is fixed, a new notification replaces the previous one instead of stacking.
     */
    private static final int LOCAL_NOTIFICATION_ID = 1251;

    /**
     * Sender values whose messages are handed to FcmService instead of being shown here. They are
     * matched by name against the data map's sender field, ignoring case.
     */
    enum SenderType {
        CPS, MG
    }

    /**
     * Posts one notification whose tap fires resultPendingIntent. On Android O and later it
     * recreates channel 0, named after the current title, and posts with id 0. Older versions post
     * with LOCAL_NOTIFICATION_ID and tint the notification with the primary colour.
     */
    private void buildNotification(String title, String body,
                                   Context context, Intent resultIntent, PendingIntent resultPendingIntent) {

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Re-creating an existing channel id is allowed. Its name and description are updated
            // to this title and body.
            NotificationChannel mChannel = new NotificationChannel("0", title, importance);
            mChannel.setDescription(body);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);

            // The builder must use the same channel id "0" as the channel created above, or the
            // notification is not shown on Android O and later.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "0");

            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);


            mBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher))
                    .setContentIntent(resultPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body))
            ;

            // The fixed id 0 means each new notification on Android O and later replaces the
            // previous one.
            mNotificationManager.notify(0, mBuilder.build());
        } else {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // This builder constructor takes no channel, which is why it is used only on the pre-O
            // path.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)      //Automatically delete the notification
                    .setColor(ContextCompat.getColor(context, com.i2c.mcpcc.lascoV32.R.color.colorPrimary))
                    .setSound(notificationSound) //Sets the sound to play when the notification is brought up.
                    .setSmallIcon(R.drawable.ic_launcher) //Sets the small icon for the notification.
                    .setContentIntent(resultPendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(body));

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(LOCAL_NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Display the notification
     *
     * @param context The context to use
     */
    private void displayNotification(Context context, String title, String body, Map<String, String> map) {
        Intent intent;
        String acs_tokenId;
        acs_tokenId = map.get("acsTokenId");
        // Every tap intent is one-shot. Above Android R, PendingIntent needs an explicit
        // mutability flag, so FLAG_IMMUTABLE is added there.
        int id = 0;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            id = PendingIntent.FLAG_ONE_SHOT;
        } else {
            id = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }

        // Only a non-empty acsTokenId selects the 3DS branch; a null or empty one falls through to
        // a plain notification.
        if (acs_tokenId != null && !BaseMethods.isNullOrEmptyString(acs_tokenId)) {
            // 3DS verification notification

            if (isAppForground(context)) {
                // Foreground case: the notification opens the action intent, and the 3DS screen is
                // also opened right away on the current activity.
                intent = new Intent(TAG_PUSH_NOTIFICATION);
                buildNotification(title, body,
                        context , intent
                        , PendingIntent.getActivity(context, LOCAL_NOTIFICATION_ID, intent, id));
               // Cache manager state lets the running app pick up the 3DS flow and its token
               // without going through Splash.
               AppManager.getCacheManager().setIs3DSFlowRequired(true);
                AppManager.getCacheManager().setEncryptedTransToken(acs_tokenId);
                Activity activity = App.getCurrentActivity();
                // Only a BaseActivity can open the fragment. For any other current activity, the
                // cache flags stay set but no screen opens.
                if (activity instanceof BaseActivity) {
                    DashboardMenuItem dashboardMenuItem = new DashboardMenuItem().setTaskId("m_3DSVerification");
                    if (dashboardMenuItem != null)
                        ((BaseActivity) activity).openFragment(dashboardMenuItem);
                }
            } else {
                // Background case: the token is sent both as intent extras and through shared
                // preferences, so Splash can read it from either.
                intent = new Intent(context, Splash.class);
                intent.putExtra("is3DSFlowRequired", true);
                intent.putExtra("acsTokenId", acs_tokenId);
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is3DSFlowRequired", true).apply();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("acsTokenId", acs_tokenId).apply();
                // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code
                // carry these new extras instead of the old token.
                buildNotification(title, body,
                        context , intent
                        , PendingIntent.getActivity(context, LOCAL_NOTIFICATION_ID, intent, id | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } else {
            // Plain notifications carry no extras and only open the action intent.
            intent = new Intent(TAG_PUSH_NOTIFICATION);
            buildNotification(title, body,
                    context, intent
                    , PendingIntent.getActivity(context, LOCAL_NOTIFICATION_ID, intent,id));
        }

    }

    /**
     * Looks for a running process named after this package that has foreground importance. It
     * returns false when the system gives no process list.
     */
    public boolean isAppForground(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = activityManager.getRunningAppProcesses();
        if (l == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo ar : l) {
            if (ar.processName.equals(mContext.getPackageName())
                    && ar.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages with an empty data map are ignored and never reach displayNotification.
        if (!message.getData().isEmpty()) {
            Map<String, String> data = message.getData();

            PushPayload pushPayload = PushPayload.fromMap(data);
            // Example: data {message:"Hi"} has no title, so the notification shows the app name as
            // its title.
            if (BaseMethods.isNullOrEmptyString(pushPayload.getTitle())) {
                String title = getApplicationContext().getString(com.i2c.mcpcc.lascoV32.R.string.app_name);
                pushPayload.setTitle(title);
            }

            // data.get returns null when sender is missing, and equalsIgnoreCase(null) is false,
            // so such messages are shown locally.
            if (SenderType.CPS.name().equalsIgnoreCase(data.get("sender")) ||
                    SenderType.MG.name().equalsIgnoreCase(data.get("sender"))) {
                // handle CPS and MG notifications
                FcmService.getFcmService().onMessageReceived(message);
            } else {
                displayNotification(getApplicationContext(), pushPayload.getTitle(), pushPayload.getMessage(), data);
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Passes each refreshed token to FcmService and stores the latest one under
        // registrationId, overwriting the earlier value.
        super.onNewToken(token);
        FcmService.getFcmService().onNewToken(token);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("registrationId", token).apply();
    }
}
