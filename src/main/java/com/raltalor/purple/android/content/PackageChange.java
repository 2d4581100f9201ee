/*
 * Describes a change to the packages on one storage path, as emitted by
 * ContentManager.contentPackageChanges: either packages were added or removed. Each variant holds
 * the storage path and the list of affected packages, and compares by value, so two changes of the
 * same kind with equal path and equal list are equal and hash the same.
 */
package com.raltalor.purple.android.content;

import java.util.List;
import java.util.Objects;

public abstract class PackageChange {
    /**
     * Because the constructor is private, only the nested classes can extend PackageChange, and
     * both are final, so PackagesAdded and PackagesRemoved are the only cases a caller must
     * handle.
     */
    private PackageChange() {
    }

    public final static class PackagesAdded extends PackageChange {

        private final StoragePath storagePath;
        private final List<ContentPackage> packages;

        public PackagesAdded(StoragePath storagePath, List<ContentPackage> packages) {
            super();
            this.storagePath = storagePath;
            // The list reference is kept as given, so later edits to the caller's list show up in
            // getPackages and equals.
            this.packages = packages;
        }

        public final List<ContentPackage> getPackages() {
            return this.packages;
        }

        public final StoragePath getStoragePath() {
            return this.storagePath;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof PackagesAdded) {
                    PackagesAdded other = (PackagesAdded) o;
                    // Null-safe comparison; list equality goes element by element in order, so the
                    // same packages in another order are unequal.
                    if (Objects.equals(storagePath, other.storagePath) && Objects.equals(packages, other.packages)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: path hash 7 and list hash 3 give 7*31+3 = 220; a null field counts as 0.
            int result = (storagePath != null ? storagePath.hashCode() : 0) * 31;
            return result + (packages != null ? packages.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "PackagesAdded(storagePath=" + storagePath + ", packages=" + packages + ")";
        }

    }

    public final static class PackagesRemoved extends PackageChange {

        private final StoragePath storagePath;
        private final List<ContentPackage> packages;

        public PackagesRemoved(StoragePath storagePath, List<ContentPackage> packages) {
            super();
            this.storagePath = storagePath;
            this.packages = packages;
        }

        public final List<ContentPackage> getPackages() {
            return this.packages;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                // The instanceof check means a removal never equals an addition, even with the
                // same path and packages.
                if (o instanceof PackagesRemoved) {
                    PackagesRemoved other = (PackagesRemoved) o;
                    if (Objects.equals(storagePath, other.storagePath) && Objects.equals(packages, other.packages)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (storagePath != null ? storagePath.hashCode() : 0) * 31;
            return result + (packages != null ? packages.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "PackagesRemoved(storagePath=" + storagePath + ", packages=" + packages + ")";
        }

    }
}
