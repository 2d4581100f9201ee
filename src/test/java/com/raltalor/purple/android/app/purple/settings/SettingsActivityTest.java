/*
 * Robolectric tests of the settings screen opened by its action url: the tracking opt-out,
 * deleting the downloads of a storage, and an SD card. ShadowContextImplWithSdCard adds a card's
 * files dir to getExternalFilesDirs, and tests that need a card must run with it in their Config.
 * insertSdCard creates the card folder, marks it removable, switches spinners to real selection
 * and broadcasts the mount. removeSdCard then clears the shadow's static dir and that property
 * after every test, so the next test starts with one storage. The card tests cover choosing the
 * card for downloads, ejecting and remounting it, and moving downloads with and without room.
 */
package com.raltalor.purple.android.app.purple.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.raltalor.purple.android.app.purple.PurpleApplication;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.MainActivity;
import de.veltelio.carusmusic.data.OpusRepository;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

/** The framework settings screen, opened by the menu's action url from the library. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    private static Activity openSettings() {
        PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getComponent().getKioskContext().getActionUrlManager().handleActionUrl("purple://app/settings/open"));
        // Builds the activity that the action url started and returns it after settling.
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
        // Tracking is on before the user touches the setting.
        assertTrue(app.getComponent().getTrackingManager().isTrackingEnabled());

        // One tap on the row turns tracking off.
        AppRunner.clickText(settings, "Usage statistics");

        assertFalse(app.getComponent().getTrackingManager().isTrackingEnabled());
        // The opt-out is stored as the string "false" in the app_settings preferences, not as a
        // boolean.
        assertEquals("false", app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("pref_tracking_enabled", null));
    }

    @Test
    public void deletesTheDownloadedWorksOfAStorage() {
        Activity library = AppRunner.launch();
        assertTrue(AppRunner.download(library, "opus-1"));
        Activity settings = openSettings();

        // The same text is tapped twice: the second tap acts on what the first brought up. Then
        // the internal storage is chosen and the confirmation is answered.
        AppRunner.clickText(settings, "Delete downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Delete downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Internal storage");
        AppRunner.settle(500);
        assertTrue(AppRunner.visibleTexts(settings).contains("Delete all downloaded works?"));
        AppRunner.clickText(settings, "Delete");
        AppRunner.settle(2000);

        // The work's control offers the download again, so its files were deleted.
        assertEquals("Download", AppRunner.issueControlText(library, "opus-1"));
    }

    @Test
    public void deletingWithNothingDownloadedClosesItsProgress() {
        AppRunner.launch();
        Activity settings = openSettings();

        AppRunner.clickText(settings, "Delete downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Delete downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Internal storage");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "Delete");
        AppRunner.settle(2000);

        // With nothing to delete, only these three texts remain, so no progress indicator or
        // dialog is left on screen.
        assertEquals(Arrays.asList("Settings", "Delete downloads", "Delete the downloaded works of a storage"), AppRunner.visibleTexts(settings));
    }

    /**
     * The device's storages as the app looks them up (getExternalFilesDirs): Robolectric lists the
     * shared storage only; this adds the files dir of an inserted SD card after it.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContextImplWithSdCard extends ShadowContextImpl {
        /**
         * Static because Robolectric creates the shadow instance itself; insertSdCard sets it and
         * removeSdCard resets it, and null means no card.
         */
        static File sdCardFiles;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File[] dirs = super.getExternalFilesDirs(type);
            // Keeps only the first listed dir and appends the card: the files dir itself when type
            // is null, else a subfolder named by type, e.g. "content" gives sdCardFiles/content.
            return sdCardFiles == null ? dirs : new File[] {dirs[0], type == null ? sdCardFiles : new File(sdCardFiles, type)};
        }
    }

    @After
    public void removeSdCard() {
        ShadowContextImplWithSdCard.sdCardFiles = null;
        // Clearing the property returns later tests to Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The inserted SD card. */
    private static File sdCard;

    /**
     * Inserts a removable SD card and lets the system announce it as mounted. Returns the card's
     * files dir.
     */
    private static File insertSdCard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The card root lives under Robolectric's temp directory.
        sdCard = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
        // The files dir follows Android's app-specific layout on external storage, below the card
        // root.
        File files = new File(sdCard, "Android/data/" + app.getPackageName() + "/files");
        assertTrue(files.mkdirs());
        // Environment.isExternalStorageRemovable reports true for this dir.
        ShadowEnvironment.setExternalStorageRemovable(files, true);
        ShadowContextImplWithSdCard.sdCardFiles = files;
        // spinners select as Android's do (Robolectric's own shortcut reports no selected view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        announceSdCard(Intent.ACTION_MEDIA_MOUNTED);
        return files;
    }

    /** The system announces the SD card mounted, ejected ..., with the card's path as data. */
    private static void announceSdCard(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(sdCard)));
        AppRunner.settle(1000);
    }

    /** The number of files below a directory. */
    private static int files(File dir) {
        File[] children = dir.listFiles();
        int count = 0;
        // listFiles returns null for a missing dir or a plain file; that case counts as empty, so
        // a deleted folder gives 0.
        for (File child : children != null ? children : new File[0]) {
            // Only plain files are counted, directories are not: a/x and a/b/y give 2.
            count += child.isDirectory() ? files(child) : 1;
        }
        return count;
    }

    /**
     * The library follows the SD card chosen for downloads: ejected, its works offer their
     * download again and the opened one loses its decrypted files; mounted again, they open again.
     */
    @Test
    @Config(shadows = ShadowContextImplWithSdCard.class)
    public void theLibraryFollowsTheSdCardOutAndIn() throws Exception {
        Activity library = AppRunner.launchLibrary();
        // opus-2 is added as downloaded before the card exists, so it stays on internal storage
        // and keeps opening after the eject.
        AppRunner.addDownloaded(AppRunner.catalogItem("opus-2"), new File("example/content/carus-music/opus-2/package"));
        insertSdCard();
        Activity settings = openSettings();
        // Chooses the card as the storage for new downloads, so opus-1 downloads there.
        AppRunner.clickText(settings, "Storage for downloads");
        AppRunner.settle(500);
        AppRunner.clickText(settings, "SD card 1");
        AppRunner.settle(500);
        settings.finish();
        // closeFinished removes the finished settings screen, so the library is in front again.
        AppRunner.closeFinished();
        // Downloads and opens opus-1, then goes back; the library must be the screen in front
        // afterwards.
        AppRunner.downloadAndOpen(library, "opus-1").onBackPressed();
        assertSame(library, AppRunner.closeFinished());
        // The dir that holds the opened work's decrypted files; it must exist before the eject and
        // be gone after it.
        File decrypted = OpusRepository.getInstance().getVeltelioMusicDir();
        assertTrue(new File(decrypted, "opus.json").isFile());

        // After the eject, the work on the card must offer its download again and the internal one
        // must still open.
        announceSdCard(Intent.ACTION_MEDIA_EJECT);
        assertEquals("Download", AppRunner.issueControlText(library, "opus-1"));
        assertEquals("Open", AppRunner.issueControlText(library, "opus-2"));
        assertFalse(decrypted.exists());

        // Remounting makes the work on the card openable again.
        announceSdCard(Intent.ACTION_MEDIA_MOUNTED);
        assertEquals("Open", AppRunner.issueControlText(library, "opus-1"));
    }

    /** Opens the move screen of the settings, the internal storage as source, the card as target. */
    private static Activity openMoveDownloads() {
        Activity settings = openSettings();
        AppRunner.clickText(settings, "Move downloads");
        AppRunner.settle(500);
        List<String> texts = AppRunner.visibleTexts(settings);
        // The texts that follow the "From" and "To" labels must be the internal storage and the
        // card.
        assertEquals(Arrays.asList("Internal storage", "SD card 1"), Arrays.asList(texts.get(texts.indexOf("From") + 1), texts.get(texts.indexOf("To") + 1)));
        return settings;
    }

    @Test
    @Config(shadows = ShadowContextImplWithSdCard.class)
    public void movesTheDownloadedWorksToTheSdCard() throws Exception {
        Activity library = AppRunner.launchLibrary();
        assertTrue(AppRunner.download(library, "opus-1"));
        // Where opus-1 lies after its download to internal storage.
        File internal = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "content/carus-music/opus-1");
        // The same relative path on the card, where the move must put it.
        File card = new File(insertSdCard(), "content/carus-music/opus-1");
        Activity settings = openMoveDownloads();

        AppRunner.clickText(settings, "Move");
        AppRunner.settle(500);
        assertTrue(AppRunner.visibleTexts(settings).contains("Move all downloaded works to the new storage?"));
        // tapDialogButton returns whether the dialog had a positive button to tap.
        assertTrue(AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.settle(2000);

        // The card now holds files and the internal folder none, so the works were moved, not
        // copied.
        assertTrue(files(card) > 0);
        assertEquals(0, files(internal));
        // back in the library, the work opens from the card
        settings.finish();
        assertSame(library, AppRunner.closeFinished());
        // Tapping the work's control must open MainActivity within 20 seconds, so it opens from
        // its new place on the card.
        AppRunner.tapIssueControl(library, "opus-1");
        Activity next = AppRunner.nextScreen(20000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
    }

    @Test
    @Config(shadows = ShadowContextImplWithSdCard.class)
    public void movesNothingWhenTheSdCardHasNoRoom() throws Exception {
        Activity library = AppRunner.launch();
        assertTrue(AppRunner.download(library, "opus-1"));
        File internal = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "content/carus-music/opus-1");
        File cardFiles = insertSdCard();
        // Counted before the move attempt, to show afterwards that no file left.
        int downloaded = files(internal);
        assertTrue(downloaded > 0);
        Activity settings = openMoveDownloads();
        // The preference asks java.io.File for the target's free space, which no Robolectric shadow
        // reaches (ShadowStatFs is android.os.StatFs); a folder gone from the card reports 0 bytes
        // free, as a full card does.
        kotlin.io.FilesKt.deleteRecursively(cardFiles);

        AppRunner.clickText(settings, "Move");
        AppRunner.settle(500);

        List<String> texts = AppRunner.visibleTexts(settings);
        // A no-space dialog shows instead of the move confirmation, and its positive button only
        // dismisses it.
        assertTrue(texts.contains("Not enough space"));
        assertTrue(texts.contains("There is not enough free space on the new storage."));
        assertFalse(texts.contains("Move all downloaded works to the new storage?"));
        assertTrue(AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.settle(1000);
        // Nothing moved: the internal count is unchanged, no card folder was created and the work
        // still opens.
        assertEquals(downloaded, files(internal));
        assertFalse(cardFiles.exists());
        assertEquals("Open", AppRunner.issueControlText(library, "opus-1"));
    }
}
