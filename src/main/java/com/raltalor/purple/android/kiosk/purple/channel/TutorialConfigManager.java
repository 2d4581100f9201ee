/*
 * Loads the channel feed tutorial from an app resource file and caches the parsed result in
 * memory. load emits the cached value at once when there is one. Otherwise it reads and parses the
 * file when subscribed and keeps the result for later calls. The cache survives recreation only
 * through saveState and restoreState, which put the parsed config into the Bundle. A missing file,
 * or a failed read or parse, gives an absent Optional and caches nothing, so the next load tries
 * the file again.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.kiosk.purple.tutorial.TutorialConfig;

import io.reactivex.Observable;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Holds the channel feed tutorial, read once from the app resources; an app without a tutorial
 * file has none.
 */
public final class TutorialConfigManager {

    private static final String TUTORIAL_FILE = "channel_feed_tutorial.json";

    private static final String STATE_TUTORIAL = "state_channel_tutorial";

    private final Context context;

    private final FontLoader appResourcesManager;

    private final ErrorReporter errorReporter;

    /**
     * Null until a file was parsed or a saved state restored.
     */
    private TutorialConfig tutorialConfig;

    public TutorialConfigManager(Context context, FontLoader appResourcesManager, ErrorReporter errorReporter) {
        this.context = context;
        this.appResourcesManager = appResourcesManager;
        this.errorReporter = errorReporter;
    }

    public void saveState(Bundle outState) {
        // Nothing is written before a successful parse, so restoreState then leaves the field
        // untouched.
        if (tutorialConfig != null) {
            outState.putParcelable(STATE_TUTORIAL, tutorialConfig);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // A null bundle, or one without the key, leaves the current value in place.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_TUTORIAL)) {
            tutorialConfig = savedInstanceState.getParcelable(STATE_TUTORIAL);
        }
    }

    public Observable<Optional<TutorialConfig>> load() {
        if (tutorialConfig != null) {
            return Observable.just(Optional.of(tutorialConfig));
        }
        // Decided on the calling thread when load is called, not when the file is read, and passed
        // on to the parser.
        final boolean tablet = ByteFormatter.isTablet(context);
        return Observable.fromCallable(() -> {
            File file = appResourcesManager.getFile(TUTORIAL_FILE);
            if (file == null || !file.exists()) {
                return Optional.<TutorialConfig>absent();
            }
            // Cached only after a successful parse; the next load returns this value without
            // touching the file.
            tutorialConfig = TutorialConfig.parse(FilesKt.readText(file, Charsets.UTF_8), tablet);
            return Optional.of(tutorialConfig);
        }).onErrorReturn(error -> {
            // The failure is reported and replaced by absent, so subscribers get an empty tutorial
            // instead of the error.
            errorReporter.reportError(new ErrorReporter.Error(TUTORIAL_FILE, error));
            return Optional.absent();
        });
    }
}
