/*
 * Shows web content inside a nested InAppBrowserFragment: newInstance packs the target URL, action
 * URL, optional label and four display flags into the arguments, and loadContent later unpacks
 * them to place a browser child in container_web_fragment. onCreate either keeps a child the
 * fragment manager restored or loads a fresh one, reset reloads by replacing it, and the child's
 * close callback triggers the activity's back handling. The action URL also drives menu
 * highlighting in onStart and the duplicate check in isSameActionUrl.
 */
package com.raltalor.purple.android.app.purple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Objects;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.commons.view.Resettable;
import com.raltalor.purple.android.di.fragmentutil.SameActionUrlCheck;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebContentFragment extends BasePurpleFragment implements InAppBrowserFragment.CloseListener, Resettable, SameActionUrlCheck {

    private static final Logger LOGGER = LoggerFactory.getLogger(WebContentFragment.class);

    private static final String ARG_TARGET_URL = "ARG_TARGET_URL";

    private static final String ARG_ACTION_URL = "ARG_ACTION_URL";

    private static final String ARG_LABEL = "ARG_LABEL";

    private static final String ARG_TITLE_BAR = "ARG_TITLE_BAR";

    private static final String ARG_APP_LOGO = "ARG_APP_LOGO";

    private static final String ARG_CONTROLS = "ARG_CONTROLS";

    private static final String ARG_STATUS_BAR = "ARG_STATUS_BAR";

    /**
     * Read from the arguments in onCreate and used for the reset log message and the menu
     * selection in onStart; null when no action URL was passed.
     */
    private String actionUrl;

    public static Fragment newInstance(final String actionUrl, final String targetUrl, final String label, final boolean titleBar, final boolean appLogo,
            final boolean statusBar, final boolean controls) {
        final Fragment fragment = new WebContentFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TARGET_URL, targetUrl);
        args.putString(ARG_ACTION_URL, actionUrl);
        args.putBoolean(ARG_TITLE_BAR, titleBar);
        args.putBoolean(ARG_APP_LOGO, appLogo);
        args.putBoolean(ARG_CONTROLS, controls);
        args.putBoolean(ARG_STATUS_BAR, statusBar);
        // The label key is written only for a non-null label, so loadContent can use containsKey
        // to tell an absent label from a present one.
        if (label != null) {
            args.putString(ARG_LABEL, label);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled in through the activity component's inject; onStart dereferences it without a null
     * check, so it must be set before the fragment starts.
     */
    AppMenuView navigationMenu;

    @Override
    public void injectComponent(final ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void saveState(final Bundle instanceState) {
        // nothing to do
    }

    private void loadContent() {
        final Bundle args = getArguments();
        final String url = args.getString(ARG_TARGET_URL);
        // A missing label becomes null and is passed to the browser fragment as such.
        final String label = args.containsKey(ARG_LABEL) ? args.getString(ARG_LABEL) : null;
        final boolean titleBar = args.getBoolean(ARG_TITLE_BAR);
        final boolean appLogo = args.getBoolean(ARG_APP_LOGO);
        final boolean controls = args.getBoolean(ARG_CONTROLS);
        final boolean statusBar = args.getBoolean(ARG_STATUS_BAR);
        // The flags go in the order titleBar, appLogo, statusBar, controls, the same order
        // newInstance takes them, and the last argument is always false here.
        final InAppBrowserFragment fragment = InAppBrowserFragment.newInstance(url, label, titleBar, appLogo, statusBar, controls, false);
        fragment.setCloseListener(this);
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace rather than add, so a reset swaps out the current browser instead of stacking a
        // second one in the container.
        fragmentTransaction.replace(R.id.container_web_fragment, fragment);
        // commit is asynchronous, so the new child cannot be found through the fragment manager
        // right after this returns.
        fragmentTransaction.commit();
    }

    @Override
    public void reset() {
        LOGGER.debug("Reload requested for {}", actionUrl);
        loadContent();
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    public void onClose() {
        // Closing the browser is handled like a back press, leaving the activity's back handling
        // to decide what happens next.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Read before loadContent and before onStart uses it for the menu.
        actionUrl = args.getString(ARG_ACTION_URL);

        final FragmentManager fragmentManager = getChildFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentById(R.id.container_web_fragment);
        // After recreation the fragment manager restores the child itself; loading again would
        // replace it and lose its state, so only the close listener is set again on the restored
        // instance.
        if (fragment instanceof InAppBrowserFragment) {
            // retained
            ((InAppBrowserFragment) fragment).setCloseListener(this);
        } else {
            loadContent();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated layout must contain container_web_fragment, the target of the replace in
        // loadContent.
        return inflater.inflate(R.layout.fragment_dynamic_content, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        navigationMenu.setSelectedEntry(actionUrl);
    }

    @Override
    public boolean isSameActionUrl(final Fragment otherFragment) {
        // Two fragments match only if both have arguments and equal action URLs; for example, two
        // fragments both without an action URL compare equal, while a fragment with no arguments
        // at all never matches.
        final Bundle thisArgs = getArguments();
        final Bundle otherArgs = otherFragment.getArguments();
        final boolean isValid = thisArgs != null && otherArgs != null;
        return isValid && Objects.equal(thisArgs.getString(ARG_ACTION_URL), otherArgs.getString(ARG_ACTION_URL));
    }

}
