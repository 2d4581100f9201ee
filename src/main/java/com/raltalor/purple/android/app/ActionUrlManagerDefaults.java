/*
 * Forwards a string action URL to the manager's two-argument handleActionUrl with an immutable
 * empty parameter map, returning the manager's result.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.NonNull;

import java.util.Collections;

public final class ActionUrlManagerDefaults {

    public static boolean handleActionUrl(@NonNull final ActionUrlManager act, @NonNull final String actionUrl) {
        return act.handleActionUrl(actionUrl, Collections.emptyMap());
    }

}
