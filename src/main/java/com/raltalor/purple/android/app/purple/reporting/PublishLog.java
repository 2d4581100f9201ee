/*
 * Supplies the fixed debug message BacklogErrorReporter logs when an error goes straight to the
 * current subscribers of its stream.
 */
package com.raltalor.purple.android.app.purple.reporting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublishLog extends Lambda<String> implements Function0<String> {
    public static final PublishLog INSTANCE = new PublishLog();

    PublishLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "reportError -> publish";
    }
}
