/*
 * Robolectric tests of the resource step in the app start, run against the local example server.
 * One lets the server publish its resources and compares the extracted menu file with the example
 * content. The other strips the resources from a copy of the content, then checks that the shipped
 * defaults are extracted and that the drawer menu shows its entries.
 */
package com.raltalor.purple.android.app.purple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * During the start the app asks the server for its status, sees newer resources there,
 * downloads the resources zip and extracts it into files/resources, where the app reads them; a
 * server that publishes none has the app extract its shipped defaults there instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Created stopped, so each test decides what content the server serves before starting it.
     */
    @Rule
    public final ExampleServer server = ExampleServer.stopped();

    @Test
    public void startDownloadsAndExtractsResources() throws Exception {
        server.start();
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        // Gives the start 30000 ms to fetch the status, download the zip and extract it.
        AppRunner.settle(30000);

        assertEquals(AppInitializationManager.InitializationState.Status.DONE, app.initializationManager.getState().getStatus());
        File menu = new File(app.getFilesDir(), "resources/default/app_menu.xml");
        // Must be byte-for-byte equal to the example content's file, so nothing is altered in
        // download or extraction.
        assertArrayEquals(Files.readAllBytes(new File("example/content/resources/default/app_menu.xml").toPath()), Files.readAllBytes(menu.toPath()));
        assertNotNull(app.remoteStatusProvider.get().getFile("tracking_config.json"));
    }

    @Test
    public void startWithoutResourcesOnlineExtractsTheShippedDefaults() throws Exception {
        // Working on a copy inside the temporary folder leaves the repository's example content
        // intact when resources are deleted; the folder is removed after the test.
        File content = AppRunner.copyOfExampleContent(folder.newFolder("content"));
        // Without the resources directory, the server has no resources to publish.
        FileUtils.deleteDirectory(new File(content, "resources"));
        server.start(content);

        Activity library = AppRunner.launch();
        File resources = new File(library.getFilesDir(), "resources");
        // Each shipped default must be extracted unchanged; the extracted path is the assertion
        // message, so a failure names the file.
        for (File shipped : new File("src/main/default_resources/default").listFiles()) {
            File extracted = new File(resources, "default/" + shipped.getName());
            assertArrayEquals(extracted.getPath(), Files.readAllBytes(shipped.toPath()), Files.readAllBytes(extracted.toPath()));
        }
        DrawerLayout drawer = library.findViewById(ViewIds.drawer);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // Polls up to 10000 ms until all four menu texts are visible; assertTrue fails if they
        // never appear.
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(library).containsAll(Arrays.asList("Library", "Settings", "Help", "About")), 10000));
    }
}
