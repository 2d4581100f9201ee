/*
 * Plugs the promo flow into the storytelling presenter: when a fragment is requested, the engine's
 * fragment arguments go unchanged to the Kotlin companion factory of
 * KioskPromoStorytellingFragment.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import com.raltalor.purple.android.presenter.storytelling.StorytellingFactory;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

public final class PromoStorytellingFragmentFactory extends StorytellingFactory {
    @Override
    public StorytellingFragment createStorytellingFragment(com.raltalor.purple.storytellingengine.android.StorytellingFragment.FragmentArguments arguments) {
        return KioskPromoStorytellingFragment.Companion.newInstance(arguments);
    }
}
