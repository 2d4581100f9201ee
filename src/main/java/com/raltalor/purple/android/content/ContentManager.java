package com.raltalor.purple.android.content;

import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Contract for content package storage, downloads and moves between storage paths. Long-running
 * work is exposed through RxJava types.
 */
public interface ContentManager {

    /**
     * Immutable progress snapshot emitted by moveContentPackages. inProgress has no getter; it
     * shows only through equals, hashCode and toString.
     */
    final class MoveOperation {
        private final boolean inProgress;
        private final boolean cleaning;
        private final int moved;
        private final int total;

        public MoveOperation(boolean inProgress, boolean cleaning, int moved, int total) {
            this.inProgress = inProgress;
            this.cleaning = cleaning;
            this.moved = moved;
            this.total = total;
        }

        public final boolean isCleaning() {
            return this.cleaning;
        }

        public final int getMoved() {
            return this.moved;
        }

        public final int getTotal() {
            return this.total;
        }

        /**
         * All four fields take part, so two snapshots with the same counts but a different
         * inProgress or cleaning flag are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof MoveOperation) {
                    MoveOperation other = (MoveOperation) o;
                    if (inProgress == other.inProgress && cleaning == other.cleaning && moved == other.moved
                            && total == other.total) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each boolean counts as 1 or 0 and is folded with factor 31. For example,
            // inProgress=true, cleaning=false, moved=2, total=5 gives 31, then 963, then 29858.
            // Overflow simply wraps.
            int result = (inProgress ? 1 : 0) * 31;
            result = (result + (cleaning ? 1 : 0)) * 31 + moved;
            return result * 31 + total;
        }

        @Override
        public String toString() {
            return "MoveOperation(inProgress=" + inProgress + ", cleaning=" + cleaning + ", moved=" + moved
                    + ", total=" + total + ")";
        }
    }

    /**
     * @return observes {@link PackageChange}s of the content packages
     */
    Observable<PackageChange> contentPackageChanges();

    /**
     * @return {@link List} of all {@link ContentPackage}s at given {@link StoragePath}
     */
    List<ContentPackage> getContentPackages(StoragePath storagePath);

    /**
     * @return all {@link StoragePath}s and observes changes to it.
     */
    Observable<StoragePath> getStoragePaths();

    /**
     * @return all writable or readable {@link StoragePath}s, currently available to store (download)
     * content to.
     */
    Observable<StoragePath> getAvailableStoragePaths();

    /**
     * @return Observes changes to {@link StoragePath}
     */
    Observable<StorageManager.StoragePathChange> storagePathChanges();

    /**
     * Retrieves an Optional StoragePath for the given id.
     *
     * @return Optional StoragePath
     */
    Single<Optional<StoragePath>> getStoragePath(String id);

    /**
     * Searches for the {@link StoragePath} where given {@link ContentPackage} is stored.
     *
     * @return {@link Optional} of {@link StoragePath} or {@link Optional#absent()} if not found.
     */
    Single<Optional<StoragePath>> getStoragePathForContentPackage(String id);

    /**
     * @return the internal {@link StoragePath}
     */
    Single<StoragePath> getInternalStoragePath();

    /**
     * @param contentPackage {@link ContentPackage} to store
     * @param localFolder    local {@link File} of the content package
     */
    Single<Boolean> addLocalContentPackage(StoragePath storagePath, ContentPackage contentPackage,
            File localFolder);

    /**
     * @return whether the given StoragePath is available
     */
    Single<Boolean> isStoragePathAvailable(StoragePath storagePath);

    /**
     * Starts download in the given location
     */
    void startDownload(StoragePath storagePath, ContentPackage contentPackage);

    /**
     * Cancels the download of the given content package version.
     */
    void cancelDownload(String contentId, int version);

    /**
     * Deletes a given package and version
     *
     * @param storagePath the package's {@link StoragePath}
     * @param contentId   the id of the {@link ContentPackage}
     * @param version     the version of the {@link ContentPackage}
     */
    void deleteVersionFromStoragePath(StoragePath storagePath, String contentId, int version);

    /**
     * Deletes a given package
     */
    Completable delete(String contentId);

    /**
     * Deletes a given package and version
     */
    Completable deleteVersion(String contentId, int version);

    /**
     * Deletes a given package and version.
     */
    Completable deleteVersion(String contentId, int version, boolean silent);

    /**
     * @return {@link ContentPackageState} of given {@link ContentPackage} at {@link StoragePath}.
     */
    ContentPackageState getContentPackageState(StoragePath storagePath, ContentPackage contentPackage);

    /**
     * @return {@link ContentPackageState} of given contentId / version.
     */
    ContentPackageState getContentPackageState(String contentId, int version);

    /**
     * @return all versions of ContentPackages with the given contentId, that match one of the
     * given ContentPackageStates.
     */
    Set<Integer> getContentPackageVersionsWithState(String contentId, ContentPackageState... contentPackageStates);

    /**
     * @return all versions of ContentPackages with the given contentId.
     */
    Set<Integer> getContentPackageVersions(String contentId);

    /**
     * Attach a {@link ContentManagerListener}.
     */
    void attachListener(ContentManagerListener listener);

    /**
     * Detach a {@link ContentManagerListener}.
     */
    void detachListener(ContentManagerListener listener);

    /**
     * Set the {@link DownloadPostProcessor}.
     */
    void setDownloadPostProcessor(DownloadPostProcessor downloadPostProcessor);

    /**
     * Reset the {@link ContentPackageState} of the given contentId / version.
     */
    void resetContentPackageState(String contentId, int version);

    /**
     * Move packages from one storagePath to another
     *
     * @param from         the {@link StoragePath} to move the packages from
     * @param to           the {@link StoragePath} to store the packages in
     * @param filterAction provided function to filter actual ContentPackages to move to given
     *                     StoragePath
     */
    Observable<MoveOperation> moveContentPackages(StoragePath from, StoragePath to, Function1<? super ContentPackage, Boolean> filterAction);

    /**
     * Maps a content id and version to a directory without any Rx wrapper, so the result is
     * available synchronously.
     */
    File getContentPackageDirectory(String contentId, int contentVersion);

    /**
     * @return the {@link Scheduler} that results are observed on
     */
    Scheduler getScheduler();
}
