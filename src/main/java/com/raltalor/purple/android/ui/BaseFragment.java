/*
 * Fragment base that requires a PresenterActivity host, checked on attach and on each
 * getPresenterActivity call, and reaches the AppComponent through that host. A
 * FragmentActionBarUpdater is registered in onCreate, refreshed on each start and unregistered in
 * onDestroy. When the view is destroyed while the fragment stays alive, the subclass state is
 * snapshotted, and onSaveInstanceState replays it until a view exists again.
 */
package com.raltalor.purple.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.ComponentHost;
import com.raltalor.purple.android.app.FragmentActionBarUpdater;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for fragments hosted by a {@link PresenterActivity}.
 */
public abstract class BaseFragment extends Fragment
        implements ComponentHost, FragmentActionBarUpdater.ActionBarConfigProvider {

    private static final Logger logger = LoggerFactory.getLogger(BaseFragment.class);

    private final FragmentActionBarUpdater actionBarUpdater;

    private Bundle savedState;

    public BaseFragment() {
        super();
        actionBarUpdater = new FragmentActionBarUpdater(this, this);
    }

    public static Bundle copyExtras(Intent intent) {
        // A fresh Bundle, so changes to it do not write back into the intent's extras.
        return new Bundle(intent.getExtras());
    }

    public PresenterActivity getPresenterActivity() {
        // getActivity() is null when the fragment is detached, which also fails this test and
        // throws.
        if (!(this.getActivity() instanceof PresenterActivity)) {
            throw new IllegalStateException(
                    "This fragment can only be used in Activities which implement the PresenterActivity interface.");
        }
        return (PresenterActivity) this.getActivity();
    }

    public AppComponent getAppComponent() {
        return getPresenterActivity().getAppComponent();
    }

    public abstract Map<String, String> getAnalyticsParams();

    public abstract void attachChildFragment(final Fragment fragment);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (final Fragment fragment : fragments) {
                if (fragment != null) {
                    // Each result goes to every child, not only the one that started the request;
                    // null entries are skipped.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PresenterActivity)) {
            throw new IllegalStateException(
                    "This fragment can only be used in Activities which implement the PresenterActivity interface.");
        }
    }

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
        // The snapshot is taken only when the fragment outlives its view: no configuration change
        // is under way and the fragment is not being removed, as when it sits on a back stack.
        if (!getActivity().isChangingConfigurations() && !isRemoving()) {
            // keep the state for onSaveInstanceState while the fragment itself stays alive
            Bundle newState = new Bundle();
            saveState(newState);
            savedState = newState;
        }
        // Runs after saveState, so state is captured before release; it runs on every view
        // teardown, whether or not a snapshot was taken.
        releasePresenter();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fragment on the back stack has no view, so the snapshot from onDestroyView is written;
        // once its view is recreated, the snapshot is dropped and state is saved fresh.
        if (savedState != null && getView() == null) {
            outState.putAll(savedState);
        } else {
            savedState = null;
            final Bundle state = new Bundle();
            saveState(state);
            outState.putAll(state);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        actionBarUpdater.refresh();
    }

    protected abstract void releasePresenter();

    protected abstract void saveState(final Bundle state);

}
