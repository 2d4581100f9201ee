package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModelProvider;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

/**
 * Sets the asset manager and view-model factory on any KioskComponentFragment; the providers
 * passed to the constructor are not kept.
 */
public final class KioskComponentFragmentMembersInjector {
    public KioskComponentFragmentMembersInjector(Provider<EventBus> provider, Provider<ViewModelProvider.Factory> provider2) {
    }

    public static void injectAssetManager(KioskComponentFragment kioskComponentFragment, EventBus assetManager) {
        kioskComponentFragment.assetManager = assetManager;
    }

    public static void injectViewModelFactory(KioskComponentFragment kioskComponentFragment, ViewModelProvider.Factory factory) {
        kioskComponentFragment.viewModelFactory = factory;
    }
}
