package com.raltalor.purple.android.app;

import android.graphics.Typeface;

import java.io.File;

public interface FontLoader {

    /**
     * Resolves a typeface by identifier. The listener reports download results and errors.
     */
    Typeface loadTypeface(String identifier);

    void setListener(AppResourcesUpdateListener listener);

    File getFile(String id);

    /**
     * Returns an io.reactivex.Observable stream that emits the file for this id.
     */
    io.reactivex.Observable<File> downloadFile(String id);

    interface AppResourcesUpdateListener {
        void onResult(final boolean fontDownloaded);

        void onError(Exception exception);
    }
}
