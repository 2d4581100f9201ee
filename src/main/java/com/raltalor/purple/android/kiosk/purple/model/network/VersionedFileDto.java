/*
 * Holds the XML attributes of a versioned file: its content length, version and optional URL.
 * Subclasses inherit these attributes through Simple XML annotations. Equality and hashing compare
 * all three values. Setters assign the values directly, with no checks.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;

/**
 * This serves as a basis for objects that come from xml and represent a file that has a content
 * length and a version.
 */
public abstract class VersionedFileDto {

    public static final String CONTENT_LENGTH   = "contentLength";
    public static final String URL              = "url";
    public static final String VERSION          = "version";
    /**
     * contentLength and version are required by default, so input missing either is rejected
     * during parsing. url is optional and stays null when absent.
     */
    @Attribute(name = CONTENT_LENGTH)
    protected long             mContentLength;
    @Attribute(name = URL, required = false)
    protected String           mUrl;
    @Attribute(name = VERSION)
    protected int              mVersion;

    protected VersionedFileDto() {
        // empty on purpose
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The runtime classes must match, so two different subclasses with identical values are
        // never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final VersionedFileDto that = (VersionedFileDto) o;

        // The cheap primitive checks run first, before the null-safe URL comparison.
        if (mVersion != that.mVersion) {
            return false;
        }
        if (mContentLength != that.mContentLength) {
            return false;
        }
        return !(mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null);

    }

    public long getContentLength() {
        return mContentLength;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public int hashCode() {
        // Starts from the version and folds in the URL hash (0 when null), then the length split
        // into its upper and lower 32 bits. For example, version 1, a null url and length 0 give
        // 31 * 31 = 961.
        int result = mVersion;
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (int) (mContentLength ^ (mContentLength >>> 32));
        return result;
    }

    public void setContentLength(final long contentLength) {
        mContentLength = contentLength;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }

    public void setVersion(final int version) {
        mVersion = version;
    }

}
