/*
 * Shows a three-button rating dialog built in onCreateDialog, with the app name from AppConfig in
 * the title. Positive opens the app's Play Store page through an explicit intent, negative sends a
 * fixed feedback action URL to the injected ActionUrlManager, and neutral dismisses. Both fields
 * must be injected through injectComponent before the dialog is built or a button is pressed. The
 * Companion supplies the logger and the create factory.
 */
package com.raltalor.purple.android.app.purple.rating;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.config.AppConfig;

import java.util.HashMap;
import java.util.Iterator;

import mu.KLogging;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog to ask the user to rate the app in the play store
 */
public final class RatingDialogFragment extends PurpleFragment {
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Read only by clearViewCache, which skips it while it is null.
     */
    private HashMap viewCache4;

    /**
     * Assigned once in the static initializer from the class's simple name.
     */
    public static final String TAG;

    /**
     * Must be set before the negative button is pressed, because openFeedbackMail throws if it is
     * null.
     */
    public ActionUrlManager actionUrlManager;

    /**
     * Must be set before onCreateDialog, because the title reads getAppName from it.
     */
    public AppConfig appConfigurationManager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        // The app name fills the title resource's format argument, for example an app named Reader
        // gives that string with Reader in its placeholder; the button callbacks route through
        // static helpers.
        AlertDialog dialog = builder.setTitle(this.requireContext().getString(PurpleResourceIds.app_rating_dialog_title_android, new Object[]{appConfigurationManager.getAppName()})).setPositiveButton(PurpleResourceIds.app_rating_dialog_positive_button_android, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                RatingDialogFragment.onPositiveButtonClick(RatingDialogFragment.this);
            }
        }).setNegativeButton(PurpleResourceIds.app_rating_dialog_negative_button_android, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                RatingDialogFragment.onNegativeButtonClick(RatingDialogFragment.this);
            }
        }).setNeutralButton(PurpleResourceIds.app_rating_dialog_neutral_button_android, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                RatingDialogFragment.this.dismiss();
            }
        }).create();
        // Throws if create returned null, so callers always get a dialog.
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(requ\u2026ismiss() }\n    }.create()");
        return dialog;
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        component.inject(this);
    }

    /**
     * Delegates to the Companion, which gives the fragment an empty arguments Bundle.
     */
    public static final RatingDialogFragment create() {
        return companion.create();
    }

    public static final void onPositiveButtonClick(RatingDialogFragment fragment) {
        fragment.openPlayStore();
    }

    public static final void onNegativeButtonClick(RatingDialogFragment fragment) {
        fragment.openFeedbackMail();
    }

    private final void openPlayStore() {
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        String packageName = context.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        Iterator<ResolveInfo> iterator = context.getPackageManager().queryIntentActivities(intent, 0).iterator();

        ResolveInfo resolveInfo;
        // Walks the activities that resolve the market URI until one belongs to
        // com.android.vending. If none does, it logs a warning and returns without opening
        // anything, so no other store or browser is offered.
        do {
            if (!iterator.hasNext()) {
                companion.getLogger().warn(RatingDialogFragment.PlayStoreNotFoundLog.INSTANCE);
                return;
            }

            resolveInfo = iterator.next();
        } while(!Intrinsics.areEqual((Object)resolveInfo.activityInfo.applicationInfo.packageName, (Object)"com.android.vending"));

        // An explicit component sends the intent to the Play Store activity found above and not to
        // any other app that handles market URIs.
        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
        // NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP open the store in its own task and clear
        // any store activities stacked above the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(componentName);
        this.requireContext().startActivity(intent);
    }

    private final void openFeedbackMail() {
        ActionUrlManager manager = this.actionUrlManager;
        // An uninjected field throws from Intrinsics.throwUninitializedPropertyAccessException.
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionUrlManager");
        }

        // The fixed URL is handed to whichever handlers the manager holds; the boolean result is
        // ignored.
        manager.handleActionUrl("purple://app/feedback/mail/open");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the view is gone so that no stale view references outlive it.
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache4 != null) {
            this.viewCache4.clear();
        }

    }

    public static final class Companion extends KLogging {
        public final RatingDialogFragment create() {
            RatingDialogFragment fragment = new RatingDialogFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        // The static block fills TAG from the class's simple name, and the null check runs before
        // it is assigned.
        String simpleName = RatingDialogFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "RatingDialogFragment::class.java.simpleName");
        TAG = simpleName;
    }

    static final class PlayStoreNotFoundLog extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
        /**
         * One shared instance serves every warning; its text is produced only when the logger
         * evaluates it.
         */
        public static final RatingDialogFragment.PlayStoreNotFoundLog INSTANCE = new RatingDialogFragment.PlayStoreNotFoundLog();

        @Override
        public final String invoke() {
            return "play store not found";
        }

        PlayStoreNotFoundLog() {
            super(0);
        }
    }
}
