/*
 * Dagger factory that, on each get, takes a Context from the provider and returns the default
 * SharedPreferences for it through AppModule, throwing a NullPointerException with the shown
 * message on a null result.
 */
package com.raltalor.purple.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {

    private final Provider<Context> contextProvider;

    public SharedPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(this.contextProvider);
    }

    public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(Provider<Context> contextProvider) {
        // The context provider is resolved on every call, and the preferences returned are the
        // default ones PreferenceManager gives for that context.
        return provideSharedPreferences(contextProvider.get());
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        SharedPreferences provider = AppModule.provideSharedPreferences(context);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        return provider;
    }
}
