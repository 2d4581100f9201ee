/*
 * Assigns a view model factory to the delete-progress dialog fragment's field. The constructor
 * discards its provider, so only the static method does any work.
 */
package com.raltalor.purple.android.app.purple.settings;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

public final class DialogViewModelFactoryInjector
{
    public DialogViewModelFactoryInjector(Provider<ViewModelProvider.Factory> factoryProvider) {}
    
    public static void injectViewModelFactory(DeleteContentProgressDialogFragment fragment, ViewModelProvider.Factory factory)
    {
        fragment.settingsViewModelFactory = factory;
    }
}
