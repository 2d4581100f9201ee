/*
 * Forwards storage remove and exists requests to a StorageChecker that can be set or cleared at
 * any time; while none is set, remove does nothing and exists reports false.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.StorageChecker;

import io.reactivex.Single;

/**
 * A handler
 * for {@link StorageChecker} implementations
 * which may not exist at the moment
 */
public class DelegatingActionHandler implements StorageAwareHost {

    /**
     * Null until setDelegate is called, and null again whenever null is passed to it.
     */
    private StorageChecker delegate;

    @Override
    public void setDelegate(final StorageChecker storageChecker) {
        delegate = storageChecker;
    }

    @Override
    public void remove(final String url) {
        // The local copy keeps the null check and the call on the same reference even if
        // setDelegate replaces the field in between.
        final StorageChecker checker = delegate;
        if (checker != null) {
            checker.remove(url);
        }
    }

    @Override
    public Single<Boolean> exists(final String url) {
        final StorageChecker checker = delegate;
        if (checker != null) {
            return checker.exists(url);
        }
        return Single.just(Boolean.FALSE);
    }
}
