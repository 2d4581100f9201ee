/*
 * Opens the library's drawer, checks its entries and follows three of them. About and Settings
 * each ask for their own activity, read from the shadow application, and Help loads its page from
 * the app resources into a web view inside the library. The drawer is reopened before each tap
 * because clickText only finds shown views. The audio service is made bindable before each test,
 * so a bind during start-up gets a real binder.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raltalor.purple.android.app.purple.about.AppInfoActivity;
import com.raltalor.purple.android.app.purple.settings.SettingsActivity;

import de.veltelio.carusmusic.resources.ViewIds;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app menu: the drawer of the library screen lists the entries of app_menu.xml from the
 * downloaded app resources, and an entry opens its target.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppMenuTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Before
    public void bindAudioService() {
        AppRunner.bindAudioService();
    }

    @Test
    public void menuListsTheResourceEntriesAndOpensTheChosenOne() {
        Activity library = AppRunner.launch();
        DrawerLayout drawer = library.findViewById(ViewIds.drawer);
        // animate false opens the drawer at once, with no slide to wait for.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(library).contains("About"), 10000));
        assertTrue(AppRunner.visibleTexts(library).toString(),
                AppRunner.visibleTexts(library).containsAll(Arrays.asList("Library", "Settings", "Help", "About")));

        AppRunner.clickText(library, "About");
        AppRunner.settle(1000);
        // getNextStartedActivity takes the intent out of the queue, so the Settings check below
        // sees its own request and not this one.
        assertEquals(AppInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        drawer.openDrawer(GravityCompat.START, false);
        AppRunner.settle(500);
        AppRunner.clickText(library, "Settings");
        AppRunner.settle(1000);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a page of the app resources shows in the library
        drawer.openDrawer(GravityCompat.START, false);
        AppRunner.settle(500);
        AppRunner.clickText(library, "Help");
        assertTrue(AppRunner.waitFor(() -> !AppRunner.views(library, WebView.class).isEmpty(), 10000));
        // Only the URL's end is compared, leaving its host and port open.
        assertTrue(shadowOf(AppRunner.views(library, WebView.class).get(0)).getLastLoadedUrl().endsWith("/resources/default/help.html"));
    }
}
