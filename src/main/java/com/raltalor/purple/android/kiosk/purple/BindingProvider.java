package com.raltalor.purple.android.kiosk.purple;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.presenter.Presenter;

/**
 * Exposes the presenter bound to a view of type V; the result is never null.
 */
public interface BindingProvider<V, T extends Presenter<V>> {

    /**
     * Returns the presenter bound to the view
     */
    @NonNull
    T getBinding();
}
