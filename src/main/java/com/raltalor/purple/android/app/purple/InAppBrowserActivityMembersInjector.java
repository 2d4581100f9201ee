/*
 * Injects the browser helper into an InAppBrowserActivity: the static injectBrowserHelper stores
 * the given StorageAwareHost in the activity's accessChecker field. The constructor takes
 * providers for the activity's other dependencies, but the only injection shown is done by calling
 * the static method with an activity and a helper.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class InAppBrowserActivityMembersInjector {
  public InAppBrowserActivityMembersInjector(Provider<AppStatusManager> appStatusManager,
      Provider<ActionUrlManager> actionUrlManager, Provider<AppConfig> appConfig,
      Provider<TrackingManager> tracker,
      Provider<ResourceManager> appStatusRepository, Provider<KioskContext> kioskResultHandler,
      Provider<StorageAwareHost> browserHelperProvider) {
  }

  public static void injectBrowserHelper(InAppBrowserActivity instance,
      StorageAwareHost browserHelper) {
    // This is a plain field write with no null check, so the field must be visible from this
    // package, and a null helper is stored as it is.
    instance.accessChecker = browserHelper;
  }
}
