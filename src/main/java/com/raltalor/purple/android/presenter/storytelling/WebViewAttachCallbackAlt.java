/*
 * Has the same adapter shape for a MetadataJsInterface, except that attach delegates to
 * StorytellingFragment.attachWebView before returning the stored helper.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.webkit.WebView;

import com.raltalor.purple.android.commons.view.webview.MetadataJsInterface;
import com.raltalor.purple.storytellingengine.android.widget.webview.JavascriptInterfaceFactory;

public final class WebViewAttachCallbackAlt implements JavascriptInterfaceFactory {

    private final MetadataJsInterface webViewHelper;

    /**
     * The returned object is the constructor's helper itself, so every WebView passed here is
     * paired with one shared MetadataJsInterface.
     */
    @Override
    public final Object attach(WebView view) {

        MetadataJsInterface helper = this.webViewHelper;
        StorytellingFragment.attachWebView(helper, view);
        return helper;
    }

    public WebViewAttachCallbackAlt(MetadataJsInterface helper) {

        super();

        this.webViewHelper = helper;
    }
}
