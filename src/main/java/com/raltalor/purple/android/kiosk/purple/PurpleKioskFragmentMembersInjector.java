/*
 * Writes injected objects straight into fields of a PurpleKioskFragment through static methods,
 * one field per method. None of them checks its argument, so passing null stores null. The fields
 * must be reachable from this package for these assignments to compile. The fragment sees the
 * values only after these methods have run, so its code that reads them must not run before
 * injection.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.AppResourcesManager;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;

import javax.inject.Provider;

public final class PurpleKioskFragmentMembersInjector {
    public PurpleKioskFragmentMembersInjector(
        Provider<IssueRepository> issueRepositoryProvider,
        Provider<ContentManager> contentManagerProvider,
        Provider<PreferenceStore> preferenceStoreProvider,
        Provider<ConnectivityMonitor> connectivityMonitorProvider,
        Provider<PersistentDataStore> persistentDataStoreProvider,
        Provider<ByteStorage> byteStorageProvider,
        Provider<AppMenuView> appMenuViewProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<SubscriptionService> subscriptionServiceProvider,
        Provider<KioskConfig> appConfigProvider,
        Provider<EntitlementManager> entitlementManagerProvider,
        Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
        Provider<FragmentHelper> presenterProvider,
        Provider<KioskContext> componentProvider,
        Provider<KioskFragmentFactory> navigatorProvider,
        Provider<ErrorReporter> metricsProvider,
        Provider<FontLoader> settingsProvider,
        Provider<ViewModelProvider.Factory> viewModelFactoryProvider
    ) {}

    /**
     * The FragmentHelper is stored in the field named kioskFragmentManager, so search for that
     * field, not for "presenter", when tracing where it is used.
     */
    public static void injectPresenter(PurpleKioskFragment instance, FragmentHelper presenter) {
        instance.kioskFragmentManager = presenter;
    }

    /**
     * The KioskContext set here is the same kind of object ApiModule's provide methods read their
     * shared components from.
     */
    public static void injectComponent(PurpleKioskFragment instance, KioskContext component) {
        instance.kioskContext = component;
    }

    public static void injectNavigator(PurpleKioskFragment instance, KioskFragmentFactory navigator) {
        instance.kioskFragmentFactory = navigator;
    }

    public static void injectMetrics(PurpleKioskFragment instance, ErrorReporter metrics) {
        instance.errorReporter = metrics;
    }

    public static void injectSettings(PurpleKioskFragment instance, AppResourcesManager settings) {
        instance.appResourcesManager = settings;
    }

    /**
     * Each call overwrites the field, so injecting twice keeps only the last factory given.
     */
    public static void injectViewModelFactory(PurpleKioskFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
