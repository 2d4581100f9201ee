/*
 * Provides a static helper that assigns the given BookmarkManager to a
 * DeleteAllBookmarksDialogFragment's public bookmarkManager field.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;

import javax.inject.Provider;

public final class DeleteAllBookmarksDialogFragment_MembersInjector {
   public DeleteAllBookmarksDialogFragment_MembersInjector(Provider<BookmarkManager> bookmarkManager) {
   }

   public static void injectPageRepository(DeleteAllBookmarksDialogFragment instance, BookmarkManager pageRepository) {
      instance.bookmarkManager = pageRepository;
   }
}
