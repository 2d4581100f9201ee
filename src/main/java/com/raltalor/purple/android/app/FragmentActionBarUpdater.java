/*
 * Applies a fragment's ActionBarConfig to its hosting activity. Bar, logo, title, scrolling and
 * status bar settings go through AppActivityView, and menu locking goes through AppMenuLockable.
 * The config is fetched from the provider each time it is applied: on refresh, and whenever the
 * fragment's child back stack becomes empty. registerListener and unregisterListener add and
 * remove this object on the child fragment manager, so they belong in matching pairs.
 */
package com.raltalor.purple.android.app;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentActionBarUpdater implements FragmentManager.OnBackStackChangedListener {

    private static final Logger LOG = LoggerFactory.getLogger(FragmentActionBarUpdater.class);

    private final Fragment fragment;

    private final ActionBarConfigProvider provider;

    public interface ActionBarConfigProvider {

        @Nullable
        ActionBarConfig getConfig();

    }

    public FragmentActionBarUpdater(final Fragment fragment, final ActionBarConfigProvider provider) {
        this.fragment = fragment;
        this.provider = provider;
    }

    private void applyConfig() {
        // A null config changes nothing, leaving whatever the activity showed before.
        final ActionBarConfig config = provider.getConfig();
        if (config != null) {
            LOG.debug("Got config: {}", config);
            // When the fragment has no activity, the null fails both instanceof checks, so nothing
            // is applied.
            final AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            if (activity instanceof AppActivityView) {
                final AppActivityView activityView = (AppActivityView) activity;
                // When the bar is hidden, the overlay, logo, title and scrolling settings are left
                // as they were.
                if (config.getShowActionBar()) {
                    activityView.setOverlayActionBar(config.getOverlayActionBar());
                    activityView.setLogoVisible(config.getShowLogo(), !config.getCenteredLogo());
                    activityView.showActionBar();
                    activityView.setToolbarTitle(config.getTitle());
                    activityView.setToolbarScrolling(config.getToolbarScrolling());
                } else {
                    activityView.hideActionBar();
                }
                if (config.getShowStatusBar()) {
                    activityView.showStatusBar();
                } else {
                    activityView.hideStatusBar();
                }
            }
            // The activity may implement either interface, both or neither; each is handled on its
            // own.
            if (activity instanceof AppMenuLockable) {
                final AppMenuLockable appMenuLockable = (AppMenuLockable) activity;
                if (config.getLockAppMenu()) {
                    appMenuLockable.lockAppMenu();
                } else {
                    appMenuLockable.unlockAppMenu();
                }
            }
        }
    }

    public void registerListener(@SuppressWarnings("unused") final Bundle savedInstanceState) {
        fragment.getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    public void refresh() {
        applyConfig();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        // The config is reapplied only when the child back stack has just become empty. Changes
        // that leave entries on the stack do nothing here.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            applyConfig();
        }
    }

    public void unregisterListener() {
        fragment.getChildFragmentManager().removeOnBackStackChangedListener(this);
    }
}
