package com.raltalor.purple.android.content;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001:\u0001\u0014J\u000e\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003H&J\u000e\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00060\u0003H&J\u0016\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010\n\u001a\u00020\u0006H&J\u000e\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00060\u0003H&J\b\u0010\f\u001a\u00020\rH&J\u0016\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u000f0\b2\u0006\u0010\n\u001a\u00020\u0006H&J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\n\u001a\u00020\u0006H&J\u000e\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00130\u0003H&\u00a8\u0006\u0015",
        d2 = {"Lcom/raltalor/purple/android/content/StorageManager;", "", "changes", "Lio/reactivex/Observable;", "Lcom/raltalor/purple/android/content/StorageManager$StoragePathChange;", "getAvailableStoragePaths", "Lcom/raltalor/purple/android/content/StoragePath;", "getFreeSpace", "Lio/reactivex/Single;", "", "storagePath", "getStoragePaths", "initialize", "Lio/reactivex/Completable;", "isAvailable", "", "removeStoragePath", "", "storageState", "Lcom/raltalor/purple/android/content/InitializationState;", "StoragePathChange", "content-api_release"},
        mv = {1, 1, 16}
)
public interface StorageManager {

    Observable<StoragePath> getAvailableStoragePaths();

    Single<Boolean> isAvailable(StoragePath storagePath);

    Completable initialize();

    void removeStoragePath(StoragePath storagePath);

    Observable<StoragePath> getStoragePaths();

    Single<Long> getFreeSpace(StoragePath storagePath);

    Observable<StoragePathChange> changes();

    @Metadata(
            d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t",
            d2 = {"Lcom/raltalor/purple/android/content/StorageManager$StoragePathChange;", "", "()V", "Eject", "Mount", "Remove", "Lcom/raltalor/purple/android/content/StorageManager$StoragePathChange$Eject;", "Lcom/raltalor/purple/android/content/StorageManager$StoragePathChange$Remove;", "Lcom/raltalor/purple/android/content/StorageManager$StoragePathChange$Mount;", "content-api_release"},
            mv = {1, 1, 16}
    )
    abstract class StoragePathChange {
        private StoragePathChange() {
        }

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
                return path != null ? path.hashCode() : 0;
            }

            @Override
            public boolean equals(Object other) {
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
