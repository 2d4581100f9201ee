/*
 * Supplies the ErrorReporter that AppModule builds from the AppConfig. get() resolves the config
 * provider on every call and passes the config to the static provideErrorReporter, which throws a
 * NullPointerException if AppModule returns null. No instance is kept here.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.purple.config.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideErrorReporterFactory implements Factory<ErrorReporter> {
    private final Provider<AppConfig> appConfigProvider;

    public ProvideErrorReporterFactory(Provider<AppConfig> appConfigProvider) {
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public ErrorReporter get() {
        return provideErrorReporter(appConfigProvider.get());
    }

    /**
     * create and the public constructor are interchangeable, since both only store the provider.
     */
    public static ProvideErrorReporterFactory create(Provider<AppConfig> appConfigProvider) {
        return new ProvideErrorReporterFactory(appConfigProvider);
    }

    public static ErrorReporter provideErrorReporter(AppConfig appConfig) {
        return Preconditions.checkNotNull(AppModule.provideErrorReporter(appConfig), "Cannot return null from a non-@Nullable @Provides method");
    }
}
