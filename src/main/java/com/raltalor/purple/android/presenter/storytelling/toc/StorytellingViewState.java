/*
 * Immutable value object: all five settings are set once in the constructor and only read through
 * getters, so changing a setting means building a new instance.
 */
package com.raltalor.purple.android.presenter.storytelling.toc;

import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

/**
 * What the reader shows for the current bundle: whether the table of contents can be opened, and
 * how its entries look (page numbers, thumbnails, titles and sections, style).
 */
public class StorytellingViewState {

    private final boolean tocButtonEnabled;
    private final boolean pageNumberVisible;
    private final boolean thumbnailsEnabled;
    private final boolean sectionAndTitleVisible;
    private final TocStyle tocStyle;

    /**
     * No value is checked. tocStyle is stored even when null, and the flags do not depend on each
     * other, so thumbnails can be on while the table of contents button is off.
     */
    public StorytellingViewState(boolean tocButtonEnabled, boolean pageNumberVisible, boolean thumbnailsEnabled,
                                 boolean sectionAndTitleVisible, TocStyle tocStyle) {
        this.tocButtonEnabled = tocButtonEnabled;
        this.pageNumberVisible = pageNumberVisible;
        this.thumbnailsEnabled = thumbnailsEnabled;
        this.sectionAndTitleVisible = sectionAndTitleVisible;
        this.tocStyle = tocStyle;
    }

    public boolean isTocButtonEnabled() {
        return tocButtonEnabled;
    }

    public boolean isPageNumberVisible() {
        return pageNumberVisible;
    }

    public boolean isThumbnailsEnabled() {
        return thumbnailsEnabled;
    }

    public boolean isSectionAndTitleVisible() {
        return sectionAndTitleVisible;
    }

    public TocStyle getTocStyle() {
        return tocStyle;
    }
}
