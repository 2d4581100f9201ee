/*
 * Shows a one-button alert that tells the user billing is unavailable, using the hint string as
 * its title and the alert dialog theme. Callers get an instance from the static newInstance, which
 * goes through Companion.create2 so the fragment always starts with a non-null, empty argument
 * bundle. Both injection hooks are empty, so the fragment needs no injected dependencies. The view
 * cache is emptied each time the view is torn down.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

import mu.KLogging;

import java.util.HashMap;

public final class BillingUnavailableDialogFragment extends KioskBaseDialogFragment {
    private HashMap _$_findViewCache;

    public static final String TAG = BillingUnavailableDialogFragment.class.getSimpleName();

    /**
     * Single shared holder for the factory method; because it extends KLogging it also carries a
     * logger for this class.
     */
    public static final Companion Companion = new Companion();

    public BillingUnavailableDialogFragment() {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must run only while attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), Styles.AlertDialogFragmentTheme);
        builder.setTitle(PurpleResourceIds.hint);
        builder.setMessage(PurpleResourceIds.dialog_billing_unavailable_message_android);
        // A null listener means pressing OK only dismisses the dialog.
        builder.setPositiveButton(PurpleResourceIds.ok, null);
        return builder.create();
    }

    public static final BillingUnavailableDialogFragment newInstance() {
        return Companion.create2();
    }

    @Override
    protected void performInjection(Context context) {
    }

    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {
    }

    @Override
    public void clearCache() {
        // Read into a local once so the null check and the clear act on the same map.
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, so any cached views are dropped together with the
        // destroyed view.
        clearCache();
    }

    public static final class Companion extends KLogging {

        private Companion() {
        }

        /**
         * Creates the fragment with an empty argument bundle.
         */
        public final BillingUnavailableDialogFragment create2() {
            BillingUnavailableDialogFragment fragment = new BillingUnavailableDialogFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
