/*
 * Checks that when the server answers the catalogue request with an error, the library's retry
 * dialog appears and a retry after the content is repaired shows the catalogue. The class-wide
 * server starts stopped and is started only after opus-1's properties get a non-numeric index. The
 * good text is kept in a static field so the test can write it back before tapping retry.
 * issueList finds the issue grid fragment nested inside the kiosk fragment, so the test can start
 * a refresh itself.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A catalogue the server fails to give: the kiosk root offers the retry, and the retry loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class KioskLoadFailureTest {

    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    @ClassRule
    public static final ExampleServer server = ExampleServer.stopped();

    private static File issueProperties;

    private static String goodProperties;

    @BeforeClass
    public static void startServerWithBrokenContent() throws Exception {
        File content = AppRunner.copyOfExampleContent(folder.newFolder("content"));
        issueProperties = new File(content, "carus-music/opus-1/issue.properties");
        // The original text is kept so the test can restore it before the retry.
        goodProperties = new String(Files.readAllBytes(issueProperties.toPath()), StandardCharsets.UTF_8);
        // an index that is no number: the server answers kiosk.xml with an error
        Files.write(issueProperties.toPath(), goodProperties.replace("index=1", "index=first").getBytes(StandardCharsets.UTF_8));
        server.start(content);
    }

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    static IssueListFragment issueList(Activity library) {
        // The search goes two levels deep, since the issue list is a child of the kiosk fragment.
        // It returns null until both fragments are attached.
        for (Fragment fragment : ((FragmentActivity) library).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PurpleKioskFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child instanceof IssueListFragment) {
                        return (IssueListFragment) child;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void failedLoadOffersRetryAndRetryLoadsTheCatalogue() throws Exception {
        Activity library = AppRunner.launch();
        String failed = library.getString(PurpleResourceIds.kiosk_load_failed);
        // the first load may fail before the library is on screen; the user pulls to refresh
        AppRunner.await("the empty issue grid", () -> issueList(library) != null && issueList(library).isResumed(), 15000);
        // onRefresh is called directly instead of simulating a swipe. It makes sure the failing
        // load happens while the grid is resumed, so the retry dialog can appear.
        issueList(library).onRefresh();
        AppRunner.await("the retry dialog", () -> AppRunner.visibleTexts(library).contains(failed), 15000);
        // The failure message lists the visible texts, and the check confirms that nothing from
        // the catalogue showed up after the failed load.
        assertTrue(AppRunner.visibleTexts(library).toString(), !AppRunner.visibleTexts(library).contains("Evening Song"));

        // The good content is written back before tapping retry, so the retried request gets a
        // valid catalogue.
        Files.write(issueProperties.toPath(), goodProperties.getBytes(StandardCharsets.UTF_8));
        // The latest dialog is taken to be the retry dialog just waited for, and its positive
        // button is the retry.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppRunner.await("the catalogue after the retry", () -> AppRunner.visibleTexts(library).contains("Evening Song"), 15000);
    }
}
