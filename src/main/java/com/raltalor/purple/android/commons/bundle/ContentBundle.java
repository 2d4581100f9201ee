/*
 * Root of the bundle.xml mapping, holding the page index and the list of navigations. It is made
 * Parcelable by round-tripping through the same XML. writeToParcel serializes the object with a
 * Persister into one string, and CREATOR reads that string back into a new instance, so anything
 * not mapped to XML is lost across a parcel.
 */
package com.raltalor.purple.android.commons.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A storytelling bundle as read from the {@code bundle.xml} at the root of its content: the index
 * of its pages and its navigations (table of contents, menus).
 */
@Root(name = "bundle", strict = false)
public class ContentBundle implements Parcelable {

    @Element(name = "index", required = false)
    private Index index = new Index();

    /**
     * An inline list: each navigation element sits directly under the bundle, and list order is
     * document order, which getNavigation's fallback to the first entry relies on.
     */
    @ElementList(entry = "navigation", inline = true, required = false)
    private List<Navigation> navigations = new ArrayList<>();

    /**
     * A bundle goes into a Parcel as its XML.
     */
    public static final Creator<ContentBundle> CREATOR = new Creator<ContentBundle>() {
        @Override
        public ContentBundle createFromParcel(Parcel source) {
            try {
                return new Persister().read(ContentBundle.class, source.readString());
            } catch (Exception e) {
                // A string that cannot be parsed makes unparceling fail with this exception
                // instead of returning null.
                throw new IllegalStateException("Could not read bundle from parcel", e);
            }
        }

        @Override
        public ContentBundle[] newArray(int size) {
            return new ContentBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StringWriter writer = new StringWriter();
        try {
            new Persister().write(this, writer);
        } catch (Exception e) {
            throw new IllegalStateException("Could not write bundle to parcel", e);
        }
        // Exactly one string is written, matching the single readString in CREATOR.
        dest.writeString(writer.toString());
    }

    public Index getIndex() {
        return index;
    }

    public List<Navigation> getNavigations() {
        return navigations;
    }
}
