/*
 * Abstract base holding the descriptive text columns of publication-like entities: display
 * description, display name, name, locale and a default thumbnail URL. It also holds a thumbnail
 * list that is not stored in the row. putValues writes these five columns after ValuesBase has
 * emptied the map, and the ContentValues constructor reads them back. Equality and hash use
 * exactly these five fields and ignore the thumbnails.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

public abstract class PublicationBase extends ValuesBase {

    @ColumnInfo(name = "display_description", typeAffinity = ColumnInfo.TEXT)
    protected String displayDescription;

    @ColumnInfo(name = "display_name", typeAffinity = ColumnInfo.TEXT)
    protected String displayName;

    @ColumnInfo(name = "name", typeAffinity = ColumnInfo.TEXT)
    protected String name;

    @ColumnInfo(name = "locale", typeAffinity = ColumnInfo.TEXT)
    protected String locale;

    @ColumnInfo(name = "thumbnail_url", typeAffinity = ColumnInfo.TEXT)
    protected String thumbnailUrl;

    /**
     * Not a column. The getter returns this live list, and setThumbnails stores the given
     * reference without copying it.
     */
    @Ignore
    protected List<ThumbnailEntity> thumbnails = new ArrayList<>();

    protected PublicationBase() {
    }

    @Override
    public void putValues(final ContentValues values) {
        // Must run first, because ValuesBase.putValues clears the map. Columns put before this
        // call would be dropped.
        super.putValues(values);
        values.put("display_description", displayDescription);
        values.put("display_name", displayName);
        values.put("name", name);
        values.put("locale", locale);
        values.put("thumbnail_url", thumbnailUrl);
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public void setThumbnailUrl(final String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses the runtime class, so instances of different subclasses are never equal. There is
        // no call to super, since ValuesBase holds no fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PublicationBase that = (PublicationBase) o;

        if (displayDescription != null ? !displayDescription.equals(that.displayDescription) : that.displayDescription != null) {
            return false;
        }
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) {
            return false;
        }
        return thumbnailUrl != null ? thumbnailUrl.equals(that.thumbnailUrl) : that.thumbnailUrl == null;

    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, combined with a multiplier of 31.
        int result = displayDescription != null ? displayDescription.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (thumbnailUrl != null ? thumbnailUrl.hashCode() : 0);
        return result;
    }

    public List<ThumbnailEntity> getThumbnails() {
        return thumbnails;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }

    public void setName(final String name) {
        this.name = name;
    }

    protected PublicationBase(final ContentValues values) {
        // The superclass rejects null values. Any key missing from the map leaves its field null.
        super(values);
        this.displayDescription = values.getAsString("display_description");
        this.displayName = values.getAsString("display_name");
        this.name = values.getAsString("name");
        this.locale = values.getAsString("locale");
        this.thumbnailUrl = values.getAsString("thumbnail_url");
    }

    public void setDisplayDescription(final String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public void setThumbnails(final List<ThumbnailEntity> thumbnails) {
        this.thumbnails = thumbnails;
    }

}
