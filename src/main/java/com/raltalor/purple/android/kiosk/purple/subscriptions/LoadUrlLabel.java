/*
 * No-argument log message that always returns the fixed label loadUrl; it holds no state, so the
 * single INSTANCE is shared by every caller.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadUrlLabel extends Lambda<String> implements Function0<String> {

    public static final LoadUrlLabel INSTANCE = new LoadUrlLabel();

    @NonNull
    @Override
    public final String invoke() {
        return "loadUrl";
    }

    LoadUrlLabel() {
        super(0);
    }
}
