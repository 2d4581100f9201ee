/*
 * Static setters that assign an event bus, a tracking manager and a view model factory to fields
 * of a BasePurpleFragment. Each method writes exactly one field and does nothing else.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.tracking.TrackingManager;

import javax.inject.Provider;

public final class ActivityMembersInjector {
  public ActivityMembersInjector(
      Provider<de.psdev.asyncotto.EventBus> sessionProvider,
      Provider<TrackingManager> trackerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
  }

  public static void injectSession(BasePurpleFragment instance, de.psdev.asyncotto.EventBus session) {
    // The event bus passed as session is stored in the fragment's navigator field.
    instance.navigator = session;
  }

  public static void injectTracker(BasePurpleFragment instance, TrackingManager tracker) {
    instance.trackingManager = tracker;
  }

  public static void injectViewModelFactory(BasePurpleFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
