/*
 * Room entity for a content bundle row that belongs to an issue, a preview issue or a promo
 * content, and is deleted along with that parent. It also round-trips through ContentValues:
 * putValues writes the base columns and then its own, and the ContentValues constructor reads them
 * back, so both sides must use the same column names. The unique index over the three parent ids
 * applies alongside the indices inherited from IssueContent.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;

import java.util.UUID;

/**
 * Description of a content bundle within a Purple publication.
 */
@Entity(tableName = "content_bundles",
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
public class ContentBundleEntity extends IssueContent {

    // The initializer applies to both constructors, so the page count defaults to 0 when nothing
    // sets it.
    @ColumnInfo(name = "number_of_pages", typeAffinity = ColumnInfo.INTEGER)
    protected Integer numberOfPages = 0;

    // The primary key is also what getKey returns, and it takes part in equals and hashCode, so
    // changing it with setBundleId changes the entity's identity.
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @PrimaryKey
    @NonNull
    protected String bundleId;

    public ContentBundleEntity() {
        // A new bundle gets a random UUID as its key; the ContentValues constructor overwrites it
        // with the stored "id".
        bundleId = UUID.randomUUID().toString();
    }

    @Override
    public void putValues(ContentValues values) {
        // The base columns are written first, because the base call clears the map.
        super.putValues(values);
        // These keys must match the @ColumnInfo names and the keys that the ContentValues
        // constructor reads.
        values.put("id", bundleId);
        values.put("number_of_pages", numberOfPages);
    }

    // The parameter is a primitive int, so this setter never sets the boxed field to null.
    public void setNumberOfPages(final int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    @Override
    public String getKey() {
        // Returns the row's primary key, so two bundles share a key only when their id columns
        // match.
        return bundleId;
    }

    /**
     * The catalogue gives bundles no order of their own: all share index 0, so a sort by index
     * keeps the catalogue's order.
     */
    public int getSortIndex() {
        return 0;
    }

    // Replaces the UUID assigned by the no-argument constructor; the column is marked non-null.
    public void setBundleId(final String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only exact ContentBundleEntity instances compare equal; subclasses are excluded.
        if (o == null || ContentBundleEntity.class != o.getClass()) {
            return false;
        }
        // The base fields are compared first, so bundles with the same id but different
        // IssueContent data are not equal.
        if (!super.equals(o)) {
            return false;
        }

        final ContentBundleEntity that = (ContentBundleEntity) o;

        // bundleId is dereferenced directly, so a bundle loaded without an "id" value throws here
        // and in hashCode.
        if (!bundleId.equals(that.bundleId)) {
            return false;
        }
        // Page counts are compared by value, and two null counts also count as equal.
        return numberOfPages != null ? numberOfPages.equals(that.numberOfPages) : that.numberOfPages == null;

    }

    @Override
    public int hashCode() {
        // Starts from the base hash and mixes in the same fields that equals compares, so equal
        // bundles hash alike.
        int result = super.hashCode();
        result = 31 * result + bundleId.hashCode();
        result = 31 * result + (numberOfPages != null ? numberOfPages.hashCode() : 0);
        return result;
    }

    // Returns the count unboxed; it is 0 unless a setter or the stored column supplied another
    // value.
    public int getNumberOfPages() {
        return numberOfPages;
    }

    public ContentBundleEntity(final ContentValues values) {
        super(values);
        // This is null if the values lack "id", despite the column being non-null.
        this.bundleId = values.getAsString("id");
        // The page count is read through ContentValuesReader with 0 as the fallback, the same
        // default that the field initializer gives.
        this.numberOfPages = ContentValuesReader.getIntOrDefault(values, "number_of_pages", 0);
    }
}
