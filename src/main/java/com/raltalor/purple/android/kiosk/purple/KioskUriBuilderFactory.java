/*
 * Dagger factory for KioskUriBuilder that depends on a RequestUrlBuilderModule instance plus four
 * providers. get() passes everything to the provider-taking provideRequestUrlBuilder, which
 * resolves the providers in a fixed order: subscription service, request builder, billing
 * strategy, entitlement manager. It hands the results to the instance-taking overload, which calls
 * module.provideRequestUrlBuilder and rejects a null result with NullPointerException. The module
 * is held for the factory's whole life, so every KioskUriBuilder it builds comes from the same
 * module object.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.network.ApiUriBuilder;

import javax.inject.Provider;

/**
 * Provides the KioskUriBuilder through a RequestUrlBuilderModule instance and not a static module
 * method.
 */
public final class KioskUriBuilderFactory implements Factory<KioskUriBuilder> {

    /**
     * Module object whose instance method builds the result. It is not null-checked here, so a
     * null module fails with NullPointerException on the first get().
     */
    private final RequestUrlBuilderModule module;

    /**
     * Its SubscriptionService reaches the module as the kioskManager argument.
     */
    private final Provider<SubscriptionService> subscriptionServiceProvider;

    /**
     * Supplies the ApiUriBuilder passed as the module's requestBuilder argument.
     */
    private final Provider<ApiUriBuilder> requestBuilderProvider;

    private final Provider<BillingServiceStrategy> billingStrategyProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * Only stores references; no provider is resolved until get() runs.
     */
    public KioskUriBuilderFactory(final RequestUrlBuilderModule module, final Provider<SubscriptionService> subscriptionServiceProvider,
                                    final Provider<ApiUriBuilder> requestBuilderProvider,
                                    final Provider<BillingServiceStrategy> billingStrategyProvider,
                                    final Provider<EntitlementManager> entitlementManagerProvider) {
        this.module = module;
        this.subscriptionServiceProvider = subscriptionServiceProvider;
        this.requestBuilderProvider = requestBuilderProvider;
        this.billingStrategyProvider = billingStrategyProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
    }

    @Override
    public KioskUriBuilder get() {
        // Each get() resolves all four providers and builds a new PurchaseUrlBuilder.
        return provideRequestUrlBuilder(module, subscriptionServiceProvider, requestBuilderProvider, billingStrategyProvider,
                entitlementManagerProvider);
    }

    /**
     * Same arguments and order as the constructor.
     */
    public static KioskUriBuilderFactory create(final RequestUrlBuilderModule module,
                                                  final Provider<SubscriptionService> subscriptionServiceProvider,
                                                  final Provider<ApiUriBuilder> requestBuilderProvider,
                                                  final Provider<BillingServiceStrategy> billingStrategyProvider,
                                                  final Provider<EntitlementManager> entitlementManagerProvider) {
        return new KioskUriBuilderFactory(module, subscriptionServiceProvider, requestBuilderProvider, billingStrategyProvider,
                entitlementManagerProvider);
    }

    /**
     * Two overloads share this name. This one takes providers and is chosen when Provider
     * arguments are passed; the other takes resolved objects.
     */
    public static KioskUriBuilder provideRequestUrlBuilder(final RequestUrlBuilderModule module,
                                                           final Provider<SubscriptionService> subscriptionServiceProvider,
                                                           final Provider<ApiUriBuilder> requestBuilderProvider,
                                                           final Provider<BillingServiceStrategy> billingStrategyProvider,
                                                           final Provider<EntitlementManager> entitlementManagerProvider) {
        // The providers are resolved before the module is called, so any provider failure happens
        // before the builder is created.
        return provideRequestUrlBuilder(module, subscriptionServiceProvider.get(), requestBuilderProvider.get(),
                billingStrategyProvider.get(), entitlementManagerProvider.get());
    }

    /**
     * Call this overload directly when the four dependencies are already built. The parameter
     * named kioskManager takes the SubscriptionService.
     */
    public static KioskUriBuilder provideRequestUrlBuilder(final RequestUrlBuilderModule module,
                                                           final SubscriptionService kioskManager,
                                                           final ApiUriBuilder requestBuilder,
                                                           final BillingServiceStrategy billingStrategy,
                                                           final EntitlementManager entitlementManager) {
        // The module already rejects null arguments; this check also rejects a null result from
        // the module itself.
        return ((KioskUriBuilder) (Preconditions.checkNotNull(module.provideRequestUrlBuilder(kioskManager, requestBuilder, billingStrategy, entitlementManager), "Cannot return null from a non-@Nullable @Provides method")));
    }
}
