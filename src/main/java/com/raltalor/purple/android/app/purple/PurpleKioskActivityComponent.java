package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.kiosk.KioskModule;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007"},
   d2 = {"Lcom/raltalor/purple/android/app/purple/PurpleKioskActivityComponent;", "", "inject", "", "purpleKioskActivity", "Lcom/raltalor/purple/android/app/purple/kiosk/PurpleKioskActivity;", "Builder", "app-purple_release"}
)
public interface PurpleKioskActivityComponent {
   void inject(PurpleKioskActivity purpleKioskActivity);

   public interface Builder {
      PurpleKioskActivityComponent build();

      PurpleKioskActivityComponent.Builder kioskModule(KioskModule module);
   }
}
