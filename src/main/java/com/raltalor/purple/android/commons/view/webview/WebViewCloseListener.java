/*
 * Lets a screen react to close requests through the Refreshable interface: the default refresh
 * forwards to onWebViewCloseRequested, so an implementing class supplies only that method.
 */
package com.raltalor.purple.android.commons.view.webview;

/**
 * A screen showing a {@link PurpleWebView} that closes when the page asks to be closed. Added to
 * the web view as its listener; the page's close request arrives as {@link #refresh()}.
 */
public interface WebViewCloseListener extends Refreshable {

  void onWebViewCloseRequested();

  @Override
  default void refresh() {
    onWebViewCloseRequested();
  }
}
