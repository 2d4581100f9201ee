package com.raltalor.purple.android.app.pages;

import android.graphics.Bitmap;

import io.reactivex.g_2;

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
    g_2<List<PageEntry>> getPagesInRange(String pageId, int range);

    g_2<List<PageEntry>> getAllPages();

    void saveThumbnail(PageEntry pageEntry, Bitmap thumbnail);

    PageEntry getCurrentPage();

    boolean containsPage(PageEntry pageEntry);
}
