/*
 * Writes the fragment's three package-private dependency fields directly, one static method per
 * field, so it has to stay in the fragment's package.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk;

import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.android.ui.EventTracker;

import javax.inject.Provider;

/**
 * Injects the dependencies of {@link KioskContentFragment}.
 */
public final class KioskContentFragmentInjector {

    /**
     * Keeps none of the providers it receives; only the static inject methods change a fragment.
     */
    public KioskContentFragmentInjector(final Provider<KioskContentLoader> presenterProvider, final Provider<EventTracker> eventTracker, final Provider<StorytellingFragmentFactory> fragmentFactory) {}

    /**
     * Stores the provider itself, not a loader; each getBinding call asks it for one.
     */
    public static void injectPresenterProvider(final KioskContentFragment instance, final Provider<KioskContentLoader> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void injectEventTracker(final KioskContentFragment instance, final EventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectFragmentFactory(final KioskContentFragment instance, final StorytellingFragmentFactory fragmentFactory) {
        instance.fragmentFactory = fragmentFactory;
    }
}
