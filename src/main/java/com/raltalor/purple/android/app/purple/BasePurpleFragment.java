/*
 * Base fragment that injects its dependencies on attach, taking the activity component from the
 * hosting context and passing it to the subclass's injectComponent, which fills navigator,
 * trackingManager and viewModelFactory. A view lookup cache is cleared when the view is destroyed.
 */
package com.raltalor.purple.android.app.purple;

import android.content.Context;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.di.BaseFragment;

import de.psdev.asyncotto.EventBus;

import java.util.HashMap;

public abstract class BasePurpleFragment extends BaseFragment {
    public EventBus navigator;
    public TrackingManager trackingManager;
    public ViewModelFactory viewModelFactory;
    private HashMap _$_findViewCache;
    
    @Override
    protected final void onAttachContext(Context context) {
        // Precondition: the hosting context must implement HasPurpleActivityComponent, otherwise
        // the cast throws ClassCastException on attach.
        ActivityComponent component = ((HasPurpleActivityComponent) context).getPurpleActivityComponent();
        injectComponent(component);
    }
    
    public final TrackingManager getTrackingManager() {
        return trackingManager;
    }
    
    public final ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }
    
    protected abstract void injectComponent(ActivityComponent component);
    
    public void _$_clearFindViewByIdCache() {
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown; the clear method does nothing when the cache was
        // never created.
        _$_clearFindViewByIdCache();
    }
}
