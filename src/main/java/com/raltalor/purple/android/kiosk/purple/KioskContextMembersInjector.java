/*
 * Static setters that place each dependency into a public field of IssueListFragment, one field
 * per method. Several field names differ from the type they hold, so searching IssueListFragment
 * for a type means following the mapping in these methods.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.KioskAnalytics;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

public final class KioskContextMembersInjector {
    public KioskContextMembersInjector(Provider<EventBus> provider, Provider<ViewModelProvider.Factory> provider2, Provider<ConnectivityMonitor> provider3, Provider<IssueRepository> provider4, Provider<ContentManager> provider5, Provider<KioskConfig> provider6, Provider<KioskContext> provider7, Provider<SubscriptionService> provider8, Provider<KioskFragmentFactory> provider9, Provider<PersistentDataStore> provider10, Provider<ActionUrlManager> provider11, Provider<KioskAnalytics> provider12) {
    }

    public static void injectActionUrlManager(IssueListFragment issueListFragment, ActionUrlManager actionUrlManager) {
        issueListFragment.actionUrlManager = actionUrlManager;
    }

    /**
     * A SubscriptionService goes into the field named billingRegistry.
     */
    public static void injectBillingRegistry(IssueListFragment issueListFragment, SubscriptionService subscriptionService) {
        issueListFragment.billingRegistry = subscriptionService;
    }

    public static void injectConnectivityMonitor(IssueListFragment issueListFragment, ConnectivityMonitor connectivityMonitor) {
        issueListFragment.connectivityMonitor = connectivityMonitor;
    }

    /**
     * An IssueRepository goes into the field named kioskRefresher.
     */
    public static void injectKioskRefresher(IssueListFragment issueListFragment, IssueRepository issueRepository) {
        issueListFragment.kioskRefresher = issueRepository;
    }

    /**
     * A KioskContext goes into the field named kioskNavigator.
     */
    public static void injectKioskNavigator(IssueListFragment issueListFragment, KioskContext kioskContext) {
        issueListFragment.kioskNavigator = kioskContext;
    }

    /**
     * Despite the method name, the ContentManager is written to the field kioskStore, not to a
     * field named issueContentManager.
     */
    public static void injectIssueContentManager(IssueListFragment issueListFragment, ContentManager contentManager) {
        issueListFragment.kioskStore = contentManager;
    }

    /**
     * The KioskFragmentFactory goes into the field named issueFragmentFactory.
     */
    public static void injectIssueFragmentFactory(IssueListFragment issueListFragment, KioskFragmentFactory kioskFragmentFactory) {
        issueListFragment.issueFragmentFactory = kioskFragmentFactory;
    }

    /**
     * The KioskConfig goes into the field named kioskSettings.
     */
    public static void injectKioskSettings(IssueListFragment issueListFragment, KioskConfig kioskConfig) {
        issueListFragment.kioskSettings = kioskConfig;
    }

    /**
     * A KioskAnalytics instance goes into the field named taskDispatcher.
     */
    public static void injectTaskDispatcher(IssueListFragment issueListFragment, KioskAnalytics taskDispatcher) {
        issueListFragment.taskDispatcher = taskDispatcher;
    }

    /**
     * A PersistentDataStore goes into the field named sessionStore.
     */
    public static void injectSessionStore(IssueListFragment issueListFragment, PersistentDataStore persistentDataStore) {
        issueListFragment.sessionStore = persistentDataStore;
    }
}
