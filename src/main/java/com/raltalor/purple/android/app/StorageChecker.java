package com.raltalor.purple.android.app;

import io.reactivex.Single;

public interface StorageChecker {

    void remove(String filePath);

    /**
     * Returns an io.reactivex.Single that emits a Boolean for the given path.
     */
    Single<Boolean> exists(String filePath);

}
