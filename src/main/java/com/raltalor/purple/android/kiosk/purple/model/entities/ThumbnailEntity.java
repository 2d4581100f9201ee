/*
 * Stores one thumbnail record, with a kind and a URL, tied by issue_id and publication_id to an
 * issue and a publication. Deleting either parent row deletes the thumbnail by cascade. A unique
 * index over the two ids allows one thumbnail per issue and publication pair. SQLite treats nulls
 * as distinct in unique indexes, so rows with a null id are not limited by it. Values move in and
 * out through the ContentValues constructor and putValues with matching keys.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.UUID;

/**
 * A thumbnail image of an issue or a publication.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Entity(tableName = "thumbnails",
        indices = {
                @Index(value = {
                        "issue_id",
                        "publication_id"
                }, unique = true)
        },
        foreignKeys = {
        @ForeignKey(entity = Issue.class,
                parentColumns = "id",
                childColumns = "issue_id",
                onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = Publication.class,
                parentColumns = "id",
                childColumns = "publication_id",
                onDelete = ForeignKey.CASCADE)
})
public class ThumbnailEntity extends ValuesBase {

    // Primary key, filled with a random UUID by the no-argument constructor.
    @NonNull
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @PrimaryKey
    private String id;

    @ColumnInfo(name = "kind", typeAffinity = ColumnInfo.TEXT)
    private String kind;

    @ColumnInfo(name = "url", typeAffinity = ColumnInfo.TEXT)
    private String url;

    @ColumnInfo(name = "issue_id", index = true, typeAffinity = ColumnInfo.TEXT)
    private String issueId;

    @ColumnInfo(name = "publication_id", index = true, typeAffinity = ColumnInfo.TEXT)
    private String publicationId;

    public ThumbnailEntity() {
        super();
        id = UUID.randomUUID().toString();
    }

    // Reads the same keys putValues writes. The base class is built with its no-argument
    // constructor here, not from the map.
    public ThumbnailEntity(ContentValues values) {
        id = values.getAsString("id");
        kind = values.getAsString("kind");
        url = values.getAsString("url");
        issueId = values.getAsString("issue_id");
        publicationId = values.getAsString("publication_id");
    }

    // Writes the base class columns first, then this class's columns under the keys the
    // ContentValues constructor reads.
    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("id", id);
        values.put("kind", kind);
        values.put("url", url);
        values.put("issue_id", issueId);
        values.put("publication_id", publicationId);
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIssue(Issue issue) {
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    // Equality uses kind, url and issue id only. id and publication id are not compared, so two
    // rows with different ids can be equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailEntity that = (ThumbnailEntity) o;

        if (kind != null ? !kind.equals(that.kind) : that.kind != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return issueId != null ? issueId.equals(that.issueId) : that.issueId == null;

    }

    // Hashes the same three fields that equals compares, so equal thumbnails hash alike.
    @Override
    public int hashCode() {
        int result = kind != null ? kind.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (issueId != null ? issueId.hashCode() : 0);
        return result;
    }
}
