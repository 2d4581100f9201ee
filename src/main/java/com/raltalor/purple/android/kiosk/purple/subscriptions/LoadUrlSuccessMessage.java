package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy log message naming the resolved URL. Its text is built only when the logger calls invoke().
 */
final class LoadUrlSuccessMessage extends Lambda<String> implements Function0<String> {

    @NonNull
    private final String url;

    @NonNull
    @Override
    public final String invoke() {
        return "loadUrl -> " + url;
    }

    LoadUrlSuccessMessage(@NonNull final String url) {
        super(0);
        this.url = url;
    }
}
