/*
 * A Dagger factory that builds AppMenuFragmentViewModel from three providers. Every get() call
 * resolves the providers and builds a new view model, and nothing is cached here. create and the
 * public constructor produce equivalent factories.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppMenuViewModelFactory
   implements Factory<AppMenuFragmentViewModel>
{
   private final Provider<AppMenuView> appMenuManagerProvider;
   private final Provider<AppConfig> appConfigurationManagerProvider;
   private final Provider<TrackingManager> trackingManagerProvider;
   
   public static AppMenuViewModelFactory create(Provider<AppMenuView> appMenuManagerProvider, Provider<AppConfig> appConfigurationManagerProvider, Provider<TrackingManager> trackingManagerProvider) {
      return new AppMenuViewModelFactory(appMenuManagerProvider, appConfigurationManagerProvider, trackingManagerProvider);
   }
   
   /**
    * Each provider is resolved exactly once, in the order menu manager, configuration, tracking. A
    * provider that throws aborts the call before the later ones run.
    */
   public static AppMenuFragmentViewModel newInstance(Provider<AppMenuView> appMenuManagerProvider, Provider<AppConfig> appConfigurationManagerProvider, Provider<TrackingManager> trackingManagerProvider) {
      return new AppMenuFragmentViewModel(appMenuManagerProvider.get(), appConfigurationManagerProvider.get(), trackingManagerProvider.get());
   }
   
   @Override
   public AppMenuFragmentViewModel get() {
      // Delegating to newInstance keeps a single construction path for injected and direct use.
      return newInstance(this.appMenuManagerProvider, this.appConfigurationManagerProvider, this.trackingManagerProvider);
   }
   
   public AppMenuViewModelFactory(Provider<AppMenuView> appMenuManagerProvider, Provider<AppConfig> appConfigurationManagerProvider, Provider<TrackingManager> trackingManagerProvider) {
      super();
      this.appMenuManagerProvider = appMenuManagerProvider;
      this.appConfigurationManagerProvider = appConfigurationManagerProvider;
      this.trackingManagerProvider = trackingManagerProvider;
   }
}
