package com.raltalor.purple.android.app.purple.bookmarks;

import com.raltalor.purple.android.app.pages.PageRepository;

/**
 * Stores the bookmarked pages.
 */
public interface BookmarkManager extends PageRepository {
}
