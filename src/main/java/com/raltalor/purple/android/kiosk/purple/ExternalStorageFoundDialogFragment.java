package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.kiosk.ContentManager;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u0000>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \u001d2\u00020\u0001:\u0001\u001dB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\u0010\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cH\u0014R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001e"}, d2 = {"Lcom/raltalor/purple/android/kiosk/purple/ExternalStorageFoundDialogFragment;", "Lcom/raltalor/purple/android/kiosk/purple/KioskBaseDialogFragment;", "()V", "actionUrlManager", "Lcom/raltalor/purple/android/app/ActionUrlManager;", "getActionUrlManager", "()Lcom/raltalor/purple/android/app/ActionUrlManager;", "setActionUrlManager", "(Lcom/raltalor/purple/android/app/ActionUrlManager;)V", "issueContentManager", "Lcom/raltalor/purple/android/kiosk/IssueContentManager;", "getIssueContentManager", "()Lcom/raltalor/purple/android/kiosk/IssueContentManager;", "setIssueContentManager", "(Lcom/raltalor/purple/android/kiosk/IssueContentManager;)V", "settingsManager", "Lcom/raltalor/purple/android/app/SettingsManager;", "getSettingsManager", "()Lcom/raltalor/purple/android/app/SettingsManager;", "setSettingsManager", "(Lcom/raltalor/purple/android/app/SettingsManager;)V", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "performInjection", "", "component", "Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskContextActivityComponent;", "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class ExternalStorageFoundDialogFragment extends KioskBaseDialogFragment {
    public com.raltalor.purple.android.app.ActionUrlManager actionUrlManager;
    public com.raltalor.purple.android.kiosk.ContentManager issueContentManager;
    public com.raltalor.purple.android.app.PreferenceStore settingsManager;
    private java.util.HashMap viewCache;
    public static final com.raltalor.purple.android.kiosk.purple.ExternalStorageFoundDialogFragment.Companion Companion = new Companion(null);
    public static final java.lang.String TAG;

    static {
        TAG = ExternalStorageFoundDialogFragment.class.getSimpleName();
    }
    
    public ExternalStorageFoundDialogFragment() {
        // Kotlin default-argument constructor: the first argument takes its default value
        super(false, 1, null);
    }
    
    @java.lang.Override()
    protected void performInjection(com.raltalor.purple.android.kiosk.purple.PurpleKioskContextActivityComponent component) {
        component.inject(this);
    }
    
    public final com.raltalor.purple.android.app.ActionUrlManager getActionUrlManager() {
        ActionUrlManager manager = actionUrlManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionUrlManager");
            throw null;
        }
        return manager;
    }
    
    public final com.raltalor.purple.android.kiosk.ContentManager getIssueContentManager() {
        ContentManager contentManager = issueContentManager;
        if (contentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueContentManager");
            throw null;
        }
        return contentManager;
    }
    
    public final com.raltalor.purple.android.app.PreferenceStore getSettingsManager() {
        PreferenceStore preferenceStore = settingsManager;
        if (preferenceStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
            throw null;
        }
        return preferenceStore;
    }
    
    @java.lang.Override()
    public android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(PurpleResourceIds.dialog_external_storage_found_title_android);
        builder.setMessage(PurpleResourceIds.dialog_external_storage_found_message_android);
        builder.setCancelable(false);
        builder.setNegativeButton(PurpleResourceIds.dialog_external_storage_found_no_android, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // keep using the internal storage as the default
                StoragePath path = ExternalStorageFoundDialogFragment.this.getIssueContentManager().getRootStoragePath();
                ExternalStorageFoundDialogFragment.this.getSettingsManager().setStringRes(PurpleResourceIds.pref_settings_default_storage, path.getId());
            }
        });
        builder.setPositiveButton(PurpleResourceIds.dialog_external_storage_found_goto_settings_android,
                new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ExternalStorageFoundDialogFragment.this.getActionUrlManager().handleActionUrl("purple://app/settings/open");
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @java.lang.Override()
    public void clearCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
    
    public static final class Companion extends mu.KLogging {
        
        private Companion() {
            super();
        }
        
        public final com.raltalor.purple.android.kiosk.purple.ExternalStorageFoundDialogFragment newInstance() {
            ExternalStorageFoundDialogFragment fragment = new ExternalStorageFoundDialogFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
