/*
 * Dagger factory that builds KioskSearchFragmentViewModel from six providers. get() delegates to
 * the static newInstance, which calls each provider's get once and passes the values in the view
 * model's constructor order: phrase, context, connectivity, config, search API, repository. create
 * is the static way to build the factory itself. Nothing is cached, so every get() returns a new
 * view model, and whether its dependencies are shared depends on each provider's own scoping.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.service.SearchAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class KioskSearchFragmentViewModelFactory implements Factory<KioskSearchFragmentViewModel> {
    private final Provider<ConnectivityMonitor> connectivityServiceProvider;
    private final Provider<KioskConfig> kioskConfigurationManagerProvider;
    private final Provider<IssueRepository> issueRepositoryProvider;
    private final Provider<SearchAPI> searchAPIProvider;
    /**
     * The view model accepts a null search context, so this provider's value may be null.
     */
    private final Provider<SearchContext> searchContextProvider;
    private final Provider<String> searchPhraseProvider;

    /**
     * Parameter order matches create and newInstance, not the order in which the fields are
     * declared.
     */
    public KioskSearchFragmentViewModelFactory(Provider<String> searchPhraseProvider, Provider<SearchContext> searchContextProvider, Provider<ConnectivityMonitor> connectivityServiceProvider, Provider<KioskConfig> kioskConfigurationManagerProvider, Provider<SearchAPI> searchAPIProvider, Provider<IssueRepository> issueRepositoryProvider) {
        this.searchPhraseProvider = searchPhraseProvider;
        this.searchContextProvider = searchContextProvider;
        this.connectivityServiceProvider = connectivityServiceProvider;
        this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
        this.searchAPIProvider = searchAPIProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
    }

    @Override
    public KioskSearchFragmentViewModel get() {
        // No instance is kept; each call reads all providers again.
        return newInstance(this.searchPhraseProvider, this.searchContextProvider, this.connectivityServiceProvider, this.kioskConfigurationManagerProvider, this.searchAPIProvider, this.issueRepositoryProvider);
    }

    public static KioskSearchFragmentViewModelFactory create(Provider<String> searchPhraseProvider, Provider<SearchContext> searchContextProvider, Provider<ConnectivityMonitor> connectivityServiceProvider, Provider<KioskConfig> kioskConfigurationManagerProvider, Provider<SearchAPI> searchAPIProvider, Provider<IssueRepository> issueRepositoryProvider) {
        return new KioskSearchFragmentViewModelFactory(searchPhraseProvider, searchContextProvider, connectivityServiceProvider, kioskConfigurationManagerProvider, searchAPIProvider, issueRepositoryProvider);
    }

    public static KioskSearchFragmentViewModel newInstance(Provider<String> searchPhraseProvider, Provider<SearchContext> searchContextProvider, Provider<ConnectivityMonitor> connectivityServiceProvider, Provider<KioskConfig> kioskConfigurationManagerProvider, Provider<SearchAPI> searchAPIProvider, Provider<IssueRepository> issueRepositoryProvider) {
        // Provider values are read at call time, one get per provider, in the constructor's
        // parameter order.
        return new KioskSearchFragmentViewModel(searchPhraseProvider.get(), searchContextProvider.get(), connectivityServiceProvider.get(), kioskConfigurationManagerProvider.get(), searchAPIProvider.get(), issueRepositoryProvider.get());
    }
}
