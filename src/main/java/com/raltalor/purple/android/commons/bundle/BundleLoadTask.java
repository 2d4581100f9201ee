/*
 * Adapts BundleUtils.loadContentBundle to the CallbackTask model. call blocks until the first
 * bundle is emitted, and an error from loading is thrown out of call rather than returned.
 */
package com.raltalor.purple.android.commons.bundle;

import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.task.CallbackTask;
import com.raltalor.purple.android.task.ResultCallback;

/**
 * Reads a bundle from a content store in the background and hands it to the callback on the main
 * thread.
 */
public class BundleLoadTask extends CallbackTask<ContentBundle> {

    private final ContentStore contentStore;

    public BundleLoadTask(ContentStore contentStore, ResultCallback<ContentBundle> callback) {
        super(callback);
        this.contentStore = contentStore;
    }

    @Override
    public ContentBundle call() throws Exception {
        // blockingFirst subscribes on the calling thread, and the observable reads synchronously
        // when subscribed, so the read runs on that same thread.
        return BundleUtils.loadContentBundle(contentStore).blockingFirst();
    }
}
