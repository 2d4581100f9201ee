/*
 * Maps a contentBundle XML element onto VersionedFileDto plus two optional attributes, a bundle id
 * and a page count. With strict off, unknown attributes and elements are skipped. Equality and
 * hashing include the inherited fields through super.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "contentBundle", strict = false)
public class ContentBundleDto extends VersionedFileDto {

    public static final String CONTENT_BUNDLE_ID = "contentBundleId";

    public static final String NUMER_OF_PAGES = "numberOfPages";

    @Attribute(name = CONTENT_BUNDLE_ID, required = false)
    protected String mContentBundleId;

    /**
     * A primitive, so when the numberOfPages attribute is absent it stays 0.
     */
    @Attribute(name = NUMER_OF_PAGES, required = false)
    protected int mNumberOfPages;

    public String getContentBundleId() {
        return mContentBundleId;
    }

    public int getNumberOfPages() {
        return mNumberOfPages;
    }

    public void setContentBundleId(String contentBundleId) {
        this.mContentBundleId = contentBundleId;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.mNumberOfPages = numberOfPages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ContentBundleDto that = (ContentBundleDto) o;

        if (mNumberOfPages != that.mNumberOfPages) return false;
        return mContentBundleId != null ? mContentBundleId.equals(that.mContentBundleId) : that.mContentBundleId == null;

    }

    /**
     * Starts from the base hash and folds in the id and then the page count. For example, 12 pages
     * adds 12 after the running value is multiplied by 31.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mContentBundleId != null ? mContentBundleId.hashCode() : 0);
        result = 31 * result + mNumberOfPages;
        return result;
    }
}
