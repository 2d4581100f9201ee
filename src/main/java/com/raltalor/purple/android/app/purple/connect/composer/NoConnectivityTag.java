/*
 * Supplies the debug message for switching to the no-connectivity screen, as a Function0 evaluated
 * lazily by the logger. A single shared INSTANCE is used.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoConnectivityTag extends Lambda<String> implements Function0<String> {
    public static final NoConnectivityTag INSTANCE = new NoConnectivityTag();

    NoConnectivityTag() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "switchToNoConnectivityFragment";
    }
}
