/*
 * Static setters that assign an AppMenuView and a RatingManager to fields of a
 * PurpleAppMenuBaseActivity. The constructor accepts eight providers. The two static methods are
 * the only members here that change an activity, each writing a single field.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class PurpleAppMenuInjector {
  public PurpleAppMenuInjector(Provider<AppStatusManager> appStatusManagerProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<KioskContext> kioskContextProvider,
      Provider<AppMenuView> appMenuViewProvider,
      Provider<RatingManager> ratingManagerProvider) {
  }

  public static void injectH5Menu(PurpleAppMenuBaseActivity instance, AppMenuView h5Menu) {
    // The AppMenuView passed as h5Menu is stored in the activity's menuPresenter field, replacing
    // any earlier value.
    instance.menuPresenter = h5Menu;
  }

  public static void injectRatingManager(PurpleAppMenuBaseActivity instance,
      RatingManager ratingManager) {
    // Overwrites any earlier rating manager on the activity.
    instance.ratingManager = ratingManager;
  }
}
