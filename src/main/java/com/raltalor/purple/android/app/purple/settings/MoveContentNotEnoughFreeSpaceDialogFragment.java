/*
 * Shows a one-button alert telling the user there is not enough free space to move content. The
 * dialog is built entirely from resource ids in onCreateDialog, and the fragment needs no injected
 * members. Instances come from newInstance, which attaches an empty argument bundle before
 * returning the fragment.
 */
package com.raltalor.purple.android.app.purple.settings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.AppBaseDialogFragment;
import com.raltalor.purple.android.app.purple.PurpleActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MoveContentNotEnoughFreeSpaceDialogFragment
        extends AppBaseDialogFragment
{
    public static final Companion Companion = new Companion(null);
    
    /**
     * Equals the class's simple name and is computed once, when the class loads.
     */
    public static final String TAG;
    private HashMap viewCache;
    
    static
    {
        String simpleName = MoveContentNotEnoughFreeSpaceDialogFragment.class.getSimpleName();
        TAG = simpleName;
    }
    
    /**
     * Static form of {@link Companion#newInstance}, as Kotlin callers reach the companion.
     */
    public static MoveContentNotEnoughFreeSpaceDialogFragment newInstance()
    {
        return Companion.newInstance();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The shared alert theme keeps this dialog styled like the app's other dialog fragments.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), Styles.AlertDialogFragmentTheme);
        builder.setTitle(PurpleResourceIds.settings_dialog_move_notenoughspace_title_android);
        builder.setMessage(PurpleResourceIds.settings_dialog_move_notenoughspace_message_android);
        // Passing a null listener means tapping the button only dismisses the dialog.
        builder.setPositiveButton(PurpleResourceIds.settings_dialog_move_notenoughspace_ok_android, null);
        return builder.create();
    }
    
    /**
     * Left empty because the dialog reads only resources and has nothing to inject.
     */
    @Override
    protected void performInjection(PurpleActivityComponent component)
    {
    }
    
    @Override
    public void clearViewCache()
    {
        // A null cache is tolerated, so calling this before anything fills the cache does nothing.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    @Override
    public void onDestroyView()
    {
        // The cache is cleared after the superclass tears down the view, so no view references are
        // kept past that point.
        super.onDestroyView();
        clearViewCache();
    }
    
    public static final class Companion
            extends mu.KLogging
    {
        private Companion() {}
        
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
        
        public final MoveContentNotEnoughFreeSpaceDialogFragment newInstance()
        {
            MoveContentNotEnoughFreeSpaceDialogFragment fragment = new MoveContentNotEnoughFreeSpaceDialogFragment();
            // Gives the fragment a non-null arguments bundle, although nothing in it is read here.
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
