/*
 * Static helpers that write the eventBus and viewModelFactory fields of a KioskComponentFragment
 * directly. KioskContextComponentImpl calls both from injectKioskComponentFragment, passing its
 * shared bus and a freshly built view model factory.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModelProvider;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

/**
 * Sets the event bus and view-model factory on any KioskComponentFragment; the providers
 * passed to the constructor are not kept.
 */
public final class KioskComponentFragmentMembersInjector {
    /**
     * Nothing is stored, and instances have no methods of their own, so only the static helpers
     * have any effect.
     */
    public KioskComponentFragmentMembersInjector(Provider<EventBus> provider, Provider<ViewModelProvider.Factory> provider2) {
    }

    public static void injectEventBus(KioskComponentFragment kioskComponentFragment, EventBus eventBus) {
        kioskComponentFragment.eventBus = eventBus;
    }

    public static void injectViewModelFactory(KioskComponentFragment kioskComponentFragment, ViewModelProvider.Factory factory) {
        kioskComponentFragment.viewModelFactory = factory;
    }
}
