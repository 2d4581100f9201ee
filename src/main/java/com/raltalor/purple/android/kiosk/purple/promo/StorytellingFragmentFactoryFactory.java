/*
 * Supplies a StorytellingFragmentFactory from PromoModule.provideStorytellingFragmentFactory
 * through the chain get, provide, provideChecked. Only the module is held, so every get asks it
 * again and nothing is cached here.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;

/**
 * Dagger factory that gets the storytelling fragment factory from the promo module and rejects a
 * null result at injection time.
 */
public final class StorytellingFragmentFactoryFactory implements Factory<StorytellingFragmentFactory> {

    /**
     * Set once by the constructor; a null module would only fail at the first get, when
     * provideChecked calls it.
     */
    private final PromoModule component;

    public StorytellingFragmentFactoryFactory(PromoModule module) {
        this.component = module;
    }

    @Override
    public StorytellingFragmentFactory get() {
        return provide(component);
    }

    public static StorytellingFragmentFactory provide(PromoModule instance) {
        return provideChecked(instance);
    }

    public static StorytellingFragmentFactory provideChecked(PromoModule instance) {
        // A null from the module fails here with this message rather than later at the point of
        // use.
        return Preconditions.checkNotNull(instance.provideStorytellingFragmentFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
