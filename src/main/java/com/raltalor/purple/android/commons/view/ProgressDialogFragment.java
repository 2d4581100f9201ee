/*
 * Shows a modal progress dialog with a title, a message and a Cancel button. All settings travel
 * in the fragment's arguments bundle, which Companion.newInstance fills. The title and message are
 * stored as string resource ids and resolved only when the dialog is built, while the id string
 * lets callers tell instances apart through getProgressId. A fragment built without newInstance
 * has no arguments and fails in these getters.
 */
package com.raltalor.purple.android.commons.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.di.BaseDialogFragment;
import com.raltalor.purple.android.di.IdResources;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.di.StringResources;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.ext.FragmentUtils;

import java.util.UUID;

public final class ProgressDialogFragment extends BaseDialogFragment {
    /**
     * Simple class name, usable as the fragment tag when the dialog is shown or looked up.
     */
    public static final String TAG = ProgressDialogFragment.class.getSimpleName();
    public static final Companion Companion = new Companion();
    
    public ProgressDialogFragment() {
        super();
    }
    
    private final String getTitle() {
        return getString(getArguments().getInt("ARG_TITLE"));
    }
    
    private final String getMessage() {
        return getString(getArguments().getInt("ARG_MESSAGE"));
    }
    
    public final String getProgressId() {
        String id = getArguments().getString("ARG_ID");
        // A missing or null ARG_ID throws here. newInstanceWithDefaults with bit 1 set always
        // supplies a random id.
        if (id == null) {
            throw new NullPointerException();
        }
        return id;
    }
    
    @SuppressLint(value = {"InflateParams"})
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder and the inflater share ProgressDialogTheme so the custom view matches the
        // dialog's styling.
        AlertDialog.Builder builder = new AlertDialog.Builder(FragmentUtils.requireContext(this),
                Styles.ProgressDialogTheme);
        builder.setTitle(getTitle());
        // Inflated with a null root because the AlertDialog supplies the parent, which is why the
        // InflateParams lint warning is suppressed.
        View view = LayoutInflater.from(new ContextThemeWrapper(FragmentUtils.requireContext(this),
                Styles.ProgressDialogTheme)).inflate(LayoutResources.fragment_progress_dialog, null);
        ((TextView) view.findViewById(IdResources.message)).setText(getMessage());
        builder.setView(view);
        // Pressing Cancel cancels the dialog through the shared listener.
        builder.setNegativeButton(StringResources.cancel, CancelOnClickListener.INSTANCE);
        return builder.create();
    }
    
    public static final ProgressDialogFragment newInstance(String id, @StringRes int titleRes,
            @StringRes int messageRes) {
        return Companion.newInstance(id, titleRes, messageRes);
    }
    
    public static final class Companion extends mu.KLogging {
        
        private Companion() {
            super();
        }

        // Applies the default arguments whose bits are set in defaults.
        public static ProgressDialogFragment newInstanceWithDefaults(Companion companion, String id, int titleRes,
                int messageRes, int defaults, Object marker) {
            // Bit 1 replaces the id with a random UUID, bit 2 selects the default title and bit 4
            // the default message. Example: defaults = 6 keeps the caller's id but uses both
            // default strings.
            if ((defaults & 1) != 0) {
                id = UUID.randomUUID().toString();
            }
            return companion.newInstance(id,
                    (defaults & 2) != 0 ? StringResources.purple_common_progress_default_title : titleRes,
                    (defaults & 4) != 0 ? StringResources.purple_common_progress_default_message : messageRes);
        }

        public final ProgressDialogFragment newInstance(String id, @StringRes int titleRes,
                @StringRes int messageRes) {
            // The bundle keys must match the ones the fragment's getters read.
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_ID", id);
            bundle.putInt("ARG_TITLE", titleRes);
            bundle.putInt("ARG_MESSAGE", messageRes);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
