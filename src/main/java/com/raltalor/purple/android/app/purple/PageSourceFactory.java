/*
 * Dagger factory for a PageSource. get() resolves the Application and then the AppConfig from its
 * two providers, passes both to AppModule.providePageSource and returns the result after a null
 * check. No instance is stored, so every get() repeats both lookups and the module call.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.ui.PageSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PageSourceFactory implements Factory<PageSource> {

    private final Provider<Application> applicationProvider;

    private final Provider<AppConfig> configProvider;

    public PageSourceFactory(Provider<Application> mainActivityProvider, Provider<AppConfig> appConfigProvider) {
        this.applicationProvider = mainActivityProvider;

        this.configProvider = appConfigProvider;
    }

    public static PageSourceFactory create(Provider<Application> mainActivityProvider, Provider<AppConfig> appConfigProvider) {
        return new PageSourceFactory(mainActivityProvider, appConfigProvider);
    }

    public static PageSource provideFromProviders(Provider<Application> applicationProvider, Provider<AppConfig> configProvider) {
        // Java evaluates arguments left to right, so the Application provider runs first; if it
        // throws, the config provider is never called.
        return provideService(applicationProvider.get(), configProvider.get());
    }

    public static PageSource provideService(Application mainActivity, AppConfig appConfig) {
        PageSource pageSource = AppModule.providePageSource(mainActivity, appConfig);
        // A null from AppModule becomes an immediate NullPointerException with this message,
        // instead of a null PageSource handed onward.
        Preconditions.checkNotNull(pageSource, "Cannot return null from a non-@Nullable @Provides method");
        return pageSource;
    }

    @Override
    public PageSource get() {
        return provideFromProviders(applicationProvider, configProvider);
    }
}
