/*
 * Shows a system notification for push messages whose data has type 1 and a non-empty msg, and
 * ignores every other message. The constructor makes sure the push notification channel exists on
 * Android 8.0 and later, and each notification is posted to that channel. Tapping a notification
 * opens SplashActivity in a fresh task.
 */
package com.raltalor.purple.android.app.purple.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.DrawableIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.push.PushMessage;

import java.util.Map;

/**
 * Push notification handler. Just pops up new push notifications.
 */
public class PushNotificationHandler implements PushManager.PushListener {

    /**
     * Channel id of push notification.
     */
    private static final String CHANNEL_ID_PUSH = "CHANNEL_ID_PUSH";

    /**
     * Context for the push notification.
     */
    private final Application mApplication;

    /**
     * Constructor for the push notification handler.
     *
     * @param application {@link #mApplication}.
     */
    public PushNotificationHandler(Application application) {
        mApplication = application;

        // Channels exist only from API 26. The existing-channel check stops a second handler from
        // recreating the channel, and NotificationCompat ignores the channel id on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);

            if (mNotificationManager.getNotificationChannel(CHANNEL_ID_PUSH) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_PUSH,
                        application.getString(PurpleResourceIds.notification_channels_push_android),
                        NotificationManager.IMPORTANCE_DEFAULT);

                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void onPushReceived(PushMessage message) {
        final Map<String, String> data = message.getData();

        // Both keys must be present; a message lacking either is ignored without logging.
        if (data.containsKey("type") && data.containsKey("msg")) {

            final String type = data.get("type");
            final String msg = data.get("msg");

            // 1 = show notification message
            if ("1".equals(type) && !TextUtils.isEmpty(msg)) {

                final Resources resources = mApplication.getResources();
                final ApplicationInfo applicationInfo = mApplication.getApplicationInfo();

                // The title is the app name and the text is msg, repeated in BigTextStyle so long
                // messages can expand. The large icon is the app icon decoded from the application
                // info, and auto-cancel dismisses the notification when it is tapped.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplication, CHANNEL_ID_PUSH);
                builder.setContentTitle(mApplication.getString(PurpleResourceIds.app_name));
                builder.setContentText(msg);
                builder.setSmallIcon(DrawableIds.ic_stat_push_notification);
                builder.setLargeIcon(BitmapFactory.decodeResource(resources, applicationInfo.icon));
                builder.setAutoCancel(true);
                builder.setColor(ContextCompat.getColor(mApplication, ColorResources.app_push_notification_accent_color_android));
                builder.setColorized(true);
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

                // pending intent which reopens the app
                final Intent intent = SplashActivity.createIntent(mApplication);
                // NEW_TASK is required to start an activity from the application context, and
                // together with CLEAR_TASK it replaces any existing task, so the app restarts from
                // the splash screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The msg hash serves as both PendingIntent request code and notification id. Two
                // pushes with the same text share one notification, which is replaced and whose
                // intent FLAG_UPDATE_CURRENT refreshes, while different texts normally get
                // separate notifications.
                final int requestCode = msg.hashCode();
                final PendingIntent contentIntent = PendingIntent.getActivity(mApplication, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(contentIntent);

                NotificationManagerCompat.from(mApplication).notify(requestCode, builder.build());
            }
        }

    }

    @Override
    public void onTokenReceived(String token) {
        // token changes need no handling here
    }
}
