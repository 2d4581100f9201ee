package com.raltalor.purple.android.app.purple.presenter;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.ui.PageSource;

/**
 * Module for dependency injection of {@link PurplePresenterActivity}
 */
public class PresenterModule {

    /**
     * Held for the module's lifetime and passed as the first argument to every presenter this
     * module creates.
     */
    private final PurplePresenterActivity activity;

    /**
     * Creates a new instance of {@link PresenterModule}.
     *
     * @param activity Required for creating presenter instances.
     */
    public PresenterModule(PurplePresenterActivity activity) {
        // No null check here; a null activity is passed on to the presenter unchanged.
        this.activity = activity;
    }

    /**
     * Provides the {@link PurplePresenterDelegate} instance for the activity.
     *
     * @return The {@link PurplePresenterDelegate} instance.
     */
    public AppComponent createPresenter(AppMenuView menuButton,
                                        ActionUrlManager actionUrlManager,
                                        AppConfig appConfig,
                                        PurpleSettingsManager appSettings,
                                        EventTracker callbacks,
                                        ByteStorage cacheSize,
                                        BookmarkManager bookmarkManager,
                                        PageSource contentFileDirectory,
                                        MenuItemsListener menuProxy,
                                        KioskContext kioskContext,
                                        ActionUrlParameterManager accountManager) {
        // Argument order must match the PurplePresenterDelegate constructor. Several parameters
        // share no type, so a swap between same-typed ones would still compile, and each call
        // returns a new delegate.
        return new PurplePresenterDelegate(activity,
                menuButton,
                actionUrlManager,
                appConfig,
                appSettings,
                callbacks,
                cacheSize,
                bookmarkManager,
                contentFileDirectory,
                menuProxy,
                kioskContext,
                accountManager);
    }

    /**
     * Provides the {@link EventTracker} instance.
     * The created {@link PresenterTrackingDelegate} forwards all calls to the {@link TrackingManager}.
     *
     * @param trackingManager Required for the {@link PresenterTrackingDelegate}.
     *
     * @return The {@link PresenterTrackingDelegate} instance.
     */
    public EventTracker createTracker(TrackingManager trackingManager) {
        // Each call returns a new delegate; none is cached here.
        return new PresenterTrackingDelegate(trackingManager);
    }

}
