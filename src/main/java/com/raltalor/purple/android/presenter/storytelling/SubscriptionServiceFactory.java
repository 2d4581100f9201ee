/*
 * Dagger factory for SubscriptionService. Each get() asks the StorytellingIntentHelper in the
 * field named module to run createKioskContentManager() again. A null result is rejected with
 * NullPointerException. The static methods give the same result for any helper passed in;
 * provideKioskRepositoryProxy only forwards to provideKioskRepository.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.SubscriptionService;

/**
 * Factory that hands out the SubscriptionService from
 * StorytellingDependencies.getKioskContentManager(), fetching it again on every get() call.
 */
public final class SubscriptionServiceFactory implements Factory<SubscriptionService> {
    /**
     * Set once in the constructor; every get() goes through this helper.
     */
    private final StorytellingIntentHelper module;

    public SubscriptionServiceFactory(StorytellingIntentHelper dependencies) {
        module = dependencies;
    }

    public static SubscriptionServiceFactory create(StorytellingIntentHelper dependencies) {
        return new SubscriptionServiceFactory(dependencies);
    }

    public static SubscriptionService provideKioskRepository(StorytellingIntentHelper dependencies) {
        SubscriptionService subscriptionService = dependencies.createKioskContentManager();
        // A null service fails here with the given message instead of being injected.
        dagger.internal.Preconditions.checkNotNull(subscriptionService, "Cannot return null from a non-@Nullable @Provides method");
        return subscriptionService;
    }

    public static SubscriptionService provideKioskRepositoryProxy(StorytellingIntentHelper dependencies) {
        return provideKioskRepository(dependencies);
    }

    @Override
    public SubscriptionService get() {
        return provideKioskRepositoryProxy(module);
    }
}
