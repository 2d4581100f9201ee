/*
 * Forwards BasePurpleFragment's injection, state-saving and view-release hooks one to one to three
 * abstract methods that subclasses implement.
 */
package com.raltalor.purple.android.app.purple;

import android.os.Bundle;

/**
 * Fragment base whose subclasses inject themselves through {@link #performInjection} and keep
 * their view state through {@link #onSaveViewState} and {@link #onRemoveViewReferences}.
 */
public abstract class PurpleAppBaseFragment extends BasePurpleFragment {

    /**
     * Final, so every subclass is injected through performInjection and cannot bypass it.
     */
    @Override
    protected final void injectComponent(ActivityComponent component) {
        // The component passed in must be a PurpleActivityComponent; any other ActivityComponent
        // makes this cast throw ClassCastException.
        performInjection((PurpleActivityComponent) component);
    }

    @Override
    protected void saveState(Bundle bundle) {
        onSaveViewState(bundle);
    }

    @Override
    protected void releaseViews() {
        onRemoveViewReferences();
    }

    protected abstract void performInjection(PurpleActivityComponent component);

    protected abstract void onSaveViewState(Bundle outState);

    protected abstract void onRemoveViewReferences();
}
