/*
 * A Robolectric test that starts the app from the splash activity on a fresh install and follows
 * the first-start onboarding. It waits until the catalogue item exists, the kiosk sync is over and
 * the splash has started its next activity, then builds that activity as the library. It finds the
 * onboarding web view by walking the visible view tree from the window's decor view. It then calls
 * closeOnboarding on the javascript interface registered with the web view, as the page's script
 * would. The web view must then be gone, the shown preference set, and the catalogue card present.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.VeltelioSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTML onboarding the kiosk shows at first start, until its page closes it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    /** The shown web view of the onboarding, or null. */
    private static WebView onboarding(Activity activity) {
        // The search starts at the decor view, so the web view is found whichever layout hosts it.
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        // A view that is not shown ends the search of its whole subtree, so a gone or invisible
        // web view counts as absent; this makes the null check after closing meaningful.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child order; the first shown WebView wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * First start, the catalogue arriving while the splash shows (a kiosk sync that ends later
     * brings the kiosk's home back, as any sync does): the kiosk shows the onboarding page; its
     * close call records that the user has seen it and leaves the library with the catalogue.
     */
    @Test
    public void showsTheOnboardingPageAtFirstStartAndTheLibraryOnceThePageClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        PurpleKioskContext kiosk = (PurpleKioskContext) ((PurpleApplication) app).getKioskModule();
        // setup creates, starts and resumes the splash with the launcher intent, as a tap on the
        // app icon would.
        Robolectric.buildActivity(VeltelioSplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // All three conditions must hold at once, so the library is started only after the sync
        // has ended; the wait gives up after 20 seconds.
        assertTrue(AppRunner.waitFor(() -> AppRunner.catalogItem("opus-1") != null && !kiosk.getCatalogRepository().isKioskSyncing()
                && shadowOf(app).peekNextStartedActivity() != null, 20000));
        // Builds and returns the activity that the splash started.
        Activity library = AppRunner.startNext();
        AppRunner.settle(3000);
        WebView page = onboarding(library);
        assertNotNull(page);
        // The web view must have loaded the example server's onboarding page.
        assertEquals("http://127.0.0.1:8480/onboarding.html", shadowOf(page).getLastLoadedUrl());

        ((OnboardingJavascriptInterface) shadowOf(page).getJavascriptInterface("purpleOnboarding")).closeOnboarding(false);
        AppRunner.settle(1000);
        assertNull(onboarding(library));
        // The default is false, so only a stored true passes.
        assertTrue(kiosk.getPreferenceStore().getBooleanRes(PurpleResourceIds.pref_app_onboarding_shown, false));
        assertNotNull(AppRunner.issueCard(library, "opus-1"));
    }
}
