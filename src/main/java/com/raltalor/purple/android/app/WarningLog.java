/*
 * Process-wide singleton that collects warnings as strings, each prefixed with the UTC time to the
 * minute. All callers share the one static synchronized list, so every warning added from anywhere
 * stays in it.
 */
package com.raltalor.purple.android.app;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class WarningLog {

    public static final WarningLog INSTANCE;

    private static final List<String> warnings;

    /**
     * Returns the live shared list, not a copy. Iterating it requires synchronizing on the list,
     * as the contract of Collections.synchronizedList demands.
     */
    public final List<String> getWarnings() {
        return warnings;
    }

    public final void addWarning(String warning) {
        // The stored string is the timestamp, a space, then the warning, in the form
        // yyyy-MM-ddTHH:mmZ followed by the text. Seconds are dropped.
        warnings.add(formatTimestamp() + " " + warning);
    }

    private final String formatTimestamp() {
        // A new formatter per call avoids sharing one SimpleDateFormat, which is not thread-safe,
        // between threads calling addWarning.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private WarningLog() {
    }

    static {
        INSTANCE = new WarningLog();
        // Every add and get on the wrapper locks the list, so concurrent addWarning calls do not
        // interleave inside the ArrayList.
        warnings = Collections.synchronizedList(new ArrayList<>());
    }

}
