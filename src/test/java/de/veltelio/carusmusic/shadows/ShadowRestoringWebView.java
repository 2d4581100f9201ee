/*
 * Lets Robolectric tests restore a WebView from a missing saved state without an exception.
 */
package de.veltelio.carusmusic.shadows;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView as the device's: {@code restoreState(null)} restores nothing and returns
 * null (the platform WebView does so; Robolectric's shadow reads the null bundle and throws).
 * Registered through robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowRestoringWebView extends ShadowWebView {

    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        // A non-null bundle still goes to ShadowWebView, so only the null case behaves differently
        // from Robolectric.
        return inState == null ? null : super.restoreState(inState);
    }
}
