/*
 * Initialization step that asks the ResourceManager to update the app resources in the background.
 * It reports back on the main thread, and the task finishes whether the update succeeds or fails.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.app.purple.status.ResourceManager;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceUpdateTask extends InitializationTask {

    private static final Logger logger = LoggerFactory.getLogger(ResourceUpdateTask.class);

    /**
     * The ResourceManager is resolved only when perform runs, not at construction.
     */
    private final Provider<ResourceManager> statusProvider;

    public ResourceUpdateTask(Provider<ResourceManager> statusProvider) {
        this.statusProvider = statusProvider;
    }

    /**
     * Updates the app resources and logs each result. Finishes the task on completion or error.
     */
    @Override
    protected void perform(TaskCallback callback) {
        // update(true) runs on the IO scheduler, and results are delivered on the main thread. The
        // error and completion handlers each call onFinished, so a failed update still lets
        // initialization continue.
        statusProvider.get().update(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        result -> logger.debug("Result: {}", result),
                        error -> {
                            logger.warn("Could not update app resource: {}", error.getMessage(), error);
                            callback.onFinished();
                        },
                        callback::onFinished);
    }
}
