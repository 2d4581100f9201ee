/*
 * Value object pairing a content package with a storage path. Equality and hash code both depend
 * on the two fields together, so two instances built from equal parts behave as the same key in
 * hash-based collections.
 */
package com.raltalor.purple.android.content.manager;

import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.StoragePath;

import kotlin.jvm.internal.Intrinsics;

public final class QueuedDownload {
    private final ContentPackage contentPackage;
    private final StoragePath storagePath;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof QueuedDownload) {
                QueuedDownload queuedDownload = (QueuedDownload) obj;
                // Equal only when both the storage path and the content package are equal by their
                // own equals.
                if (Intrinsics.areEqual(this.storagePath, queuedDownload.storagePath) && Intrinsics.areEqual(this.contentPackage, queuedDownload.contentPackage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the storagePath hash plus the contentPackage hash; for example,
        // hashes 2 and 5 give 67. A null field would count as 0, though the constructor rejects
        // nulls.
        StoragePath storagePath = this.storagePath;
        int i = 0;
        int hashCode = (storagePath != null ? storagePath.hashCode() : 0) * 31;
        ContentPackage contentPackage = this.contentPackage;
        if (contentPackage != null) {
            i = contentPackage.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "QueuedDownload(storagePath=" + this.storagePath + ", contentPackage=" + this.contentPackage + ")";
    }

    /**
     * Both arguments must be non-null, otherwise checkParameterIsNotNull throws.
     */
    public QueuedDownload(StoragePath storagePath, ContentPackage contentPackage) {
        Intrinsics.checkParameterIsNotNull(storagePath, "storagePath");
        Intrinsics.checkParameterIsNotNull(contentPackage, "contentPackage");
        this.storagePath = storagePath;
        this.contentPackage = contentPackage;
    }

    public final ContentPackage getContentPackage() {
        return this.contentPackage;
    }

    public final StoragePath getStoragePath() {
        return this.storagePath;
    }
}
