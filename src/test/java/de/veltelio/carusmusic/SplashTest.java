/*
 * Starts the splash activity against the example server in three states and follows where it
 * leads. The rule creates the server stopped, so each test controls it: it is started plainly,
 * started only after the first status request has failed, or started on a copied content folder
 * whose app.properties demands a higher minimum version. The outcomes are read from the intent of
 * the next started activity, from the dialog fragments found by their tags, and from the texts
 * visible on the splash.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.status.AppStatusErrorDialog;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher splash asks the kiosk server for the app status and opens the library
 * when it is OK, offers a retry when the server cannot be reached, and holds the user with the
 * force-update dialog when the server requires a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Holds the copied content for the update test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Created stopped, so each test decides whether the server runs and with which content.
     */
    @Rule
    public final ExampleServer server = ExampleServer.stopped();

    @Test
    public void statusOkOpensLibrary() throws Exception {
        server.start();
        Activity splash = Robolectric.buildActivity(VeltelioSplashActivity.class).setup().get();

        // Waits up to 30 s for the intent that the splash starts once the status answer arrives.
        Intent next = AppRunner.awaitNextActivity(30000);
        assertNotNull(next);
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableServerOffersRetryThatOpensLibrary() throws Exception {
        // no server yet: the status request fails
        FragmentActivity splash = Robolectric.buildActivity(VeltelioSplashActivity.class).setup().get();
        // Gives the failing status request up to 30 s to end and the error dialog up to 30 s to
        // appear.
        AppRunner.settle(30000);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(AppStatusErrorDialog.TAG);
        assertNotNull(dialog);
        assertTrue(AppRunner.visibleTexts(splash).contains(splash.getString(PurpleResourceIds.app_status_request_failed_android)));
        // No activity has been started yet, so the library stays closed while the status request
        // has failed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the server is back; the user retries
        server.start();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The retry sends a new status request, which now reaches the server and opens the
        // library.
        Intent next = AppRunner.awaitNextActivity(30000);
        assertNotNull(next);
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateRequiredShowsForceUpdateDialog() throws Exception {
        File content = AppRunner.copyOfExampleContent(temp.newFolder("content"));
        File properties = new File(content, "app.properties");
        String text = new String(Files.readAllBytes(properties.toPath()), StandardCharsets.UTF_8);
        // Only the minimum version line changes, raised to 99.0; the rest of the copied content
        // stays as in the example.
        Files.write(properties.toPath(), text.replace("minAppVersion=1.0", "minAppVersion=99.0").getBytes(StandardCharsets.UTF_8));
        server.start(content);

        FragmentActivity splash = Robolectric.buildActivity(VeltelioSplashActivity.class).setup().get();
        // Polls for up to 30 s until the force-update fragment has been added.
        AppRunner.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(ForceUpdateDialog.TAG) != null, 30000);

        // no library; the dialog asks for the update
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(ForceUpdateDialog.TAG);
        assertNotNull(dialog);
        assertTrue(AppRunner.visibleTexts(splash).contains(splash.getString(PurpleResourceIds.app_force_update_message_android)));

        // the server gave no update url: the button opens the store page and the outdated app ends
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(2000);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no update URL from the server, the button's intent points to the store page built
        // from the package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + splash.getPackageName(), store.getDataString());
        // The splash finishes once the store page has been opened.
        assertTrue(splash.isFinishing());
    }
}
