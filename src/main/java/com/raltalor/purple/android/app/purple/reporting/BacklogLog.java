/*
 * Supplies the fixed debug message BacklogErrorReporter logs when an error is queued because its
 * error stream has no subscriber.
 */
package com.raltalor.purple.android.app.purple.reporting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BacklogLog extends Lambda<String> implements Function0<String> {
    public static final BacklogLog INSTANCE = new BacklogLog();

    BacklogLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "reportError -> backlog";
    }
}
