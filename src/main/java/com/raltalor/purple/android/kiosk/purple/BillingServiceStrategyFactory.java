/*
 * Dagger factory for BillingServiceStrategy. get() takes the Application from its provider and
 * passes it to ApiModule.provideBillingService through the static provideInstance and
 * proxyProvide, which can also be called without an instance. Nothing is cached, so each get()
 * asks the provider and ApiModule again. A null strategy makes Preconditions.checkNotNull throw a
 * NullPointerException with the given message.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

import javax.inject.Provider;

public final class BillingServiceStrategyFactory implements Factory<BillingServiceStrategy> {
    private final Provider<Application> applicationProvider;

    public BillingServiceStrategyFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static BillingServiceStrategyFactory create(Provider<Application> applicationProvider) {
        return new BillingServiceStrategyFactory(applicationProvider);
    }

    public static BillingServiceStrategy provideInstance(Provider<Application> applicationProvider) {
        return proxyProvide(applicationProvider.get());
    }

    public static BillingServiceStrategy proxyProvide(Application application) {
        BillingServiceStrategy strategy = ApiModule.provideBillingService(application);
        Preconditions.checkNotNull(strategy, "Cannot return null from a non-@Nullable @Provides method");
        return strategy;
    }

    @Override
    public BillingServiceStrategy get() {
        return provideInstance(this.applicationProvider);
    }
}
