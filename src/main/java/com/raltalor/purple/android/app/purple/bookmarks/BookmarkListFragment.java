/*
 * Holds a static helper that sets the package-private pageRepository field of a BookmarkItemView
 * to the BookmarkManager it is given.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;

import javax.inject.Provider;

public final class BookmarkListFragment {
   public BookmarkListFragment(Provider<BookmarkManager> bookmarkManager) {
   }

   public static void injectPageRepository(BookmarkItemView instance, BookmarkManager pageRepository) {
      instance.pageRepository = pageRepository;
   }
}
