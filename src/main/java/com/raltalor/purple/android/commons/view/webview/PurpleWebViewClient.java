/*
 * Wraps an optional WebViewClient delegate and forwards most callbacks to it, adding handling for
 * the interface script, script injection and action URLs. Requests whose URL contains the
 * purpleInterface script path are answered with the script from PurpleJsLoader, and they mark the
 * page as having requested it. That flag is cleared in onPageStarted and read in onPageFinished,
 * where the owning PurpleWebView injects the script only if the page did not load it itself. In
 * shouldOverrideUrlLoading, the view's ActionUrlManager can claim a URL before the delegate sees
 * it.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.di.LicenseResources;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurpleWebViewClient extends WebViewClient {

    private static final Logger LOG = LoggerFactory.getLogger(PurpleWebViewClient.class);
    private final PurpleJsLoader jsLoader;
    /**
     * Optional; it may be set or replaced at any time and is null-checked in every callback.
     */
    private WebViewClient delegate;
    /**
     * Per-page flag: true once the current page has fetched the interface script through
     * interceptJsInterface, reset when the next page starts.
     */
    private boolean jsInterfaceRequested;
    /**
     * The owning view, distinct from the WebView parameter of the callbacks; it supplies the
     * action URL manager and performs script injection.
     */
    private final PurpleWebView webView;

    public PurpleWebViewClient(PurpleWebView webView, PurpleJsLoader jsLoader) {
        this.webView = webView;
        this.jsLoader = jsLoader;
    }

    public void setDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Pure forwarding: with no delegate this callback does nothing.
     */
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (this.delegate != null) {
            this.delegate.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        if (this.delegate != null) {
            this.delegate.onFormResubmission(webView, dontResend, resend);
        }
    }

    public void onLoadResource(WebView webView, String url) {
        if (this.delegate != null) {
            this.delegate.onLoadResource(webView, url);
        }
    }

    @TargetApi(23)
    public void onPageCommitVisible(WebView webView, String url) {
        if (this.delegate != null) {
            this.delegate.onPageCommitVisible(webView, url);
        }
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Injection is skipped when the page already requested the interface script during this
        // load; the delegate is told only after injection has been started.
        if (!this.jsInterfaceRequested) {
            this.webView.injectPurpleScript(webView, url);
        }
        if (this.delegate != null) {
            this.delegate.onPageFinished(webView, url);
        }
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Cleared before each load so the flag reflects only requests made by the new page.
        this.jsInterfaceRequested = false;
        if (this.delegate != null) {
            this.delegate.onPageStarted(webView, url, favicon);
        }
    }

    @TargetApi(21)
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        if (this.delegate != null) {
            this.delegate.onReceivedClientCertRequest(webView, clientCertRequest);
        }
    }

    @Deprecated
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (this.delegate != null) {
            this.delegate.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @TargetApi(23)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (this.delegate != null) {
            this.delegate.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        if (this.delegate != null) {
            this.delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }
    }

    @TargetApi(23)
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (this.delegate != null) {
            this.delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        if (this.delegate != null) {
            this.delegate.onReceivedLoginRequest(webView, realm, account, args);
        }
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (this.delegate != null) {
            this.delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (this.delegate != null) {
            this.delegate.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Deprecated
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        if (this.delegate != null) {
            this.delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }
    }

    @Deprecated
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (this.delegate != null) {
            this.delegate.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The interface script is served before the delegate sees the request, so a delegate
        // cannot replace it; with no delegate the WebViewClient default is used.
        WebResourceResponse webResourceResponse = interceptJsInterface(webView, webResourceRequest.getUrl());
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        if (this.delegate != null) {
            return this.delegate.shouldInterceptRequest(webView, webResourceRequest);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Overload for older APIs that takes a string URL: it parses the URL first, then applies
        // the same order of checks.
        WebResourceResponse webResourceResponse = interceptJsInterface(webView, Uri.parse(url));
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        if (this.delegate != null) {
            return this.delegate.shouldInterceptRequest(webView, url);
        }
        return super.shouldInterceptRequest(webView, url);
    }

    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        if (this.delegate != null) {
            return this.delegate.shouldOverrideKeyEvent(webView, keyEvent);
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        ActionUrlManager actionUrlManager = this.webView.getActionUrlManager();
        // URLs accepted by LinkUtils.isLinkUrl bypass the action URL manager; otherwise, if the
        // manager handles the URL, returning true stops the WebView from loading it.
        if (!LinkUtils.isLinkUrl(url) && actionUrlManager != null && actionUrlManager.handleActionUrl(url)) {
            return true;
        }
        // The delegate is asked next, and the default decides only when neither claims the URL.
        if (this.delegate != null && this.delegate.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    // Serves the bundled purple JavaScript interface for requests to its script path.
    private WebResourceResponse interceptJsInterface(WebView webView, Uri uri) {
        String url = uri.toString();
        // Matching is a substring test on the whole URL, so the script is served for any host or
        // directory whose URL contains either path, minified or not.
        if (!url.contains("scripts/purpleInterface.js") && !url.contains("scripts/purpleInterface.min.js")) {
            return null;
        }
        // Set on the thread WebView uses for interception and read later in onPageFinished.
        this.jsInterfaceRequested = true;
        // blockingFirst waits for the loader on the interception thread; a failed load yields an
        // empty string, so the page receives an empty script rather than an error response.
        return new WebResourceResponse("text/javascript", "UTF-8", IOUtils.toInputStream(this.jsLoader.getScript(LicenseResources.purple_app_js_interface).blockingFirst(""), Charsets.UTF_8));
    }

}
