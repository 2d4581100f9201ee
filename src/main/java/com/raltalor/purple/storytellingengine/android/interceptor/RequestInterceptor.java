package com.raltalor.purple.storytellingengine.android.interceptor;

import android.webkit.WebResourceResponse;

/**
 * Lets the app answer requests of the content's web pages itself.
 */
public interface RequestInterceptor {

    /**
     * Returns the response for the url, or null to let the web view load it.
     */
    WebResourceResponse intercept(String url);
}
