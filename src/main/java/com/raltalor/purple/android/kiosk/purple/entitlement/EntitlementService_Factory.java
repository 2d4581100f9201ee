/*
 * Dagger factory for EntitlementService. It holds one provider per constructor argument and builds
 * the service through newInstance. get resolves all seven providers on every call, right when the
 * service is built. create only wraps providers, and newInstance takes values the caller already
 * holds.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds an EntitlementService from the seven providers, fetching a new value from each per call.
 */
public final class EntitlementService_Factory implements Factory<EntitlementService> {
    /**
     * Each provider pairs with the constructor parameter at the same position; get and newInstance
     * must keep the order of EntitlementService's constructor.
     */
    private final Provider<KioskConfig> kioskConfigProvider;

    private final Provider<PersistentDataStore> persistentStoreProvider;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<EntitlementAPI> apiProvider;

    private final Provider<KioskAnalytics> analyticsProvider;

    private final Provider<MenuItemsListener> menuItemsListenerProvider;

    private final Provider<ActionUrlParameterManager> actionUrlManagerProvider;

    public EntitlementService_Factory(Provider<KioskConfig> kioskConfigProvider, Provider<PersistentDataStore> persistentStoreProvider, Provider<Retrofit> retrofitProvider, Provider<EntitlementAPI> apiProvider, Provider<KioskAnalytics> analyticsProvider, Provider<MenuItemsListener> menuItemsListenerProvider, Provider<ActionUrlParameterManager> actionUrlManagerProvider) {
        this.kioskConfigProvider = kioskConfigProvider;
        this.persistentStoreProvider = persistentStoreProvider;
        this.retrofitProvider = retrofitProvider;
        this.apiProvider = apiProvider;
        this.analyticsProvider = analyticsProvider;
        this.menuItemsListenerProvider = menuItemsListenerProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
    }

    @Override
    public EntitlementService get() {
        // Providers are resolved in parameter order, settings first and actionUrlManager last, at
        // the moment the service is built, not when the factory is made.
        return newInstance(kioskConfigProvider.get(), persistentStoreProvider.get(), retrofitProvider.get(), apiProvider.get(), analyticsProvider.get(), menuItemsListenerProvider.get(), actionUrlManagerProvider.get());
    }

    /**
     * Only stores the providers; none is resolved until get.
     */
    public static EntitlementService_Factory create(Provider<KioskConfig> kioskConfigProvider, Provider<PersistentDataStore> persistentStoreProvider, Provider<Retrofit> retrofitProvider, Provider<EntitlementAPI> apiProvider, Provider<KioskAnalytics> analyticsProvider, Provider<MenuItemsListener> menuItemsListenerProvider, Provider<ActionUrlParameterManager> actionUrlManagerProvider) {
        return new EntitlementService_Factory(kioskConfigProvider, persistentStoreProvider, retrofitProvider, apiProvider, analyticsProvider, menuItemsListenerProvider, actionUrlManagerProvider);
    }

    /**
     * Lets callers that already hold the dependencies skip the providers; get goes through it, so
     * both paths build the service the same way.
     */
    public static EntitlementService newInstance(KioskConfig settings, PersistentDataStore persistentStore, Retrofit retrofit, EntitlementAPI api, KioskAnalytics analytics, MenuItemsListener menuItemsListener, ActionUrlParameterManager actionUrlManager) {
        return new EntitlementService(settings, persistentStore, retrofit, api, analytics, menuItemsListener, actionUrlManager);
    }
}
