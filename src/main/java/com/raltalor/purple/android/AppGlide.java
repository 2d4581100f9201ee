package com.raltalor.purple.android;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Extends the functionality of {@link Glide Glide} and provides access to {@link AppRequestManager}
 * with its extension points
 */
public final class AppGlide {

    /**
     * Static entry points only; this class is never instantiated.
     */
    private AppGlide() {
    }

    @NonNull
    public static AppRequestManager withContext(@NonNull Context context) {
        // The cast throws ClassCastException unless Glide is set up to hand out AppRequestManager
        // instances.
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager withView(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
