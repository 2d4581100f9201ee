/*
 * Static setters that each assign one dependency directly to a package-private field of
 * PromoFragment. They fill the nine fields declared there, from issueRepository to
 * storytellingContext.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

public final class PromoFragment_MembersInjector {
  /**
   * Accepts a provider for each dependency, including the event bus and the view-model factory,
   * neither of which has a setter in this class.
   */
  public PromoFragment_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<KioskConfig> promoViewModelProvider,
      Provider<ContentManager> issueContentManagerProvider,
      Provider<ConnectivityMonitor> connectivityMonitorProvider,
      Provider<KioskContext> issueManagerProvider,
      Provider<StorytellingFragmentFactory> storytellingPresenterFactoryProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<FileCacheProvider> storytellingContextProvider) {
  }

  /**
   * No setter checks for null, so a missing dependency shows up only when the fragment uses it,
   * for example issueRepository in onActivityCreated.
   */
  public static void setIssueRepository(PromoFragment instance, IssueRepository issueRepository) {
    instance.issueRepository = issueRepository;
  }

  public static void setPromoViewModel(PromoFragment instance, KioskConfig promoViewModel) {
    instance.promoViewModel = promoViewModel;
  }

  public static void setIssueContentManager(PromoFragment instance,
      ContentManager issueContentManager) {
    instance.issueContentManager = issueContentManager;
  }

  /**
   * onDestroy checks this field for null, so the fragment tolerates destruction before this setter
   * has run.
   */
  public static void setConnectivityMonitor(PromoFragment instance, ConnectivityMonitor connectivityMonitor) {
    instance.connectivityMonitor = connectivityMonitor;
  }

  public static void setIssueManager(PromoFragment instance, KioskContext issueManager) {
    instance.issueManager = issueManager;
  }

  public static void setStorytellingPresenterFactory(PromoFragment instance,
      StorytellingFragmentFactory storytellingPresenterFactory) {
    instance.storytellingPresenterFactory = storytellingPresenterFactory;
  }

  public static void setContentStore(PromoFragment instance,
      ContentStore contentStore) {
    instance.contentStore = contentStore;
  }

  /**
   * This manager handles ActionUrlEventAction; OpenEventAction uses the kiosk context's manager
   * instead.
   */
  public static void setActionUrlManager(PromoFragment instance,
      ActionUrlManager actionUrlManager) {
    instance.actionUrlManager = actionUrlManager;
  }

  /**
   * resolveUri uses this provider to resolve links that have no scheme.
   */
  public static void setStorytellingContext(PromoFragment instance,
      FileCacheProvider storytellingContext) {
    instance.storytellingContext = storytellingContext;
  }
}
