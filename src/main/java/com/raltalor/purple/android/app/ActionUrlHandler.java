/*
 * Handles action URLs and inherits URL patterns from UrlPatterns. Implementers handle an
 * ActionUrl. The Uri overload wraps the Uri with empty parameters and forwards it through
 * ActionUrlHandlerDefaults.
 */
package com.raltalor.purple.android.app;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.raltalor.purple.android.deeplink.UrlPatterns;

@Keep
public interface ActionUrlHandler extends UrlPatterns {

    boolean handleActionUrl(@NonNull final ActionUrl actionUrl);

    default boolean handleActionUrl(@NonNull final Uri actionUrl) {
        return ActionUrlHandlerDefaults.handleActionUrl(this, actionUrl);
    }

}
