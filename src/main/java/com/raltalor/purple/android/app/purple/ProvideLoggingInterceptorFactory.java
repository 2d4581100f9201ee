/*
 * Supplies the OkHttp HttpLoggingInterceptor that AppModule configures from the AppConfig. get()
 * resolves the config provider, then the static provideLoggingInterceptor calls AppModule and
 * throws a NullPointerException on a null result. Each get() builds through AppModule again, so a
 * single shared interceptor depends on the scope that holds this factory.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.config.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final Provider<AppConfig> appConfigProvider;

    public ProvideLoggingInterceptorFactory(Provider<AppConfig> appConfigProvider) {
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideLoggingInterceptor(appConfigProvider.get());
    }

    public static ProvideLoggingInterceptorFactory create(Provider<AppConfig> appConfigProvider) {
        return new ProvideLoggingInterceptorFactory(appConfigProvider);
    }

    /**
     * Being static, this lets a caller that already holds an AppConfig skip the provider.
     */
    public static HttpLoggingInterceptor provideLoggingInterceptor(AppConfig appConfig) {
        return Preconditions.checkNotNull(AppModule.provideLoggingInterceptor(appConfig), "Cannot return null from a non-@Nullable @Provides method");
    }
}
