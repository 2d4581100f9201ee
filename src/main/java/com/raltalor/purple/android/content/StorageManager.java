/*
 * Declares the contract for tracking storage locations as reactive streams: listing paths,
 * checking whether one is usable, reading its free space, dropping one, and an initialization step
 * that completes with no value. Changes to the set of paths arrive on a separate stream as
 * StoragePathChange values, each wrapping one StoragePath in a Mount, Eject or Remove event. These
 * events compare and hash by their wrapped path alone, so subscribers can match or de-duplicate
 * them in collections.
 */
package com.raltalor.purple.android.content;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface StorageManager {

    Observable<StoragePath> getAvailableStoragePaths();

    /**
     * As a Single, this answers once for the given path, or fails, rather than following the path
     * over time; changes() carries later mounts and ejects.
     */
    Single<Boolean> isAvailable(StoragePath storagePath);

    Completable initialize();

    /**
     * Unlike the other operations here, this returns nothing to subscribe to, so the caller gets
     * no completion or error signal from the call itself.
     */
    void removeStoragePath(StoragePath storagePath);

    Observable<StoragePath> getStoragePaths();

    /**
     * Yields one Long for the given path, or an error, as with any Single.
     */
    Single<Long> getFreeSpace(StoragePath storagePath);

    Observable<StoragePathChange> changes();

    /**
     * Base of the change events; it holds no state itself, and each of its three final subclasses
     * carries the single StoragePath the event concerns.
     */
    abstract class StoragePathChange {
        private StoragePathChange() {
        }

        /**
         * The marker is ignored; every subclass below passes null here, and the call just forwards
         * to the private constructor.
         */
        public StoragePathChange(DefaultConstructorMarker marker) {
            this();
        }

        public static final class Eject extends StoragePathChange {
            private final StoragePath storagePath;

            public final StoragePath getStoragePath() {
                return this.storagePath;
            }

            public Eject(StoragePath storagePath) {
                super((DefaultConstructorMarker) null);
                this.storagePath = storagePath;
            }

            @Override
            public String toString() {
                return "Eject(storagePath=" + this.storagePath + ")";
            }

            @Override
            public int hashCode() {
                StoragePath path = this.storagePath;
                // A null path hashes to 0, which stays consistent with areEqual treating two null
                // paths as equal.
                return path != null ? path.hashCode() : 0;
            }

            @Override
            public boolean equals(Object other) {
                // Identity short-circuits to true; otherwise the other object must itself be an
                // Eject, so Eject(p) never equals Mount(p) even though both hash to p's hash code.
                if (this != other) {
                    if (other instanceof Eject) {
                        Eject eject = (Eject) other;
                        if (Intrinsics.areEqual(this.storagePath, eject.storagePath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }

        public static final class Mount extends StoragePathChange {
            private final StoragePath storagePath;

            public final StoragePath getStoragePath() {
                return this.storagePath;
            }

            public Mount(StoragePath storagePath) {
                super((DefaultConstructorMarker) null);
                this.storagePath = storagePath;
            }

            @Override
            public String toString() {
                return "Mount(storagePath=" + this.storagePath + ")";
            }

            @Override
            public int hashCode() {
                StoragePath path = this.storagePath;
                return path != null ? path.hashCode() : 0;
            }

            @Override
            public boolean equals(Object other) {
                // Same rule as Eject: only another Mount with an equal, possibly null, path is
                // equal.
                if (this != other) {
                    if (other instanceof Mount) {
                        Mount mount = (Mount) other;
                        if (Intrinsics.areEqual(this.storagePath, mount.storagePath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }

        public static final class Remove extends StoragePathChange {
            private final StoragePath storagePath;

            public final StoragePath getStoragePath() {
                return this.storagePath;
            }

            public Remove(StoragePath storagePath) {
                super((DefaultConstructorMarker) null);
                this.storagePath = storagePath;
            }

            @Override
            public String toString() {
                return "Remove(storagePath=" + this.storagePath + ")";
            }

            @Override
            public int hashCode() {
                StoragePath path = this.storagePath;
                return path != null ? path.hashCode() : 0;
            }

            @Override
            public boolean equals(Object other) {
                // Same rule again: only another Remove with an equal, possibly null, path is
                // equal.
                if (this != other) {
                    if (other instanceof Remove) {
                        Remove remove = (Remove) other;
                        if (Intrinsics.areEqual(this.storagePath, remove.storagePath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }
    }
}
