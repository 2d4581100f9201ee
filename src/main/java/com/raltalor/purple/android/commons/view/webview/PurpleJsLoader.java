/*
 * Loads JavaScript text from raw resources as UTF-8 and caches it per resource id in a
 * SparseArray. getScript tries the cache first and reads the resource only on a miss, so after one
 * successful load the same id is served from memory.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.RawRes;

import com.google.common.base.Charsets;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurpleJsLoader {
    private static final Logger LOG = LoggerFactory.getLogger(PurpleJsLoader.class);
    private final Context context;
    private final SparseArray<String> scriptCache;

    public PurpleJsLoader(Context context) {
        this.context = context;
        // Five is only the initial capacity; the array grows as more ids are cached.
        this.scriptCache = new SparseArray<>(5);
    }

    private Observable<String> getCachedScript(@RawRes int resourceId) {
        if (this.scriptCache.get(resourceId) != null) {
            return Observable.just(this.scriptCache.get(resourceId));
        }
        return Observable.empty();
    }

    private Observable<String> loadScriptResource(@RawRes int resourceId) {
        // The read runs only on subscription. A successful read is cached by doOnNext, and an
        // IOException is logged. Any error then becomes an empty string, which is not cached
        // because doOnNext sees only successful items, so a later call retries the read.
        return Observable.fromCallable(
                () -> {
                    try {
                        InputStream inputStream = this.context.getResources().openRawResource(resourceId);
                        try {
                            String script = IOUtils.toString(inputStream, Charsets.UTF_8);
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            return script;
                        } catch (Throwable error) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                            }
                            throw error;
                        }
                    } catch (IOException ex) {
                        LOG.warn("Error loading javascript with id {}: {}", this.context.getResources().getResourceName(resourceId), ex);
                        throw ex;
                    }
                }).doOnNext(s -> this.scriptCache.put(resourceId, s))
                .onErrorReturn(throwable -> "");
    }

    // Emits the cached script if present, otherwise loads it from the raw resource.
    public Observable<String> getScript(@RawRes int resourceId) {
        // concatWith subscribes to the loader only after the cache observable completes empty, and
        // take(1) stops after the first item, so a cache hit never touches the resource.
        return getCachedScript(resourceId).concatWith(loadScriptResource(resourceId)).take(1);
    }


}
