/*
 * Maps the attributes of a nested "displayData" XML element onto shared fields through Simple XML
 * annotations, so every subclass inherits the same display metadata mapping. Subclasses add their
 * own fields and extend equals and hashCode over them. Equality and hashing both cover the same
 * six fields: description, display name, name, locale, thumbnail URL and the thumbnail list. The
 * getters and setters read and write those fields directly, with no validation or copying.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;

/**
 * Base for xml objects with display data.
 * <p/>
 * It contains meta data (e.g. name, description) which is used to display this object to users.
 */
public abstract class DisplayDataDto {

    /**
     * These names are used by the annotations below and are public, so other code can refer to the
     * same XML names.
     */
    public static final String   DISPLAY_DATA        = "displayData";
    public static final String   DISPLAY_DESCRIPTION = "displayDescription";
    public static final String   DISPLAY_NAME        = "displayName";
    public static final String   LOCALE              = "locale";
    public static final String   NAME                = "name";
    public static final String   THUMBNAIL_URL       = "thumbnailURL";

    /**
     * Optional attribute, so the field stays null when the element lacks it.
     */
    @Attribute(name = DISPLAY_DESCRIPTION, required = false)
    @Path(DISPLAY_DATA)
    protected String             mDisplayDescription;

    /**
     * The required flag defaults to true, so Simple XML rejects input whose displayData element
     * has no displayName attribute.
     */
    @Attribute(name = DISPLAY_NAME)
    @Path(DISPLAY_DATA)
    protected String             mDisplayName;

    @Attribute(name = LOCALE, required = false)
    @Path(DISPLAY_DATA)
    protected String             mLocale;

    @Attribute(name = NAME)
    @Path(DISPLAY_DATA)
    protected String             mName;

    @Attribute(name = THUMBNAIL_URL)
    @Path(DISPLAY_DATA)
    protected String             mThumbnailUrl;

    /**
     * Collects every inline "thumbnail" child of displayData. The initializer means a newly
     * constructed object reports an empty list rather than null.
     */
    @ElementList(inline = true, name = "thumbnail", required = false)
    @Path(DISPLAY_DATA)
    private List<ThumbnailDto> mThumbnails = new ArrayList<>();

    /**
     * The constructor is protected, so only subclasses can create instances. Fields are filled
     * afterwards by the XML mapping or the setters.
     */
    protected DisplayDataDto() {
        // empty on purpose
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing runtime classes rather than using instanceof means instances of two different
        // subclasses are never equal. This keeps equals symmetric when a subclass compares extra
        // fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DisplayDataDto that = (DisplayDataDto) o;

        // Each field is compared null-safely, so two nulls count as equal and a null never equals
        // a non-null value.
        if (mDisplayDescription != null ? !mDisplayDescription.equals(
                that.mDisplayDescription) : that.mDisplayDescription != null) {
            return false;
        }
        if (mDisplayName != null ? !mDisplayName.equals(that.mDisplayName) : that.mDisplayName != null) {
            return false;
        }
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
            return false;
        }
        if (mLocale != null ? !mLocale.equals(that.mLocale) : that.mLocale != null) {
            return false;
        }
        if (mThumbnailUrl != null ? !mThumbnailUrl.equals(that.mThumbnailUrl) : that.mThumbnailUrl != null) {
            return false;
        }
        // The double negation yields true when both lists are null or equal. List equality is
        // element by element and depends on order.
        return !(mThumbnails != null ? !mThumbnails.equals(that.mThumbnails) : that.mThumbnails != null);

    }

    public String getDisplayDescription() {
        return mDisplayDescription;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getName() {
        return mName;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this object's equality
     * and hash.
     */
    public List<ThumbnailDto> getThumbnails() {
        return mThumbnails;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the multiplier 31, counting null as 0. With
        // every field null, the result is 0.
        int result = mDisplayDescription != null ? mDisplayDescription.hashCode() : 0;
        result = 31 * result + (mDisplayName != null ? mDisplayName.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mLocale != null ? mLocale.hashCode() : 0);
        result = 31 * result + (mThumbnailUrl != null ? mThumbnailUrl.hashCode() : 0);
        result = 31 * result + (mThumbnails != null ? mThumbnails.hashCode() : 0);
        return result;
    }

    public void setDisplayDescription(final String displayDescription) {
        mDisplayDescription = displayDescription;
    }

    public void setDisplayName(final String displayName) {
        mDisplayName = displayName;
    }

    public void setLocale(final String locale) {
        mLocale = locale;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setThumbnailUrl(final String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    /**
     * Stores the given reference as is; null is accepted and handled by equals and hashCode.
     */
    public void setThumbnails(final List<ThumbnailDto> thumbnails) {
        mThumbnails = thumbnails;
    }
}
