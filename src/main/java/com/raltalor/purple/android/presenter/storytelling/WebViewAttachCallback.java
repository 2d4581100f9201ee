/*
 * Adapts a BundleJsInterface to the engine's JavascriptInterfaceFactory. attach hands the helper
 * and the WebView to StorytellingModule.attachWebView and then returns that same helper.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.webkit.WebView;

import com.raltalor.purple.android.commons.view.webview.BundleJsInterface;
import com.raltalor.purple.storytellingengine.android.widget.webview.JavascriptInterfaceFactory;

public final class WebViewAttachCallback implements JavascriptInterfaceFactory {

    private final BundleJsInterface webViewHelper;

    public WebViewAttachCallback(BundleJsInterface helper) {
        webViewHelper = helper;
    }

    /**
     * Returns the one stored helper on every call, so all views attached through one callback
     * share it.
     */
    @Override
    public final Object attach(WebView view) {
        BundleJsInterface helper = webViewHelper;
        StorytellingModule.attachWebView(helper, view);
        return helper;
    }
}
