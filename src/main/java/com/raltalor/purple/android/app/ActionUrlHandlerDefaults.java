/*
 * Wraps a bare Uri in an ActionUrl with an empty parameter map. It hands that to the handler's
 * ActionUrl overload and returns its result.
 */
package com.raltalor.purple.android.app;

import android.net.Uri;

import androidx.annotation.NonNull;

public final class ActionUrlHandlerDefaults {

    public static boolean handleActionUrl(@NonNull ActionUrlHandler act, @NonNull Uri actionUrl) {
        return act.handleActionUrl(new ActionUrl(actionUrl));
    }

}
