package com.raltalor.purple.android.app.purple.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.raltalor.purple.android.app.purple.PurpleApplication;

import de.veltelio.carusmusic.AppRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framework settings screen (F25), opened by the menu's action url from the library. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        server = KioskServer.start(new File("example/content"), 8480);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity openSettings() {
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/settings/open"));
        Activity settings = AppRunner.startNext();
        AppRunner.settle(1000);
        return settings;
    }

    @Test
    public void showsStorageAndTrackingAndStoresTheOptOut() {
        AppRunner.launch();
        Activity settings = openSettings();
        assertTrue(settings instanceof SettingsActivity);
        // one storage only: the storage choice and the move between storages stay hidden
        assertEquals(Arrays.asList("Settings", "Storage", "Delete downloads", "Delete the downloaded works of a storage",
                "General", "Usage statistics", "Send anonymous usage statistics and crash reports"), AppRunner.visibleTexts(settings));
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getComponent().getTrackingManager().isTrackingEnabled());

        AppRunner.clickText(settings, "Usage statistics");

        assertFalse(app.getComponent().getTrackingManager().isTrackingEnabled());
        assertEquals("false", app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("pref_tracking_enabled", null));
    }

    @Test
    public void deletesTheDownloadedWorksOfAStorage() {
        Activity library = AppRunner.launch();
        assertTrue(AppRunner.download(library, "opus-1"));
        Activity settings = openSettings();

        AppRunner.clickText(settings, "Delete downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Delete downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Internal storage");
        AppRunner.settle(500);
        assertTrue(AppRunner.visibleTexts(settings).contains("Delete all downloaded works?"));
        AppRunner.clickText(settings, "Delete");
        AppRunner.settle(2000);

        assertEquals("Download", AppRunner.issueControlText(library, "opus-1"));
    }
}
