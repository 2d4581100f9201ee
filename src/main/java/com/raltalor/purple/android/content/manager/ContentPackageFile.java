/*
 * Immutable value describing one file in a content package (its path, size and FileType) that Gson
 * maps to and from JSON. When parsing, each field accepts either its full key or a one-letter
 * alternate; when writing, Gson uses the full key. Equality and hashing cover all three fields.
 */
package com.raltalor.purple.android.content.manager;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ContentPackageFile {
    @SerializedName(
            value = "path",
            alternate = {"a"}
    )
    private final String path;
    @SerializedName(
            value = "size",
            alternate = {"b"}
    )
    private final long size;
    @SerializedName(
            value = "type",
            alternate = {"c"}
    )
    private final FileType type;

    public final String getPath() {
        return this.path;
    }

    public final long getSize() {
        return this.size;
    }

    public final FileType getType() {
        return this.type;
    }

    public ContentPackageFile(String path, long size, FileType type) {
        super();
        this.path = path;
        this.size = size;
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = (new StringBuilder("ContentPackageFile(path=")).append(this.path).append(", size=").append(this.size).append(", type=");
        return builder.append((Object) this.type).append(")").toString();
    }

    @Override
    public int hashCode() {
        String path = this.path;
        // Folds the long size into an int by XORing its high and low halves, then combines fields
        // with multiplier 31; e.g. null path, size 5, null type gives (0*31+5)*31+0 = 155.
        int result = ((path != null ? path.hashCode() : 0) * 31 + (int) (this.size ^ this.size >>> 32)) * 31;
        FileType type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ContentPackageFile) {
                ContentPackageFile file = (ContentPackageFile) other;
                // All three fields must match; areEqual treats two nulls as equal, so files with a
                // missing path or type can still compare equal.
                if (Intrinsics.areEqual(this.path, file.path) && this.size == file.size && Intrinsics.areEqual(this.type, file.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
