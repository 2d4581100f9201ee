/*
 * Immutable value describing one storage location by id, absolute path string, type and byte
 * capacity. Gson reads each field under either its full name or a one-letter alternate. The
 * content manager derives every package directory from it through getDirectory. Equality and
 * hashing use the same three fields and leave out the capacity.
 */
package com.raltalor.purple.android.content;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A location (a volume's content directory) that content packages are stored in. The id is the
 * volume's UUID from its info.json; the path is kept as a string so the value serialises plainly
 * into storagepaths.json.
 */
public final class StoragePath implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        INTERNAL,
        EXTERNAL
    }

    /**
     * Each field loads under its full name or its one-letter alternate, so JSON written with
     * either key set still reads; Gson writes the full name.
     */
    @SerializedName(value = "id", alternate = "a")
    private final String id;
    @SerializedName(value = "path", alternate = "b")
    private final String path;
    @SerializedName(value = "type", alternate = "c")
    private final Type type;
    @SerializedName(value = "totalBytes", alternate = "d")
    private final long totalBytes;

    /**
     * Only the absolute path string is kept; getPath builds a new File from it on each call.
     */
    public StoragePath(String id, File path, Type type, long totalBytes) {
        this.id = id;
        this.path = path.getAbsolutePath();
        this.type = type;
        this.totalBytes = totalBytes;
    }

    /**
     * Kotlin default-argument form: bit 8 of the mask takes the total size of the volume instead of
     * the given totalBytes.
     */
    public StoragePath(String id, File path, Type type, long totalBytes, int mask, DefaultConstructorMarker marker) {
        // For example, mask 9 has the 8 bit set and takes path.getTotalSpace(), while mask 1 keeps
        // the totalBytes argument.
        this(id, path, type, (mask & 8) != 0 ? path.getTotalSpace() : totalBytes);
    }

    public String getId() {
        return id;
    }

    public File getPath() {
        return new File(path);
    }

    public Type getType() {
        return type;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * The directory holding the given version of a package: {@code <path>/<id>/<version>}.
     */
    public File getDirectory(ContentPackage contentPackage) {
        return getDirectory(contentPackage.getId(), contentPackage.getVersion());
    }

    public File getDirectory(String contentId, int version) {
        // For path /data/content, id "news" and version 3 this gives /data/content/news/3; the
        // directory is only named here, not created.
        return new File(new File(getPath(), contentId), String.valueOf(version));
    }

    /**
     * Identity is the id, the path and the type. The total size is left out: it is measured anew
     * on each start and must not split one volume into two entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StoragePath)) {
            return false;
        }
        StoragePath other = (StoragePath) o;
        return Objects.equals(id, other.id) && Objects.equals(path, other.path) && type == other.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so two values differing only in
        // totalBytes are the same key in a hash set or map.
        return Objects.hash(id, path, type);
    }

    @Override
    public String toString() {
        return "StoragePath(id=" + id + ", path=" + path + ", type=" + type + ", totalBytes=" + totalBytes + ")";
    }
}
