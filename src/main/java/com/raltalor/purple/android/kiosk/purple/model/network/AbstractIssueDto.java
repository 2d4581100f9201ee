/*
 * Base issue data read from XML by the Simple framework, layered on ProductDto. The annotated
 * fields take their values from the issue's attributes and from inline child element lists, and
 * subclasses inherit all of them. The two file lists are handed out in different ways: getAssets
 * and getContentBundles return read-only snapshots, while getContentBundlesAndAssets merges both
 * into one new list. Setters store list references exactly as given. equals and hashCode work from
 * the same nine fields declared here, so instances that compare equal also hash alike.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public abstract class AbstractIssueDto extends ProductDto {

    /**
     * XML attribute and element names; each constant feeds one of the annotations below.
     */
    public static final String INDEX = "index";

    public static final String VERSION = "version";

    public static final String COMING_SOON = "comingSoon";

    public static final String CONTENT_LENGTH = "contentLength";

    public static final String PUB_DATE = "pubDate";

    public static final String NUMBER_OF_PAGES = "numberOfPages";

    public static final String FILTERED_BY_TAGS = "filteredByTags";

    public static final String THUMBNAIL = "thumbnail";

    public static final String CONTENT_BUNDLE = "contentBundle";

    public static final String ASSET = "asset";

    /**
     * Optional attribute; when it is absent the field keeps Java's default of 0.
     */
    @Attribute(name = INDEX, required = false)
    protected int mIndex;

    /**
     * Required attribute: Simple fails to read an issue without it, so the initializer of 0 only
     * matters for instances built in code.
     */
    @Attribute(name = VERSION)
    protected int mVersion = 0;

    /**
     * Flag to indicate if this issue is coming soon or not.
     */
    @Attribute(name = COMING_SOON, required = false)
    protected boolean mComingSoon;

    /**
     * length of the complete issue
     */
    @Attribute(name = CONTENT_LENGTH)
    protected long mContentLength;

    /**
     * Date when this issue was published.
     */
    @Attribute(name = PUB_DATE, required = false)
    protected Date mPubDate;

    /**
     * Number of pages this issue consists of
     */
    @Attribute(name = NUMBER_OF_PAGES, required = false)
    protected int mNumberOfPages = 0;

    /**
     * Optional; absent means false.
     */
    @Attribute(name = FILTERED_BY_TAGS, required = false)
    private boolean mFilteredByTags;

    /**
     * Inline list: each contentBundle child element becomes one entry directly, with no wrapping
     * element, and with no such children the empty list from the initializer remains.
     */
    @ElementList(inline = true, name = CONTENT_BUNDLE, required = false,
            type = ContentBundleDto.class)
    protected List<ContentBundleDto> mContentBundles = new ArrayList<>();

    @ElementList(inline = true, name = ASSET, required = false, type = AssetDto.class)
    protected List<AssetDto> mAssets = new ArrayList<>();

    /**
     * Fixed to false here; the method is not final, so subclasses can override it to report their
     * own state.
     */
    public boolean isLockedContent() {
        return false;
    }

    public boolean isPaidContent() {
        return false;
    }

    /**
     * Compares primitives first, then the date and both lists null-safely; lists match only when
     * they hold equal elements in the same order.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AbstractIssueDto that = (AbstractIssueDto) o;

        if (mIndex != that.mIndex) {
            return false;
        }
        if (mVersion != that.mVersion) {
            return false;
        }
        if (mComingSoon != that.mComingSoon) {
            return false;
        }
        if (mContentLength != that.mContentLength) {
            return false;
        }
        if (mNumberOfPages != that.mNumberOfPages) {
            return false;
        }
        if (mFilteredByTags != that.mFilteredByTags) {
            return false;
        }
        // Two null dates count as equal; a null and a non-null date do not.
        if (mPubDate != null ? !mPubDate.equals(that.mPubDate) : that.mPubDate != null) {
            return false;
        }
        if (mContentBundles != null ? !mContentBundles.equals(that.mContentBundles) : that.mContentBundles != null) {
            return false;
        }
        return mAssets != null ? mAssets.equals(that.mAssets) : that.mAssets == null;

    }

    public List<AssetDto> getAssets() {
        // Copies before wrapping, so the caller cannot modify the result and later changes to
        // mAssets do not show through it; a null list stored by setAssets makes the copy throw
        // NullPointerException.
        return Collections.unmodifiableList(new ArrayList<>(mAssets));
    }

    public List<ContentBundleDto> getContentBundles() {
        return Collections.unmodifiableList(new ArrayList<>(mContentBundles));
    }

    /**
     * Provides access to all resources: the content bundles followed by the assets.
     * For accessing files of a certain type, please use {@link #getContentBundles()} or
     * {@link #getAssets()}
     *
     * @return list with all content bundles and assets
     */
    public List<VersionedFileDto> getContentBundlesAndAssets() {
        // Iterables.concat gives a lazy view, and newArrayList copies it into a fresh mutable
        // list, bundles first; for example two bundles and one asset give three elements, the
        // asset last.
        return Lists.newArrayList(Iterables.concat(mContentBundles, mAssets));
    }

    public long getContentLength() {
        return mContentLength;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getNumberOfPages() {
        return mNumberOfPages;
    }

    public Date getPubDate() {
        return mPubDate;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public int hashCode() {
        // Starts from the index and mixes in each field with multiplier 31, in the same fields as
        // equals, with null objects counting as 0.
        int result = mIndex;
        result = 31 * result + mVersion;
        result = 31 * result + (mComingSoon ? 1 : 0);
        // Folds the 64-bit length into 32 bits by xor-ing its high and low halves, e.g. 4294967298
        // (high 1, low 2) contributes 3.
        result = 31 * result + (int) (mContentLength ^ (mContentLength >>> 32));
        result = 31 * result + (mPubDate != null ? mPubDate.hashCode() : 0);
        result = 31 * result + mNumberOfPages;
        result = 31 * result + (mFilteredByTags ? 1 : 0);
        result = 31 * result + (mContentBundles != null ? mContentBundles.hashCode() : 0);
        result = 31 * result + (mAssets != null ? mAssets.hashCode() : 0);
        return result;
    }

    public boolean isComingSoon() {
        return mComingSoon;
    }

    public boolean isFilteredByTags() {
        return mFilteredByTags;
    }

    public void setAssets(final List<AssetDto> assets) {
        // Keeps the caller's list itself, so the caller's later changes affect this issue's
        // equality, hash and snapshots.
        mAssets = assets;
    }

    public void setComingSoon(final boolean comingSoon) {
        mComingSoon = comingSoon;
    }

    public void setContentBundles(final List<ContentBundleDto> contentBundles) {
        mContentBundles = contentBundles;
    }

    public void setContentLength(final long contentLength) {
        mContentLength = contentLength;
    }

    public void setFilteredByTags(final boolean filteredByTags) {
        mFilteredByTags = filteredByTags;
    }

    public void setIndex(final int index) {
        mIndex = index;
    }

    public void setNumberOfPages(final int numberOfPages) {
        mNumberOfPages = numberOfPages;
    }

    public void setPubDate(final Date pubDate) {
        mPubDate = pubDate;
    }

    public void setVersion(final int version) {
        mVersion = version;
    }
}
