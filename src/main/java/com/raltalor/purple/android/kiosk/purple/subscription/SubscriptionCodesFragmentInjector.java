/*
 * Gives a SubscriptionCodesFragment its repository, kiosk configuration, subscription service and
 * connectivity monitor through static setters, each writing one package-visible field directly.
 * The fragment uses subscriptionCodeRepository and userSession in onActivityCreated and
 * connectivityMonitor in onResume and onPause without null checks, so these setters must run
 * before those callbacks.
 */
package com.raltalor.purple.android.kiosk.purple.subscription;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import javax.inject.Provider;

public final class SubscriptionCodesFragmentInjector {

    public SubscriptionCodesFragmentInjector(Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<IssueRepository> subscriptionCodeRepositoryProvider, Provider<KioskConfig> userSessionProvider, Provider<SubscriptionService> codeStoreProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    }

    public static void setSubscriptionCodeRepository(SubscriptionCodesFragment instance, IssueRepository subscriptionCodeRepository) {
        instance.subscriptionCodeRepository = subscriptionCodeRepository;
    }

    public static void setUserSession(SubscriptionCodesFragment instance, KioskConfig userSession) {
        instance.userSession = userSession;
    }

    /**
     * codeStore is null-checked only when the listener is registered and removed; submitCode,
     * refreshCodes and the listener use it directly.
     */
    public static void setCodeStore(SubscriptionCodesFragment instance, SubscriptionService codeStore) {
        instance.codeStore = codeStore;
    }

    public static void setConnectivityMonitor(SubscriptionCodesFragment instance, ConnectivityMonitor connectivityMonitor) {
        instance.connectivityMonitor = connectivityMonitor;
    }
}
