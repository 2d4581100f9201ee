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

	public SearchFragmentMembersInjector(f.a.a_2<d.a.a.a_2> lifecycleHookProvider, f.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider, f.a.a_2<IssueRepository> kioskManagerProvider, f.a.a_2<ContentManager> issueContentManagerProvider, f.a.a_2<KioskContext> kioskContextProvider, f.a.a_2<SubscriptionService> kioskPurchasesManagerProvider, f.a.a_2<KioskFragmentFactory> kioskFragmentFactoryProvider, f.a.a_2<AppMenuView> appMenuManagerProvider, f.a.a_2<KioskConfig> kioskConfigurationManagerProvider){
		super();
	}

	public static void injectKioskManager(KioskSearchFragment instance, IssueRepository kioskManager) {
		instance.kioskManager = kioskManager;
	}

	public static void injectIssueContentManager(final KioskSearchFragment instance, final ContentManager contentManager) {
		instance.issueContentManager = contentManager;
	}

	public static void injectKioskContext(final KioskSearchFragment instance, final KioskContext kioskContext) {
		instance.kioskContext = kioskContext;
	}

	public static void injectSubscriptionService(final KioskSearchFragment instance, final SubscriptionService subscriptionService) {
		instance.kioskPurchasesManager = subscriptionService;
	}

	public static void injectKioskFragmentFactory(final KioskSearchFragment instance, final KioskFragmentFactory factory) {
		instance.kioskFragmentFactory = factory;
	}

	public static void injectAppMenuManager(final KioskSearchFragment instance, final AppMenuView menuView) {
		instance.appMenuManager = menuView;
	}

	public static void injectKioskConfigurationManager(final KioskSearchFragment instance, final KioskConfig config) {
		instance.kioskConfigurationManager = config;
	}
}
