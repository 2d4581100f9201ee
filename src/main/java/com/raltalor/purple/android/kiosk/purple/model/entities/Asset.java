/*
 * Room entity for a content asset row that can be linked to an issue, a preview issue or a promo
 * content, and deleting any of those parents deletes its linked assets. A random UUID string is
 * its primary key, and that same value is used by getKey, equals and hashCode. The ContentValues
 * constructor and putValues convert the row in both directions using the "id" column.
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
 * Description of an asset within a Purple publication.
 */
@Entity(tableName = "assets",
        foreignKeys = {
                @ForeignKey(
                        entity = Issue.class,
                        parentColumns = "id",
                        childColumns = "issue_id",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = PreviewIssue.class,
                        parentColumns = "id",
                        childColumns = "preview_issue_id",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = PromoContent.class,
                        parentColumns = "id",
                        childColumns = "promo_content_id",
                        onDelete = ForeignKey.CASCADE)},
        indices = {
                @Index(value = {"issue_id", "preview_issue_id", "promo_content_id"}, unique = true)},
        inheritSuperIndices = true)
public class Asset extends IssueContent {

    // Primary key. The no-arg constructor fills it, and setAssetId or the ContentValues
    // constructor can replace it.
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @PrimaryKey
    @NonNull
    protected String assetId;

    public Asset() {
        // Each new asset gets a fresh random id, so two new instances are never equal until one id
        // is set to match the other.
        assetId = UUID.randomUUID().toString();
    }

    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        // Runs after the inherited columns are written, so the row's id is not lost when the
        // parent chain prepares the map. The key is "id", the same key the ContentValues
        // constructor reads.
        values.put("id", assetId);
    }

    @Override
    public String getKey() {
        return assetId;
    }

    public void setAssetId(final String assetId) {
        this.assetId = assetId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Compares the exact class, so a subclass instance never equals an Asset. Only assetId
        // decides equality, and other inherited fields are ignored.
        if (o == null || Asset.class != o.getClass()) {
            return false;
        }
        final Asset asset = (Asset) o;
        return assetId != null ? assetId.equals(asset.assetId) : asset.assetId == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0.
        return assetId != null ? assetId.hashCode() : 0;
    }

    public Asset(final ContentValues values) {
        super(values);
        // If values has no "id" entry, the id is left null.
        this.assetId = values.getAsString("id");
    }
}
