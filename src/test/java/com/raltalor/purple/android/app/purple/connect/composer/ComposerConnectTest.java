package com.raltalor.purple.android.app.purple.connect.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.kiosk.ContentManager;

import java.io.File;
import java.util.List;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import kioskserver.ComposerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** F32: Composer Connect lists the composer found on the Wifi; choosing it downloads its content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComposerConnectTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    private ComposerServer composer;

    @Before
    public void start() throws Exception {
        composer = ComposerServer.start(new File("example/content"), "Choir desk");
    }

    @After
    public void stop() {
        composer.stop();
    }

    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Activity openComposerConnect() {
        AppRunner.launch();
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/composer/connect/open"));
        Activity connect = AppRunner.nextScreen(5000);
        assertTrue(String.valueOf(connect), connect instanceof ComposerConnectActivity);
        return connect;
    }

    @Test
    public void discoveredComposerIsListedAndChoosingItDownloadsItsContent() {
        network(ConnectivityManager.TYPE_WIFI);
        Activity connect = openComposerConnect();

        composer.announce(connect);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(connect).contains("Choir desk"), 5000));

        AppRunner.clickText(connect, "Choir desk");
        ContentManager contentManager = ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule().getContentManager();
        String key = ComposerConnectFragment.composerConnectContentKey;
        assertTrue(AppRunner.waitFor(() -> contentManager.getLatestVersion(key) > 0
                && new File(contentManager.getContentFile(key, contentManager.getLatestVersion(key)), "opus.json").isFile(), 10000));
        assertEquals(List.of("kiosk.xml", "content.pkar"), composer.getRequests());
    }

    @Test
    public void withoutWifiTheOfflineScreenShowsUntilWifiComes() {
        network(ConnectivityManager.TYPE_MOBILE);
        Activity connect = openComposerConnect();
        assertTrue(AppRunner.visibleTexts(connect).contains("Please connect to Wi-Fi to download."));

        network(ConnectivityManager.TYPE_WIFI);
        connect.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.settle(500);
        assertFalse(AppRunner.visibleTexts(connect).contains("Please connect to Wi-Fi to download."));
        composer.announce(connect);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(connect).contains("Choir desk"), 5000));
    }
}
