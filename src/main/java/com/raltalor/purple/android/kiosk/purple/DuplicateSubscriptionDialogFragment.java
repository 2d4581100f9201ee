/*
 * Shows a plain notice dialog with a hint title, the duplicate-subscription-code message and a
 * single OK button.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class DuplicateSubscriptionDialogFragment extends BaseKioskDialogFragment {

    public static final String simpleName = DuplicateSubscriptionDialogFragment.class.getSimpleName();

    /**
     * Returns new instance of {@link DuplicateSubscriptionDialogFragment}.
     *
     * @return new instance of {@link DuplicateSubscriptionDialogFragment}
     */
    public static DuplicateSubscriptionDialogFragment newInstance() {
        // No arguments are stored because the dialog's content is fixed.
        return new DuplicateSubscriptionDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        builder.setTitle(PurpleResourceIds.hint)
                .setMessage(PurpleResourceIds.subscription_code_duplicate)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

    /**
     * Nothing is injected; the dialog has no dependencies.
     */
    @Override
    protected void bindHost(final FragmentComponent host) {

    }
}
