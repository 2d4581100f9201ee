/*
 * Log-message supplier with fixed text; startShare logs it when starting the share intent throws
 * any exception.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoActivityMessage extends Lambda<String> implements Function0<String> {
    public static final NoActivityMessage INSTANCE = new NoActivityMessage();

    NoActivityMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "No activity to handle the share intent";
    }
}
