/*
 * Builds an Android chooser intent for sharing a plain-text message, with a subject and chooser
 * title taken from app resources. The private constructor keeps other code from creating
 * instances.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ShareCompat;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import kotlin.jvm.internal.Intrinsics;

public final class ShareIntentHelper {
    static {
        new ShareIntentHelper();
    }

    private ShareIntentHelper() {
    }

    public static final Intent createShareIntent(String sharingText, Activity activity) {
        Intrinsics.checkParameterIsNotNull(sharingText, "sharingText");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The user picks the target app from the chooser. The subject is resolved to a string
        // here, while the chooser title is passed as a resource id.
        Intent chooserIntent = ShareCompat.IntentBuilder.from(activity).setSubject(activity.getString(PurpleResourceIds.recommendation)).setText(sharingText).setChooserTitle(PurpleResourceIds.share).setType("text/plain").createChooserIntent();
        Intrinsics.checkExpressionValueIsNotNull(chooserIntent, "ShareCompat.IntentBuilde…   .createChooserIntent()");
        return chooserIntent;
    }
}
