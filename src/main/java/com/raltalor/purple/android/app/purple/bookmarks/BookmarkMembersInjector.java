package com.raltalor.purple.android.app.purple.bookmarks;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.ViewModelFactory;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import f.a.a_2;

public final class BookmarkMembersInjector {

    /**
     * The provider arguments are accepted but not stored. Injection happens only through the
     * static setters below.
     */
    public BookmarkMembersInjector(a_2<d.a.a.a_2> activityLifecycleHookProvider, a_2<TrackingManager> trackingManagerProvider, a_2<ViewModelFactory> viewModelFactoryProvider, a_2<AppMenuView> appMenuViewProvider, a_2<ContentUrlFactory> contentUrlFactoryProvider) {
    }

	/**
	 * Writes the field directly, so it must be called before the fragment reads appMenuView.
	 */
	public static void setMenu(BookmarkFragments bookmarkFragments, AppMenuView appMenuView) {
		bookmarkFragments.appMenuView = appMenuView;
	}

	public static void setStorytelling(BookmarkFragments bookmarkFragments, ContentUrlFactory contentUrlFactory) {
		bookmarkFragments.contentUrlFactory = contentUrlFactory;
	}
}
