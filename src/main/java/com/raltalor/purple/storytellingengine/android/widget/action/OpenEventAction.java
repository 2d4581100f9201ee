/*
 * Stores a url to open, unchanged and immutable, along with whether it opens externally and its
 * window target and features. Whoever handles the action reads these values through the getters.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Opens a url, like a link in a web page: inside the content (a page, an element, an action url)
 * or, when external, in another app. The target window and window features are those of
 * window.open.
 */
public class OpenEventAction extends StorytellingAction {

    private final String url;
    private final boolean external;
    /**
     * Window name and feature string exactly as passed in; the constructor accepts null for both.
     */
    private final String targetWindow;
    private final String windowFeatures;

    public OpenEventAction(String url, boolean external, String targetWindow, String windowFeatures) {
        this.url = url;
        this.external = external;
        this.targetWindow = targetWindow;
        this.windowFeatures = windowFeatures;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return external;
    }

    public String getTargetWindow() {
        return targetWindow;
    }

    public String getWindowFeatures() {
        return windowFeatures;
    }

    @Override
    public String toString() {
        // Only url and the external flag are printed; target window and features are left out.
        return "OpenEventAction{url='" + url + "', external=" + external + "}";
    }
}
