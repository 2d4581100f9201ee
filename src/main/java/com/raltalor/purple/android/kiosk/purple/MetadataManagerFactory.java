/*
 * Supplies a MetadataManager by passing the KioskContext to
 * ApiModule.provideActionUrlParameterManager. get() calls newInstance, which resolves the context
 * provider and hands the context to provideItemModel, where a null result is rejected. Every get()
 * repeats the whole chain, so the factory keeps no instance of its own.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Supplies a MetadataManager from ApiModule.provideActionUrlParameterManager for the KioskContext.
 */
public final class MetadataManagerFactory implements Factory<MetadataManager> {

  /**
   * Resolved on each get(), so the context is not built until a MetadataManager is requested.
   */
  private final Provider<KioskContext> kioskContextProvider;

  public MetadataManagerFactory(Provider<KioskContext> kioskContextProvider) {  
    this.kioskContextProvider = kioskContextProvider;
  }

  public static MetadataManagerFactory create(Provider<KioskContext> kioskContextProvider) {  
    return new MetadataManagerFactory(kioskContextProvider);
  }

  public static MetadataManager newInstance(Provider<KioskContext> kioskContextProvider) {
    return provideItemModel(kioskContextProvider.get());
  }

  public static MetadataManager provideItemModel(KioskContext issue) {
    MetadataManager metadataManager = ApiModule.provideActionUrlParameterManager(issue);
    // A null from the module fails here instead of being passed to consumers.
    Preconditions.checkNotNull(metadataManager, "Cannot return null from a non-@Nullable @Provides method");
    return metadataManager;
  }

  @Override
  public MetadataManager get() {
    return newInstance(kioskContextProvider);
  }
}
