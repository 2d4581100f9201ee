/*
 * Dagger factory for the ConnectivityManager: each get takes a Context from the provider, asks
 * AppModule for the connectivity system service and throws a NullPointerException with the shown
 * message when that returns null.
 */
package com.raltalor.purple.android.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {

    private final Provider<Context> contextProvider;

    public ConnectivityManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager(this.contextProvider);
    }

    public static ConnectivityManagerFactory create(Provider<Context> contextProvider) {
        return new ConnectivityManagerFactory(contextProvider);
    }

    public static ConnectivityManager provideConnectivityManager(Provider<Context> contextProvider) {
        // The context provider is resolved anew on each call, so the service is looked up each
        // time.
        return provideConnectivityManager(contextProvider.get());
    }

    public static ConnectivityManager provideConnectivityManager(Context context) {
        ConnectivityManager provider = AppModule.provideConnectivityManager(context);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        return provider;
    }
}
