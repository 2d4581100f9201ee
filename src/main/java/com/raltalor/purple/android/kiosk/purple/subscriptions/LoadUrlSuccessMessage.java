package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;

import kotlin.c0.c.a_2;
import kotlin.c0.d.l;

/**
 * Lazy log message naming the resolved URL. Its text is built only when the logger calls a().
 */
final class LoadUrlSuccessMessage extends l<String> implements a_2<String> {

    @NonNull
    private final String url;

    @NonNull
    @Override
    public final String a() {
        return "loadUrl -> " + url;
    }

    LoadUrlSuccessMessage(@NonNull final String url) {
        super(0);
        this.url = url;
    }
}
