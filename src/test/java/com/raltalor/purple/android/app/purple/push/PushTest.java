/*
 * Robolectric tests of push handling that launch the app against the example server, then hand
 * RemoteMessages straight to the app's messaging service. The posted notifications are read back
 * from the shadow NotificationManager. The data keys type and msg decide whether a notification is
 * shown; in these tests only type 1 with nonempty text produces one. The last test reads the
 * Firebase token and the device id that the app stored in shared preferences, and waits for the
 * example server to receive their pairing.
 */
package com.raltalor.purple.android.app.purple.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a message handed to the app's Firebase messaging service is shown as a notification
 * that opens the app; messages of another kind or without text show nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Before
    public void startApp() {
        AppRunner.launch();
    }

    /**
     * Reads all notifications posted so far on each call, so counts add up across several receive
     * calls in one test.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Hands a message to the app's messaging service, as Firebase does when one arrives. */
    private static void receive(RemoteMessage message) {
        // Each message gets a new service built through Robolectric, so its context is attached
        // before onMessageReceived is called directly.
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class).create().get();
        service.onMessageReceived(message);
        // settle lets any work the service posts finish before notifications are counted.
        AppRunner.settle(300);
    }

    @Test
    public void showsAMessageAsANotificationThatOpensTheApp() {
        receive(new RemoteMessage.Builder("sender").addData("type", "1").addData("msg", "New works in the library").build());

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Carus Music", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New works in the library", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent inside the PendingIntent, so its target can be
        // checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void showsNothingForAMessageOfAnotherKindOrWithoutText() {
        // Three messages that must be dropped: type 2, type 1 with empty text, and no type at all.
        receive(new RemoteMessage.Builder("sender").addData("type", "2").addData("msg", "silent update").build());
        receive(new RemoteMessage.Builder("sender").addData("type", "1").addData("msg", "").build());
        receive(new RemoteMessage.Builder("sender").addData("msg", "no type").build());
        assertEquals(0, notifications().size());

        // A valid message after them still shows, so the service keeps working after dropping the
        // others.
        receive(new RemoteMessage.Builder("sender").addData("type", "1").addData("msg", "New works in the library").build());
        assertEquals(1, notifications().size());
    }

    @Test
    public void registersThePushTokenWithTheServerAtStart() {
        // The token Firebase reports in this run; the app must have sent this same value.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The device has no ANDROID_ID here: the app made its device id and keeps it (DeviceIdProvider).
        String deviceId = RuntimeEnvironment.getApplication().getSharedPreferences("soft_bookmarks", Context.MODE_PRIVATE).getString("pref_device_id", null);
        // The result of waitFor is not checked; if nothing arrives within 5 seconds, the equality
        // below fails.
        AppRunner.waitFor(() -> !server.running().getDeviceTokens().isEmpty(), 5000);

        // The server must hold exactly one pairing: this device id mapped to this token.
        assertEquals(Collections.singletonMap(deviceId, token), server.running().getDeviceTokens());
    }
}
