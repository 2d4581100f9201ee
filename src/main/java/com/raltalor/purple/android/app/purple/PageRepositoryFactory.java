/*
 * Dagger factory for a PageRepository. get() resolves a BookmarkManager, lets
 * AppModule.providePageRepository see it, null-checks it and returns that same object cast to
 * PageRepository. Nothing is cached, so sharing one BookmarkManager depends on how its provider is
 * scoped.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;

import javax.inject.Provider;

/**
 * Exposes the BookmarkManager itself as the PageRepository; AppModule's return value is not used.
 */
public final class PageRepositoryFactory implements Factory<PageRepository>
{
	private final Provider<BookmarkManager> bookmarksProvider;

	public PageRepositoryFactory(Provider<BookmarkManager> provider)
	{
		this.bookmarksProvider = provider;
	}

	public static PageRepositoryFactory create(Provider<BookmarkManager> provider)
	{
		return new PageRepositoryFactory(provider);
	}

	public static PageRepository provide(Provider<BookmarkManager> bookmarksProvider)
	{
		return provideBookmarkManager(bookmarksProvider.get());
	}

	public static PageRepository provideBookmarkManager(BookmarkManager bookmarks)
	{
		// Called before the null check, so a null BookmarkManager reaches AppModule first and only
		// then fails here.
		AppModule.providePageRepository(bookmarks);
		// Only the incoming bookmarks object is null-checked.
		Preconditions.checkNotNull(bookmarks, "Cannot return null from a non-@Nullable @Provides method");
		// The cast throws ClassCastException at runtime if the BookmarkManager instance is not a
		// PageRepository.
		return (PageRepository)bookmarks;
	}

	@Override
	public PageRepository get()
	{
		return provide(this.bookmarksProvider);
	}
}
