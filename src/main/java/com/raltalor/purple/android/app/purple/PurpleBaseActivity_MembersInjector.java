/*
 * Assigns a PurpleBaseActivity's dependencies one field at a time: each static inject method
 * writes its argument straight into a field of the activity, so those fields must stay visible
 * from this package. The static methods take ready values rather than providers, so callers
 * resolve them before the call, and the methods can run in any order.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class PurpleBaseActivity_MembersInjector {
  public PurpleBaseActivity_MembersInjector(Provider<AppStatusManager> statusProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<AppConfig> configProvider,
      Provider<TrackingManager> trackingProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<KioskContext> kioskContextProvider) {
  }

  public static void injectStatus(PurpleBaseActivity instance, AppStatusManager status) {
    instance.appStatusManager = status;
  }

  public static void injectActionUrlManager(PurpleBaseActivity instance,
      ActionUrlManager actionUrlManager) {
    instance.actionUrlManager = actionUrlManager;
  }

  public static void injectConfig(PurpleBaseActivity instance, AppConfig config) {
    instance.appConfig = config;
  }

  /**
   * The TrackingManager ends up in the field named tracker.
   */
  public static void injectKioskTracking(PurpleBaseActivity instance, TrackingManager tracking) {
    instance.tracker = tracking;
  }

  /**
   * The ResourceManager is stored in appStatusRepository, a field not named after its type, so
   * code reading that field receives this manager.
   */
  public static void injectLiveStatus(PurpleBaseActivity instance,
      ResourceManager resourceManager) {
    instance.appStatusRepository = resourceManager;
  }

  /**
   * The KioskContext goes into the field kioskResultHandler.
   */
  public static void injectKioskContext(PurpleBaseActivity instance, KioskContext kioskContext) {
    instance.kioskResultHandler = kioskContext;
  }
}
