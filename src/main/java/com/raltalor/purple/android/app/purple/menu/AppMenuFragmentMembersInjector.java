/*
 * Static helpers assign an ActionUrlManager and a ResourceManager directly into an
 * AppMenuFragment's fields, so those fields must stay reachable from this package. Instances hold
 * no state, and injection happens only through these static calls.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.purple.ViewModelFactory;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import javax.inject.Provider;

public final class AppMenuFragmentMembersInjector
{
   public static void injectActionUrlManager(AppMenuFragment fragment, ActionUrlManager actionUrlManager) {
      fragment.actionUrlManager = actionUrlManager;
   }
   
   /**
    * The ResourceManager lands in the field named appResourcesManager, not in a field named after
    * the method.
    */
   public static void injectStatus(AppMenuFragment fragment, ResourceManager resourceManager) {
      fragment.appResourcesManager = resourceManager;
   }
   
   public AppMenuFragmentMembersInjector(Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider, Provider<TrackingManager> trackingManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<ResourceManager> resourceManagerProvider, Provider<ActionUrlManager> actionUrlManagerProvider) {
      super();
   }
}
