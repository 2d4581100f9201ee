/*
 * Exposes a metadata manager, an event bus and storytelling config, and injects a PromoFragment;
 * its nested Builder takes a PromoModule through setModule, returning itself for chaining, and
 * build produces the component.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.kiosk.purple.promo.PromoFragment;
import com.raltalor.purple.android.kiosk.purple.promo.PromoModule;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;

import de.psdev.asyncotto.EventBus;

import kotlin.Metadata;

public interface KioskPromoComponent {
   MetadataManager getMetadataManager();

   void inject(PromoFragment fragment);

   EventBus getEventBus();

   StorytellingConfig getStorytellingConfig();

   public interface Builder {
      KioskPromoComponent build();

      KioskPromoComponent.Builder setModule(PromoModule module);
   }
}
