/*
 * Assigns collaborators onto a BookmarkFragments instance through static setters that write its
 * fields directly. Each call replaces whatever value the field held before, and neither setter
 * does any null check.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.ViewModelFactory;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import javax.inject.Provider;

public final class BookmarkMembersInjector {

    public BookmarkMembersInjector(Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider, Provider<TrackingManager> trackingManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AppMenuView> appMenuViewProvider, Provider<ContentUrlFactory> contentUrlFactoryProvider) {
    }

	/**
	 * Writes the menu view straight into the fragment's field, so passing null clears it.
	 */
	public static void setMenu(BookmarkFragments bookmarkFragments, AppMenuView appMenuView) {
		bookmarkFragments.appMenuView = appMenuView;
	}

	/**
	 * The same direct field write, for the content URL factory held by the fragment.
	 */
	public static void setStorytelling(BookmarkFragments bookmarkFragments, ContentUrlFactory contentUrlFactory) {
		bookmarkFragments.contentUrlFactory = contentUrlFactory;
	}
}
