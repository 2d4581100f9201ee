/*
 * Robolectric tests of opening opus packages, each starting from the library with the rule's
 * server on port 8480. The player is reached either through a real download and Open tap of
 * opus-1, or by registering a folder under CONTENT as the downloaded copy of a catalog item and
 * opening it. The checks follow the data: the player intent's extras, the repository's decrypted
 * content id and files, the music data from the app component and the playback state's durations.
 * Further tests cover reopening, switching opus from the side menu, and the application's
 * openContent with and without the content on the device.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import de.veltelio.carusmusic.data.DecryptionManager;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.resources.ViewIds;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening a downloaded opus, decrypting its description and building the music data,
 * decrypting the parts' audio: from the library's Open to the player screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenOpusTest {

    /**
     * Root of the example packages; tests resolve id/folder below it, such as opus-2/package or
     * opus-2/preview.
     */
    private static final File CONTENT = new File("example/content/carus-music");

    @Rule
    public final ExampleServer server = new ExampleServer();

    private Activity library;

    @Before
    public void start() {
        // Each test starts from a freshly launched library, which later opens start from.
        library = AppRunner.launchLibrary();
    }

    private static File decrypted(String name) {
        // Resolved against the repository's folder on every call rather than once, so each check
        // sees the folder current at that moment.
        return new File(OpusRepository.getInstance().getVeltelioMusicDir(), name);
    }

    /** Downloads opus-1 from the kiosk server and opens it from its card, as a user does. */
    private Activity downloadAndOpenOpus1() {
        return AppRunner.downloadAndOpen(library, "opus-1");
    }

    /** The paid opus-2, laid out in storage as its download would, opened as its card does. */
    private static Activity openDownloaded(String id, String folder) {
        IssueBase issue = AppRunner.catalogItem(id);
        // The folder must be registered as the item's download before open, which otherwise has
        // nothing on the device to open.
        AppRunner.addDownloaded(issue, new File(CONTENT, id + "/" + folder));
        return AppRunner.open(issue, true);
    }

    @Test
    public void opensADownloadedOpusInThePlayer() {
        Activity player = downloadAndOpenOpus1();

        // the library starts the player with the opus, its first part and the publication's voice
        assertTrue(player instanceof MainActivity);
        Intent intent = player.getIntent();
        assertEquals("EX-001", intent.getStringExtra("ARG_SONG_ID"));
        assertEquals("soprano", intent.getStringExtra("ARG_VOICE"));
        assertEquals("carus-music/opus-1", OpusRepository.getInstance().getDecryptedContentId());

        // the description is decrypted into the app's files and the music data built from it
        assertTrue(decrypted("opus.json").isFile());
        List<MusicDataFlattened> page1 = VeltelioApplication.initAppComponent().getMusicDataByPage(1, "1");
        assertEquals(4, page1.size());
        assertEquals(1500L, VeltelioApplication.initAppComponent().getMusicDataByMtlId(3).audioStartMs);
        // Non-null durations show that the playback state was filled before the player screen came
        // up.
        assertNotNull(PlaybackState.getInstance().getTactDurations());
        assertNotNull(PlaybackState.getInstance().getPageDurations());

        // the first part's music, coach and slow files are decrypted before the player opens
        assertTrue(DecryptionManager.getInstance().isPartDone(0));
        for (String name : new String[] {"1-music.wav", "1-coach.wav", "1-slow.wav"}) {
            assertTrue(name, decrypted(name).isFile());
        }
    }

    @Test
    public void decryptsEncryptedPartFilesWithTheCodesKey() throws Exception {
        openDownloaded("opus-2", "package");

        // 1-coach.enc.wav is XOR-encrypted with the code's key; decrypted it is the plain WAV again
        byte[] plain = Files.readAllBytes(new File(CONTENT, "opus-2/preview/1-coach.wav").toPath());
        // The expected bytes come from the preview's plain coach file, so the package's encrypted
        // file must decrypt to exactly them; the output keeps the .enc.wav name.
        assertArrayEquals(plain, Files.readAllBytes(decrypted("1-coach.enc.wav").toPath()));
        // files without "enc" in their name are copied as they are
        assertArrayEquals(Files.readAllBytes(new File(CONTENT, "opus-2/package/1-music.wav").toPath()),
                Files.readAllBytes(decrypted("1-music.wav").toPath()));
    }

    @Test
    public void reopeningTheSameOpusSkipsTheDecryption() {
        Activity player = downloadAndOpenOpus1();
        // Back plus closing finished activities returns to the library; the timestamp is read only
        // after the first decryption has finished.
        player.onBackPressed();
        AppRunner.closeFinished();
        long decrypted = decrypted("opus.json").lastModified();

        AppRunner.tapIssueControl(library, "opus-1");
        Activity again = AppRunner.nextScreen(20000);

        assertTrue(again instanceof MainActivity);
        // An unchanged modification time shows that opus.json was not written again, which is how
        // the skipped decryption is observed.
        assertEquals(decrypted, decrypted("opus.json").lastModified());
    }

    @Test
    public void openingAnotherOpusFromTheSideMenusKioskClearsTheFirst() {
        Activity first = downloadAndOpenOpus1();
        assertTrue(decrypted("1-coach.wav").isFile());
        assertEquals(4, VeltelioApplication.initAppComponent().getMusicDataByPage(5, "2").size());

        // the side menu's Kiosk button leads back to the library, over the player
        first.findViewById(ViewIds.sideMenuBtnKiosk).performClick();
        Activity library = AppRunner.startNext();
        assertTrue(library instanceof LibraryActivity);
        // The extra defaults to true here, so false proves that the library was started with it
        // set to false, not as the launch screen.
        assertFalse(library.getIntent().getBooleanExtra("de.veltelio.carusmusic.library.EXTRA_IS_LAUNCH_ACTIVITY", true));

        Activity second = openDownloaded("opus-2", "package");

        // the running player is asked to close, this library closes after starting the new one,
        // and the first opus' files and music data are gone
        assertTrue(first.isFinishing());
        assertTrue(library.isFinishing());
        assertTrue(second instanceof MainActivity);
        assertEquals("EX-002", second.getIntent().getStringExtra("ARG_SONG_ID"));
        assertFalse(decrypted("1-coach.wav").exists());
        // Page 5 of "2" tells the two opuses apart: it has four rows with the first opus and none
        // after the switch, while page 1 of "1" still has four rows, so the data was rebuilt
        // rather than only emptied.
        assertTrue(VeltelioApplication.initAppComponent().getMusicDataByPage(5, "2").isEmpty());
        assertEquals(4, VeltelioApplication.initAppComponent().getMusicDataByPage(1, "1").size());
    }

    @Test
    public void openContentChecksAccessThenOpensThroughTheLibrary() {
        // opened as the issue preview screen opens content: the application's openContent checks the
        // access (a downloaded, free preview), then hands the content intent to the library
        PreviewIssue preview = ((Issue) AppRunner.catalogItem("opus-2")).getPreviewIssue();
        AppRunner.addDownloaded(preview, new File(CONTENT, "opus-2/preview"));
        VeltelioApplication app = (VeltelioApplication) RuntimeEnvironment.getApplication();
        app.openContent(library, preview.getIssuePath(), preview.getVersion(), null, IssueUtils.createIssueBundle(preview, 0, false), TransitionType.FADE);

        // The test's own library instance must come first, proving the hand-off, and the player
        // follows within 20 s.
        assertSame(library, AppRunner.nextScreen(5000));
        Activity player = AppRunner.nextScreen(20000);
        assertTrue(player instanceof MainActivity);
        assertEquals("EX-002", player.getIntent().getStringExtra("ARG_SONG_ID"));
        // The -preview suffix shows that the free preview folder was decrypted, not the paid
        // package.
        assertEquals("carus-music/opus-2-preview", OpusRepository.getInstance().getDecryptedContentId());
    }

    @Test
    public void openContentOfContentNotOnTheDeviceShowsItsIssueInstead() {
        VeltelioApplication app = (VeltelioApplication) RuntimeEnvironment.getApplication();
        IssueBase issue = AppRunner.catalogItem("opus-1");
        // Version 1 of an item that was never downloaded fails the access check, so the issue's
        // preview screen comes instead of the player.
        app.openContent(library, issue.getIssuePath(), 1, null, IssueUtils.createIssueBundle(issue, null, true), TransitionType.FADE);

        Activity next = AppRunner.nextScreen(5000);
        assertTrue(String.valueOf(next), next instanceof KioskIssuePreviewActivity);
        // A missing opus.json shows that nothing was decrypted.
        assertFalse(decrypted("opus.json").exists());
    }
}
