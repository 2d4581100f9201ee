/*
 * Supplies a FontLoader for injection by reusing the ResourceManager from its provider: get
 * resolves it through provideInstance, and provideStatus returns that same object cast to
 * FontLoader.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.purple.status.ResourceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the ResourceManager binding also as a FontLoader; the instance itself must implement
 * FontLoader or the cast throws.
 */
public final class FontLoaderFactory implements Factory<FontLoader> {
  private final Provider<ResourceManager> statusProvider;

  public FontLoaderFactory(Provider<ResourceManager> statusProvider) {
    this.statusProvider = statusProvider;
  }

  /**
   * Each call resolves the provider again; whether the same object comes back depends on the
   * provider.
   */
  @Override
  public FontLoader get() {
    return provideInstance(statusProvider);
  }

  public static FontLoader provideInstance(Provider<ResourceManager> statusProvider) {
    return provideStatus(statusProvider.get());
  }

  public static FontLoaderFactory create(Provider<ResourceManager> statusProvider) {
    return new FontLoaderFactory(statusProvider);
  }

  /**
   * AppModule.provideFontLoader receives the status before the null check runs, so a null
   * ResourceManager reaches the module first and only then fails here.
   */
  public static FontLoader provideStatus(ResourceManager status) {
    // The module method's return value is ignored; the status object itself is returned after the
    // null check.
    AppModule.provideFontLoader(status);
    Preconditions.checkNotNull(status, "Cannot return null from a non-@Nullable @Provides method");
    return (FontLoader) status;
  }
}
