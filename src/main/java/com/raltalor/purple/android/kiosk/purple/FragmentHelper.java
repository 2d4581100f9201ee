package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds fragments to the activity's single fragment container through the given FragmentManager.
 */
public class FragmentHelper {

    private static final Logger logger = LoggerFactory.getLogger(FragmentHelper.class);

    private final FragmentManager fragmentManager;

    /**
     * The activity parameter is not kept; only the FragmentManager is stored.
     */
    public FragmentHelper(final FragmentActivity activity, final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Adds the fragment to the fragment container.
     *
     * @param fragment       The fragment to add
     * @param addToBackstack Whether the transaction is added to the back stack
     */
    public void addFragment(final Fragment fragment, final boolean addToBackstack) {
        DialogHelper.addFragment(fragmentManager, fragment, getContainerId(), addToBackstack);
    }

    /**
     * Returns the id of the fragment container.
     */
    public int getContainerId() {
        // Always the same container id, so every fragment added through this helper replaces or
        // stacks in that one container.
        return ViewIds.container_fragment;
    }

}
