package com.raltalor.purple.android.app;

import io.reactivex.z;

public interface StorageChecker {

    void remove(String filePath);

    /**
     * Returns an io.reactivex.z that emits a Boolean for the given path.
     */
    z<Boolean> exists(String filePath);

}
