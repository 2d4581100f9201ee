/*
 * Checks how the app's action url manager routes urls once the library screen is up. Each url goes
 * through handleActionUrl, which must return true. Its effect is then read through Robolectric: a
 * started intent, the fragment the kiosk fragment shows in its container, the navigation drawer's
 * state, or the texts on screen. The helpers find the kiosk fragment among the activity's
 * fragments and return null until it is added, so polling conditions can run before the screen
 * exists. Two shorter tests cover a mailto link and an item link with no issue, which must be
 * refused.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.kiosk.purple.IssueListFragment;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskFragment;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;
import com.raltalor.purple.android.kiosk.purple.subscription2.KioskPurchaseIssueFragment;

import de.veltelio.carusmusic.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Action urls on the library screen: the kiosk's own patterns go to the kiosk screen (its
 * activity and its kiosk fragment), through the app's action url manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActionUrlTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Test
    public void kioskUrlsAreHandledByTheKiosk() {
        // Waits for the issue list before any url is sent, so each screen change below starts from
        // a known screen.
        Activity library = libraryScreen();
        ActionUrlManager urls = urls();

        assertTrue(urls.handleActionUrl("purple://kiosk/issue/opus-2/preview"));
        // The preview url starts an activity rather than changing the kiosk's inner screen; the
        // issue id is taken from the url path, so opus-2 lands in EXTRA_ISSUE_ID.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KioskIssuePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("opus-2", preview.getStringExtra("EXTRA_ISSUE_ID"));

        assertTrue(urls.handleActionUrl("purple://kiosk/issue/opus-2/purchase"));
        // The purchase url swaps the kiosk's inner screen, and the home url then brings the issue
        // list back; each switch is polled for up to 5000 ms.
        assertTrue(AppRunner.waitFor(() -> kioskScreen(library) instanceof KioskPurchaseIssueFragment, 5000));
        assertTrue(urls.handleActionUrl("purple://app/home/open"));
        assertTrue(AppRunner.waitFor(() -> kioskScreen(library) instanceof IssueListFragment, 5000));
        // Only the return value is checked here, since the kiosk is already the screen shown.
        assertTrue(urls.handleActionUrl("purple://kiosk/open"));

        DrawerLayout drawer = library.findViewById(ViewIds.drawer);
        // The drawer is looked up once, so both conditions below poll the same view.
        assertTrue(urls.handleActionUrl("purple://app/menu/open"));
        // each frame's draw moves the drawer's slide on (Robolectric draws no frames)
        assertTrue(AppRunner.waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); }, 5000));
        assertTrue(urls.handleActionUrl("purple://app/menu/close"));
        assertTrue(AppRunner.waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(GravityCompat.START); }, 5000));

        // The store stand-in has no billing: the work's card says so.
        assertTrue(urls.handleActionUrl("purple://kiosk/products/de.veltelio.carusmusic.opus_2/purchase"));
        // The expected message is read from the app's string resources, so the check follows the
        // resource text rather than a literal.
        String unavailable = library.getString(de.veltelio.carusmusic.resources.StringResources.dialog_billing_unavailable_message_android);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(library).contains(unavailable), 5000));
    }

    @Test
    public void aMailLinkOpensTheMailChooserWithItsSubject() {
        AppRunner.launch();

        // The subject comes from the mailto query; the trailing & does not end up in it, so it
        // reads Rehearsal.
        assertTrue(urls().handleActionUrl("mailto:choir@example.org?subject=Rehearsal&"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The mail intent is wrapped in a chooser, so the subject is read from the intent carried
        // in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Rehearsal", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anItemLinkWithoutAnIssueIsLeftUnhandled() {
        AppRunner.launch();

        // The item link names no issue after its host, and handleActionUrl must return false for
        // it.
        assertFalse(urls().handleActionUrl("pkitem://purple/"));
    }

    private static Activity libraryScreen() {
        Activity library = AppRunner.launch();
        // Allows up to 20000 ms for the first issue list, four times the later waits.
        assertTrue(AppRunner.waitFor(() -> kioskScreen(library) instanceof IssueListFragment, 20000));
        return library;
    }

    private static ActionUrlManager urls() {
        // Taken from the running application's kiosk module on every call.
        return ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule().getActionUrlManager();
    }

    private static PurpleKioskFragment kiosk(Activity library) {
        // Returns the first PurpleKioskFragment among the activity's own fragments, or null when
        // none is attached yet.
        for (Fragment fragment : ((FragmentActivity) library).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PurpleKioskFragment) {
                return (PurpleKioskFragment) fragment;
            }
        }
        return null;
    }

    /** The screen the kiosk fragment shows. */
    private static Fragment kioskScreen(Activity library) {
        PurpleKioskFragment kiosk = kiosk(library);
        // The inner screen sits in the kiosk's child fragment manager under container_fragment;
        // returning null while the kiosk is missing or not yet added lets waitFor keep polling.
        return kiosk != null && kiosk.isAdded() ? kiosk.getChildFragmentManager().findFragmentById(ViewIds.container_fragment) : null;
    }
}
