/*
 * Creates KioskFragmentViewModel instances from five providers: issue repository, content manager,
 * subscription service, kiosk config and persistent data store. The providers are only stored at
 * construction. get goes through newInstance, which resolves each of them and passes the results
 * to the view model constructor in that fixed order. Nothing is cached, so every get call builds a
 * separate view model, and whether the dependencies are shared between them depends on how each
 * provider is scoped.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory<KioskFragmentViewModel> {

    private final Provider<IssueRepository> issueRepositoryProvider;

    private final Provider<ContentManager> contentManagerProvider;

    private final Provider<SubscriptionService> subscriptionServiceProvider;

    private final Provider<KioskConfig> kioskConfigProvider;

    private final Provider<PersistentDataStore> persistentDataStoreProvider;

    /**
     * Holding providers rather than values means the dependencies need not exist yet when the
     * factory is built.
     */
    public ViewModelFactory(final Provider<IssueRepository> issueRepositoryProvider,
                            final Provider<ContentManager> contentManagerProvider,
                            final Provider<SubscriptionService> subscriptionServiceProvider,
                            final Provider<KioskConfig> kioskConfigProvider,
                            final Provider<PersistentDataStore> persistentDataStoreProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.subscriptionServiceProvider = subscriptionServiceProvider;
        this.kioskConfigProvider = kioskConfigProvider;
        this.persistentDataStoreProvider = persistentDataStoreProvider;
    }

    @Override
    public KioskFragmentViewModel get() {
        return newInstance(issueRepositoryProvider, contentManagerProvider, subscriptionServiceProvider, kioskConfigProvider, persistentDataStoreProvider);
    }

    /**
     * Gives the same result as calling the constructor directly.
     */
    public static ViewModelFactory create(final Provider<IssueRepository> issueRepositoryProvider,
                                          final Provider<ContentManager> contentManagerProvider,
                                          final Provider<SubscriptionService> subscriptionServiceProvider,
                                          final Provider<KioskConfig> kioskConfigProvider,
                                          final Provider<PersistentDataStore> persistentDataStoreProvider) {
        return new ViewModelFactory(issueRepositoryProvider, contentManagerProvider, subscriptionServiceProvider, kioskConfigProvider, persistentDataStoreProvider);
    }

    /**
     * Usable without a factory instance; each call resolves all five providers once.
     */
    public static KioskFragmentViewModel newInstance(final Provider<IssueRepository> issueRepositoryProvider,
                                                     final Provider<ContentManager> contentManagerProvider,
                                                     final Provider<SubscriptionService> subscriptionServiceProvider,
                                                     final Provider<KioskConfig> kioskConfigProvider,
                                                     final Provider<PersistentDataStore> persistentDataStoreProvider) {
        // The argument order must match the KioskFragmentViewModel constructor: repository,
        // content manager, subscription service, config, then data store.
        return new KioskFragmentViewModel(issueRepositoryProvider.get(), contentManagerProvider.get(),
                subscriptionServiceProvider.get(), kioskConfigProvider.get(), persistentDataStoreProvider.get());
    }
}
