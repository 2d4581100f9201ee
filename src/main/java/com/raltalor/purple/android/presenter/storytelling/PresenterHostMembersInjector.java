/*
 * Assigns dependencies into a PresenterHost's fields, one static overload per field; which
 * overload runs is picked at compile time from the argument's declared type. Each method only
 * stores the reference, so a null argument leaves the field null and a second call overwrites the
 * first.
 */
package com.raltalor.purple.android.presenter.storytelling;

import bookmarks.storage.android.api.core.BookmarkManager;

import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import de.psdev.asyncotto.EventBus;
import javax.inject.Provider;

public final class PresenterHostMembersInjector {
	public static void inject(
			PresenterHost presenterHost, StorytellingFragmentFactory fragmentFactory) {
		// The assignments rely on the host's fields being reachable from this package, which this
		// class shares with PresenterHost.
		presenterHost.fragmentFactory = fragmentFactory;
	}

	public static void inject(PresenterHost presenterHost, AppComponent appComponent) {
		presenterHost.appComponent = appComponent;
	}

	public static void inject(
			PresenterHost presenterHost, FileCacheProvider fileCacheProvider) {
		presenterHost.fileCacheProvider = fileCacheProvider;
	}

	public static void inject(
			PresenterHost presenterHost, KioskFileCache kioskFileCache) {
		presenterHost.kioskFileCache = kioskFileCache;
	}

	public static void inject(
			PresenterHost presenterHost, EventTracker eventTracker) {
		presenterHost.eventTracker = eventTracker;
	}

	public static void inject(PresenterHost presenterHost, StorytellingParams config) {
		presenterHost.config = config;
	}

	/**
	 * The host gets the provider itself, not a presenter, so presenters are obtained from it after
	 * injection.
	 */
	public static void inject(
			PresenterHost presenterHost, Provider<StorytellingViewPresenter> presenterProvider) {
		presenterHost.presenterProvider = presenterProvider;
	}

	public static void inject(PresenterHost presenterHost, BookmarkManager bookmarkManager) {
		presenterHost.bookmarkManager = bookmarkManager;
	}

	/**
	 * The EventBus lands in activityLifecycleHook; no other overload takes an EventBus.
	 */
	public static void inject(
			PresenterHost presenterHost, EventBus activityLifecycleHook) {
		presenterHost.activityLifecycleHook = activityLifecycleHook;
	}

	/**
	 * A value typed only as a common supertype, such as Object, matches no overload and fails to
	 * compile.
	 */
	public static void inject(PresenterHost presenterHost, PresenterMode presenterMode) {
		presenterHost.presenterMode = presenterMode;
	}

	// The providers are not kept; injection goes through the static methods.
	public PresenterHostMembersInjector(
			Provider<EventBus> activityLifecycleHookProvider,
			Provider<BookmarkManager> bookmarkManagerProvider,
			Provider<StorytellingFragmentFactory> fragmentFactoryProvider,
			Provider<AppComponent> appComponentProvider,
			Provider<FileCacheProvider> fileCacheProvider,
			Provider<KioskFileCache> kioskFileCacheProvider,
			Provider<EventTracker> eventTrackerProvider,
			Provider<StorytellingParams> configProvider,
			Provider<StorytellingViewPresenter> presenterProvider,
			Provider<PresenterMode> presenterModeProvider) {}
}
