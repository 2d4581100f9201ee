/*
 * Holds display settings that the app writes and the page reads through the JavaScript methods,
 * which the web view calls on its own background thread. The fields are volatile so that a value
 * written by the app is seen there. The mode reaches the page as the enum constant's name. It
 * starts as EMBEDDED, and the flags start false.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.webkit.JavascriptInterface;

/**
 * Tells the page how the in-app browser shows it: embedded or modal, with or without toolbar,
 * animated, full screen.
 */
public class AppBrowserBridge {

    private volatile DisplayMode displayMode = DisplayMode.EMBEDDED;
    private volatile boolean toolbarVisible;
    private volatile boolean animate;
    private volatile boolean fullscreen;

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @JavascriptInterface
    public String getDisplayMode() {
        return displayMode.name();
    }

    @JavascriptInterface
    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    @JavascriptInterface
    public boolean isAnimate() {
        return animate;
    }

    @JavascriptInterface
    public boolean isFullscreen() {
        return fullscreen;
    }
}
