/*
 * Follows a paid opus from its kiosk card to the preview activity, downloads the preview there and
 * opens it. The first tap on the download container fetches the preview package, which lands under
 * the content manager's latest version of the preview id. The second tap on the same container
 * starts the library activity with that content's id, its version and the open-through-intent
 * flag. Each test runs against its own ExampleServer.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.kiosk.ContentManager;

import java.io.File;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.LibraryActivity;
import de.veltelio.carusmusic.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The details of a paid opus, whose free preview is downloaded and opened from there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KioskIssuePreviewTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Test
    public void previewOfAPaidOpusIsDownloadedAndOpenedFromItsDetails() {
        Activity library = AppRunner.launch();
        // The thumbnail, not the control button, opens the details; startNext builds the activity
        // the click asked for.
        AppRunner.issueCard(library, "opus-2").findViewById(ViewIds.img_issue_thumb).performClick();
        AppRunner.settle(1000);
        Activity details = AppRunner.startNext();
        assertTrue(details instanceof KioskIssuePreviewActivity);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(details).contains("Tap to download"), 10000));

        details.findViewById(ViewIds.container_download).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(details).contains("Tap to open"), 10000));
        ContentManager contentManager = ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule().getContentManager();
        // getLatestVersion gives the version the download stored, which the intent below must
        // carry as 1.
        File preview = contentManager.getContentFile("carus-music/opus-2-preview", contentManager.getLatestVersion("carus-music/opus-2-preview"));
        assertTrue(new File(preview, "opus.json").isFile());

        details.findViewById(ViewIds.container_download).performClick();
        AppRunner.settle(1000);
        // The intent is taken from the shadow application's queue and inspected, not started.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("carus-music/opus-2-preview", open.getStringExtra("EXTRA_CONTENT_ID"));
        assertEquals(1, open.getIntExtra("EXTRA_CONTENT_VERSION", -1));
        assertTrue(open.getBooleanExtra("de.veltelio.carusmusic.library.EXTRA_OPEN_CONTENT_THROUGH_INTENT", false));
    }
}
