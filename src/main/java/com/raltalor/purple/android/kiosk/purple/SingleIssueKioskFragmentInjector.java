/*
 * Static setter that writes a KioskDataSource into the kioskSyncHelper field of a
 * PurpleSingleIssueKioskFragment, so that field must stay non-private and the fragment must stay
 * in this package. The constructor's first twelve Provider types match
 * BasePurpleKioskFragmentInjector's constructor in order, with a KioskDataSource provider added
 * last. The static setter needs no instance of this class.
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
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

import javax.inject.Provider;

public final class SingleIssueKioskFragmentInjector {
    public SingleIssueKioskFragmentInjector(Provider<IssueRepository> issueRepositoryProvider, Provider<ContentManager> contentManagerProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<ByteStorage> byteStorageProvider, Provider<AppMenuView> appMenuViewProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<KioskConfig> kioskConfigProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider, Provider<KioskDataSource> kioskDataSourceProvider) {
    }

    /**
     * The field kioskSyncHelper receives a KioskDataSource instance; the field has to keep
     * accepting that type.
     */
    public static void injectIssueHelper(PurpleSingleIssueKioskFragment purpleSingleIssueKioskFragment, KioskDataSource kioskDataSource) {
        // Plain assignment with no null check: a null argument clears the field, and a second call
        // replaces the earlier data source.
        purpleSingleIssueKioskFragment.kioskSyncHelper = kioskDataSource;
    }
}
