/*
 * Forwards progress, title, icon and close-window calls to an optional delegate set by the screen,
 * and does nothing with them while none is set. Console messages and new windows go to the
 * delegate first and are handled here only when it declines or is absent. A new window becomes a
 * throwaway WebView: its first navigation is handed to the ActionUrlManager of the owning
 * PurpleWebView, and then the window is destroyed, so it never appears.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltalor.purple.android.app.ActionUrlManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The chrome client of a {@link PurpleWebView}: hands the calls on to the client the screen sets,
 * logs the page's console, and sends the url of a new window the page opens to the action url
 * handling (the web view supports multiple windows).
 */
public class PurpleWebChromeClient extends WebChromeClient {

    private static final Logger LOG = LoggerFactory.getLogger(PurpleWebChromeClient.class);

    private final PurpleWebView webView;
    private WebChromeClient delegate;

    public PurpleWebChromeClient(PurpleWebView webView) {
        this.webView = webView;
    }

    public void setDelegateChromeClient(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (delegate != null) {
            delegate.onReceivedIcon(view, icon);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled in every case, after it has been logged here
        // at debug level.
        if (delegate != null && delegate.onConsoleMessage(consoleMessage)) {
            return true;
        }
        LOG.debug("console[{}:{}] {}", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message());
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (delegate != null) {
            delegate.onCloseWindow(window);
        }
    }

    /**
     * A window the page opens is not shown: its url goes to the action url handling, which opens
     * it where it belongs.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A true from the delegate means it has created and delivered the window itself, so
        // nothing more is done here.
        if (delegate != null && delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
            return true;
        }
        final WebView newWindow = new WebView(view.getContext());
        newWindow.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView window, String url) {
                // The manager is fetched when the url arrives, not when the window is created, so
                // whichever manager the web view holds at that moment is used.
                final ActionUrlManager actionUrlManager = webView.getActionUrlManager();
                if (actionUrlManager == null || !actionUrlManager.handleActionUrl(url)) {
                    LOG.warn("No handler for new window url {}", url);
                }
                // The window is destroyed and its load cancelled by returning true, whether or not
                // a handler took the url.
                window.destroy();
                return true;
            }
        });
        // The message carries the transport through which the page's new window gets its WebView;
        // sending the message back completes that hand-over.
        final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWindow);
        resultMsg.sendToTarget();
        return true;
    }
}
