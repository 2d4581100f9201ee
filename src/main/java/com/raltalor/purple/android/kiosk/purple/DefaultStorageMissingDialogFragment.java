package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.ContentManager;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog shown when the default storage location is missing.
 */
@Metadata(d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\u0010\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cH\u0014R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\n8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001e", d2 = {"Lcom/raltalor/purple/android/kiosk/purple/DefaultStorageMissingDialogFragment;", "Lcom/raltalor/purple/android/kiosk/purple/KioskBaseDialogFragment;", "()V", "actionUrlManager", "Lcom/raltalor/purple/android/app/ActionUrlManager;", "getActionUrlManager", "()Lcom/raltalor/purple/android/app/ActionUrlManager;", "setActionUrlManager", "(Lcom/raltalor/purple/android/app/ActionUrlManager;)V", "issueContentManager", "Lcom/raltalor/purple/android/kiosk/IssueContentManager;", "getIssueContentManager", "()Lcom/raltalor/purple/android/kiosk/IssueContentManager;", "setIssueContentManager", "(Lcom/raltalor/purple/android/kiosk/IssueContentManager;)V", "settingsManager", "Lcom/raltalor/purple/android/app/SettingsManager;", "getSettingsManager", "()Lcom/raltalor/purple/android/app/SettingsManager;", "setSettingsManager", "(Lcom/raltalor/purple/android/app/SettingsManager;)V", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "performInjection", "", "component", "Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskContextActivityComponent;", "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class DefaultStorageMissingDialogFragment extends KioskBaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    public static final String TAG;
    public ActionUrlManager actionUrlManager;
    public ContentManager issueContentManager;
    public PreferenceStore settingsManager;
    private HashMap viewCache;

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public final DefaultStorageMissingDialogFragment newInstance() {
            DefaultStorageMissingDialogFragment fragment = new DefaultStorageMissingDialogFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        String simpleName = DefaultStorageMissingDialogFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "DefaultStorageMissingDia\u2026nt::class.java.simpleName");
        TAG = simpleName;
    }

    public DefaultStorageMissingDialogFragment() {
        super(false, 1, null);
    }

    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        component.inject(this);
    }

    public final ActionUrlManager getActionUrlManager() {
        ActionUrlManager actionUrlManager = this.actionUrlManager;
        if (actionUrlManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionUrlManager");
            throw null;
        }
        return actionUrlManager;
    }

    public final PreferenceStore getSettingsManager() {
        PreferenceStore settingsManager = this.settingsManager;
        if (settingsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
            throw null;
        }
        return settingsManager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(PurpleResourceIds.dialog_default_storage_missing_title_android);
            builder.setMessage(PurpleResourceIds.dialog_default_storage_missing_message_android);
            builder.setPositiveButton(PurpleResourceIds.dialog_default_storage_missing_ok_android, DismissClickListener.INSTANCE);
            builder.setNeutralButton(PurpleResourceIds.dialog_default_storage_missing_goto_settings_android, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DefaultStorageMissingDialogFragment.this.getActionUrlManager().handleActionUrl("purple://app/settings/open");
                    dialog.dismiss();
                }
            });
            // remember that the warning was shown once the dialog goes away
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    DefaultStorageMissingDialogFragment.this.getSettingsManager().setBooleanRes(PurpleResourceIds.pref_storage_missing_path_warning_shown, true);
                }
            });
            AlertDialog dialog = builder.create();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(cont\u2026    })\n        }.create()");
            return dialog;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getSettingsManager().setBooleanRes(PurpleResourceIds.pref_storage_missing_path_warning_shown, true);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
