/*
 * Builds BacklogErrorReporter's debug message for each reported error, putting the error's string
 * form into it only when invoke is called.
 */
package com.raltalor.purple.android.app.purple.reporting;

import com.raltalor.purple.android.app.errors.ErrorReporter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReportErrorLog extends Lambda<String> implements Function0<String> {
    final ErrorReporter.Error $error;

    @Override
    public final String invoke() {
        return "reportError[error=" + this.$error + "]";
    }

    ReportErrorLog(ErrorReporter.Error error) {
        super(0);
        this.$error = error;
    }
}
