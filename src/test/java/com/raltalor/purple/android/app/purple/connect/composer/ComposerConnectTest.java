package com.raltalor.purple.android.app.purple.connect.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.kiosk.ContentManager;

import java.io.File;
import java.util.List;

import de.veltelio.carusmusic.AppRunner;
import kioskserver.ComposerServer;
import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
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

    private KioskServer server;
    private ComposerServer composer;

    @Before
    public void start() throws Exception {
        server = KioskServer.start(new File("example/content"), 8480);
        composer = ComposerServer.start(new File("example/content"), "Choir desk");
    }

    @After
    public void stop() {
        composer.stop();
        server.stop();
    }

    @Test
    public void discoveredComposerIsListedAndChoosingItDownloadsItsContent() {
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRunner.launch();
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/composer/connect/open"));
        Activity connect = AppRunner.nextScreen(5000);
        assertTrue(String.valueOf(connect), connect instanceof ComposerConnectActivity);

        composer.announce(connect);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(connect).contains("Choir desk"), 5000));

        AppRunner.clickText(connect, "Choir desk");
        ContentManager contentManager = app.getKioskModule().getContentManager();
        String key = ComposerConnectFragment.composerConnectContentKey;
        assertTrue(AppRunner.waitFor(() -> contentManager.getLatestVersion(key) > 0
                && new File(contentManager.getContentFile(key, contentManager.getLatestVersion(key)), "opus.json").isFile(), 10000));
        assertEquals(List.of("kiosk.xml", "content.pkar"), composer.getRequests());
    }
}
