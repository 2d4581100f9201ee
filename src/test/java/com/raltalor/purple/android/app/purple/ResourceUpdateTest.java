package com.raltalor.purple.android.app.purple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;

import de.veltelio.carusmusic.AppRunner;

import java.io.File;
import java.nio.file.Files;

import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * F5: during the start the app asks the server for its status, sees newer resources there,
 * downloads the resources zip and extracts it into files/resources, where the app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        server = KioskServer.start(new File("example/content"), 8480);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startDownloadsAndExtractsResources() throws Exception {
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        AppRunner.settle(30000);

        assertEquals(AppInitializationManager.InitializationState.Status.DONE, app.initializationManager.getState().getStatus());
        File menu = new File(app.getFilesDir(), "resources/default/app_menu.xml");
        assertArrayEquals(Files.readAllBytes(new File("example/content/resources/default/app_menu.xml").toPath()), Files.readAllBytes(menu.toPath()));
        assertNotNull(app.remoteStatusProvider.get().getFile("tracking_config.json"));
    }
}
