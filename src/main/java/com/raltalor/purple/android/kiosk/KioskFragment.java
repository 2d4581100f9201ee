/*
 * Base for kiosk screen fragments that rejects any host activity not implementing KioskActivity,
 * checking at attach and again in getKioskActivity. It passes activity results and permission
 * results on to every child fragment, and new intents to the children that are ComponentHosts. The
 * action bar updater is registered in onCreate, refreshed in onStart and unregistered in
 * onDestroy. Subclasses write their state in saveFragmentState; when the view is destroyed but the
 * fragment stays alive, a snapshot is kept so onSaveInstanceState can still supply that state
 * without a view.
 */
package com.raltalor.purple.android.kiosk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.ComponentHost;
import com.raltalor.purple.android.app.FragmentActionBarUpdater;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base fragment for kiosk screens; it can only be hosted by activities implementing {@link KioskActivity}.
 */
public abstract class KioskFragment extends Fragment implements FragmentActionBarUpdater.ActionBarConfigProvider {

    private static final Logger LOG = LoggerFactory.getLogger(KioskFragment.class);

    private final FragmentActionBarUpdater actionBarUpdater = new FragmentActionBarUpdater(this, this);

    /**
     * Snapshot taken in onDestroyView when the fragment outlives its view; it is used only while
     * getView() is null.
     */
    private Bundle savedState;

    /**
     *  helper method to convert intent extras into bundle
     *
     * @param intent which has extras
     * @return resulting bundle
     */
    public static Bundle extrasToBundle(Intent intent) {
        // The extras are copied into a new bundle, so an intent without extras yields an empty
        // bundle rather than null.
        final Bundle bundle = new Bundle();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        return bundle;
    }

    public KioskActivity getKioskActivity() {
        // getActivity() is null before attach and after detach, which also fails this check and
        // throws.
        if (!(getActivity() instanceof KioskActivity)) {
            throw new IllegalStateException("This fragment can only be used in "
                    + "Activities which implement the KioskActivity interface.");
        }

        return (KioskActivity) getActivity();
    }

    /**
     *
     * @param child fragment to handle
     */
    public abstract void attachChildFragment(Fragment child);

    public void forwardNewIntent(Intent intent) {
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment fragment : childFragments) {
                // Only children that are ComponentHosts receive the new intent; all other children
                // are skipped.
                if (fragment instanceof ComponentHost) {
                    ((ComponentHost) fragment).onNewIntent(intent);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After this fragment's own handling, every non-null child gets the same request code,
        // result code and data.
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment fragment : childFragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof KioskActivity)) {
            throw new IllegalStateException("This fragment can only be used in Activities which implement the KioskActivity interface.");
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
        // The snapshot is taken only when the view goes but the fragment stays, as on the back
        // stack; it is skipped on a configuration change or on removal.
        if (!getActivity().isChangingConfigurations() && !isRemoving()) {
            final Bundle args = new Bundle();
            saveFragmentState(args);
            savedState = args;
        }
        // releaseViews runs after the snapshot, so saveFragmentState can still read the views.
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment fragment : childFragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Without a view, the snapshot from onDestroyView is reused; with a view, state is saved
        // fresh even if an older snapshot exists.
        if (savedState != null && getView() == null) {
            outState.putAll(savedState);
        } else {
            final Bundle args = new Bundle();
            saveFragmentState(args);
            outState.putAll(args);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        actionBarUpdater.refresh();
    }

    protected abstract void releaseViews();

    protected abstract void saveFragmentState(Bundle outState);
}
