/*
 * Configures one web view for the engine. It turns on script, DOM storage and file access, adds
 * one script interface for each named factory in the page config, and then installs a client. The
 * client runs the global script after each page load, sends every resource request through the
 * config's interceptor, and turns links to anything other than file URLs into open actions on the
 * engine.
 */
package com.raltalor.purple.storytellingengine.android.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.interceptor.RequestInterceptor;
import com.raltalor.purple.storytellingengine.android.widget.action.OpenEventAction;

import java.util.Map;

import bookmarks.storage.android.api.core.BookmarkManager;
import bookmarks.storage.android.api.core.DefaultBookmarkManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets up the web views of the content: script, the named script interfaces of the config, the
 * script engine's global script run when a page has loaded, the config's request interceptor,
 * and links, which go to the engine as open actions.
 */
public final class JavascriptManager {

    private static final Logger LOG = LoggerFactory.getLogger(JavascriptManager.class);

    private final Context context;

    public JavascriptManager(Context context) {
        this.context = context;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void attach(final WebView webView, final StorytellingEngine engine) {
        final StorytellingConfig config = engine.getPage();
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // The map key is the name the page uses for the object; a factory that returns null is
        // skipped, so that name stays undefined for the page.
        for (Map.Entry<String, JavascriptInterfaceFactory> entry : config.widgets().entrySet()) {
            final Object jsInterface = entry.getValue().attach(webView);
            if (jsInterface != null) {
                webView.addJavascriptInterface(jsInterface, entry.getKey());
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script engine is read each time a page finishes; only a
                // DefaultBookmarkManager supplies a global script here, and any other kind runs
                // nothing.
                final BookmarkManager scriptEngine = config.scriptEngine();
                if (scriptEngine instanceof DefaultBookmarkManager) {
                    final String script = ((DefaultBookmarkManager) scriptEngine).getGlobalJavascript();
                    // Null and empty scripts are skipped.
                    if (!TextUtils.isEmpty(script)) {
                        view.evaluateJavascript(script, null);
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                final RequestInterceptor interceptor = config.interceptor();
                // Returning null lets the web view load the request itself.
                return interceptor != null ? interceptor.intercept(url) : null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Uri uri = Uri.parse(url);
                // file URLs load inside the web view as usual.
                if ("file".equals(uri.getScheme())) {
                    return false;
                }
                LOG.debug("Link in web element of {}: {}", context, url);
                // The web view leaves the link alone when a listener handled the open action; when
                // none did, the web view loads the link itself.
                return engine.dispatchAction(new OpenEventAction(url, false, null, null));
            }
        });
    }
}
