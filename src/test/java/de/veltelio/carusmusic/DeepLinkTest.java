package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import java.io.File;

import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Deep links (A2, F2): a link to the app goes through the routing activity, the splash screen and
 * the library to the screen the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        server = KioskServer.start(new File("example/content"), 8480);
        AppRunner.onboardingSeen();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void linkStartsTheAppAndOpensTheWorksPreview() {
        Intent splash = route("purple://kiosk/issue/opus-2/preview");
        assertEquals(VeltelioSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("purple://kiosk/issue/opus-2/preview", splash.getDataString());

        Intent preview = followUntil(KioskIssuePreviewActivity.class);
        assertEquals("opus-2", preview.getStringExtra("EXTRA_ISSUE_ID"));
    }

    /** Opens the link as the system does (a VIEW intent to the activity its filter names). */
    private static Intent route(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(VeltelioRoutingActivity.class.getName(), target);
        Activity routing = Robolectric.buildActivity(VeltelioRoutingActivity.class, view).setup().get();
        assertTrue(routing.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts each screen the app asks for until it asks for {@code type}, whose intent it returns. */
    private static Intent followUntil(Class<? extends Activity> type) {
        for (int i = 0; i < 60; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next != null) {
                AppRunner.startNext();
            }
            AppRunner.settle(500);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        throw new AssertionError("The app did not open " + type.getSimpleName());
    }
}
