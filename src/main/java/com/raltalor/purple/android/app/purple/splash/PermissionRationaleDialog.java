/*
 * Shows an alert explaining why a permission is needed, built from an ActionException whose
 * details become the message text. The exception travels through the fragment arguments as a
 * Serializable and is read back in onCreate before the dialog is built. getRationale exposes it so
 * the host can take the permission name from its code.
 */
package com.raltalor.purple.android.app.purple.splash;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.exceptions.ActionException;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class PermissionRationaleDialog extends PurpleFragment {

    public static final String TAG = PermissionRationaleDialog.class.getSimpleName();

    private static final String ARG_RATIONALE = "ARG_RATIONALE";

    private ActionException rationale;

    /**
     * The exception goes into the arguments rather than a constructor parameter so that it
     * survives fragment recreation. The framework restores arguments but rebuilds the fragment
     * with its no-argument constructor.
     */
    public static PermissionRationaleDialog newInstance(ActionException rationale) {
        PermissionRationaleDialog fragment = new PermissionRationaleDialog();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_RATIONALE, rationale);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * SplashActivity reads getCode from this exception as the permission to request once the
     * dialog reports its result.
     */
    public ActionException getRationale() {
        return rationale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        rationale = (ActionException) arguments.getSerializable(ARG_RATIONALE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        builder.setTitle(PurpleResourceIds.permission_rationale_title_android);
        // onCreate runs before onCreateDialog in the fragment lifecycle, so rationale is already
        // set here.
        builder.setMessage(rationale.getDetails());
        builder.setPositiveButton(PurpleResourceIds.ok, null);
        return builder.create();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
    }

}
