/*
 * Dagger factory that builds a FileCacheProvider from PromoModule, using a content manager
 * supplied by a provider. get delegates to the static methods, which fetch the content manager and
 * call the module. Each get therefore returns whatever the module produces for the current
 * manager.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the content file provider from the module, failing fast if the module returns null.
 */
public final class FileCacheProviderFactory implements Factory<FileCacheProvider> {
  private final PromoModule module;

  private final Provider<ContentManager> issueContentManagerProvider;

  public FileCacheProviderFactory(PromoModule module,
      Provider<ContentManager> issueContentManagerProvider) {
    this.module = module;
    this.issueContentManagerProvider = issueContentManagerProvider;
  }

  @Override
  public FileCacheProvider get() {
    // Calls the provider each time, so a new IssueContentFile is built per get.
    return provideFileCacheProvider(module, issueContentManagerProvider);
  }

  public static FileCacheProvider provideFileCacheProvider(PromoModule instance,
      Provider<ContentManager> issueContentManagerProvider) {
    // Resolves the content manager at call time rather than when the factory is built.
    return provideFileCacheProvider(instance, issueContentManagerProvider.get());
  }

  public static FileCacheProvider provideFileCacheProvider(PromoModule instance,
      ContentManager issueContentManager) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideFileCacheProvider(issueContentManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
