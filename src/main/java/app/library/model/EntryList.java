/*
 * Holds an ordered list of LibraryEntry objects and moves it across Android parcels. writeToParcel
 * stores the whole list, and the parcel constructor, reached through CREATOR, reads it back in the
 * same order.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EntryList implements Parcelable {


    /**
     * Both constructors create this list, so it is never null. getEntries hands out this same
     * list, so any changes made through it show up here.
     */
    private final List<LibraryEntry> entries;

    public static final Creator<EntryList> CREATOR;

    static {
        // The creator is built here and kept in the CREATOR field.
        CREATOR = new Creator<EntryList>() {
            public EntryList[] newArray(int size) {
                return new EntryList[size];
            }

            public EntryList createFromParcel(Parcel in) {
                return new EntryList(in);
            }
        };
    }

    public EntryList() {
        this.entries = new ArrayList();
    }

    public int describeContents() {
        return 0;
    }

    public void add(LibraryEntry entry) {
        this.entries.add(entry);
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.entries);
    }

    public List<LibraryEntry> getEntries() {
        return this.entries;
    }

    protected EntryList(Parcel in) {
        this.entries = new ArrayList();
        in.readList(this.entries, LibraryEntry.class.getClassLoader());
    }

}
