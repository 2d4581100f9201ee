/*
 * Abstract base holding the columns shared by issue-like entities: sort index, version,
 * coming-soon flag, size, page count, publication date and tag-filter flag. It also holds lists of
 * content bundles and assets that are not stored in the row. It converts these to and from
 * ContentValues and adds them to the superclass's equality and hash. Its natural order puts the
 * newest publication date first, then the higher sort index, then display name ascending.
 * Subclasses supply the identifier, second display name and issue path, and may override the
 * downloadable, alias and paid defaults.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import com.google.common.collect.Lists;
import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class IssueBase extends ProductItem implements Comparable<IssueBase> {

    @ColumnInfo(name = "sort_index", typeAffinity = ColumnInfo.INTEGER)
    protected Integer sortIndex;

    @ColumnInfo(name = "version", typeAffinity = ColumnInfo.INTEGER)
    protected Integer version;

    @ColumnInfo(name = "coming_soon")
    protected Boolean comingSoon;

    @ColumnInfo(name = "content_length", typeAffinity = ColumnInfo.INTEGER)
    protected Long contentLength;

    @ColumnInfo(name = "number_of_pages", typeAffinity = ColumnInfo.INTEGER)
    protected Integer numberOfPages;

    @ColumnInfo(name = "publication_date", typeAffinity = ColumnInfo.INTEGER)
    protected Date publicationDate;

    @ColumnInfo(name = "filtered_by_tags")
    protected Boolean filteredByTags;

    /**
     * Not a column. Callers fill it through setContentBundles.
     */
    @Ignore
    protected List<ContentBundleEntity> contentBundles;

    @Ignore
    protected List<Asset> assets;

    /**
     * Starts every counter at 0, every flag at false and both lists empty. publicationDate stays
     * null until it is set.
     */
    public IssueBase() {
        sortIndex = 0;
        version = 0;
        comingSoon = false;
        contentLength = 0L;
        numberOfPages = 0;
        filteredByTags = false;
        contentBundles = new ArrayList<>();
        assets = new ArrayList<>();
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public abstract String getIdentifier();

    public int getVersion() {
        return version;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }

    public boolean isFilteredByTags() {
        return filteredByTags;
    }

    /**
     * Defaults for subclasses to override: not downloadable, no alias, not paid.
     */
    public boolean isDownloadable() {
        return false;
    }

    public abstract String getDisplayName2();

    public String getAlias() {
        return null;
    }

    public boolean isPaid() {
        return false;
    }

    public abstract String getIssuePath();

    @Override
    public void putValues(final ContentValues values) {
        super.putValues(values);
        values.put("sort_index", sortIndex);
        values.put("version", version);
        // Booleans are stored as 1 or 0.
        values.put("coming_soon", comingSoon ? 1 : 0);
        values.put("content_length", contentLength);
        // The date is stored as epoch milliseconds, or as an explicit null column when it is
        // unset.
        if (publicationDate != null) {
            values.put("publication_date", publicationDate.getTime());
        } else {
            values.putNull("publication_date");
        }
        values.put("number_of_pages", numberOfPages);
        values.put("filtered_by_tags", filteredByTags ? 1 : 0);
    }

    public void setNumberOfPages(final int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses the runtime class, so only instances of the same concrete subclass can be equal.
        // The content lists are not compared.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final IssueBase issueBase = (IssueBase) o;

        if (sortIndex != null ? !sortIndex.equals(issueBase.sortIndex) : issueBase.sortIndex != null) {
            return false;
        }
        if (version != null ? !version.equals(issueBase.version) : issueBase.version != null) {
            return false;
        }
        if (comingSoon != null ? !comingSoon.equals(issueBase.comingSoon) : issueBase.comingSoon != null) {
            return false;
        }
        if (contentLength != null ? !contentLength.equals(issueBase.contentLength) : issueBase.contentLength != null) {
            return false;
        }
        if (publicationDate != null ? !publicationDate.equals(issueBase.publicationDate) : issueBase.publicationDate != null) {
            return false;
        }
        if (numberOfPages != null ? !numberOfPages.equals(issueBase.numberOfPages) : issueBase.numberOfPages != null) {
            return false;
        }
        return filteredByTags != null ? filteredByTags.equals(issueBase.filteredByTags) : issueBase.filteredByTags == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (sortIndex != null ? sortIndex.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (comingSoon != null ? comingSoon.hashCode() : 0);
        result = 31 * result + (contentLength != null ? contentLength.hashCode() : 0);
        result = 31 * result + (publicationDate != null ? publicationDate.hashCode() : 0);
        result = 31 * result + (numberOfPages != null ? numberOfPages.hashCode() : 0);
        result = 31 * result + (filteredByTags != null ? filteredByTags.hashCode() : 0);
        return result;
    }

    public List<Asset> getAssets() {
        // Returns an unmodifiable snapshot, so callers can neither change nor later observe the
        // internal list.
        return Collections.unmodifiableList(new ArrayList<>(assets));
    }

    public List<ContentBundleEntity> getContentBundles() {
        return Collections.unmodifiableList(new ArrayList<>(contentBundles));
    }

    public List<IssueContent> getContent() {
        // Returns a new mutable list with all content bundles first, then all assets.
        return Lists.newArrayList(com.google.common.collect.Iterables.concat(contentBundles, assets));
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setFilteredByTags(boolean filteredByTags) {
        this.filteredByTags = filteredByTags;
    }

    public void setContentBundles(List<ContentBundleEntity> contentBundles) {
        // Copies the argument, so later changes to the caller's list do not reach this object.
        this.contentBundles = new ArrayList<>(contentBundles);
    }

    public void setAssets(List<Asset> assets) {
        this.assets = new ArrayList<>(assets);
    }

    public IssueBase(final ContentValues values) {
        super(values);
        contentBundles = new ArrayList<>();
        assets = new ArrayList<>();
        // Each missing entry takes its default. For example, values without "version" gives
        // version 0.
        sortIndex = ContentValuesReader.getIntOrDefault(values, "sort_index", 0);
        version = ContentValuesReader.getIntOrDefault(values, "version", 0);
        comingSoon = ContentValuesReader.getBooleanOrDefault(values, "coming_soon", false);
        contentLength = ContentValuesReader.getLongOrDefault(values, "content_length", 0);
        Long timestamp = values.getAsLong("publication_date");
        // A missing or null timestamp leaves the date null.
        publicationDate = timestamp != null ? new Date(timestamp) : null;
        numberOfPages = ContentValuesReader.getIntOrDefault(values, "number_of_pages", 0);
        filteredByTags = ContentValuesReader.getBooleanOrDefault(values, "filtered_by_tags", false);
    }

    @Override
    public int compareTo(final IssueBase otherIssue) {
        // Negating the date comparison puts newer issues first. For example, if A is dated March
        // and B January, Date.compareTo gives a positive value, which becomes negative, so A sorts
        // first. Both dates must be non-null.
        int val = publicationDate.compareTo(otherIssue.publicationDate);
        if (val != 0) {
            return -val;
        }
        // On equal dates the higher sort index sorts first. For example, 5 compared with 2 gives
        // 1, which becomes -1, so 5 comes first.
        val = sortIndex.compareTo(otherIssue.sortIndex);
        if (val != 0) {
            return -val;
        }
        // The final tie-break is ascending display name, which must be non-null on this object.
        return displayName.compareTo(otherIssue.displayName);
    }

    public void setSortIndex(final int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setComingSoon(final boolean comingSoon) {
        this.comingSoon = comingSoon;
    }

    public void setContentLength(final long contentLength) {
        this.contentLength = contentLength;
    }

    public void setPublicationDate(final Date publicationDate) {
        this.publicationDate = publicationDate;
    }

}
