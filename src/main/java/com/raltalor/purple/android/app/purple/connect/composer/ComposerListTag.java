/*
 * Supplies the debug message for switching to the composer list, as a Function0 that the logger
 * runs only when needed. A single shared INSTANCE is used.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ComposerListTag extends Lambda<String> implements Function0<String> {
    public static final ComposerListTag INSTANCE = new ComposerListTag();

    ComposerListTag() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "switchToComposerListFragment";
    }
}
