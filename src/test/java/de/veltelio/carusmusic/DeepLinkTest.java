/*
 * Checks under Robolectric that a preview link resolves to the routing activity, which finishes
 * after handing the unchanged link to the splash activity. The test then steps through each
 * started activity until the issue preview opens with the issue id from the link.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Deep links: a link to the app goes through the routing activity, the splash screen and
 * the library to the screen the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkTest {

    /**
     * As a JUnit rule, the server is set up before each test and torn down after it.
     */
    @Rule
    public final ExampleServer server = new ExampleServer();

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    @Test
    public void linkStartsTheAppAndOpensTheWorksPreview() {
        // the system hands the link to the activity whose intent filter takes it
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("purple://kiosk/issue/opus-2/preview"));
        // Limiting the intent to this app's package means resolution can only return one of its
        // own activities.
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(VeltelioRoutingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // setup() drives the activity through its start-up calls, and a finishing state shows it
        // handed the link on rather than staying open.
        assertTrue(Robolectric.buildActivity(VeltelioRoutingActivity.class, view).setup().get().isFinishing());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(VeltelioSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("purple://kiosk/issue/opus-2/preview", splash.getDataString());

        Intent next;
        // The loop stops at the preview intent or at null, and starts each intent in between.
        while ((next = AppRunner.awaitNextActivity(20000)) != null
                && !KioskIssuePreviewActivity.class.getName().equals(next.getComponent().getClassName())) {
            AppRunner.startNext();
        }
        assertEquals(KioskIssuePreviewActivity.class.getName(), next.getComponent().getClassName());
        // The id "opus-2" comes from the link's path segment.
        assertEquals("opus-2", next.getStringExtra("EXTRA_ISSUE_ID"));
    }
}
