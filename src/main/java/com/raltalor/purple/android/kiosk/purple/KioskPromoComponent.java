package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.kiosk.purple.promo.PromoFragment;
import com.raltalor.purple.android.kiosk.purple.promo.PromoModule;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;

import de.psdev.asyncotto.EventBus;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u000eJ\b\u0010\u0002\u001a\u00020\u0003H'J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\tH&J\b\u0010\n\u001a\u00020\u000bH&J\b\u0010\f\u001a\u00020\rH&\u00a8\u0006\u000f"},
   d2 = {"Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskPromoFragmentComponent;", "", "eventBus", "Lde/psdev/asyncotto/EventBus;", "inject", "", "kioskPromoFragment", "Lcom/raltalor/purple/android/kiosk/purple/promo/KioskPromoFragment;", "kioskPromoStorytellingFragment", "Lcom/raltalor/purple/android/kiosk/purple/promo/KioskPromoStorytellingFragment;", "metadataManager", "Lcom/raltalor/purple/android/app/metadata/MetadataManager;", "storytellingConfig", "Lcom/raltalor/purple/storytellingengine/android/StorytellingConfig;", "Builder", "app-purple_release"}
)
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
