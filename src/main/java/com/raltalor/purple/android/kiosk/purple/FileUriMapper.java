/*
 * Stateless mapping function, shared through INSTANCE, that rebuilds a local file's url with the
 * query taken from the resource url.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.net.Uri;

import androidx.core.util.Pair;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Turns a dynamic resource (its url and the local file) into the file url, keeping the query of the
 * resource url, e.g. "resource://dynamic/login.html?mode=1" becomes "file:///.../login.html?mode=1".
 */
public final class FileUriMapper implements Function<Pair<String, File>, String> {

    public static final FileUriMapper INSTANCE = new FileUriMapper();

    private FileUriMapper() {
    }

    @Override
    public String apply(Pair<String, File> resource) {
        // This is null when the url has no query, and the file url is then built without one; the
        // encoded form keeps escapes unchanged.
        final String query = Uri.parse(resource.first).getEncodedQuery();
        return Uri.fromFile(resource.second).buildUpon().encodedQuery(query).build().toString();
    }
}
