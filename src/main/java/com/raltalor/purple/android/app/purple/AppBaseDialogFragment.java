/*
 * Casts the activity component to PurpleActivityComponent for subclasses. Because the override is
 * final it always runs, and a component of another type throws ClassCastException.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Dialog fragment base whose subclasses inject themselves through {@link #performInjection}.
 */
public abstract class AppBaseDialogFragment extends PurpleFragment {

    @Override
    protected final void injectComponent(ActivityComponent component) {
        performInjection((PurpleActivityComponent) component);
    }

    protected abstract void performInjection(PurpleActivityComponent component);
}
