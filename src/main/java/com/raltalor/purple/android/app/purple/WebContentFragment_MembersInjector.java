/*
 * Puts the AppMenuView that a WebContentFragment highlights in onStart into its navigationMenu
 * field; injectMenu must therefore run before that fragment starts.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import de.psdev.asyncotto.EventBus;
import javax.inject.Provider;

public final class WebContentFragment_MembersInjector {
  public WebContentFragment_MembersInjector(Provider<EventBus> hookProvider,
      Provider<TrackingManager> trackingProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AppMenuView> menuProvider) {
  }

  public static void injectMenu(WebContentFragment instance, AppMenuView menu) {
    instance.navigationMenu = menu;
  }
}
