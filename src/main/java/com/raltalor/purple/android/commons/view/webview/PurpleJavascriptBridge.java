/*
 * Object that PurpleWebView exposes to page JavaScript as "_purple". It hands out fresh callback
 * ids and lets the page ask the view to close, which is turned into a refresh of that web view.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.webkit.JavascriptInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.UUID;

import org.slf4j.LoggerFactory;

public class PurpleJavascriptBridge {
    private final PurpleWebView webView;

    static {
        LoggerFactory.getLogger(PurpleJavascriptBridge.class);
    }
    
    public PurpleJavascriptBridge(PurpleWebView webView) {
        super();
        this.webView = webView;
    }
    
    @JavascriptInterface
    public String generateCallbackId() {
        // Each call returns a new random UUID string that scripts can use to tag their callbacks.
        return UUID.randomUUID().toString();
    }
    
    @JavascriptInterface
    public void closeView() {
        // JavascriptInterface methods are called on a WebView background thread, so the refresh is
        // posted to the main thread. It fans out to the web view's Refreshable listeners.
        AndroidSchedulers.mainThread().scheduleDirect(webView::refresh);
    }
}
