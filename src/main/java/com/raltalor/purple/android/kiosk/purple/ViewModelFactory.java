package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

/**
 * Creates a KioskFragmentViewModel from five providers.
 */
public final class ViewModelFactory implements Factory<KioskFragmentViewModel> {

    private final Provider<IssueRepository> issueRepositoryProvider;

    private final Provider<ContentManager> kioskProvider;

    private final Provider<SubscriptionService> kioskManagerProvider;

    private final Provider<KioskConfig> downloadManagerProvider;

    private final Provider<PersistentDataStore> settingsProvider;

    public ViewModelFactory(final Provider<IssueRepository> issueRepositoryProvider,
                            final Provider<ContentManager> kioskProvider,
                            final Provider<SubscriptionService> kioskManagerProvider,
                            final Provider<KioskConfig> downloadManagerProvider,
                            final Provider<PersistentDataStore> settingsProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.kioskProvider = kioskProvider;
        this.kioskManagerProvider = kioskManagerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public KioskFragmentViewModel get() {
        // Every get() builds a new view model; nothing is cached here.
        return newInstance(issueRepositoryProvider, kioskProvider, kioskManagerProvider, downloadManagerProvider, settingsProvider);
    }

    public static ViewModelFactory create(final Provider<IssueRepository> issueRepositoryProvider,
                                          final Provider<ContentManager> kioskProvider,
                                          final Provider<SubscriptionService> kioskManagerProvider,
                                          final Provider<KioskConfig> downloadManagerProvider,
                                          final Provider<PersistentDataStore> settingsProvider) {
        return new ViewModelFactory(issueRepositoryProvider, kioskProvider, kioskManagerProvider, downloadManagerProvider, settingsProvider);
    }

    public static KioskFragmentViewModel newInstance(final Provider<IssueRepository> issueRepositoryProvider,
                                                     final Provider<ContentManager> kioskProvider,
                                                     final Provider<SubscriptionService> kioskManagerProvider,
                                                     final Provider<KioskConfig> downloadManagerProvider,
                                                     final Provider<PersistentDataStore> settingsProvider) {
        // The constructor arguments are passed in this order: repository, content manager,
        // subscription service, kiosk config, data store. Reordering the constructor parameters
        // must change this call to match.
        return new KioskFragmentViewModel(issueRepositoryProvider.get(), kioskProvider.get(),
                kioskManagerProvider.get(), downloadManagerProvider.get(), settingsProvider.get());
    }
}
