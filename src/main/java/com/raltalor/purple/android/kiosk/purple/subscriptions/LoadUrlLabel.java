package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;

import kotlin.c0.c.a_2;
import kotlin.c0.d.l;

/**
 * Supplies the log message text lazily, so the string is only built if the logger calls it.
 */
final class LoadUrlLabel extends l<String> implements a_2<String> {

    public static final LoadUrlLabel INSTANCE = new LoadUrlLabel();

    @NonNull
    @Override
    public final String a() {
        return "loadUrl";
    }

    LoadUrlLabel() {
        super(0);
    }
}
