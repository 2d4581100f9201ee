/*
 * Base fragment that adds lifecycle hooks on top of the platform fragment: a context hook on
 * attach, a view-release hook, a state-saving hook, and a one-time callback on the first activity
 * creation. When the view is torn down outside a configuration change, subclass state is
 * snapshotted, and onSaveInstanceState writes that snapshot until a new view clears it. An action
 * bar updater is registered in onCreate, refreshed on each onStart and unregistered in onDestroy.
 * Permission results are passed on to child fragments.
 */
package com.raltalor.purple.android.di;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.FragmentActionBarUpdater;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;

public abstract class BaseFragment extends androidx.fragment.app.Fragment implements FragmentActionBarUpdater.ActionBarConfigProvider {

    /**
     * Set to true on the first onActivityCreated, so the one-time hook runs once per fragment
     * instance even when the view is recreated later.
     */
    private final AtomicBoolean firstActivityCreated = new AtomicBoolean();

    private final FragmentActionBarUpdater actionBarUpdater = new FragmentActionBarUpdater(this, this);
    private boolean started;
    /**
     * Snapshot of subclass state taken in onDestroyView; null while a live view exists.
     */
    private Bundle savedState;
    /**
     * Set by the base onFirstActivityCreated so onActivityCreated can tell whether an override
     * called super.
     */
    private boolean superCalled;

    static {
        LoggerFactory.getLogger(BaseFragment.class);
    }

    /**
     * Overrides must call super, or onActivityCreated throws IllegalStateException.
     */
    public void onFirstActivityCreated(@Nullable Bundle savedInstanceState) {
        superCalled = true;
    }

    public void navigateUp() {
        DialogHelper.navigateUp(this);
    }

    protected boolean isStarted() {
        return this.started;
    }

    protected void showMessage(String message) {
        AppCompatActivity activity = ActivityResolver.getAppCompatActivity(this);
        if (activity instanceof AppActivityView) {
            ((AppActivityView) activity).setToolbarTitle(message);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new view exists now, so any snapshot from an earlier onDestroyView is out of date.
        this.savedState = null;
        if (firstActivityCreated.compareAndSet(false, true)) {
            // Cleared before the callback so that only a super call made during this callback
            // counts.
            superCalled = false;
            onFirstActivityCreated(savedInstanceState);
            if (!superCalled) {
                throw new IllegalStateException("onFirstActivityCreated: super not called");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The subclass hook runs before the platform attach.
        onAttachContext(context);
        super.onAttach(context);
    }

    protected abstract void onAttachContext(Context context);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarUpdater.registerListener(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        actionBarUpdater.unregisterListener();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // No snapshot is kept during a configuration change; otherwise state is captured here,
        // before releaseViews, because saveState may need the views that are about to be released.
        if (!getActivity().isChangingConfigurations()) {
            Bundle state = new Bundle();
            saveState(state);
            this.savedState = state;
        }
        releaseViews();
        super.onDestroyView();
    }

    protected abstract void releaseViews();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each non-null child fragment is handed the same request code, permissions and results in
        // turn.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A stored snapshot takes priority over a fresh saveState call, since after onDestroyView
        // the views that saveState reads may be gone.
        Bundle bundle = this.savedState;
        if (bundle != null) {
            outState.putAll(bundle);
            return;
        }
        Bundle state = new Bundle();
        saveState(state);
        outState.putAll(state);
    }

    protected abstract void saveState(Bundle bundle);

    @Override
    public void onStart() {
        super.onStart();
        // started is true only between onStart and onStop; isStarted reads it.
        this.started = true;
        // Every start reapplies the action bar config.
        actionBarUpdater.refresh();
    }

    @Override
    public void onStop() {
        this.started = false;
        super.onStop();
    }
}
