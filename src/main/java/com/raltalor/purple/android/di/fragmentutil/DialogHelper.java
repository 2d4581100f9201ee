/*
 * Static helpers for dialogs and fragment transactions. The dialog methods find dialogs by tag and
 * call the DialogFactory only once they are sure to show something, and they silently skip once
 * the manager's state is saved. The fragment methods commit one add or replace each, and may put
 * it on the back stack. clearBackStack and navigateUp undo that history.
 */
package com.raltalor.purple.android.di.fragmentutil;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows dialogs under a tag and places fragments in containers.
 */
public final class DialogHelper {

    /**
     * Creates the dialog only when it is to be shown.
     */
    public interface DialogFactory<T extends DialogFragment> {
        T get();
    }

    private DialogHelper() {
    }

    /**
     * Shows the dialog under the tag; a dialog already shown under that tag is replaced.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, DialogFactory<? extends DialogFragment> factory) {
        // Committing after the state is saved would throw IllegalStateException, so the call
        // returns and the dialog is not shown.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        // A fragment under the tag that is not a DialogFragment is left in place, and the new
        // dialog is shown beside it under the same tag.
        if (existing instanceof DialogFragment) {
            ((DialogFragment) existing).dismissAllowingStateLoss();
        }
        factory.get().show(fragmentManager, tag);
    }

    /**
     * Shows the dialog only when none is shown under the tag.
     */
    public static void showIfAbsent(FragmentManager fragmentManager, String tag, DialogFactory<? extends DialogFragment> factory) {
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // Any fragment under the tag, dialog or not, stops the factory from being called at all.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            factory.get().show(fragmentManager, tag);
        }
    }

    public static void show(FragmentManager fragmentManager, String tag, DialogFactory<? extends DialogFragment> factory) {
        showIfAbsent(fragmentManager, tag, factory);
    }

    /**
     * Puts the fragment in the container in place of the one shown there (the kiosk's screens take
     * turns in its one container); with the back stack, back shows the earlier one again.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack) {
        // Despite its name, this overload replaces. Only the overload that takes the container id
        // first adds on top.
        replaceFragment(fragmentManager, fragment, containerId, addToBackStack);
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack) {
        // add leaves whatever is in the container in place and puts the fragment over it.
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, fragment);
        if (addToBackStack) {
            // An unnamed entry, so it can only be popped by count or by its id.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Puts the fragment in the container under the tag, replacing what is there.
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            // Using the tag as the back stack name lets popBackStack(tag, ...) go back to this
            // entry.
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Pops every entry off the back stack.
     */
    public static void clearBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Popping up to and including the first entry empties the whole stack. The pop is
            // queued and runs after this call returns.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Goes one step back from the fragment: as the back key does in its activity.
     */
    public static void navigateUp(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Does nothing when the fragment is not attached to an activity.
            activity.onBackPressed();
        }
    }
}
