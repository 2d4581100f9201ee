/*
 * Dagger factory for IssueManager: it holds one provider per constructor dependency. Each get
 * builds a new IssueManager, and each provider is resolved only at that call. Because the
 * IssueManager constructor attaches itself to the content manager, every get also registers one
 * more content listener there.
 */
package com.raltalor.purple.android.kiosk.purple.service;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskUriBuilder;

import javax.inject.Provider;

public final class IssueManager_Factory implements Factory<IssueManager> {
    private final Provider<ContentManager> contentManagerProvider;

    private final Provider<KioskConfig> configProvider;

    private final Provider<KioskUriBuilder> uriFactoryProvider;

    private final Provider<PreferenceStore> preferenceStoreProvider;

    public IssueManager_Factory(Provider<ContentManager> contentManagerProvider, Provider<KioskConfig> configProvider, Provider<KioskUriBuilder> uriFactoryProvider, Provider<PreferenceStore> preferenceStoreProvider) {
        this.contentManagerProvider = contentManagerProvider;
        this.configProvider = configProvider;
        this.uriFactoryProvider = uriFactoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    /**
     * Builds the factory only; no dependency is resolved and no IssueManager exists until get or
     * newInstance is called.
     */
    public static IssueManager_Factory create(Provider<ContentManager> contentManagerProvider, Provider<KioskConfig> configProvider, Provider<KioskUriBuilder> uriFactoryProvider, Provider<PreferenceStore> preferenceStoreProvider) {
        return new IssueManager_Factory(contentManagerProvider, configProvider, uriFactoryProvider, preferenceStoreProvider);
    }

    public static IssueManager newInstance(Provider<ContentManager> contentManagerProvider, Provider<KioskConfig> configProvider, Provider<KioskUriBuilder> uriFactoryProvider, Provider<PreferenceStore> preferenceStoreProvider) {
        // Dependencies are fetched in constructor order: content manager, config, URI builder,
        // preference store.
        return new IssueManager(contentManagerProvider.get(), configProvider.get(), uriFactoryProvider.get(), preferenceStoreProvider.get());
    }

    @Override
    public IssueManager get() {
        return newInstance(contentManagerProvider, configProvider, uriFactoryProvider, preferenceStoreProvider);
    }
}
