/*
 * Maps a resource string to the file downloaded for it, for use as an Rx flatMap function.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.core.util.Pair;

import com.raltalor.purple.android.app.FontLoader;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicResourceMapper implements Function<String, Observable<Pair<String, File>>> {

    private static final Pattern DYNAMIC_RESOURCE_PATTERN = Pattern.compile("resource://dynamic/(.*?)(\\?.*)?");

    private final FontLoader fileLoader;

    public DynamicResourceMapper(final FontLoader fileLoader) {
        this.fileLoader = fileLoader;
    }

    @Override
    public Observable<Pair<String, File>> apply(final String resource) {
        final Matcher matcher = DYNAMIC_RESOURCE_PATTERN.matcher(resource);
        if (matcher.matches()) {
            final String name = matcher.group(1);
            // The original string is paired with the file so callers can tell which resource each
            // file belongs to.
            return fileLoader.downloadFile(name).map(file -> Pair.create(resource, file));
        } else {
            // Non-matching strings emit nothing, so a flatMap simply drops them.
            return Observable.empty();
        }
    }

}
