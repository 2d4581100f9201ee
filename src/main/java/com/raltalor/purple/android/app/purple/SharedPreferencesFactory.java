/*
 * Dagger Factory for a SharedPreferences object. get() reads the Application from the provider on
 * every call and passes it to AppModule.provideSoftBookmarkPreferences, and a null result there
 * raises NullPointerException with the given message.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> provider;

  public SharedPreferencesFactory(Provider<Application> provider) {
    this.provider = provider;
  }

  public static SharedPreferencesFactory create(Provider<Application> provider) {
    return new SharedPreferencesFactory(provider);
  }

  public static SharedPreferences provideSharedPreferencesFromProvider(
      Provider<Application> provider) {
    // The provider is queried again on every call, so this class caches nothing itself.
    return provideSharedPreferences(provider.get());
  }

  public static SharedPreferences provideSharedPreferences(Application application) {
    return Preconditions.checkNotNull(AppModule.provideSoftBookmarkPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferencesFromProvider(provider);
  }
}
