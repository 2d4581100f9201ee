/*
 * Mutable description of a page to open in a browser view: the url, where it opens (Target), how
 * it is shown inside the app (Mode), and flags for which bars and buttons appear. Values are set
 * one by one through setters after construction, and none of them is checked. STOpenFileAction and
 * STOpenWebUrlAction declare no members of their own, so they differ from each other only by type.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Opens a page in a browser view: inside the app (embedded in the reader or as a modal screen,
 * with the bars the content asks for) or in another app.
 */
public abstract class OpenUrlAction extends StorytellingAction {

    /**
     * INTERNAL opens the page inside the app, EXTERNAL in another app.
     */
    public enum Target {
        INTERNAL,
        EXTERNAL
    }

    /**
     * EMBEDDED shows the page inside the reader, MODAL on a screen of its own.
     */
    public enum Mode {
        EMBEDDED,
        MODAL
    }

    /**
     * Null until setUrl is called.
     */
    private String url;
    /**
     * Without a setter call, an action opens inside the app and embedded.
     */
    private Target target = Target.INTERNAL;
    private Mode mode = Mode.EMBEDDED;
    /**
     * Every flag starts false, so by default no navigation, hero bar, top UI, toolbar, header or
     * footer is shown, while share and bookmark are not hidden.
     */
    private boolean showNavigation;
    private boolean showHeroBar;
    private boolean showTopUI;
    private boolean showToolbar;
    private boolean headerVisible;
    private boolean footerVisible;
    private boolean shareHidden;
    private boolean bookmarkHidden;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        // Null is accepted and replaces the default.
        this.target = target;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isShowNavigation() {
        return showNavigation;
    }

    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
    }

    public boolean isShowHeroBar() {
        return showHeroBar;
    }

    public void setShowHeroBar(boolean showHeroBar) {
        this.showHeroBar = showHeroBar;
    }

    public boolean isShowTopUI() {
        return showTopUI;
    }

    public void setShowTopUI(boolean showTopUI) {
        this.showTopUI = showTopUI;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public void setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public boolean isShareHidden() {
        return shareHidden;
    }

    public void setShareHidden(boolean shareHidden) {
        this.shareHidden = shareHidden;
    }

    public boolean isBookmarkHidden() {
        return bookmarkHidden;
    }

    public void setBookmarkHidden(boolean bookmarkHidden) {
        this.bookmarkHidden = bookmarkHidden;
    }

    @Override
    public String toString() {
        // The display flags are not printed.
        return getClass().getSimpleName() + "{url='" + url + "', target=" + target + ", mode=" + mode + "}";
    }
}
