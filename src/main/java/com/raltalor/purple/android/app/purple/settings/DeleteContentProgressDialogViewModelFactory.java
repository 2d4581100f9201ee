/*
 * Builds DeleteContentProgressDialogViewModel instances for dependency injection, taking the
 * content manager from a provider. get() queries the provider on every call, so each call creates
 * a new view model with whatever manager the provider returns at that moment.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.content.ContentManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DeleteContentProgressDialogViewModelFactory
        implements Factory<DeleteContentProgressDialogViewModel>
{
    private final Provider<ContentManager> contentManagerProvider;
    
    public DeleteContentProgressDialogViewModelFactory(Provider<ContentManager> contentManagerProvider)
    {
        this.contentManagerProvider = contentManagerProvider;
    }
    
    public static DeleteContentProgressDialogViewModelFactory create(Provider<ContentManager> contentManagerProvider)
    {
        return new DeleteContentProgressDialogViewModelFactory(contentManagerProvider);
    }
    
    /**
     * Resolves the provider immediately and passes the resulting manager to the constructor.
     */
    public static DeleteContentProgressDialogViewModel newInstance(Provider<ContentManager> contentManagerProvider)
    {
        return new DeleteContentProgressDialogViewModel(contentManagerProvider.get());
    }
    
    @Override
    public DeleteContentProgressDialogViewModel get()
    {
        return newInstance(this.contentManagerProvider);
    }
}
