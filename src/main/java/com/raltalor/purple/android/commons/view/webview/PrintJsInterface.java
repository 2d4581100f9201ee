/*
 * Lets page JavaScript open the system print dialog for the WebView's current content, titled with
 * the page title and using default print attributes.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.common.base.Preconditions;

public class PrintJsInterface {
    private final WebView webView;

    public PrintJsInterface(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void printWebView() {
        // JavaScript interface calls arrive off the UI thread, so the WebView work is posted to
        // the view's UI thread.
        this.webView.post(() -> {
            Object printService = this.webView.getContext().getSystemService("print");
            Preconditions.checkNotNull(printService);
            PrintManager printManager = (PrintManager) printService;
            PrintDocumentAdapter adapter = this.webView.createPrintDocumentAdapter();
            printManager.print(this.webView.getTitle(), adapter, new PrintAttributes.Builder().build());
        });
    }
}
