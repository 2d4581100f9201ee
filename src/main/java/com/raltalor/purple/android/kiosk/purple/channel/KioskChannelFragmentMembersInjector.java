/*
 * Assigns injected values straight onto the channel fragment's fields, which must be visible from
 * this package. The static injectors can run in any order, and each one overwrites only its own
 * field.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.kiosk.purple.IssueRepository;

import javax.inject.Provider;

import de.psdev.asyncotto.EventBus;

public final class KioskChannelFragmentMembersInjector {
    public KioskChannelFragmentMembersInjector(Provider<EventBus> eventBusProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<IssueRepository> issueRepository, Provider<ChannelArticleAdapter> presenterProvider) {
    }

    public static void injectKioskViewModel(ChannelFragment instance, IssueRepository issueRepository) {
        instance.kioskSyncManager = issueRepository;
    }

    public static void injectPresenter(ChannelFragment instance, ChannelArticleAdapter presenter) {
        instance.articleAdapter = presenter;
    }
}
