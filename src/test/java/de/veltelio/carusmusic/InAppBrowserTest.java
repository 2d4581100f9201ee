/*
 * Checks how web content is handled. An http url opens InAppBrowserActivity, whose WebView client
 * passes purple urls back to the app. A JavaScript interface tells the page the connection state.
 * A resource url loads a local file in a WebView inside the library activity. Before each test the
 * audio service is bound and onboarding is marked as seen, and loaded urls and evaluated scripts
 * are read through Robolectric's WebView shadow.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.InAppBrowserActivity;
import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.settings.SettingsActivity;
import com.raltalor.purple.android.commons.view.webview.AppJavaScriptInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Web pages: a web url opens in the in-app browser, whose page links go back to the app; a
 * page of the downloaded app resources shows inside the library screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InAppBrowserTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Before
    public void prepareApp() {
        // Both steps run before any test launches the app.
        AppRunner.bindAudioService();
        AppRunner.onboardingSeen();
    }

    @Test
    public void webUrlOpensInTheBrowserWhosePageLinksReachTheApp() {
        WebView page = openWebPage();
        // The browser loads the http url exactly as it was given.
        assertEquals("http://127.0.0.1:8480/onboarding.html", shadowOf(page).getLastLoadedUrl());

        // The client returns true for a purple url, claiming it, and after a 500 ms settle the
        // settings activity has been started.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "purple://app/settings/open"));
        AppRunner.settle(500);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void pageListeningToTheConnectionIsToldItsNetworkType() {
        WebView page = openWebPage();

        // the device is on a mobile network, as Robolectric's is
        ((AppJavaScriptInterface) shadowOf(page).getJavascriptInterface("_app")).hasConnectionStateListeners(true);
        // Turning the listener flag on makes the app push the connection state into the page as
        // JavaScript, which is read back as the last evaluated script.
        AppRunner.settle(500);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The script is the failure message, so a failing check shows what was sent.
        assertTrue(script, script.contains("\"state\":\"ONLINE\"") && script.contains("\"type\":\"TYPE_3G\""));
    }

    @Test
    public void resourcePageShowsInTheLibrary() {
        Activity library = AppRunner.launch();
        assertTrue(urls().handleActionUrl("purple://app/resource/dynamic/help.html"));
        // The whole window is searched for a shown WebView, polled for up to 10000 ms.
        assertTrue(AppRunner.waitFor(() -> webView(library.getWindow().getDecorView()) != null, 10000));
        WebView page = webView(library.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/resources/default/help.html"));
    }

    /** Starts the app and opens a web url, which shows in the in-app browser. */
    private static WebView openWebPage() {
        AppRunner.launch();
        assertTrue(urls().handleActionUrl("http://127.0.0.1:8480/onboarding.html"));
        // The next started activity must be the in-app browser; the 1000 ms settle lets its page
        // load before the WebView is looked up.
        Activity browser = AppRunner.startNext();
        assertTrue(browser instanceof InAppBrowserActivity);
        AppRunner.settle(1000);
        return webView(browser.getWindow().getDecorView());
    }

    private static ActionUrlManager urls() {
        return ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule().getActionUrlManager();
    }

    private static WebView webView(View view) {
        // Depth-first search in which the first shown WebView wins and hidden ones are skipped;
        // null means none is shown yet.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
