/*
 * Runs a script string in a WebView, using evaluateJavascript or a javascript: url depending on
 * the device's API level.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.os.Build;
import android.webkit.WebView;

/**
 * Runs a script in a web view; call it on the web view's thread.
 */
public final class JavascriptEvaluator {

    private JavascriptEvaluator() {
    }

    public static void evaluate(WebView webView, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applies on API 19 and later; the null callback means the script's result value is
            // discarded.
            webView.evaluateJavascript(script, null);
        } else {
            // Older devices get the script as a javascript: url, which the WebView runs as a
            // navigation.
            webView.loadUrl("javascript:" + script);
        }
    }
}
