/*
 * Graph contract for the kiosk context: the builder collects the Application and
 * PurpleKioskContext, and the built component injects that context and hands out fragment-level
 * injector builders.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

public interface KioskContextComponent {
    FragmentComponent.FragmentInjectorBuilder getActivityComponentBuilder();

    void inject(PurpleKioskContext purpleKioskContext);

    public interface KioskContextComponentBuilder {
        KioskContextComponent build();

        KioskContextComponentBuilder setApplication(Application application);

        KioskContextComponentBuilder setPurpleKioskContext(PurpleKioskContext purpleKioskContext);
    }
}
