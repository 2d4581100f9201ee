/*
 * Builds a SubscriptionService by calling KioskProviderModule.provideSubscriptionService with
 * seven dependencies: the Application, KioskConfig, BillingServiceStrategy,
 * SubscriptionRepository, PersistentDataStore, EntitlementManager and KioskAnalytics. get hands
 * the module and the seven stored providers to provideInstance, which resolves each provider and
 * passes the values to proxyProvideSubscriptionService. That method calls the module and refuses a
 * null result. create builds the factory with the same arguments as the constructor, and the
 * module and providers are stored once and shared by every get.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import android.app.Application;

import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Resolves every provider on each get(), so each call builds a fresh service unless the component
 * caches it.
 */
public final class SubscriptionServiceFactory implements Factory<SubscriptionService> {
    /**
     * Module whose provideSubscriptionService builds each service; the factory only forwards
     * values to it.
     */
    private final KioskProviderModule module;

    /**
     * Resolved into the Application that the module receives as its context argument.
     */
    private final Provider<Application> applicationProvider;

    /**
     * Resolved into the value that the module receives as kioskConfigurationManager.
     */
    private final Provider<KioskConfig> kioskConfigProvider;

    /**
     * Resolved into the BillingServiceStrategy passed as the module's third argument.
     */
    private final Provider<BillingServiceStrategy> billingServiceStrategyProvider;

    /**
     * Resolved into the SubscriptionRepository that the module receives as its subscriptionChecker
     * argument.
     */
    private final Provider<SubscriptionRepository> subscriptionCheckerProvider;

    /**
     * Resolved into the PersistentDataStore that the module receives as persistentDataService.
     */
    private final Provider<PersistentDataStore> persistentDataServiceProvider;

    /**
     * Resolved into the EntitlementManager passed as the module's sixth argument.
     */
    private final Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * Resolved into the KioskAnalytics that the module receives as its last argument, kioskSource.
     */
    private final Provider<KioskAnalytics> kioskSourceProvider;

    /**
     * Stores every argument as given; none is checked for null, so a null provider only fails when
     * get resolves it.
     */
    public SubscriptionServiceFactory(KioskProviderModule module,
                               Provider<Application> applicationProvider,
                               Provider<KioskConfig> kioskConfigProvider,
                               Provider<BillingServiceStrategy> billingServiceStrategyProvider,
                               Provider<SubscriptionRepository> subscriptionCheckerProvider,
                               Provider<PersistentDataStore> persistentDataServiceProvider,
                               Provider<EntitlementManager> entitlementManagerProvider,
                               Provider<KioskAnalytics> kioskSourceProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.kioskConfigProvider = kioskConfigProvider;
        this.billingServiceStrategyProvider = billingServiceStrategyProvider;
        this.subscriptionCheckerProvider = subscriptionCheckerProvider;
        this.persistentDataServiceProvider = persistentDataServiceProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.kioskSourceProvider = kioskSourceProvider;
    }

    @Override
    public SubscriptionService get() {
        // Each call resolves all seven providers again, so how often dependencies are created
        // depends on the providers, not on this factory.
        return provideInstance(module, applicationProvider, kioskConfigProvider, billingServiceStrategyProvider, subscriptionCheckerProvider, persistentDataServiceProvider, entitlementManagerProvider, kioskSourceProvider);
    }

    /**
     * Resolves every provider on each call, even one whose value the module might not use; a
     * provider that throws stops the build before the module is reached.
     */
    public static SubscriptionService provideInstance(KioskProviderModule module,
                                                      Provider<Application> applicationProvider,
                                                      Provider<KioskConfig> kioskConfigProvider,
                                                      Provider<BillingServiceStrategy> billingServiceStrategyProvider,
                                                      Provider<SubscriptionRepository> subscriptionCheckerProvider,
                                                      Provider<PersistentDataStore> persistentDataServiceProvider,
                                                      Provider<EntitlementManager> entitlementManagerProvider,
                                                      Provider<KioskAnalytics> kioskSourceProvider) {
        // All dependencies are fetched eagerly, in parameter order, before the module is called.
        return proxyProvideSubscriptionService(module, applicationProvider.get(), kioskConfigProvider.get(), billingServiceStrategyProvider.get(), subscriptionCheckerProvider.get(), persistentDataServiceProvider.get(), entitlementManagerProvider.get(), kioskSourceProvider.get());
    }

    /**
     * Takes the same arguments in the same order as the constructor, which it calls directly.
     */
    public static SubscriptionServiceFactory create(KioskProviderModule module,
                                             Provider<Application> applicationProvider,
                                             Provider<KioskConfig> kioskConfigProvider,
                                             Provider<BillingServiceStrategy> billingServiceStrategyProvider,
                                             Provider<SubscriptionRepository> subscriptionCheckerProvider,
                                             Provider<PersistentDataStore> persistentDataServiceProvider,
                                             Provider<EntitlementManager> entitlementManagerProvider,
                                             Provider<KioskAnalytics> kioskSourceProvider) {
        return new SubscriptionServiceFactory(module, applicationProvider, kioskConfigProvider, billingServiceStrategyProvider, subscriptionCheckerProvider, persistentDataServiceProvider, entitlementManagerProvider, kioskSourceProvider);
    }

    /**
     * Takes already resolved values, so a caller holding the instances can build the service
     * without providers; the values reach the module unchanged and in the same order.
     */
    public static SubscriptionService proxyProvideSubscriptionService(KioskProviderModule instance, Application context, KioskConfig kioskConfigurationManager,
                                                        BillingServiceStrategy billingServiceStrategy, SubscriptionRepository subscriptionChecker, PersistentDataStore persistentDataService,
                                                        EntitlementManager entitlementManager, KioskAnalytics kioskSource) {
        // The module gets context, config, billing strategy, repository, data store, entitlement
        // manager and analytics in this order; a change to the module's signature needs this call
        // and provideInstance changed together.
        SubscriptionService result = instance.provideSubscriptionService(context, kioskConfigurationManager, billingServiceStrategy, subscriptionChecker, persistentDataService, entitlementManager, kioskSource);
        // Null is refused because the method is not marked @Nullable; a null would fail here
        // instead of at an injection site.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
