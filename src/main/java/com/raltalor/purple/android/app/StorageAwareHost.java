/*
 * A StorageChecker that also accepts another StorageChecker as its delegate.
 */
package com.raltalor.purple.android.app;

public interface StorageAwareHost extends StorageChecker {

    void setDelegate(StorageChecker delegate);

}
