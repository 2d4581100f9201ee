/*
 * Holds the bookmark list for the bookmarks screen as LiveData built once from the bookmark
 * manager's publisher of all pages. LiveDataReactiveStreams subscribes to that publisher only
 * while the LiveData has active observers, and each emission replaces the whole list.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.kiosk.KioskManager;

import java.util.List;

/**
 * View model of the bookmarks screen: the stored bookmarks, updated whenever they change.
 */
public class BookmarkPresenter extends ViewModel {

    private final BookmarkManager bookmarkManager;

    private final KioskManager kioskManager;

    private final LiveData<List<PageEntry>> bookmarks;

    public BookmarkPresenter(BookmarkManager bookmarkManager, KioskManager kioskManager) {
        this.bookmarkManager = bookmarkManager;
        this.kioskManager = kioskManager;
        // Built once in the constructor, so observers from recreated views share this single
        // LiveData.
        this.bookmarks = LiveDataReactiveStreams.fromPublisher(bookmarkManager.getAllPages());
    }

    public LiveData<List<PageEntry>> getBookmarks() {
        return bookmarks;
    }
}
