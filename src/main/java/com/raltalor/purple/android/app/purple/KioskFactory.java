/*
 * Dagger factory that supplies KioskAnalytics. On each get call it takes a TrackingManager from
 * its provider and passes it to AppModule.provideKioskAnalytics. No instance is cached here, so
 * every call asks the module again.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;

import javax.inject.Provider;

public final class KioskFactory implements Factory<KioskAnalytics> {

  private final Provider<TrackingManager> trackerProvider;

  public KioskFactory(Provider<TrackingManager> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static KioskFactory create(Provider<TrackingManager> trackerProvider) {
    return new KioskFactory(trackerProvider);
  }

  public static KioskAnalytics provideKioskFromProvider(Provider<TrackingManager> trackerProvider) {
    // The TrackingManager is resolved only at call time, not when the factory is built.
    return provideKiosk(trackerProvider.get());
  }

  public static KioskAnalytics provideKiosk(TrackingManager tracker) {
    KioskAnalytics provided = AppModule.provideKioskAnalytics(tracker);
    // A null returned by the module method fails here with this message instead of propagating to
    // injected code.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  @Override
  public KioskAnalytics get() {
    return provideKioskFromProvider(trackerProvider);
  }
}
