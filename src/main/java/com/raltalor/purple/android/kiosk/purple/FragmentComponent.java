/*
 * Interface for a single screen's component. KioskContextComponentImpl implements it in
 * FragmentComponentImpl, which adds a per-screen FragmentHelper to the kiosk's shared objects.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

/**
 * The kiosk component of one screen: the kiosk's objects plus the activity and the fragment
 * manager the screen adds its child fragments to.
 */
public interface FragmentComponent extends PurpleKioskContextActivityComponent {

    /**
     * The entitlement login; asking for it creates it, so it handles its action urls from then on.
     */
    EntitlementManager prepareEntitlement();

    /**
     * The kiosk's catalogue; asking for it creates it.
     */
    KioskManager prepareKiosk();

    /**
     * Both activity and kioskFragmentsModule must be set before build(). The implementation throws
     * IllegalStateException for a value that was never set, and NullPointerException when a setter
     * gets null.
     */
    interface FragmentInjectorBuilder {

        FragmentInjectorBuilder activity(FragmentActivity activity);

        FragmentInjectorBuilder kioskFragmentsModule(KioskFragmentsModule kioskFragmentsModule);

        FragmentComponent build();
    }
}
