/*
 * Immutable value describing one downloadable file. It is read from and written to JSON under
 * Gson's SerializedName names, and passed between Android components as a Parcelable. Instances
 * come from builder() or the package-private constructor. Equality and hashing cover all four
 * fields, so two entries are equal only when key, url, version and length all match.
 */
package com.raltalor.purple.android.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One file of a content package: where to download it from, its key (the name it is stored
 * under), its version and its expected length in bytes.
 */
public final class ContentFileEntry implements Parcelable {

    @SerializedName("key")
    private final String key;
    @SerializedName("url")
    private final String url;
    @SerializedName("version")
    private final int version;
    @SerializedName("contentLength")
    private final long contentLength;

    ContentFileEntry(String key, String url, int version, long contentLength) {
        this.key = key;
        this.url = url;
        this.version = version;
        this.contentLength = contentLength;
    }

    /**
     * CREATOR reads the fields in exactly the order writeToParcel writes them (key, url, version,
     * length); the two must change together, or the values land in the wrong fields.
     */
    public static final Creator<ContentFileEntry> CREATOR = new Creator<ContentFileEntry>() {
        @Override
        public ContentFileEntry createFromParcel(Parcel source) {
            return new ContentFileEntry(source.readString(), source.readString(), source.readInt(), source.readLong());
        }

        @Override
        public ContentFileEntry[] newArray(int size) {
            return new ContentFileEntry[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(url);
        dest.writeInt(version);
        dest.writeLong(contentLength);
    }

    public static ContentFileEntryBuilder builder() {
        return new ContentFileEntryBuilder();
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentFileEntry)) {
            return false;
        }
        ContentFileEntry other = (ContentFileEntry) o;
        return version == other.version && contentLength == other.contentLength && Objects.equals(key, other.key)
                && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, url, version, contentLength);
    }

    @Override
    public String toString() {
        return "ContentFileEntry(key=" + key + ", url=" + url + ", version=" + version + ", contentLength=" + contentLength + ")";
    }

    public static final class ContentFileEntryBuilder {
        private String key;
        private String url;
        /**
         * version and contentLength stay 0, and key and url stay null, unless their setters are
         * called.
         */
        private int version;
        private long contentLength;

        ContentFileEntryBuilder() {
        }

        public ContentFileEntryBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public ContentFileEntryBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ContentFileEntryBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ContentFileEntryBuilder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        /**
         * Each call makes a new entry from the current values, so one builder can produce several
         * entries that differ only in what was set between the calls.
         */
        public ContentFileEntry build() {
            return new ContentFileEntry(key, url, version, contentLength);
        }
    }
}
