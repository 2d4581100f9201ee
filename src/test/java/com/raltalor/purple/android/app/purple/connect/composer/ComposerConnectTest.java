/*
 * Robolectric tests of Composer Connect that serve a small publication from a temporary folder
 * through a local ComposerServer, fake the active network type and drive the screen that its
 * action url opens. start builds the folder layout the server reads and then starts the server
 * under a display name, and stop shuts the server after each test. The folder holds publication
 * properties, an issue's properties with version 4 and a copy of the promo package. composerListed
 * chains network, openComposerConnect and the server's announce, so tests begin with the composer
 * shown in the list. The tests then check which screen follows, what its intent carries and which
 * files the server was asked for.
 */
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
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;

import java.io.File;
import java.util.List;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import kioskserver.ComposerServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Composer Connect lists the composer found on the Wifi; choosing it downloads its content and
 * opens it in the reader. The composer's first issue is the example promo's storytelling bundle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComposerConnectTest {

    /**
     * Runs the example server around each test, apart from the composer server started in start.
     */
    @Rule
    public final ExampleServer server = new ExampleServer();

    /**
     * Deleted after each test; its root is the directory the composer serves.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ComposerServer composer;

    @Before
    public void start() throws Exception {
        // The publication directory; the server reads its properties file and its issue
        // subfolders.
        File publication = folder.newFolder("rehearsal");
        FileUtils.write(new File(publication, "publication.properties"), "name=Rehearsal\nindex=0\nversion=1\n", "UTF-8");
        // Version 4 here is the value the reader's EXTRA_CONTENT_VERSION is checked against later.
        FileUtils.write(new File(publication, "notes/issue.properties"), "name=Notes\nindex=0\nversion=4\npaid=false\n", "UTF-8");
        // The source path is relative, so it resolves against the working directory of the test
        // run.
        FileUtils.copyDirectory(new File("example/content/promo/package"), new File(publication, "notes/package"));
        // The second argument is the name the list shows and the tests tap.
        composer = ComposerServer.start(folder.getRoot(), "Choir desk");
    }

    @After
    public void stop() {
        composer.stop();
    }

    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type; the Wi-Fi and mobile
        // cases below depend only on this type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Activity openComposerConnect() {
        // Launching first makes the component and its action url manager exist before the url is
        // handled.
        AppRunner.launch();
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/composer/connect/open"));
        // Waits up to 5 seconds for the next started screen; the assertion message shows what
        // opened instead, or null.
        Activity connect = AppRunner.nextScreen(5000);
        assertTrue(String.valueOf(connect), connect instanceof ComposerConnectActivity);
        return connect;
    }

    /** On Wifi, opens Composer Connect and has the composer announce itself until the list shows it. */
    private Activity composerListed() {
        network(ConnectivityManager.TYPE_WIFI);
        Activity connect = openComposerConnect();
        // The composer announces itself to this activity, and waitFor polls until its name is
        // shown or 5 seconds pass.
        composer.announce(connect);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(connect).contains("Choir desk"), 5000));
        return connect;
    }

    @Test
    public void discoveredComposerIsListedAndChoosingItOpensItsContentInTheReader() {
        Activity connect = composerListed();
        AppRunner.clickText(connect, "Choir desk");
        Activity reader = AppRunner.nextScreen(10000);
        assertTrue(String.valueOf(reader), reader instanceof PurplePresenterActivity);
        // The reader gets the fragment's fixed content key and the version from the issue's
        // properties.
        assertEquals(ComposerConnectFragment.composerConnectContentKey, reader.getIntent().getStringExtra("EXTRA_CONTENT_ID"));
        assertEquals(4, reader.getIntent().getIntExtra("EXTRA_CONTENT_VERSION", -1));
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(reader).contains("Welcome to Carus Music"), 10000));
        // No other screen is queued after the reader, so choosing the composer opens exactly one
        // screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server saw exactly two requests in this order: the kiosk description, then the
        // content archive.
        assertEquals(List.of("kiosk.xml", "content.pkar"), composer.getRequests());
    }

    @Test
    public void aComposerWhoseKioskCannotBeReadLeavesTheList() {
        Activity connect = composerListed();
        // The server stops after the listing, so reading its kiosk fails once the entry is chosen.
        composer.stop();
        AppRunner.clickText(connect, "Choir desk");
        // No screen opens within 3 seconds, and the composer's name is still shown.
        assertEquals(null, AppRunner.nextScreen(3000));
        assertTrue(AppRunner.visibleTexts(connect).contains("Choir desk"));
    }

    @Test
    public void withoutWifiTheOfflineScreenShowsUntilWifiComes() {
        network(ConnectivityManager.TYPE_MOBILE);
        Activity connect = openComposerConnect();
        assertTrue(AppRunner.visibleTexts(connect).contains("Please connect to Wi-Fi to download."));

        network(ConnectivityManager.TYPE_WIFI);
        // The broadcast tells the screen that the connection changed; settle gives it time to drop
        // the offline text.
        connect.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.settle(500);
        assertFalse(AppRunner.visibleTexts(connect).contains("Please connect to Wi-Fi to download."));
        composer.announce(connect);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(connect).contains("Choir desk"), 5000));
    }
}
