/*
 * Maps locale-keyed text for the category type in categories.xml. The title, menuTitle and
 * description elements each fill their own map, keyed by the locale attribute. The type can also
 * travel in a Parcel: writeToParcel writes the three maps, and the private Parcel constructor
 * reads them back in the same order, so both sides must keep that order. Only the titles are
 * exposed.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementMap;

public class CategoryType implements Parcelable {
    public static final Creator<CategoryType> CREATOR =
            new Creator<CategoryType>() {

                @Override
                public CategoryType createFromParcel(Parcel in) {
                    return new CategoryType(in);
                }

                @Override
                public CategoryType[] newArray(int size) {
                    return new CategoryType[size];
                }
            };
    @ElementMap(attribute = true, entry = "title", inline = true, key = "locale", required = false)
    private Map<String, String> titles = new HashMap<>();
    @ElementMap(
            attribute = true,
            entry = "menuTitle",
            inline = true,
            key = "locale",
            required = false)
    private Map<String, String> menuTitles = new HashMap<>();
    @ElementMap(
            attribute = true,
            entry = "description",
            inline = true,
            key = "locale",
            required = false)
    private Map<String, String> descriptions = new HashMap<>();

    /**
     * Simple XML needs this no-argument constructor to create an instance before it fills the
     * annotated fields.
     */
    public CategoryType() {
    }

    public Map<String, String> getTitles() {
        return Collections.unmodifiableMap(titles);
    }

    /** Creates a {@link CategoryType} from a {@link Parcel}. */
    private CategoryType(Parcel in) {
        // readMap adds entries to the maps the field initialisers already created, instead of
        // replacing them. The read order must match the write order in writeToParcel.
        in.readMap(titles, String.class.getClassLoader());
        in.readMap(menuTitles, String.class.getClassLoader());
        in.readMap(descriptions, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(titles);
        dest.writeMap(menuTitles);
        dest.writeMap(descriptions);
    }
}
