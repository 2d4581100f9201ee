/*
 * Supplies a PersistentDataStore built by ApiModule.provideSettingsStore from the app's Resources
 * and SharedPreferences. get() passes both stored providers to provideInstance, which resolves
 * them and hands the values to provideSettings. The static methods let a generated component call
 * either step directly, with providers or with already-resolved values.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.SharedPreferences;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

/**
 * Builds the PersistentDataStore through ApiModule.provideSettingsStore on each get(), resolving both
 * providers in the order resources, then shared preferences.
 */
public final class PersistentDataStoreFactory implements Factory<PersistentDataStore> {
  /**
   * Read before sharedPreferencesProvider on every get(), because Java evaluates the arguments of
   * provideSettings from left to right.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PersistentDataStoreFactory(Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.resourcesProvider = resourcesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PersistentDataStore get() {
    return provideInstance(resourcesProvider, sharedPreferencesProvider);
  }

  public static PersistentDataStoreFactory create(Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PersistentDataStoreFactory(resourcesProvider, sharedPreferencesProvider);
  }

  /**
   * Each call pulls new values from both providers; nothing is kept between calls.
   */
  public static PersistentDataStore provideInstance(Provider<Resources> resourcesProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Neither provider is touched until this call. If the first provider throws, the second is
    // never asked and the module never runs.
    return provideSettings(resourcesProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Throws if ApiModule returns null, because this binding is not declared nullable and injected
   * fields would otherwise receive null.
   */
  public static PersistentDataStore provideSettings(Resources resources,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(ApiModule.provideSettingsStore(resources, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
