/*
 * Immutable pair of an action Uri and a string-to-string parameter map, compared by value. The
 * single-argument constructor routes through the mask constructor with bit 2 set, which swaps the
 * null map argument for an empty map. ActionUrlHandlerDefaults uses that form to wrap a bare Uri.
 */
package com.raltalor.purple.android.app;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActionUrl {
    @NonNull
    private final Uri uri;
    @NonNull
    private final Map<String, String> parameters;

    public ActionUrl(@NonNull final Uri actionUri, @NonNull final Map<String, String> parameters) {
        this.uri = actionUri;
        this.parameters = parameters;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final Map<String, String> getParameters() {
        return this.parameters;
    }

    // Uses an empty parameter map when bit 2 of mask is set.
    public ActionUrl(final Uri uri, final Map map, final int mask, final DefaultConstructorMarker marker) {
        this(uri, (mask & 2) != 0 ? MapsKt.emptyMap() : map);
    }

    public ActionUrl(final Uri uri) {
        // The null map argument is harmless only because mask 2 makes the mask constructor discard
        // it in favour of an empty map.
        this(uri, null, 2, null);
    }

    @Override
    public boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof ActionUrl) {
                ActionUrl that = (ActionUrl) other;
                if (Intrinsics.areEqual(this.uri, that.uri) && Intrinsics.areEqual(this.parameters, that.parameters)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Uri uri = this.uri;
        // A null uri or a null map adds 0, matching the null-tolerant comparison in equals. The
        // result is uriHash * 31 + parametersHash.
        int parametersHash = 0;
        int uriHash;
        if (uri != null) {
            uriHash = uri.hashCode();
        } else {
            uriHash = 0;
        }

        Map<String, String> parameters = this.parameters;
        if (parameters != null) {
            parametersHash = parameters.hashCode();
        }

        return uriHash * 31 + parametersHash;
    }

    public String toString() {
        // The uri field is labelled actionUri here, after the constructor parameter rather than
        // the field.
        return "ActionUrl(actionUri=" + this.uri + ", parameters=" + this.parameters + ")";
    }
}
