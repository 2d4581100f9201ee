/*
 * A library licence notice that also keeps its own title, URL, description and licence, so it can
 * be written to an Android parcel and rebuilt from one.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.psdev.licensesdialog.licenses.License;

public class LibraryEntry extends de.psdev.licensesdialog.model.Notice {
    private String title;
    private String url;
    private String description;
    private License license;

    public static final Creator<LibraryEntry> CREATOR;

    static {
        // The creator is built here and kept in the CREATOR field.
        CREATOR = new Creator<LibraryEntry>() {

            public LibraryEntry[] newArray(int size) {
                return new LibraryEntry[size];
            }

            public LibraryEntry createFromParcel(Parcel in) {
                return new LibraryEntry(in);
            }
        };
    }

    public String getDescription() {
        return this.description;
    }

    public License getLicense() {
        return this.license;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the parcel constructor: three strings, then the licence as a
     * serialized object.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.url);
        parcel.writeString(this.description);
        parcel.writeSerializable(this.license);
    }

    /**
     * Leaves every field here null and calls the super constructor with no arguments, so the
     * getters return null.
     */
    public LibraryEntry() {

    }

    public LibraryEntry(String title, String url, String description, License license) {
        super(title, url, description, license);
        this.title = title;
        this.url = url;
        this.description = description;
        this.license = license;
    }

    private LibraryEntry(Parcel in) {
        // Java evaluates arguments left to right, so the reads run title, URL, description,
        // licence, which is the order writeToParcel wrote them.
        this(in.readString(), in.readString(), in.readString(), (License) in.readSerializable());
    }


}
