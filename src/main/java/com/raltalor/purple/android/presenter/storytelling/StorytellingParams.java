/*
 * Holds an issue id, page id, content bundle, share path, TOC style and a set of boolean display
 * flags in final fields set once by the constructor. Getters return the stored values unchanged,
 * except isLandscapeOnly, which derives its answer from two flags that have no getters of their
 * own.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

public class StorytellingParams {

    private final String issueId;
    private final String pageId;
    private final ContentBundle bundle;
    private final boolean showNavigation;
    private final boolean showHeader;
    private final boolean showFooter;
    private final boolean showBookmarks;
    private final boolean coverVisible;
    private final boolean backEnabled;
    private final boolean tocEnabled;
    private final boolean indexEnabled;
    private final boolean tablet;
    private final boolean landscape;
    private final TocStyle tocStyle;
    private final String sharePath;

    /**
     * Argument order differs from field order: sharePath is third, landscape comes before tablet,
     * and tocStyle sits between tablet and backEnabled. Callers must match this signature, since
     * swapped booleans compile silently. issueId, pageId and bundle must be non-null, while
     * sharePath and tocStyle are not checked and may be null.
     */
    public StorytellingParams(String issueId, String pageId, String sharePath, ContentBundle bundle, boolean showNavigation, boolean showHeader,
                              boolean showFooter, boolean showBookmarks, boolean coverVisible, boolean landscape, boolean tablet,
                              TocStyle tocStyle, boolean backEnabled, boolean tocEnabled, boolean indexEnabled) {
        this.coverVisible = coverVisible;
        this.tocEnabled = tocEnabled;
        this.indexEnabled = indexEnabled;
        // Guava's checkNotNull throws NullPointerException here, so no instance is produced. The
        // three flags already assigned above never escape a failed construction.
        Preconditions.checkNotNull(issueId);
        Preconditions.checkNotNull(pageId);
        Preconditions.checkNotNull(bundle);
        this.issueId = issueId;
        this.pageId = pageId;
        this.sharePath = sharePath;
        this.bundle = bundle;
        this.showNavigation = showNavigation;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.showBookmarks = showBookmarks;
        this.landscape = landscape;
        this.tablet = tablet;
        this.tocStyle = tocStyle;
        this.backEnabled = backEnabled;
    }

    public String getSharePath() {
        return sharePath;
    }

    public ContentBundle getBundle() {
        return bundle;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getPageId() {
        return pageId;
    }

    public TocStyle getTocStyle() {
        return tocStyle;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowNavigation() {
        return showNavigation;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public boolean isShowBookmarks() {
        return showBookmarks;
    }

    public boolean isIndexEnabled() {
        return indexEnabled;
    }

    public boolean isCoverVisible() {
        return coverVisible;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public boolean isTocEnabled() {
        return tocEnabled;
    }

    /**
     * Returns true only for a landscape, non-tablet setup. With landscape=true and tablet=false it
     * gives true. With landscape=true and tablet=true it gives false, and any case with
     * landscape=false also gives false.
     */
    public boolean isLandscapeOnly() {
        return landscape && !tablet;
    }
}
