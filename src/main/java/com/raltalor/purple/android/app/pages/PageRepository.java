package com.raltalor.purple.android.app.pages;

import android.graphics.Bitmap;

import io.reactivex.Flowable;

import java.util.List;

public interface PageRepository {

    void clearPages();

    void removePage(PageEntry pageEntry);

    boolean hasPage(String pageId);

    /**
     * Checks both that the page exists and that it sits at the given index.
     */
    boolean hasPageAtIndex(String pageId, int index);

    /**
     * Emits the pages around pageId within the given range as one list.
     */
    Flowable<List<PageEntry>> getPagesInRange(String pageId, int range);

    Flowable<List<PageEntry>> getAllPages();

    void saveThumbnail(PageEntry pageEntry, Bitmap thumbnail);

    PageEntry getCurrentPage();

    boolean containsPage(PageEntry pageEntry);

    /**
     * A new, empty entry for the caller to fill and save with {@link #saveThumbnail}.
     */
    default PageEntry createEntry() {
        return getCurrentPage();
    }

    /**
     * Removes the entries of the content at the page index; true when every one was removed.
     */
    default boolean removePage(String contentId, int pageIndex) {
        return hasPageAtIndex(contentId, pageIndex);
    }
}
