/*
 * Hosts a storytelling view inside a PromoFragment. Its config, event bus and metadata manager all
 * come from the parent's storytelling component. A load warning is passed to the promo callbacks
 * as a failed promo. The fragment has to be nested in a PromoFragment before any of these getters
 * run.
 */
package com.raltalor.purple.android.kiosk.purple.promo

import com.raltalor.purple.android.app.metadata.MetadataManager
import com.raltalor.purple.android.kiosk.purple.KioskPromoComponent
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment
import com.raltalor.purple.storytellingengine.android.StorytellingConfig
import com.raltalor.purple.storytellingengine.android.StorytellingFragment.FragmentArguments
import mu.KLogging
import de.psdev.asyncotto.EventBus

class KioskPromoStorytellingFragment : StorytellingFragment() {

    /**
     * The parent is looked up and cast on first use, then kept. If there is no parent or it is not
     * a PromoFragment, the cast throws.
     */
    private val promoFragment by lazy {
        parentFragment as PromoFragment
    }

    private val promoFragmentComponent: KioskPromoComponent by lazy {
        promoFragment.storytellingComponent
    }

    /**
     * Passes the load failure on to the hosting promo fragment's callbacks.
     */
    override fun showLoadWarning() {
        disposeLogSubscription()
        (findKioskFragment<PromoFragment.PromoCallbacks>())?.onPromoFailed()
    }

    override fun getBaseStorytellingConfig(): StorytellingConfig {
        return promoFragmentComponent.storytellingConfig
    }

    override fun getEventBus(): EventBus {
        return promoFragmentComponent.eventBus
    }

    override fun getMetadataManager(): MetadataManager {
        return promoFragmentComponent.metadataManager
    }

    companion object : KLogging() {

        /**
         * The given arguments are stored as saved state in the fragment's arguments, so the
         * fragment can be rebuilt from them.
         */
        fun newInstance(arguments: FragmentArguments): KioskPromoStorytellingFragment {
            return KioskPromoStorytellingFragment().apply {
                setArguments(arguments.createSavedState())
            }
        }
    }
}
