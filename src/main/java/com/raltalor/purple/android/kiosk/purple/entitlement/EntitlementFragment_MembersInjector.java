/*
 * Injector that sets the presenterProvider field of EntitlementFragment from outside the class.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import javax.inject.Provider;

/**
 * Static field setters for EntitlementFragment.
 */
public final class EntitlementFragment_MembersInjector {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private EntitlementFragment_MembersInjector() {
    }

    /**
     * Stores the provider itself, so getBinding gets a presenter from it on each call.
     */
    public static void injectPresenterProvider(EntitlementFragment instance, Provider<PurpleEntitlementPresenter> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
