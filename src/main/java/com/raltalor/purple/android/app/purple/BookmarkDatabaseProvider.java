/*
 * Dagger factory that yields a BookmarkDatabase built from the Application. get() resolves the
 * application provider on every call and passes it through the static helpers to
 * AppModule.provideBookmarkDatabase. A null result is rejected before it can reach any caller.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.bookmarks.BookmarkDatabase;

import javax.inject.Provider;

public final class BookmarkDatabaseProvider implements Factory<BookmarkDatabase> {
    private final Provider<Application> applicationProvider;

    public BookmarkDatabaseProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static BookmarkDatabaseProvider create(Provider<Application> applicationProvider) {
        return new BookmarkDatabaseProvider(applicationProvider);
    }

    public static BookmarkDatabase provideBookmarkDatabaseFromProvider(Provider<Application> applicationProvider) {
        return provideBookmarkDatabase(applicationProvider.get());
    }

    public static BookmarkDatabase provideBookmarkDatabase(Application application) {
        BookmarkDatabase bookmarkDatabase = AppModule.provideBookmarkDatabase(application);
        // Throws with this message if AppModule returns null, because the provides method is not
        // marked nullable; callers can therefore treat the result as non-null.
        Preconditions.checkNotNull(bookmarkDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return bookmarkDatabase;
    }

    @Override
    public BookmarkDatabase get() {
        return provideBookmarkDatabaseFromProvider(applicationProvider);
    }
}
