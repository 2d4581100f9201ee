/*
 * Keeps the table-of-contents settings for a publication in the toc_settings table. The
 * publication id is both the primary key and the foreign key. So each publication has at most one
 * settings row, and the row is deleted with its publication. Page labels start on and the style
 * starts as SMALL. The ContentValues constructor and putValues copy the same three columns.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import java.util.UUID;

/**
 * TocSettings represent the per publication TOC settings.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Entity(tableName = "toc_settings", foreignKeys = {
        @ForeignKey(entity = Publication.class,
                parentColumns = "id",
                childColumns = "publication_id",
                onDelete = ForeignKey.CASCADE)
})
public class TocSettingsEntity extends ValuesBase {

    // Stored as 1 or 0. When read back through ContentValuesReader, true is the default given.
    @ColumnInfo(name = "page_labels_enabled")
    private Boolean pageLabelsEnabled = true;

    @ColumnInfo(name = "style", typeAffinity = ColumnInfo.TEXT)
    private TocStyle style = TocStyle.SMALL;

    // The no-argument constructor fills this with a random UUID, so setPublicationId must be
    // called to point the row at a real publication.
    @NonNull
    @ColumnInfo(name = "publication_id", typeAffinity = ColumnInfo.TEXT)
    @PrimaryKey
    private String publicationId;

    public TocSettingsEntity() {
        super();
        publicationId = UUID.randomUUID().toString();
    }

    // Builds the entity from a map with the same keys putValues writes; the style text goes
    // through TocStyle.fromValue.
    public TocSettingsEntity(ContentValues values) {
        pageLabelsEnabled = ContentValuesReader.getBooleanOrDefault(values, "page_labels_enabled", true);
        style = TocStyle.fromValue(values.getAsString("style"));
        publicationId = values.getAsString("publication_id");
    }

    // style must be non-null, since its text form comes from getStyle. For example,
    // pageLabelsEnabled true is written as 1.
    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("page_labels_enabled", pageLabelsEnabled ? 1 : 0);
        values.put("style", style.getStyle());
        values.put("publication_id", publicationId);
    }

    public boolean isPageLabelsEnabled() {
        return pageLabelsEnabled;
    }

    public void setPageLabelsEnabled(boolean pageLabelsEnabled) {
        this.pageLabelsEnabled = pageLabelsEnabled;
    }

    public TocStyle getStyle() {
        return style;
    }

    public void setStyle(TocStyle style) {
        this.style = style;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    // Compares all three stored fields. publicationId is dereferenced, so it must not be null.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TocSettingsEntity that = (TocSettingsEntity) o;

        if (!publicationId.equals(that.publicationId)) return false;
        if (pageLabelsEnabled != null ? !pageLabelsEnabled.equals(that.pageLabelsEnabled) : that.pageLabelsEnabled != null)
            return false;
        return style == that.style;

    }

    @Override
    public int hashCode() {
        int result = publicationId.hashCode();
        result = 31 * result + (pageLabelsEnabled != null ? pageLabelsEnabled.hashCode() : 0);
        result = 31 * result + (style != null ? style.hashCode() : 0);
        return result;
    }
}
