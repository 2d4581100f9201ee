/*
 * Holds a thumbnail's kind and url, both read from required attributes of a thumbnail element.
 * Simple fails to read an element missing either one and ignores unknown attributes. Value
 * equality covers both strings, and null matches only null.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "thumbnail", strict = false)
public class ThumbnailDto {

    public static final String KIND = "kind";

    public static final String URL = "url";

    @Attribute(name = KIND)
    protected String mKind;

    @Attribute(name = URL)
    protected String mUrl;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ThumbnailDto that = (ThumbnailDto) o;

        if (mKind != null ? !mKind.equals(that.mKind) : that.mKind != null) {
            return false;
        }
        return mUrl != null ? mUrl.equals(that.mUrl) : that.mUrl == null;
    }

    public String getKind() {
        return mKind;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, combined with multiplier 31 and null as 0, so equal
        // thumbnails share a hash.
        int result = mKind != null ? mKind.hashCode() : 0;
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        return result;
    }

    public void setKind(final String kind) {
        mKind = kind;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }
}
