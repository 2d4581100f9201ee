/*
 * Supplies a BookmarkManager built by AppModule.provideBookmarkManager from an Application, a
 * BookmarkDatabase and a TrackingManager. get resolves the three providers on every call and
 * passes their values through provideInstance and provideRepository, so the module method runs
 * once per request. A null from the module fails with a NullPointerException.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarkManagerFactory implements Factory<BookmarkManager> {
  private final Provider<Application> application;

  private final Provider<BookmarkDatabase> bookmarkDatabase;

  private final Provider<TrackingManager> tracker;

  public BookmarkManagerFactory(Provider<Application> application,
      Provider<BookmarkDatabase> bookmarkDatabase, Provider<TrackingManager> tracker) {
    this.application = application;
    this.bookmarkDatabase = bookmarkDatabase;
    this.tracker = tracker;
  }

  @Override
  public BookmarkManager get() {
    return provideInstance(application, bookmarkDatabase, tracker);
  }

  public static BookmarkManager provideInstance(Provider<Application> application,
      Provider<BookmarkDatabase> bookmarkDatabase, Provider<TrackingManager> tracker) {
    return provideRepository(application.get(), bookmarkDatabase.get(), tracker.get());
  }

  public static BookmarkManagerFactory create(Provider<Application> application,
      Provider<BookmarkDatabase> bookmarkDatabase, Provider<TrackingManager> tracker) {
    return new BookmarkManagerFactory(application, bookmarkDatabase, tracker);
  }

  public static BookmarkManager provideRepository(Application application,
      BookmarkDatabase bookmarkDatabase, TrackingManager tracker) {
    // checkNotNull returns its argument when it is non-null, so the check and the return form one
    // expression.
    return Preconditions.checkNotNull(AppModule.provideBookmarkManager(application, bookmarkDatabase, tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
