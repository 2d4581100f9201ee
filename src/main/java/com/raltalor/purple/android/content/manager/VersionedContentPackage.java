/*
 * Keeps, for one content id, parallel maps keyed by version number: the package of each version,
 * its state and its list of files. addContentPackage is the only method that inserts a package,
 * and it also sets that version's state to UNAVAILABLE. State and files are set separately and may
 * exist for a version that has no package. removeVersion clears a version from all three maps. The
 * package reads and the duplicate check in addContentPackage hold the lock of the package map,
 * while state and file access rely only on the concurrent maps. The SerializedName annotations fix
 * the JSON keys Gson uses.
 */
package com.raltalor.purple.android.content.manager;

import com.google.gson.annotations.SerializedName;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Helper class which contains all versions of one given {@link ContentPackage}.
 */
public final class VersionedContentPackage {

    @SerializedName("contentId")
    private final String contentId;
    /**
     * Serialized under the key packageVersions, not under the field name, so renaming the field
     * keeps stored JSON readable but changing the annotation does not.
     */
    @SerializedName("packageVersions")
    private final ConcurrentMap<Integer, ContentPackage> versionedContentPackages;
    @SerializedName("versionStates")
    private final ConcurrentMap<Integer, ContentPackageState> versionStates;
    @SerializedName("versionFiles")
    private final ConcurrentMap<Integer, List<ContentPackageFile>> versionFiles;

    /**
     * Stores the given map instances by reference, so the caller's maps become the live state of
     * this object; each argument must be non-null or checkParameterIsNotNull throws.
     */
    public VersionedContentPackage(String contentId, ConcurrentMap<Integer, ContentPackage> versionedContentPackages, ConcurrentMap<Integer, ContentPackageState> versionStates, ConcurrentMap<Integer, List<ContentPackageFile>> versionFiles) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(versionedContentPackages, "versionedContentPackages");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(versionStates, "versionStates");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(versionFiles, "versionFiles");
        this.contentId = contentId;
        this.versionedContentPackages = versionedContentPackages;
        this.versionStates = versionStates;
        this.versionFiles = versionFiles;
    }

    public final String getContentId() {
        return this.contentId;
    }

    /**
     * Builds a new list from the current values while holding the map lock, so later changes to
     * this object do not show in the returned list; order follows the map's iteration order.
     */
    public final List<ContentPackage> getContentPackages() {
        List contentPackages;
        synchronized (this.versionedContentPackages) {
            contentPackages = kotlin.collections.CollectionsKt.toList(this.versionedContentPackages.values());
        }
        return contentPackages;
    }

    /**
     * Like getContentPackages, returns a separate set copied under the map lock rather than a live
     * key view.
     */
    public final Set<Integer> getVersionNumbers() {
        Set versionNumbers;
        synchronized (this.versionedContentPackages) {
            versionNumbers = kotlin.collections.CollectionsKt.toSet(this.versionedContentPackages.keySet());
        }
        return versionNumbers;
    }

    /**
     * Removes the version key from the package, state and file maps in turn; a map without that
     * key is left as it is. Afterwards getVersionState reports UNAVAILABLE and getVersionFiles an
     * empty list for that version.
     */
    public final void removeVersion(int versionNumber) {
        this.versionedContentPackages.remove(Integer.valueOf(versionNumber));
        this.versionStates.remove(Integer.valueOf(versionNumber));
        this.versionFiles.remove(Integer.valueOf(versionNumber));
    }

    // Each map whose bit is set in the mask is replaced by a new concurrent map.
    public VersionedContentPackage(String contentId, ConcurrentMap versionedContentPackages, ConcurrentMap versionStates, ConcurrentMap versionFiles, int mask, DefaultConstructorMarker marker) {
        // For example mask 6 (bits 2 and 4) gives fresh maps for packages and states while the
        // passed file map is kept; bit 1 is not read, so contentId is always passed through and
        // must still be non-null.
        this(contentId, (mask & 2) != 0 ? com.google.common.collect.Maps.<Integer, ContentPackage>newConcurrentMap() : versionedContentPackages, (mask & 4) != 0 ? com.google.common.collect.Maps.<Integer, ContentPackageState>newConcurrentMap() : versionStates, (mask & 8) != 0 ? com.google.common.collect.Maps.<Integer, List<ContentPackageFile>>newConcurrentMap() : versionFiles);
    }

    public final void addContentPackage(int versionNumber, ContentPackage contentPackage) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(contentPackage, "contentPackage");
        // Holding the map lock makes the containsKey check and the put one step for callers that
        // lock the same map, so two adds of the same version cannot both pass the check.
        synchronized (this.versionedContentPackages) {
            if (this.versionedContentPackages.containsKey(Integer.valueOf(versionNumber))) {
                throw new IllegalArgumentException("Version already added, please remove the version before adding a content package with this version");
            }
            this.versionedContentPackages.put(Integer.valueOf(versionNumber), contentPackage);
            // A newly added version starts as UNAVAILABLE, overwriting any state set earlier for
            // that number through setVersionState.
            this.versionStates.put(Integer.valueOf(versionNumber), ContentPackageState.UNAVAILABLE);
            Unit unit = Unit.INSTANCE;
        }
    }

    public final ContentPackageState getVersionState(int versionNumber) {
        ContentPackageState contentPackageState = this.versionStates.get(Integer.valueOf(versionNumber));
        // Unknown versions report UNAVAILABLE instead of null, the same state a freshly added
        // version gets.
        return contentPackageState != null ? contentPackageState : ContentPackageState.UNAVAILABLE;
    }

    /**
     * Returns null when no package was added under that version.
     */
    public final ContentPackage getContentPackage(int versionNumber) {
        ContentPackage contentPackage;
        synchronized (this.versionedContentPackages) {
            contentPackage = this.versionedContentPackages.get(Integer.valueOf(versionNumber));
        }
        return contentPackage;
    }

    public final void setVersionState(int versionNumber, ContentPackageState contentPackageState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(contentPackageState, "contentPackageState");
        // Stores the state even if no package exists for the version; a later addContentPackage
        // for it resets the state to UNAVAILABLE.
        this.versionStates.put(Integer.valueOf(versionNumber), contentPackageState);
    }

    public final List<ContentPackageFile> getVersionFiles(int versionNumber) {
        List<ContentPackageFile> list = this.versionFiles.get(Integer.valueOf(versionNumber));
        // Returns an empty list instead of null when no files were set for the version.
        return list != null ? list : kotlin.collections.CollectionsKt.emptyList();
    }

    public final void setVersionFiles(int versionNumber, List<ContentPackageFile> listOfFiles) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(listOfFiles, "listOfFiles");
        // Replaces any earlier list for the version with the passed list as it is.
        this.versionFiles.put(Integer.valueOf(versionNumber), listOfFiles);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VersionedContentPackage) {
                VersionedContentPackage other2 = (VersionedContentPackage) other;
                // Equal only when the content id and all three maps match entry by entry, so the
                // same packages stored under different version numbers do not compare equal.
                return kotlin.jvm.internal.Intrinsics.areEqual(this.contentId, other2.contentId) && kotlin.jvm.internal.Intrinsics.areEqual(this.versionedContentPackages, other2.versionedContentPackages) && kotlin.jvm.internal.Intrinsics.areEqual(this.versionStates, other2.versionStates) && kotlin.jvm.internal.Intrinsics.areEqual(this.versionFiles, other2.versionFiles);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.contentId;
        // Combines the four field hashes as ((id*31 + packages)*31 + states)*31 + files, covering
        // the same fields as equals; because the maps are mutable, the hash changes whenever a
        // version is added, removed or updated.
        int hash = (str != null ? str.hashCode() : 0) * 31;
        ConcurrentMap<Integer, ContentPackage> concurrentMap = this.versionedContentPackages;
        int hash2 = (hash + (concurrentMap != null ? concurrentMap.hashCode() : 0)) * 31;
        ConcurrentMap<Integer, ContentPackageState> concurrentMap2 = this.versionStates;
        int hash3 = (hash2 + (concurrentMap2 != null ? concurrentMap2.hashCode() : 0)) * 31;
        ConcurrentMap<Integer, List<ContentPackageFile>> concurrentMap3 = this.versionFiles;
        return hash3 + (concurrentMap3 != null ? concurrentMap3.hashCode() : 0);
    }

    public String toString() {
        return "VersionedContentPackage(contentId=" + this.contentId + ", versionedContentPackages=" + this.versionedContentPackages + ", versionStates=" + this.versionStates + ", versionFiles=" + this.versionFiles + ")";
    }
}
