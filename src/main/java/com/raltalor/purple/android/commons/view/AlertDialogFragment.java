/*
 * Shows an AlertDialog inside a dialog fragment, built from values kept in the fragment's argument
 * Bundle. The Companion factory writes the id, the optional title, the message and the optional
 * button string resource ids under fixed keys. onCreateDialog reads them back through the private
 * getters, which turn button ids into text with getString. The title and each button are added
 * only when present. Arguments must be set through the factory before the dialog is created,
 * because every getter throws NullPointerException when they are missing.
 */
package com.raltalor.purple.android.commons.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.di.BaseDialogFragment;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.ext.FragmentUtils;

import mu.KLogging;

import java.util.UUID;

/**
 * A dialog fragment showing an {@link AlertDialog}.
 *
 * <p>
 * Use {@link Companion#newInstance} to create an instance of this fragment.
 */
public final class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Companion holding the factory methods of {@link AlertDialogFragment}.
     */
    public static final class Companion extends KLogging {

        /**
         * Only instantiated through the static companion field below.
         */
        private Companion() {
        }

        /**
         * Creates an instance of this dialog fragment with predefined values.
         *
         * @param id             The dialog id
         * @param title          The title of the [AlertDialog]
         * @param message        The message of the [AlertDialog]
         * @param positiveButton The positive button string res id
         * @param negativeButton The negative button string res id
         * @return The instance with prefilled args
         */
        @NonNull
        public AlertDialogFragment newInstance(@NonNull final String id, @Nullable final String title,
                                               @NonNull final String message, @StringRes @Nullable final Integer positiveButton,
                                               @StringRes @Nullable final Integer negativeButton) {
            // Values go into the arguments Bundle, not into fields, so the framework can hand them
            // back when it recreates the fragment.
            final AlertDialogFragment fragment = new AlertDialogFragment();

            Bundle args = new Bundle();
            args.putString("ARG_ID", id);
            args.putString("ARG_TITLE", title);
            args.putString("ARG_MESSAGE", message);
            // Button ids are written only when given, so the getters can use containsKey to tell
            // an omitted button from resource id 0.
            if (positiveButton != null) {
                args.putInt("ARG_POSITIVE_BUTTON", positiveButton);
            }
            if (negativeButton != null) {
                args.putInt("ARG_NEGATIVE_BUTTON", negativeButton);
            }

            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Calls [newInstance] with default values, i.e. [id] a unique UUID and [title] `null`.
         */
        @NonNull
        public AlertDialogFragment newInstance(@NonNull final String message, @StringRes final Integer positiveButton,
                                               @StringRes final Integer negativeButton) {
            // Each call gets a fresh random UUID as its id, so dialogs made this way get distinct
            // ids.
            return newInstance(
                        UUID.randomUUID().toString(), null, message,
                            positiveButton, negativeButton);

        }
    }

    /**
     * Resolves to "AlertDialogFragment".
     */
    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Single factory instance through which callers reach newInstance.
     */
    public static final Companion companion = new Companion();

    @NonNull
    private String getMessage() {
        final Bundle args = getArguments();

        // A missing Bundle or message throws, so a dialog is never built without a message.
        if (args == null) {
            throw new NullPointerException();
        }
        final String message = args.getString("ARG_MESSAGE");
        if (message == null) {
            throw new NullPointerException();
        }
        return message;
    }

    @Nullable
    private String getNegativeButton() {
        final Bundle args = getArguments();

        if (args == null) {
            throw new NullPointerException();
        } else {
            String text = null;
            // Without this check getInt would return 0 and getString would be asked for resource
            // id 0.
            if (args.containsKey("ARG_NEGATIVE_BUTTON")) {
                text = getString(args.getInt("ARG_NEGATIVE_BUTTON"));
            }
            return text;
        }
    }

    @Nullable
    private String getPositiveButton() {
        final Bundle args = getArguments();

        if (args == null) {
            throw new NullPointerException();
        } else {
            String text = null;
            if (args.containsKey("ARG_POSITIVE_BUTTON")) {
                text = getString(args.getInt("ARG_POSITIVE_BUTTON"));
            }
            return text;
        }
    }

    @Nullable
    private String getTitle() {
        final Bundle args = getArguments();

        if (args == null) {
            throw new NullPointerException();
        } else {
            // The title is optional; getString returns null when it is absent, and onCreateDialog
            // then skips setTitle.
            return args.getString("ARG_TITLE");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // The builder is given an explicit theme, so the dialog uses that style rather than the
        // context's default dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(FragmentUtils.requireContext(this),
                    Styles.AlertDialogFragmentTheme);

        final String title = getTitle();
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(getMessage());

        final String positiveButton = getPositiveButton();
        if (positiveButton != null) {
            // Both listeners are shared stateless instances. The positive one dismisses the dialog
            // and the negative one cancels it.
            builder.setPositiveButton(positiveButton, PositiveButtonListener.INSTANCE);
        }

        final String negativeButton = getNegativeButton();
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, NegativeButtonListener.INSTANCE);
        }

        return builder.create();
    }
}
