/*
 * Each factory is keyed in the config by the name it gets in script; a null result adds no
 * interface.
 */
package com.raltalor.purple.storytellingengine.android.widget.webview;

import android.webkit.WebView;

/**
 * Creates the object a web page of the content reaches under a name given in the config
 * (window._issue, window._app, ...). Called once for each web view.
 */
public interface JavascriptInterfaceFactory {

    Object attach(WebView view);
}
