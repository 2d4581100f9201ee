/*
 * Static setters write each dependency straight into the matching protected field of a
 * ChannelArticleFragment. Being in the same package gives them access to those fields. The
 * constructor takes one Provider per dependency, in the same order as the fields, and stores none
 * of them. Each setter replaces its field outright, so if one is called twice the last value
 * stays, and a null argument leaves the field null.
 */
package com.raltalor.purple.android.presenter.storytelling.channels;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.android.ui.EventTracker;

import javax.inject.Provider;

public final class ChannelArticleFragmentInjector {
    public ChannelArticleFragmentInjector(Provider<com.raltalor.purple.android.kiosk.ContentManager> kioskContentManager, Provider<ContentManager> contentManager, Provider<SubscriptionService> subscriptionService, Provider<ConnectivityMonitor> connectivityMonitor, Provider<KioskManager> kioskManager, Provider<EventTracker> eventTracker, Provider<StorytellingFragmentFactory> fragmentFactory) {
    }


    /**
     * The kiosk ContentManager is a different type from the content ContentManager set below. Both
     * fields exist on the fragment, and the presenter receives both.
     */
    public static void setKioskContentManager(ChannelArticleFragment channelArticleFragment, com.raltalor.purple.android.kiosk.ContentManager kioskContentManager) {
        channelArticleFragment.kioskContentManager = kioskContentManager;
    }

    public static void setContentManager(ChannelArticleFragment channelArticleFragment, ContentManager contentManager) {
        channelArticleFragment.contentManager = contentManager;
    }

    public static void setSubscriptionService(ChannelArticleFragment channelArticleFragment, SubscriptionService subscriptionService) {
        channelArticleFragment.subscriptionService = subscriptionService;
    }

    public static void setConnectivityMonitor(ChannelArticleFragment channelArticleFragment, ConnectivityMonitor connectivityMonitor) {
        channelArticleFragment.connectivityMonitor = connectivityMonitor;
    }

    public static void setKioskManager(ChannelArticleFragment channelArticleFragment, KioskManager kioskManager) {
        channelArticleFragment.kioskManager = kioskManager;
    }


    public static void setEventTracker(ChannelArticleFragment channelArticleFragment, EventTracker eventTracker) {
        channelArticleFragment.eventTracker = eventTracker;
    }

    /**
     * The factory is used only in setContentBundle, where it builds the inner content fragment.
     */
    public static void setFragmentFactory(ChannelArticleFragment fragment, StorytellingFragmentFactory fragmentFactory) {
        fragment.fragmentFactory = fragmentFactory;
    }
}
