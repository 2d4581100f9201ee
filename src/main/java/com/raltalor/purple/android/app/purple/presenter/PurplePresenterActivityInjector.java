/*
 * Assigns the three injected dependencies of PurplePresenterActivity by writing its
 * package-private fields directly, which only works because it shares that activity's package.
 * Each static method sets one field and stores the given value as is, with no null check, so
 * whatever the caller passes, including null, replaces the previous value.
 */
package com.raltalor.purple.android.app.purple.presenter;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.PageSource;

import javax.inject.Provider;

public final class PurplePresenterActivityInjector {
    
    public PurplePresenterActivityInjector(Provider<AppStatusManager> appStatusManagerProvider,
                                           Provider<ActionUrlManager> actionUrlManagerProvider,
                                           Provider<AppConfig> configProvider,
                                           Provider<TrackingManager> trackingManagerProvider,
                                           Provider<ResourceManager> resourceManagerProvider,
                                           Provider<KioskContext> kioskContextProvider,
                                           Provider<AppMenuView> appMenuViewProvider,
                                           Provider<RatingManager> ratingManagerProvider,
                                           Provider<AppComponent> presenterDelegateProvider,
                                           Provider<PageSource> presenterModulesProvider,
                                           Provider<StorageAwareHost> accessCheckerProvider
                                        ) {
    }
    
    /**
     * Sets the AppComponent that getAppComponent later returns.
     */
    public static void injectPresenterDelegate(PurplePresenterActivity instance, AppComponent presenterDelegate) {
        instance.presenterDelegate = presenterDelegate;
    }
    
    /**
     * Sets the PageSource that addPresenterFragment uses to turn a presenter id into a module.
     */
    public static void injectPresenterModules(PurplePresenterActivity instance, PageSource presenterModules) {
        instance.presenterModules = presenterModules;
    }
    
    /**
     * Sets the StorageAwareHost that showPageWithOptions and showDialog query before opening
     * content.
     */
    public static void injectAccessChecker(PurplePresenterActivity instance, StorageAwareHost accessChecker) {
        instance.accessChecker = accessChecker;
    }
}
