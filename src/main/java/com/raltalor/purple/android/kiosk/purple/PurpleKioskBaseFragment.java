/*
 * Base for kiosk fragments that need the activity-level kiosk component. On attach it takes the
 * component from a parent that implements KioskComponent. Otherwise it asks the creation hook,
 * which throws unless a subclass overrides it. Either way the component is then passed to the
 * subclass's performInjection. The BaseFragment hooks saveState and releaseViews are routed to the
 * abstract view methods, so subclasses handle only their own views.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.di.BaseFragment;

/**
 * Kiosk screen that gets its kiosk component on attach, from the parent kiosk screen or, where
 * there is none, from {@link #createKioskContextActivityComponent(Fragment, Context)}.
 */
public abstract class PurpleKioskBaseFragment extends BaseFragment {

    /**
     * Set by PurpleKioskBaseFragment_MembersInjector and null until that injector has run on this
     * instance.
     */
    ViewModelProvider.Factory viewModelFactory;

    public ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Drops the views a screen keeps by id; screens that keep such views override it.
     */
    public void clearViewCache() {
    }

    @Override
    protected void onAttachContext(Context context) {
        // Null when the fragment sits directly in an activity. Null is not a KioskComponent, so
        // that case takes the else branch.
        final Fragment parentFragment = getParentFragment();
        final PurpleKioskContextActivityComponent kioskContextActivityComponent;
        if (parentFragment instanceof KioskComponent) {
            kioskContextActivityComponent = ((KioskComponent) parentFragment).getDataComponent();
        } else {
            kioskContextActivityComponent = createKioskContextActivityComponent(parentFragment, context);
        }
        // Runs on every attach, so a fragment that is attached again is injected again from its
        // current parent.
        performInjection(kioskContextActivityComponent);
    }

    /**
     * Builds the component when the fragment is not nested in a kiosk screen; screens that can
     * stand alone override it.
     */
    protected PurpleKioskContextActivityComponent createKioskContextActivityComponent(Fragment parentFragment, Context context) {
        throw new IllegalStateException("Unknown parent fragment and context: " + parentFragment + " / " + context);
    }

    protected abstract void performInjection(PurpleKioskContextActivityComponent component);

    @Override
    protected void saveState(Bundle bundle) {
        onSaveViewState(bundle);
    }

    @Override
    protected void releaseViews() {
        onRemoveViewReferences();
    }

    /**
     * Saves the view state; called while the views still exist.
     */
    protected abstract void onSaveViewState(Bundle outState);

    /**
     * Drops the references to the views.
     */
    protected abstract void onRemoveViewReferences();
}
