/*
 * Robolectric tests that open a page from the local example server in the in-app browser, then
 * call the page's media bridge object directly, as the page's script would. They read the outcome
 * from the background audio service's status stream and its foreground notification. Each test
 * starts from the page opened in openPage.
 */
package com.raltalor.purple.android.app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.webkit.WebView;

import com.raltalor.purple.android.app.purple.PurpleApplication;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Background audio: a web page's script starts audio through the app's media bridge
 * (window._media in the in-app browser); the background audio service plays it with a media
 * notification, or reports the audio that cannot be played.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAudioTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    private DefaultBackgroundAudioService service;

    private MediaJavaScriptInterface media;

    @Before
    public void openPage() {
        // the device's media player: any stream plays, one minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        service = AppRunner.bindableService(DefaultBackgroundAudioService.class);
        AppRunner.launch();
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        // Asserting true makes an unhandled route fail here, instead of later when no browser
        // activity or WebView is found.
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("http://127.0.0.1:8480/onboarding.html"));
        Activity browser = AppRunner.startNext();
        AppRunner.settle(1000);
        // The object registered under _media on the first WebView in the browser activity; calling
        // it from the test stands in for the page script's window._media calls.
        media = (MediaJavaScriptInterface) shadowOf(AppRunner.views(browser, WebView.class).get(0)).getJavascriptInterface("_media");
    }

    private BackgroundAudioService.Status status() {
        // blockingFirst waits for the first status the stream emits and returns it, so each
        // assertion reads the service's status after the settle.
        return service.statusUpdates().blockingFirst();
    }

    @Test
    public void playsWhatThePageStartsWithAMediaNotification() {
        // the device collects garbage while the page is open
        System.gc();
        media.startAudio("Evening Song", "audio/evening.mp3");
        AppRunner.settle(1000);

        assertEquals("PLAYING", status().getState());
        assertEquals("http://127.0.0.1:8480/audio/evening.mp3", status().getUrl());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Evening Song", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void reportsAnAudioThatCannotBePlayed() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:8480/missing.mp3"), new IOException("not found"));
        media.startAudio("Missing", "missing.mp3");
        AppRunner.settle(1000);

        assertEquals("ERROR", status().getState());
        // The reported error must carry the IOException's message unchanged.
        assertEquals("not found", status().getError().getMessage());
    }
}
