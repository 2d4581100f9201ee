/*
 * Sets the dependencies of ChannelFeedFragment by assigning each one to its matching
 * package-private field through a static setter, one setter per field. The constructor takes
 * eleven providers and keeps none of them, so only the static setters change a fragment. The
 * setters perform no checks and must run before onCreate, which builds the pager adapter and
 * loaders from fontLoader, errorReporter and articleContentSource.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

public final class ChannelFeedFragmentInjector {

    /**
     * The constructor body is empty, so none of the providers it receives is stored or used.
     */
    public ChannelFeedFragmentInjector(Provider<de.psdev.asyncotto.EventBus> injectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<IssueRepository> kioskSyncManagerProvider, Provider<PersistentDataStore> preferencesProvider, Provider<KioskContext> kioskNavigatorProvider, Provider<SubscriptionService> contentAccessCheckerProvider, Provider<FontLoader> appNavigatorProvider, Provider<KioskFragmentFactory> articleContentSourceProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ErrorReporter> errorReporterProvider) {}

    /**
     * Each setter writes its argument straight into the instance field with no null check, so a
     * null passed in stays null until the fragment uses it.
     */
    public static void setConnectivityMonitor(ChannelFeedFragment instance, ConnectivityMonitor connectivityMonitor) {
        instance.connectivityMonitor = connectivityMonitor;
    }

    public static void setKioskSyncManager(ChannelFeedFragment instance, IssueRepository kioskSyncManager) {
        instance.kioskSyncManager = kioskSyncManager;
    }

    public static void setPreferences(ChannelFeedFragment instance, PersistentDataStore preferences) {
        instance.preferences = preferences;
    }

    public static void setKioskNavigator(ChannelFeedFragment instance, KioskContext kioskNavigator) {
        instance.kioskNavigator = kioskNavigator;
    }

    public static void setContentAccessChecker(ChannelFeedFragment instance, SubscriptionService contentAccessChecker) {
        instance.contentAccessChecker = contentAccessChecker;
    }

    public static void setFontLoader(ChannelFeedFragment instance, FontLoader fontLoader) {
        instance.fontLoader = fontLoader;
    }

    public static void setArticleContentSource(ChannelFeedFragment instance, KioskFragmentFactory articleContentSource) {
        instance.articleContentSource = articleContentSource;
    }

    public static void setActionUrlManager(ChannelFeedFragment instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void setErrorReporter(ChannelFeedFragment instance, ErrorReporter errorReporter) {
        instance.errorReporter = errorReporter;
    }
}
