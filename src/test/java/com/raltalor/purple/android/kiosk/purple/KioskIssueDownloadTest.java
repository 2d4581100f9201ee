/*
 * Exercises the download controls of the issue cards on the library screen against a per-test
 * server. startServer copies the example content and adds a large random file to opus-1's package
 * before starting the server. server.running().holdPackagesForTest stalls package downloads so a
 * test can pause a download or change the catalogue mid-download. releasePackagesForTest lets them
 * finish, and releasePackages repeats it after every test. The card helpers read state and
 * directories through each card's issueStateProvider, and publishVersion2 edits the served
 * properties so that the next refresh sees version 2 of opus-1.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltalor.purple.android.kiosk.IssueState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Random;
import java.util.stream.Stream;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The issue card's download actions on the download engine, from the library screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KioskIssueDownloadTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File content;

    @Rule
    public final ExampleServer server = ExampleServer.stopped();

    /** Serves a copy of the example content, whose opus-1 package gets a larger file. */
    @Before
    public void startServer() throws Exception {
        content = temp.newFolder("content");
        // This relative path resolves against the working directory, so the tests must run from
        // the directory that holds example/content.
        Path from = new File("example/content").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = content.toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        // With the fixed seed 7 every run gets the same 400,000 bytes. The size is asserted after
        // a resumed download, and it makes the package large enough to be caught partway through.
        byte[] noise = new byte[400_000];
        new Random(7).nextBytes(noise);
        Files.write(new File(content, "carus-music/opus-1/package/extra.bin").toPath(), noise);
        server.start(content);
    }

    @After
    public void releasePackages() {
        // This runs even when a test failed while packages were held, so a hold is never left in
        // place.
        server.running().releasePackagesForTest();
    }

    private static KioskIssueInfoView card(Activity activity, String issueId) {
        // The cast gives access to the card's issueStateProvider and issue fields, which the tests
        // read directly.
        return (KioskIssueInfoView) AppRunner.issueCard(activity, issueId);
    }

    @Test
    public void downloadOfAFreeOpusExtractsItsPackageAndOffersOpen() {
        Activity library = AppRunner.launch();
        // Before any download, the free issue's control reads Download.
        assertEquals("Download", AppRunner.issueControlText(library, "opus-1"));

        assertTrue(AppRunner.download(library, "opus-1"));

        KioskIssueInfoView card = card(library, "opus-1");
        assertEquals(IssueState.CURRENT, card.issueStateProvider.getIssueState(card.issue));
        File directory = card.issueStateProvider.getIssueDirectory(card.issue);
        // These three checks show the archive was unpacked into the issue directory and then
        // removed. Its files exist and v1.zip does not.
        assertTrue(new File(directory, "opus.json").isFile());
        assertTrue(new File(directory, "image/p1.png").isFile());
        assertFalse(new File(directory, "v1.zip").exists());
    }

    @Test
    public void deleteRemovesTheDownloadedOpus() {
        Activity library = AppRunner.launch();
        assertTrue(AppRunner.download(library, "opus-1"));
        KioskIssueInfoView card = card(library, "opus-1");
        File directory = card.issueStateProvider.getIssueDirectory(card.issue);

        card.findViewById(ViewIds.btn_delete_issue).performClick();
        // The short settle lets the delete confirmation appear before its positive button is
        // tapped.
        AppRunner.settle(500);
        assertTrue(AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE));

        // The wait covers the deletion finishing and the card going back to Download. Only then
        // are the state and the directory's absence checked.
        assertTrue(AppRunner.waitFor(() -> "Download".equals(AppRunner.issueControlText(library, "opus-1")), 10000));
        assertEquals(IssueState.UNAVAILABLE, card.issueStateProvider.getIssueState(card.issue));
        assertFalse(directory.exists());
    }

    /** The catalogue of the server replacement gets version 2 of opus-1. */
    private void publishVersion2() throws Exception {
        File properties = new File(content, "carus-music/opus-1/issue.properties");
        // The whole file is rewritten with "version=1" replaced. If that exact text were missing,
        // the file would be written back unchanged.
        Files.write(properties.toPath(), new String(Files.readAllBytes(properties.toPath()), StandardCharsets.UTF_8)
                .replace("version=1", "version=2").getBytes(StandardCharsets.UTF_8));
    }

    private static IssueState state(Activity library, String issueId) {
        KioskIssueInfoView card = card(library, issueId);
        return card.issueStateProvider.getIssueState(card.issue);
    }

    @Test
    public void refreshedCatalogueReplacesADownloadedOpusByItsNewVersion() throws Exception {
        Activity library = AppRunner.launch();
        assertTrue(AppRunner.download(library, "opus-1"));
        // The version 1 directory is captured before the refresh, so the test can check afterwards
        // that the update removed it.
        File version1 = card(library, "opus-1").issueStateProvider.getIssueDirectory(card(library, "opus-1").issue);
        publishVersion2();

        AppRunner.pullToRefresh(library);

        // Both conditions are needed: the version comes from the catalogue sync, and CURRENT only
        // follows once the new package is in place.
        assertTrue(AppRunner.waitFor(() -> card(library, "opus-1").issue.getVersion() == 2
                && state(library, "opus-1") == IssueState.CURRENT, 10000));
        KioskIssueInfoView card = card(library, "opus-1");
        assertTrue(new File(card.issueStateProvider.getIssueDirectory(card.issue), "opus.json").isFile());
        assertFalse(version1.exists());
    }

    @Test
    public void opusOutdatedWhileDownloadingIsUpdatedFromTheNewVersionDialog() throws Exception {
        Activity library = AppRunner.launch();
        // Holding packages keeps the download in DOWNLOADING while the catalogue moves to version
        // 2.
        server.running().holdPackagesForTest();
        AppRunner.tapIssueControl(library, "opus-1");
        assertTrue(AppRunner.waitFor(() -> state(library, "opus-1") == IssueState.DOWNLOADING, 10000));
        publishVersion2();
        AppRunner.pullToRefresh(library);
        assertTrue(AppRunner.waitFor(() -> card(library, "opus-1").issue.getVersion() == 2, 10000));
        // The release happens only after the card knows about version 2, so the download finishes
        // with version 1 and leaves the issue OUTDATED. That issue still opens, so the control
        // reads Open.
        server.running().releasePackagesForTest();
        assertTrue(AppRunner.waitFor(() -> state(library, "opus-1") == IssueState.OUTDATED, 10000));
        assertEquals("Open", AppRunner.issueControlText(library, "opus-1"));

        AppRunner.tapIssueControl(library, "opus-1");
        // Tapping the outdated issue brings up the new-version dialog, whose positive button
        // starts the update.
        assertTrue(AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(AppRunner.waitFor(() -> state(library, "opus-1") == IssueState.CURRENT, 10000));
        KioskIssueInfoView card = card(library, "opus-1");
        // Issue directories are named by version: the update lands in "2", and its sibling "1" is
        // expected to vanish shortly after, hence the wait.
        assertEquals("2", card.issueStateProvider.getIssueDirectory(card.issue).getName());
        assertTrue(AppRunner.waitFor(() -> !new File(card.issueStateProvider.getIssueDirectory(card.issue).getParentFile(), "1").exists(), 5000));
    }

    @Test
    public void opusGoneFromTheServerIsReportedAndLeavesTheLibraryOnUpdate() throws Exception {
        Activity library = AppRunner.launch();
        try (Stream<Path> paths = Files.walk(new File(content, "carus-music/opus-1").toPath())) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }

        // No refresh happened, so the card still lists opus-1 while the server no longer has its
        // files.
        AppRunner.tapIssueControl(library, "opus-1");

        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(library).contains("Work not found"), 10000));
        assertEquals(IssueState.DOWNLOAD_FAILED, state(library, "opus-1"));
        assertTrue(AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the error dialog is expected to drop opus-1 from the library, while opus-2
        // stays.
        assertTrue(AppRunner.waitFor(() -> AppRunner.issueCard(library, "opus-1") == null, 20000));
        assertTrue(AppRunner.issueCard(library, "opus-2") != null);
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() {
        Activity library = AppRunner.launch();
        server.running().holdPackagesForTest();
        AppRunner.tapIssueControl(library, "opus-1");
        // Pause shows while the held download is in progress.
        assertTrue(AppRunner.waitFor(() -> "Pause".equals(AppRunner.issueControlText(library, "opus-1")), 10000));

        // The second tap pauses the download. The hold is released only afterwards, so the
        // transfer ends in the paused state instead of completing.
        AppRunner.tapIssueControl(library, "opus-1");
        server.running().releasePackagesForTest();
        assertTrue(AppRunner.waitFor(() -> "Resume".equals(AppRunner.issueControlText(library, "opus-1")), 10000));
        KioskIssueInfoView card = card(library, "opus-1");
        assertEquals(IssueState.DOWNLOAD_CANCELLED, card.issueStateProvider.getIssueState(card.issue));
        File[] partial = card.issueStateProvider.getIssueDirectory(card.issue).listFiles();
        // Exactly one partial file, shorter than the issue's content length, is what the resume
        // builds on.
        assertEquals(1, partial.length);
        assertTrue(partial[0].length() < card.issue.getContentLength());

        // The next download finishes the paused one. The full 400,000-byte extra.bin and the
        // unpacked opus.json show the package completed.
        assertTrue(AppRunner.download(library, "opus-1"));
        File directory = card.issueStateProvider.getIssueDirectory(card.issue);
        assertEquals(400_000, new File(directory, "extra.bin").length());
        assertTrue(new File(directory, "opus.json").isFile());
    }
}
