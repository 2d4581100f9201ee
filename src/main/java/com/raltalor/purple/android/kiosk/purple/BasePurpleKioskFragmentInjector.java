/*
 * Static setters that write each dependency of a BasePurpleKioskFragment straight into its fields,
 * one method per field. Because they assign from outside the class, those fields must stay
 * non-private and the fragment must stay in this package. The constructor takes a matching
 * Provider for each of the twelve dependencies, in the same order as the setters, and the static
 * setters need no instance of this class. Each setter assigns its argument as is, with no null
 * check, so a null clears the field and a second call replaces the earlier value. The setters
 * touch separate fields and can run in any order.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

import javax.inject.Provider;

public final class BasePurpleKioskFragmentInjector {
    /**
     * The same twelve provider types, in the same order, open SingleIssueKioskFragmentInjector's
     * constructor, which adds a KioskDataSource provider at the end.
     */
    public BasePurpleKioskFragmentInjector(Provider<IssueRepository> issueRepositoryProvider, Provider<ContentManager> contentManagerProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<ByteStorage> byteStorageProvider, Provider<AppMenuView> appMenuViewProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<KioskConfig> kioskConfigProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider) {
    }

    public static void injectIssueRepository(BasePurpleKioskFragment basePurpleKioskFragment, IssueRepository issueRepository) {
        // Direct write with no check, so the fragment holds exactly the instance passed in here.
        basePurpleKioskFragment.issueRepository = issueRepository;
    }

    public static void injectContentManager(BasePurpleKioskFragment basePurpleKioskFragment, ContentManager contentManager) {
        basePurpleKioskFragment.contentManager = contentManager;
    }

    public static void injectPreferenceStore(BasePurpleKioskFragment basePurpleKioskFragment, PreferenceStore preferenceStore) {
        basePurpleKioskFragment.preferenceStore = preferenceStore;
    }

    public static void injectConnectivityMonitor(BasePurpleKioskFragment basePurpleKioskFragment, ConnectivityMonitor connectivityMonitor) {
        basePurpleKioskFragment.connectivityMonitor = connectivityMonitor;
    }

    public static void injectPersistentDataStore(BasePurpleKioskFragment basePurpleKioskFragment, PersistentDataStore persistentDataStore) {
        basePurpleKioskFragment.persistentDataStore = persistentDataStore;
    }

    public static void injectByteStorage(BasePurpleKioskFragment basePurpleKioskFragment, ByteStorage byteStorage) {
        basePurpleKioskFragment.byteStorage = byteStorage;
    }

    public static void injectAppMenuView(BasePurpleKioskFragment basePurpleKioskFragment, AppMenuView appMenuView) {
        basePurpleKioskFragment.appMenuView = appMenuView;
    }

    public static void injectActionUrlManager(BasePurpleKioskFragment basePurpleKioskFragment, ActionUrlManager actionUrlManager) {
        basePurpleKioskFragment.actionUrlManager = actionUrlManager;
    }

    public static void injectSubscriptionService(BasePurpleKioskFragment basePurpleKioskFragment, SubscriptionService subscriptionService) {
        basePurpleKioskFragment.subscriptionService = subscriptionService;
    }

    public static void injectKioskConfig(BasePurpleKioskFragment basePurpleKioskFragment, KioskConfig kioskConfig) {
        // kioskConfig and entitlementManager are separate fields of different types; setting one
        // leaves the other untouched.
        basePurpleKioskFragment.kioskConfig = kioskConfig;
    }

    public static void injectEntitlementManager(BasePurpleKioskFragment basePurpleKioskFragment, EntitlementManager entitlementManager) {
        basePurpleKioskFragment.entitlementManager = entitlementManager;
    }

    /**
     * ActionUrlManager and ActionUrlParameterManager are separate types, set into separate fields.
     */
    public static void injectActionUrlParameterManager(BasePurpleKioskFragment basePurpleKioskFragment, ActionUrlParameterManager actionUrlParameterManager) {
        basePurpleKioskFragment.actionUrlParameterManager = actionUrlParameterManager;
    }
}
