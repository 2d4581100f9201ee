/*
 * Holds a publication's page-label flag and table of contents style, read from optional attributes
 * of a tocSettings element. Absent attributes leave false and null. Instances compare and hash by
 * both fields.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class which represents the table of contents settings of a publication.
 *
 * The information contained is whether page labels are enabled and the style of the
 * table of contents.
 */
@Root(name = "tocSettings", strict = false)
public class TocSettingsDto {

    public static final String TOC_PAGE_LABELS_ENABLED = "pageLabelsEnabled";

    public static final String TOC_STYLE = "style";

    @Attribute(name = TOC_PAGE_LABELS_ENABLED, required = false)
    protected boolean mTocPageLabelsEnabled;

    @Attribute(name = TOC_STYLE, required = false)
    protected TocStyle mTocStyle;

    /**
     * Lets code in this package or subclasses build preset settings in one step, as PublicationDto
     * does for its default of labels on and small style.
     */
    protected TocSettingsDto(final boolean pageLabelsEnabled, final TocStyle tocStyle) {
        mTocPageLabelsEnabled = pageLabelsEnabled;
        mTocStyle = tocStyle;
    }

    // required by Simple
    public TocSettingsDto() {}

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TocSettingsDto that = (TocSettingsDto) o;

        if (mTocPageLabelsEnabled != that.mTocPageLabelsEnabled) {
            return false;
        }
        // Style is compared by reference identity, so two null styles match.
        return mTocStyle == that.mTocStyle;

    }

    public TocStyle getTocStyle() {
        return mTocStyle;
    }

    @Override
    public int hashCode() {
        // Enabled page labels contribute 1 and disabled ones 0, and the style hash is then mixed
        // in with 31; for example, enabled with a null style gives 31.
        int result = (mTocPageLabelsEnabled ? 1 : 0);
        result = 31 * result + (mTocStyle != null ? mTocStyle.hashCode() : 0);
        return result;
    }

    public boolean isTocPageLabelsEnabled() {
        return mTocPageLabelsEnabled;
    }

    public void setTocPageLabelsEnabled(final boolean tocPageLabelsEnabled) {
        mTocPageLabelsEnabled = tocPageLabelsEnabled;
    }

    public void setTocStyle(final TocStyle tocStyle) {
        mTocStyle = tocStyle;
    }
}
