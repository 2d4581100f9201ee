/*
 * Data access for bookmarks: insert, update, delete and deleteAll run synchronously, while the
 * count and the lists come back as RxJava Flowables that callers subscribe to.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Data access for the {@code bookmarks} table.
 */
public interface BookmarkDao {

    void insert(Bookmark bookmark);

    void update(Bookmark bookmark);

    /**
     * Returns the number of rows removed.
     */
    int delete(Bookmark bookmark);

    Flowable<Long> countBookmarks();

    /**
     * Unlike delete, this returns nothing, so callers get no count of removed rows.
     */
    void deleteAll();

    Flowable<List<Bookmark>> getAllBookmarks();

    Flowable<List<Bookmark>> getBookmarksByContent(String contentId, String contentIdAlias);

    Flowable<List<Bookmark>> getBookmarksByContentAndPage(String contentId, String contentIdAlias, int page);
}
