/*
 * Dagger factory for AppConfig. get() reads a KioskContext from its provider and passes it through
 * the static provideInstance and proxyProvide, which can also be used without an instance. Nothing
 * is cached, so each get() repeats the lookup. A null AppConfig makes Preconditions.checkNotNull
 * throw a NullPointerException carrying the given message.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Provides AppConfig from the KioskContext through ApiModule.provideAppConfig.
 */
public final class ConfigFactory implements Factory<AppConfig> {
    private final Provider<KioskContext> kioskProvider;

    public ConfigFactory(Provider<KioskContext> kioskProvider) {
        this.kioskProvider = kioskProvider;
    }

    public static ConfigFactory create(Provider<KioskContext> kioskProvider) {
        return new ConfigFactory(kioskProvider);
    }

    public static AppConfig provideInstance(Provider<KioskContext> kioskProvider) {
        return proxyProvide(kioskProvider.get());
    }

    public static AppConfig proxyProvide(KioskContext kioskContext) {
        AppConfig appConfig = ApiModule.provideAppConfig(kioskContext);
        Preconditions.checkNotNull(appConfig, "Cannot return null from a non-@Nullable @Provides method");
        return appConfig;
    }

    @Override
    public AppConfig get() {
        return provideInstance(this.kioskProvider);
    }
}
