/*
 * Dagger factory that produces the storytelling engine's StorytellingConfig. get resolves the
 * Application, FileCacheProvider, BookmarkManager, Resources and KioskContext from their providers
 * in provideFromProviders, then provideStorytellingConfig calls the module and rejects a null
 * result. The module builds a new config on every call, so each get yields a separate
 * configuration with its own widget set.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;
import android.content.res.Resources;

import bookmarks.storage.android.api.core.BookmarkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import javax.inject.Provider;

public final class StorytellingConfigFactory implements Factory<StorytellingConfig> {
  private final StorytellingModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Supplies the FileCacheProvider that the module sets as the engine's cache provider.
   */
  private final Provider<FileCacheProvider> contentProvider;

  /**
   * Supplies the BookmarkManager that the module passes to setScriptEngine.
   */
  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Supplies the KioskContext whose tracking manager the _tracking widget reads.
   */
  private final Provider<KioskContext> kioskContextProvider;

  public StorytellingConfigFactory(
      StorytellingModule module,
      Provider<Application> applicationProvider,
      Provider<FileCacheProvider> contentProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<KioskContext> kioskContextProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.contentProvider = contentProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.kioskContextProvider = kioskContextProvider;
  }

  @Override
  public StorytellingConfig get() {
    // Unlike the other factories here, get goes through provideFromProviders instead of a proxy
    // method; the effect is the same.
    return provideFromProviders(
        module,
        applicationProvider,
        contentProvider,
        bookmarkManagerProvider,
        resourcesProvider,
        kioskContextProvider);
  }

  public static StorytellingConfigFactory create(
      StorytellingModule module,
      Provider<Application> applicationProvider,
      Provider<FileCacheProvider> contentProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<KioskContext> kioskContextProvider) {
    return new StorytellingConfigFactory(
        module,
        applicationProvider,
        contentProvider,
        bookmarkManagerProvider,
        resourcesProvider,
        kioskContextProvider);
  }

  public static StorytellingConfig provideFromProviders(
      StorytellingModule module,
      Provider<Application> applicationProvider,
      Provider<FileCacheProvider> contentProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<KioskContext> kioskContextProvider) {
    // Arguments are evaluated left to right, so providers are queried in this order, and their
    // values are forwarded by position to the module's parameter list.
    return provideStorytellingConfig(
        module,
        applicationProvider.get(),
        contentProvider.get(),
        bookmarkManagerProvider.get(),
        resourcesProvider.get(),
        kioskContextProvider.get());
  }

  /**
   * storage is the BookmarkManager, forwarded unchanged as the module's bookmarkManager argument.
   */
  public static StorytellingConfig provideStorytellingConfig(
      StorytellingModule module,
      Application application,
      FileCacheProvider contentProvider,
      BookmarkManager storage,
      Resources resources,
      KioskContext kioskContext) {
    // Throws NullPointerException with the shown message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideStorytellingConfig(application, contentProvider, storage, resources, kioskContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
