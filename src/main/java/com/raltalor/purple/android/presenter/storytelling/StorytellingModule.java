/*
 * Reads an argument Bundle once and turns its values, together with feature-flag resources, into
 * the objects the storytelling screen needs. The constructor validates and stores the bundle
 * values; the provide methods then build parameters, a presenter, a content URL factory, a file
 * cache provider, the engine configuration and a bookmark manager as new objects on each call. The
 * Dagger factories in this package call these methods and add the non-null checks.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import bookmarks.storage.android.api.core.BookmarkManager;
import bookmarks.storage.android.api.core.DefaultBookmarkManager;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.audio.MediaJavaScriptInterface;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.view.webview.AppJavaScriptInterface;
import com.raltalor.purple.android.commons.view.webview.BundleJsInterface;
import com.raltalor.purple.android.commons.view.webview.TrackingBridge;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.util.ContentFitStrategies;
import com.raltalor.purple.storytellingengine.android.layout.ContentFitStrategy;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import de.psdev.asyncotto.EventBus;

public class StorytellingModule {

	/**
	 * All fields are final and fixed in the constructor, so every provide call sees the same
	 * bundle values.
	 */
	private final String contentId;
	private final String contentName;
	private final String contentAlias;
	private final TocStyle tocStyle;
	private final boolean tocPageLabelsEnabled;
	private final ContentBundle contentBundle;
	private final boolean disableTocButton;
	private final boolean preview;
	private final boolean forceContentSharingEnabled;

	public StorytellingModule(Bundle args) {
		contentId = args.getString("ARG_CONTENT_ID");
		// contentId, contentName and contentBundle are required: checkNotNull throws
		// NullPointerException if the key is absent.
		Preconditions.checkNotNull(contentId);
		contentName = args.getString("ARG_CONTENT_NAME");
		Preconditions.checkNotNull(contentName);
		// The alias is not checked and may be null.
		contentAlias = args.getString("ARG_CONTENT_ALIAS");
		contentBundle = args.getParcelable("ARG_CONTENT_BUNDLE");
		Preconditions.checkNotNull(contentBundle);
		// Absent boolean keys read as false, here and in the three reads below.
		disableTocButton = args.getBoolean("ARG_DISABLE_TOC_BUTTON", false);
		// The style is stored as an ordinal: a stored 1 selects TocStyle.values()[1], the second
		// declared constant; a missing key reads as 0, the first; a value outside the range throws
		// ArrayIndexOutOfBoundsException.
		tocStyle = TocStyle.values()[args.getInt("ARG_TOC_STYLE")];
		tocPageLabelsEnabled = args.getBoolean("ARG_TOC_PAGE_LABELS_ENABLED");
		preview = args.getBoolean("ARG_PREVIEW");
		forceContentSharingEnabled = args.getBoolean("ARG_FORCE_CONTENT_SHARING_ENABLED");
	}

	public StorytellingParams provideStorytellingParams(Application application) {
		final Resources resources = application.getResources();
		// Flags are read from the application's resources on each call, so they follow the current
		// resource configuration.
		final boolean bookmarksEnabled = resources.getBoolean(FeatureFlags
				.presenter_bookmarks_enabled);
		final boolean bookmarkIconEnabled = resources.getBoolean(FeatureFlags.presenter_bookmark_icon_enabled);
		final boolean tocEnabled = resources.getBoolean(FeatureFlags.presenter_toc_enabled);
		final boolean contentShareEnabled = resources.getBoolean(FeatureFlags
				.presenter_content_share_enabled);
		final boolean contentShareIconEnabled = resources.getBoolean(FeatureFlags
				.presenter_content_share_icon_enabled);
		final boolean multiplePageShareEnabled = resources
				.getBoolean(FeatureFlags.presenter_multiple_page_share_enabled);
		// The constructor takes many booleans by position, so swapping two of them would still
		// compile; this order has to match StorytellingParams.
		return new StorytellingParams(contentId, contentName, contentAlias, contentBundle, bookmarksEnabled, bookmarkIconEnabled, contentShareEnabled,
				contentShareIconEnabled, multiplePageShareEnabled, tocEnabled, disableTocButton,
				tocStyle, tocPageLabelsEnabled, preview, forceContentSharingEnabled
		);
	}

	public String provideContentId(Activity activity) {
		// Returns the bundle's content id, the same value on every call.
		return contentId;
	}

	public StorytellingViewPresenter providePresenter(StorytellingParams config, AppComponent appComponent,
                                           EventBus activityLifecycleHook, com.raltalor.purple.android.content.ContentStore contentStore, ActionUrlManager actionUrlManager,
                                           BookmarkManager bookmarkManager, EventTracker eventTracker, PageRepository pageRepository,
										   PresenterMode presenterMode, KioskManager kioskManager, ContentUrlFactory contentUrlFactory) {
		// A new presenter each call, with the arguments forwarded in the order received.
		return new StorytellingViewPresenter(config, appComponent, activityLifecycleHook, contentStore, actionUrlManager, bookmarkManager, eventTracker, pageRepository, presenterMode, kioskManager, contentUrlFactory);
	}

	public ContentUrlFactory provideContentUrlFactory(AppConfig appConfig) {
		return new ContentUrlFactory(appConfig);
	}

	public FileCacheProvider provideFileCacheProvider(com.raltalor.purple.android.content.ContentStore contentStore) {
		// The file cache provider is a ContentFileResolver over the given ContentStore.
		return new ContentFileResolver(contentStore);
	}

	public StorytellingConfig provideStorytellingConfig(
			Application application,
			FileCacheProvider fileCacheProvider,
			BookmarkManager bookmarkManager,
			Resources resources,
			KioskContext kioskContext) {

		// A fresh builder each call, so widgets and settings are not shared between configs.
		StorytellingConfig.Builder engineBuilder = new StorytellingConfig.Builder();
		engineBuilder.setCacheProvider(fileCacheProvider);
		// The fit strategy is chosen by the name held in a string resource.
		final ContentFitStrategy contentFitStrategy = ContentFitStrategies.fromName(resources
				.getString(PurpleResourceIds.presenter_content_fit_strategy));
		// Created once per config; the _issue widget returns this same instance for every web
		// view.
		BundleJsInterface bundleJsInterface =
																			   new BundleJsInterface(contentBundle);
		engineBuilder.addWidget("_issue", view -> bundleJsInterface);
		// The constructor reference builds a new AppJavaScriptInterface from each view.
		engineBuilder.addWidget("_app", AppJavaScriptInterface::new);
		// Each view gets its own TrackingBridge, wired to the kiosk context's tracking manager at
		// the time the widget is created.
		engineBuilder.addWidget("_tracking", view -> {
			final TrackingBridge trackingBridge = new TrackingBridge();
			trackingBridge.setTrackingManager(kioskContext.getTrackingManager());
			return trackingBridge;
		});
		// Media interfaces are per view and also receive the application.
		engineBuilder.addWidget("_media", view -> new MediaJavaScriptInterface(application,
				view));
		engineBuilder.setContentFitStrategy(contentFitStrategy);
		// Lazy resource loading follows a feature-flag resource.
		engineBuilder.setLazyResourceLoadingEnabled(
				resources.getBoolean(FeatureFlags.lazy_resource_loading_enabled));
		// The bookmark manager is what the engine receives as its script engine.
		engineBuilder.setScriptEngine(bookmarkManager);
		engineBuilder.setEnabled(true);
		return engineBuilder.build();
	}

	public BookmarkManager provideBookmarkManager(
			Context applicationContext,
			String contentId,
			Resources resources) {
		// Every call creates a new DefaultBookmarkManager.
		return new DefaultBookmarkManager();
	}

	/**
	 * Creates the {@link StorytellingFragmentFactory}.
	 *
	 * @return the {@link StorytellingFragmentFactory}
	 */
	public static StorytellingFragmentFactory provideFactory() {
		// Static, so it can be called without a module instance; the returned type is
		// StorytellingFactory.
		return new StorytellingFactory();
	}

	/**
	 * The bundle interface of the "_issue" name is the same object for every web view and needs
	 * nothing from the view.
	 */
	static void attachWebView(BundleJsInterface helper, WebView view) {
	}
}
