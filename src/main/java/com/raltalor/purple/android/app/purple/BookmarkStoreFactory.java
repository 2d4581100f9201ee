/*
 * Supplies a ByteStorage for injection by reading SharedPreferences from the held provider and
 * passing them to AppModule.provideBookmarkStore. get delegates to
 * provideBookmarkStoreFromProvider, which resolves the provider and hands the result to
 * provideBookmarkStore, where the non-null check happens.
 */
package com.raltalor.purple.android.app.purple;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ByteStorage;

import javax.inject.Provider;

/**
 * Supplies a ByteStorage built from the SharedPreferences provider; a fresh provider lookup
 * happens on every get, so no instance is cached here.
 */
public final class BookmarkStoreFactory implements Factory<ByteStorage> {
  private final Provider<SharedPreferences> provider;

  /**
   * The provider is only stored here; nothing is resolved until get runs.
   */
  public BookmarkStoreFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static BookmarkStoreFactory create(Provider<SharedPreferences> provider) {
    return new BookmarkStoreFactory(provider);
  }

  /**
   * Accepts an unresolved provider so get can pass its field straight through; the lookup happens
   * once per call.
   */
  public static ByteStorage provideBookmarkStoreFromProvider(Provider<SharedPreferences> provider) {
    return provideBookmarkStore(provider.get());
  }

  public static ByteStorage provideBookmarkStore(SharedPreferences preferences) {
    // A null from AppModule fails here with an exception rather than reaching the caller.
    return Preconditions.checkNotNull(AppModule.provideBookmarkStore(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ByteStorage get() {
    return provideBookmarkStoreFromProvider(provider);
  }
}
