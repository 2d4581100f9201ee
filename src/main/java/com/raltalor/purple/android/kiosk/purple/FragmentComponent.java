package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.FragmentActivity;

/**
 * The kiosk component of one screen: the kiosk's objects plus the activity and the fragment
 * manager the screen adds its child fragments to.
 */
public interface FragmentComponent extends PurpleKioskContextActivityComponent {

    interface FragmentInjectorBuilder {

        FragmentInjectorBuilder activity(FragmentActivity activity);

        FragmentInjectorBuilder kioskFragmentsModule(KioskFragmentsModule kioskFragmentsModule);

        FragmentComponent build();
    }
}
