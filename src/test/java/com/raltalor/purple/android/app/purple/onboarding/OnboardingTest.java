package com.raltalor.purple.android.app.purple.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.veltelio.carusmusic.AppRunner;

import java.io.File;

import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTML onboarding (F26) the kiosk shows at first start, until its page closes it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        server = KioskServer.start(new File("example/content"), 8480);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The shown web view of the onboarding, or null. */
    private static WebView onboarding(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void closeFromPage(WebView webView, boolean showAgain) {
        ((OnboardingJavascriptInterface) shadowOf(webView).getJavascriptInterface("purpleOnboarding")).closeOnboarding(showAgain);
        AppRunner.settle(500);
    }

    /** Starts the app again, as the user does after leaving it. */
    private static Activity restart(Activity library) {
        library.finish();
        return AppRunner.launch();
    }

    /**
     * At the very first start the kiosk replaces whatever it shows once the first catalogue has
     * arrived, so the onboarding is looked for from the next start on, until the page closes it.
     */
    @Test
    public void showsTheOnboardingPageAtStartUntilThePageClosesItForGood() {
        Activity library = restart(AppRunner.launch());
        WebView page = onboarding(library);
        assertNotNull(page);
        assertEquals("http://127.0.0.1:8480/onboarding.html", shadowOf(page).getLastLoadedUrl());

        closeFromPage(page, true);
        assertNull(onboarding(library));
        library = restart(library);
        page = onboarding(library);
        assertNotNull(page);

        closeFromPage(page, false);
        assertNull(onboarding(library));
        assertNull(onboarding(restart(library)));
    }
}
