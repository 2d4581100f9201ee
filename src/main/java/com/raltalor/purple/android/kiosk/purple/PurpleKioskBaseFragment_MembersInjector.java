/*
 * Fills the viewModelFactory field of a PurpleKioskBaseFragment. injectMembers resolves the
 * provider once per call and passes the value to the static injectViewModelFactory, which writes
 * the package-private field directly. That direct write is why the injector must live in the
 * fragment's package.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of a {@link PurpleKioskBaseFragment}.
 */
public final class PurpleKioskBaseFragment_MembersInjector implements MembersInjector<PurpleKioskBaseFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public PurpleKioskBaseFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<PurpleKioskBaseFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new PurpleKioskBaseFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(PurpleKioskBaseFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Overwrites any earlier value, and a null factory is stored as is, with no check.
     */
    public static void injectViewModelFactory(PurpleKioskBaseFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
