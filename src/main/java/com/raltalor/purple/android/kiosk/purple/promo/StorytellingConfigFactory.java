/*
 * Yields a StorytellingConfig from PromoModule.provideStorytellingConfig, fed with a
 * FileCacheProvider and a BookmarkManager. get passes the module and both providers to the
 * provider-taking overload. That overload calls get on each provider and hands the results to the
 * value-taking overload, which applies the non-null check. The three fields are set once in the
 * constructor and shared by every call.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import bookmarks.storage.android.api.core.BookmarkManager;

import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a storytelling engine from the content provider and script engine supplied by their
 * providers.
 */
public final class StorytellingConfigFactory implements Factory<StorytellingConfig> {
  private final PromoModule module;

  /**
   * Source of the FileCacheProvider; its get runs once per call of the provider-taking overload,
   * before the script engine provider's get, since Java evaluates arguments left to right.
   */
  private final Provider<FileCacheProvider> contentProviderProvider;

  /**
   * Source of the BookmarkManager that the module receives as its second argument.
   */
  private final Provider<BookmarkManager> scriptEngineProvider;

  public StorytellingConfigFactory(PromoModule module,
      Provider<FileCacheProvider> contentProviderProvider,
      Provider<BookmarkManager> scriptEngineProvider) {
    this.module = module;
    this.contentProviderProvider = contentProviderProvider;
    this.scriptEngineProvider = scriptEngineProvider;
  }

  @Override
  public StorytellingConfig get() {
    // Each get builds a new engine; nothing is cached here.
    return provideStorytellingConfig(module, contentProviderProvider, scriptEngineProvider);
  }

  public static StorytellingConfig provideStorytellingConfig(PromoModule instance,
      Provider<FileCacheProvider> contentProviderProvider,
      Provider<BookmarkManager> scriptEngineProvider) {
    // Both dependencies are resolved before the module builds the engine.
    return provideStorytellingConfig(instance, contentProviderProvider.get(), scriptEngineProvider.get());
  }

  /**
   * Value-taking overload, usable with already resolved dependencies; it passes them unchanged to
   * the module.
   */
  public static StorytellingConfig provideStorytellingConfig(PromoModule instance,
      FileCacheProvider contentProvider, BookmarkManager scriptEngine) {
    // A null engine from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideStorytellingConfig(contentProvider, scriptEngine), "Cannot return null from a non-@Nullable @Provides method");
  }
}
