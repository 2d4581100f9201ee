/*
 * Static setters that place ten dependencies into public fields of PurpleKioskContext, one field
 * per method. Each method takes an instance ready for use, except
 * injectPersistentDataStoreProvider, which stores a Provider so the context can fetch its
 * PersistentDataStore when needed instead of at injection time.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

import javax.inject.Provider;

public final class PurpleKioskContextMembersInjector {
    public PurpleKioskContextMembersInjector(Provider<KioskConfig> provider, Provider<EntitlementManager> provider2, Provider<ContentManager> provider3, Provider<SubscriptionService> provider4, Provider<IssueRepository> provider5, Provider<PersistentDataStore> provider6, Provider<KioskFragmentFactory> provider7, Provider<DefaultPersistentDataStore> provider8, Provider<KioskDataSource> provider9, Provider<ApiUriBuilder> provider10) {
    }

    public static void injectApiUriBuilder(PurpleKioskContext purpleKioskContext, ApiUriBuilder apiUriBuilder) {
        purpleKioskContext.apiUriBuilder = apiUriBuilder;
    }

    public static void injectContentManager(PurpleKioskContext purpleKioskContext, ContentManager contentManager) {
        purpleKioskContext.contentManager = contentManager;
    }

    /**
     * The DefaultPersistentDataStore lands in its own field, separate from the PersistentDataStore
     * provider stored by injectPersistentDataStoreProvider, so both are available to the context.
     */
    public static void injectDefaultPersistentDataStore(PurpleKioskContext purpleKioskContext, DefaultPersistentDataStore defaultPersistentDataStore) {
        purpleKioskContext.defaultPersistentDataStore = defaultPersistentDataStore;
    }

    /**
     * None of these setters checks for null, so a null argument is stored as is.
     */
    public static void injectEntitlementManager(PurpleKioskContext purpleKioskContext, EntitlementManager entitlementManager) {
        purpleKioskContext.entitlementManager = entitlementManager;
    }

    public static void injectIssueRepository(PurpleKioskContext purpleKioskContext, IssueRepository issueRepository) {
        purpleKioskContext.issueRepository = issueRepository;
    }

    public static void injectKioskConfig(PurpleKioskContext purpleKioskContext, KioskConfig kioskConfig) {
        purpleKioskContext.kioskConfig = kioskConfig;
    }

    public static void injectKioskDatabase(PurpleKioskContext purpleKioskContext, KioskDataSource kioskDataSource) {
        // The KioskDataSource instance goes into the field named kioskDatabase.
        purpleKioskContext.kioskDatabase = kioskDataSource;
    }

    public static void injectKioskFragmentFactory(PurpleKioskContext purpleKioskContext, KioskFragmentFactory kioskFragmentFactory) {
        purpleKioskContext.kioskFragmentFactory = kioskFragmentFactory;
    }

    /**
     * Storing the Provider rather than calling get() here leaves the moment of creation, and
     * whether each get() returns the same object, to the provider's binding.
     */
    public static void injectPersistentDataStoreProvider(PurpleKioskContext purpleKioskContext, Provider<PersistentDataStore> provider) {
        purpleKioskContext.persistentDataStoreProvider = provider;
    }

    /**
     * The same SubscriptionService type is written to billingRegistry in IssueListFragment by
     * KioskContextMembersInjector.
     */
    public static void injectSubscriptionService(PurpleKioskContext purpleKioskContext, SubscriptionService subscriptionService) {
        purpleKioskContext.subscriptionService = subscriptionService;
    }
}
