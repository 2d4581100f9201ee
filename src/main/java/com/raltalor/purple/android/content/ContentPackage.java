/*
 * Immutable value for one version of a content package. It is built with its builder, stored as
 * JSON under Gson's SerializedName names and passed between components as a Parcelable. The file
 * entries are always handed out as an unmodifiable view or an empty list. Equality, hashing,
 * parceling and the size total all go through that getter, so a null list behaves like an empty
 * one. Channel items count as protected, and the title falls back to the key.
 */
package com.raltalor.purple.android.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One version of a downloadable content package: its id, key and version and the files it is made
 * of. Built with {@link #builder()}; stored as JSON in the package list of a storage path.
 */
public final class ContentPackage implements Parcelable {

    @SerializedName("id")
    private final String id;
    @SerializedName("key")
    private final String key;
    @SerializedName("version")
    private final int version;
    @SerializedName("title")
    private final String title;
    @SerializedName("channelItem")
    private final boolean channelItem;
    /**
     * May be null when JSON without fileEntries is read; every reader goes through getFileEntries,
     * which turns that into an empty list.
     */
    @SerializedName("fileEntries")
    private final List<ContentFileEntry> fileEntries;

    ContentPackage(String id, String key, int version, String title, boolean channelItem, List<ContentFileEntry> fileEntries) {
        this.id = id;
        this.key = key;
        this.version = version;
        this.title = title;
        this.channelItem = channelItem;
        this.fileEntries = fileEntries;
    }

    public static final Creator<ContentPackage> CREATOR = new Creator<ContentPackage>() {
        @Override
        public ContentPackage createFromParcel(Parcel source) {
            String id = source.readString();
            String key = source.readString();
            int version = source.readInt();
            String title = source.readString();
            // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
            boolean channelItem = source.readInt() != 0;
            // readTypedList fills the list it is given, so a fresh ArrayList is passed; the fields
            // are read in the same order writeToParcel writes them.
            List<ContentFileEntry> fileEntries = new ArrayList<>();
            source.readTypedList(fileEntries, ContentFileEntry.CREATOR);
            return new ContentPackage(id, key, version, title, channelItem, fileEntries);
        }

        @Override
        public ContentPackage[] newArray(int size) {
            return new ContentPackage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeInt(version);
        dest.writeString(title);
        dest.writeInt(channelItem ? 1 : 0);
        // Writes through getFileEntries, so a null list is parceled as empty and comes back as an
        // empty ArrayList.
        dest.writeTypedList(getFileEntries());
    }

    public static ContentPackageBuilder builder() {
        return new ContentPackageBuilder();
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The title shown for the package, for example in the download notification; the key when no
     * title was given.
     */
    public String getTitle() {
        // Example: a package with key "news" and no title shows "news".
        return title != null ? title : key;
    }

    public boolean isChannelItem() {
        return channelItem;
    }

    /**
     * Channel items are loaded and removed by their channel, so the user's bulk actions (delete
     * all, move to another storage) leave them alone.
     */
    public boolean isProtected() {
        return channelItem;
    }

    public List<ContentFileEntry> getFileEntries() {
        // The view wraps the stored list without copying it; since build already gives each
        // package its own copy, the builder cannot change a package once it is built.
        return fileEntries != null ? Collections.unmodifiableList(fileEntries) : Collections.emptyList();
    }

    /**
     * The sum of the expected lengths of all files.
     */
    public long getSizeInBytes() {
        // Example: files of 1000 and 2500 bytes give 3500, and an empty or missing list gives 0.
        // The long sum holds totals beyond the int range.
        long size = 0L;
        for (ContentFileEntry entry : getFileEntries()) {
            size += entry.getContentLength();
        }
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentPackage)) {
            return false;
        }
        ContentPackage other = (ContentPackage) o;
        // Compares the stored title, not getTitle, so a package with a null title differs from one
        // whose title equals its key; the file lists are compared element by element, in order,
        // and hashCode uses the same fields.
        return version == other.version && channelItem == other.channelItem && Objects.equals(id, other.id)
                && Objects.equals(key, other.key) && Objects.equals(title, other.title)
                && Objects.equals(getFileEntries(), other.getFileEntries());
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, key, version, title, channelItem, getFileEntries());
    }

    @Override
    public String toString() {
        // Gives only the number of files, not the entries themselves.
        return "ContentPackage(id=" + id + ", version=" + version + ", key=" + key + ", files=" + getFileEntries().size() + ")";
    }

    public static final class ContentPackageBuilder {
        private String id;
        private String key;
        private int version;
        private String title;
        private boolean channelItem;
        /**
         * Final list that addFileEntry appends to; entries keep the order in which they were
         * added, and duplicates are kept.
         */
        private final List<ContentFileEntry> fileEntries = new ArrayList<>();

        ContentPackageBuilder() {
        }

        public ContentPackageBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public ContentPackageBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public ContentPackageBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ContentPackageBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ContentPackageBuilder setChannelItem(boolean channelItem) {
            this.channelItem = channelItem;
            return this;
        }

        public ContentPackageBuilder addFileEntry(ContentFileEntry fileEntry) {
            this.fileEntries.add(fileEntry);
            return this;
        }

        public ContentPackage build() {
            // Copies the list built up so far, so entries added to the builder after build do not
            // appear in packages already built.
            return new ContentPackage(id, key, version, title, channelItem, new ArrayList<>(fileEntries));
        }
    }
}
