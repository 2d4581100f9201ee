package com.raltalor.purple.android.presenter.storytelling.kiosk;

import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.android.ui.ListenerRegistry;

import f.a.a_2;

/**
 * Injects the dependencies of {@link KioskContentFragment}.
 */
public final class KioskContentFragmentInjector {

    /**
     * The providers passed here are not stored; the static methods below do the field injection.
     */
    public KioskContentFragmentInjector(final a_2<KioskContentLoader> presenterProvider, final a_2<ListenerRegistry> eventTracker, final a_2<StorytellingFragmentFactory> fragmentFactory) {}

    public static void injectPresenterProvider(final KioskContentFragment instance, final a_2<KioskContentLoader> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectEventTracker(final KioskContentFragment instance, final ListenerRegistry eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectFragmentFactory(final KioskContentFragment instance, final StorytellingFragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }
}
