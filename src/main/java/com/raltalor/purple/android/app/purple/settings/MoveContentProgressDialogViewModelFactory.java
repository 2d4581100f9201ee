/*
 * Dagger factory for MoveContentProgressDialogViewModel. get() delegates to newInstance, which
 * asks both providers for instances on every call, so each get() builds a new view model. create
 * is a static shorthand for the constructor.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveContentProgressDialogViewModelFactory implements Factory<MoveContentProgressDialogViewModel> {
    private final Provider<ContentManager> contentManagerProvider;
    
    private final Provider<KioskManager> kioskManagerProvider;
    
    public MoveContentProgressDialogViewModelFactory(Provider<ContentManager> contentManagerProvider,
            Provider<KioskManager> kioskManagerProvider) {
        this.contentManagerProvider = contentManagerProvider;
        this.kioskManagerProvider = kioskManagerProvider;
    }
    
    public static MoveContentProgressDialogViewModelFactory create(Provider<ContentManager> contentManagerProvider,
            Provider<KioskManager> kioskManagerProvider) {
        return new MoveContentProgressDialogViewModelFactory(contentManagerProvider, kioskManagerProvider);
    }
    
    public static MoveContentProgressDialogViewModel newInstance(Provider<ContentManager> contentManagerProvider,
            Provider<KioskManager> kioskManagerProvider) {
        // The providers are resolved here rather than stored as instances, so a dependency is only
        // obtained when a view model is actually built.
        return new MoveContentProgressDialogViewModel(contentManagerProvider.get(), kioskManagerProvider.get());
    }
    
    @Override
    public MoveContentProgressDialogViewModel get() {
        return newInstance(contentManagerProvider, kioskManagerProvider);
    }
}
