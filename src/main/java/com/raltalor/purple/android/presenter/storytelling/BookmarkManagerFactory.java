/*
 * Supplies a BookmarkManager built by StorytellingModule.provideBookmarkManager from a Context, a
 * content id string and Resources. get passes the module and the three stored providers to
 * provideFromProviders, which resolves them in the order context, content id, resources and then
 * calls provideStorage. provideStorage calls the module and applies the non-null check, and create
 * builds the factory with the constructor's arguments.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.content.Context;
import android.content.res.Resources;

import bookmarks.storage.android.api.core.BookmarkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a BookmarkManager for one content id through
 * module.provideStorage.
 */
public final class BookmarkManagerFactory implements Factory<BookmarkManager> {
  private final StorytellingModule module;

  private final Provider<Context> contextProvider;

  /**
   * A Provider of String whose value becomes the module's contentId argument, so the manager is
   * tied to whatever id this provider yields at the time of get.
   */
  private final Provider<String> contentIdProvider;

  private final Provider<Resources> resourcesProvider;

  public BookmarkManagerFactory(
      StorytellingModule module,
      Provider<Context> contextProvider,
      Provider<String> contentIdProvider,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.contentIdProvider = contentIdProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public BookmarkManager get() {
    // Each call resolves all providers again and asks the module for a new storage object.
    return provideFromProviders(module, contextProvider, contentIdProvider, resourcesProvider);
  }

  public static BookmarkManagerFactory create(
      StorytellingModule module,
      Provider<Context> contextProvider,
      Provider<String> contentIdProvider,
      Provider<Resources> resourcesProvider) {
    return new BookmarkManagerFactory(module, contextProvider, contentIdProvider, resourcesProvider);
  }

  public static BookmarkManager provideFromProviders(
      StorytellingModule module,
      Provider<Context> contextProvider,
      Provider<String> contentIdProvider,
      Provider<Resources> resourcesProvider) {
    return provideStorage(
        module, contextProvider.get(), contentIdProvider.get(), resourcesProvider.get());
  }

  /**
   * Calls module.provideBookmarkManager with already resolved values, so it can be used without
   * providers.
   */
  public static BookmarkManager provideStorage(
      StorytellingModule module,
      Context context,
      String contentId,
      Resources resources) {
    // A null result from the module throws NullPointerException at this point.
    return Preconditions.checkNotNull(
        module.provideBookmarkManager(context, contentId, resources),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
