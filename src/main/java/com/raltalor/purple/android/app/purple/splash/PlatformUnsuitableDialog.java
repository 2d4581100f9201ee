/*
 * Tells the user the app cannot run on the current platform and ends the host activity once they
 * press OK. The platform name comes in through the fragment arguments, is read back in onCreate
 * and is inserted into a formatted string resource with its first letter upper-cased.
 */
package com.raltalor.purple.android.app.purple.splash;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

import kotlin.text.StringsKt;

public class PlatformUnsuitableDialog extends PurpleFragment {

    public static final String TAG = PlatformUnsuitableDialog.class.getSimpleName();

    private static final String PLATFORM = "PLATFORM";

    /**
     * The name is stored in the arguments bundle so it survives fragment recreation;
     * SplashActivity passes it already lower-cased.
     */
    public static PlatformUnsuitableDialog newInstance(String platform) {
        PlatformUnsuitableDialog fragment = new PlatformUnsuitableDialog();
        Bundle arguments = new Bundle();
        arguments.putString(PLATFORM, platform);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String platform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        platform = arguments.getString(PLATFORM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        // capitalize upper-cases only the first character, so an input of "xyz" shows as "Xyz".
        // SplashActivity shows this dialog non-cancelable, so OK is the only way out, and it
        // closes the whole activity rather than just the dialog.
        AlertDialog dialog = builder.setMessage(getString(PurpleResourceIds.app_unsuitable_android, StringsKt.capitalize(platform)))
                .setPositiveButton(android.R.string.ok, (di, id) -> getActivity().finish())
                .create();

        return dialog;
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
    }
}
