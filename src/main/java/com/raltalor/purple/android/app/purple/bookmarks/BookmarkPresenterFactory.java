/*
 * Builds BookmarkPresenter instances for Dagger from two providers. create wraps the providers,
 * and newInstance constructs the presenter from their current values on each get() call.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.kiosk.KioskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkPresenterFactory implements Factory<BookmarkPresenter> {
   private final Provider<BookmarkManager> bookmarkManagerProvider;

   private final Provider<KioskManager> kioskManagerProvider;

   public BookmarkPresenterFactory(Provider<BookmarkManager> bookmarkManagerProvider, Provider<KioskManager> kioskManagerProvider) {
      this.bookmarkManagerProvider = bookmarkManagerProvider;
      this.kioskManagerProvider = kioskManagerProvider;
   }

   public static BookmarkPresenterFactory create(Provider<BookmarkManager> bookmarkManagerProvider, Provider<KioskManager> kioskManagerProvider) {
      return new BookmarkPresenterFactory(bookmarkManagerProvider, kioskManagerProvider);
   }

   /**
    * Each call takes fresh values from both providers, so whether presenters share one
    * BookmarkManager or KioskManager depends on how those providers are scoped.
    */
   public static BookmarkPresenter newInstance(Provider<BookmarkManager> bookmarkManagerProvider, Provider<KioskManager> kioskManagerProvider) {
      return new BookmarkPresenter(bookmarkManagerProvider.get(), kioskManagerProvider.get());
   }

   @Override
   public BookmarkPresenter get() {
      return BookmarkPresenterFactory.newInstance(bookmarkManagerProvider, kioskManagerProvider);
   }
}
