/*
 * Static setters that write each dependency straight into the matching field of a
 * KioskSearchFragment. They are called once per dependency when the fragment is injected, and each
 * call only overwrites one field, so their order does not matter.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;

public final class SearchFragmentMembersInjector {

	/**
	 * The providers are accepted but not stored; the constructor only calls super, and all
	 * injection goes through the static methods below.
	 */
	public SearchFragmentMembersInjector(javax.inject.Provider<de.psdev.asyncotto.EventBus> lifecycleHookProvider, javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<IssueRepository> kioskManagerProvider, javax.inject.Provider<ContentManager> issueContentManagerProvider, javax.inject.Provider<KioskContext> kioskContextProvider, javax.inject.Provider<SubscriptionService> kioskPurchasesManagerProvider, javax.inject.Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, javax.inject.Provider<AppMenuView> appMenuManagerProvider, javax.inject.Provider<KioskConfig> kioskConfigurationManagerProvider){
		super();
	}

	public static void injectKioskManager(KioskSearchFragment instance, IssueRepository kioskManager) {
		// Assigns without a null check, so passing null leaves the fragment's field null.
		instance.kioskManager = kioskManager;
	}

	public static void injectIssueContentManager(final KioskSearchFragment instance, final ContentManager contentManager) {
		instance.issueContentManager = contentManager;
	}

	public static void injectKioskContext(final KioskSearchFragment instance, final KioskContext kioskContext) {
		instance.kioskContext = kioskContext;
	}

	public static void injectSubscriptionService(final KioskSearchFragment instance, final SubscriptionService subscriptionService) {
		// The SubscriptionService lands in the field named kioskPurchasesManager.
		instance.kioskPurchasesManager = subscriptionService;
	}

	public static void injectKioskFragmentFactory(final KioskSearchFragment instance, final KioskFragmentFactory factory) {
		instance.kioskFragmentFactory = factory;
	}

	public static void injectAppMenuManager(final KioskSearchFragment instance, final AppMenuView menuView) {
		// The AppMenuView lands in the field named appMenuManager.
		instance.appMenuManager = menuView;
	}

	public static void injectKioskConfigurationManager(final KioskSearchFragment instance, final KioskConfig config) {
		// The KioskConfig lands in the field named kioskConfigurationManager.
		instance.kioskConfigurationManager = config;
	}
}
