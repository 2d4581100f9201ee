/*
 * Assigns a view model factory to the move-progress dialog fragment's field. The constructor
 * ignores its provider, so only the static method does any work.
 */
package com.raltalor.purple.android.app.purple.settings;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

public final class ViewModelFactoryInjector
{
    public ViewModelFactoryInjector(Provider<ViewModelProvider.Factory> factoryProvider) {}
    
    public static void injectViewModelFactory(MoveContentProgressDialogFragment fragment, ViewModelProvider.Factory factory)
    {
        fragment.settingsViewModelFactory = factory;
    }
}
