/*
 * Implements StoragePathPackages.Factory by building a new StoragePathPackages for each path
 * passed, with no caching.
 */
package com.raltalor.purple.android.content.manager;

import com.raltalor.purple.android.content.StoragePath;

public final class ManagerFactory implements StoragePathPackages.Factory {
    @Override
    public StoragePathPackages create(StoragePath storagePath) {
        return new StoragePathPackages(storagePath);
    }
}
