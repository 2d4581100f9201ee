/*
 * Writes a TrackingManager and a KioskContext into a RoutingActivity's tracker and kioskContext
 * fields through two independent static methods that can be called in any order.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class RoutingActivity_MembersInjector {
  public RoutingActivity_MembersInjector(Provider<TrackingManager> trackingProvider,
      Provider<KioskContext> kioskContextProvider) {
  }

  public static void injectKioskTracking(RoutingActivity instance, TrackingManager tracking) {
    instance.tracker = tracking;
  }

  public static void injectKioskContext(RoutingActivity instance, KioskContext kioskContext) {
    instance.kioskContext = kioskContext;
  }
}
