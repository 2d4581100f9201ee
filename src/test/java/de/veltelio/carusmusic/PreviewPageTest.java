/*
 * Drives the paid opus-2 preview inside the player through Robolectric. The setup launches the
 * library, registers the preview's downloaded files, opens them the way the issue preview screen
 * does, and keeps the player screen and its page pager. Both tests go through
 * pageOntoThePreviewPage, which moves the pager to the second page and checks that a download
 * dialog appears. One test then confirms and expects the player to finish and the issue preview
 * screen to follow; the other declines and expects the player to stay on the first page.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import de.veltelio.carusmusic.resources.StringResources;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The preview of the paid opus-2 (its page 2 is a preview page) offers the full version when the
 * user pages onto the locked page; yes leads to the issue's details in the library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewPageTest {

    /**
     * Serves the example content to the app for each test; the setup's catalogue lookup of opus-2
     * depends on it.
     */
    @Rule
    public final ExampleServer server = new ExampleServer();

    private Activity library;
    private Activity player;
    private ViewPager pages;

    @Before
    public void openPreview() {
        library = AppRunner.launchLibrary();
        PreviewIssue preview = ((Issue) AppRunner.catalogItem("opus-2")).getPreviewIssue();
        AppRunner.addDownloaded(preview, new File("example/content/carus-music/opus-2/preview"));
        // as the issue preview screen opens it
        ((VeltelioApplication) RuntimeEnvironment.getApplication()).openContent(library, preview.getIssuePath(), preview.getVersion(), null,
                IssueUtils.createIssueBundle(preview, 0, false), TransitionType.FADE);
        // Two screens follow the open call: the first is only waited through, and the second,
        // given the longer 20 s wait, is the player.
        AppRunner.nextScreen(5000);
        player = AppRunner.nextScreen(20000);
        // The pager is found by a tag taken from a string resource, not by a view id.
        pages = (ViewPager) player.getWindow().getDecorView().findViewWithTag(player.getString(StringResources.notesheet_container));
    }

    private AlertDialog pageOntoThePreviewPage() {
        // Index 1 is the second page, the locked preview page.
        pages.setCurrentItem(1);
        AppRunner.settle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The null check comes first so that a missing dialog fails the assertion instead of
        // throwing.
        assertTrue(dialog != null && dialog.isShowing());
        // the full version of opus-2 is not locked behind an entitlement: the dialog offers its download
        assertEquals(player.getString(StringResources.download_title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void yesLeadsToTheIssueDetailsInTheLibrary() {
        pageOntoThePreviewPage().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.settle(300);
        assertTrue(player.isFinishing());

        AppRunner.closeFinished();
        Activity details = AppRunner.nextScreen(5000);
        assertTrue(String.valueOf(details), details instanceof KioskIssuePreviewActivity);
    }

    @Test
    public void noStaysInThePlayerOnTheFirstPage() {
        pageOntoThePreviewPage().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.settle(800);
        assertFalse(player.isFinishing());
        // Declining moves the pager back to index 0, the first page.
        assertEquals(0, pages.getCurrentItem());
    }
}
