/*
 * Exposes the channel adapter to Dagger as a Factory. get() pulls one value from each of the five
 * providers and passes them, with the module, to ChannelPresenterFactory.createPresenter. Nothing
 * is cached here, so every get() builds a new adapter from whatever the providers return at that
 * moment. The static methods let a caller pass either providers or values that are already
 * resolved.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.network.ApiUriBuilder;

import de.psdev.asyncotto.EventBus;

import com.raltalor.purple.android.kiosk.SubscriptionService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ChannelPresenterProvider implements Factory<ChannelArticleAdapter> {
    private final Provider<FontLoader> fontLoaderProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<SubscriptionService> subscriptionServiceProvider;
    /**
     * Module that builds the adapter; its fragment's arguments decide the first-channel flag.
     */
    private final ChannelPresenterFactory module;
    private final Provider<PlaceholderDrawableProvider> placeholderManagerProvider;
    private final Provider<ApiUriBuilder> requestUrlBuilderProvider;

    public ChannelPresenterProvider(ChannelPresenterFactory module, Provider<ApiUriBuilder> requestUrlBuilderProvider, Provider<EventBus> eventBusProvider, Provider<FontLoader> fontLoaderProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<PlaceholderDrawableProvider> placeholderManagerProvider) {
        this.module = module;
        this.requestUrlBuilderProvider = requestUrlBuilderProvider;
        this.eventBusProvider = eventBusProvider;
        this.fontLoaderProvider = fontLoaderProvider;
        this.subscriptionServiceProvider = subscriptionServiceProvider;
        this.placeholderManagerProvider = placeholderManagerProvider;
    }

    /**
     * Resolves each provider once per call, in the order URL builder, event bus, font loader,
     * subscription service, placeholder provider, then delegates to the proxy method.
     */
    public static ChannelArticleAdapter provideChannelPresenter(ChannelPresenterFactory module, Provider<ApiUriBuilder> requestUrlBuilderProvider, Provider<EventBus> eventBusProvider, Provider<FontLoader> fontLoaderProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<PlaceholderDrawableProvider> placeholderManagerProvider) {
        return proxyProvideChannelPresenter(module, requestUrlBuilderProvider.get(), eventBusProvider.get(), fontLoaderProvider.get(), subscriptionServiceProvider.get(), placeholderManagerProvider.get());
    }

    @Override // javax.inject.Provider
    public ChannelArticleAdapter get() {
        // Passes the stored providers rather than values, so each provider is asked again on every
        // get().
        return provideChannelPresenter(this.module, this.requestUrlBuilderProvider, this.eventBusProvider, this.fontLoaderProvider, this.subscriptionServiceProvider, this.placeholderManagerProvider);
    }

    public static ChannelArticleAdapter proxyProvideChannelPresenter(ChannelPresenterFactory module, ApiUriBuilder requestUrlBuilder, EventBus eventBus, FontLoader appResourcesManager, SubscriptionService kioskPurchasesManager, PlaceholderDrawableProvider placeholderDrawableManager) {
        ChannelArticleAdapter channelPresenter = module.createPresenter(requestUrlBuilder, eventBus, appResourcesManager, kioskPurchasesManager, placeholderDrawableManager);
        // If the module returns null, this throws a NullPointerException with this message instead
        // of handing null to the injection site.
        Preconditions.checkNotNull(channelPresenter, "Cannot return null from a non-@Nullable @Provides method");
        return channelPresenter;
    }
}
