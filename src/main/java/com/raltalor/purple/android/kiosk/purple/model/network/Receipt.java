/*
 * Holds a purchase receipt: a start and end time, the ids of the issues it unlocks, and an invalid
 * receipt part. It converts to and from JSON with Gson and can be passed between Android
 * components as a Parcelable. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them. isValid decides validity from the end time alone.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Receipt implements Parcelable {

    @SerializedName("startDate")
    private long startDate;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("availableIssues")
    private final List<String> availableIssues;
    @SerializedName("invalidReceiptPart")
    private String invalidReceiptPart;

    /**
     * Reads in exactly the order writeToParcel writes: start, end, issue list, then the string.
     * Any reordering on either side would shift the values read.
     */
    Receipt(final Parcel in) {
        availableIssues = new ArrayList<>();
        startDate = in.readLong();
        endDate = in.readLong();
        // Fills the freshly created list using the String class loader to resolve the elements.
        in.readList(availableIssues, String.class.getClassLoader());
        invalidReceiptPart = in.readString();
    }

    /**
     * A new Gson instance is built on every call; malformed JSON makes Gson throw.
     */
    public static Receipt fromJson(final String json) {
        return new Gson().fromJson(json, Receipt.class);
    }

    public List<String> getAvailableIssues() {
        return Collections.unmodifiableList(availableIssues);
    }

    public String getInvalidReceiptPart() {
        return invalidReceiptPart;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * An endDate of 0 means no expiry. Otherwise the receipt is valid strictly before endDate,
     * measured in epoch milliseconds. For example, with endDate 1000, a current time of 999 gives
     * true and 1000 gives false. startDate is not checked.
     */
    public boolean isValid() {
        if (endDate == 0) {
            return true;
        } else {
            final long currentTime = System.currentTimeMillis();
            return currentTime < endDate;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Receipt.class != o.getClass()) {
            return false;
        }
        final Receipt receipt = (Receipt) o;
        return startDate == receipt.startDate
                && endDate == receipt.endDate
                && (availableIssues != null ? availableIssues.equals(receipt.availableIssues) : receipt.availableIssues == null)
                && (invalidReceiptPart != null ? invalidReceiptPart.equals(receipt.invalidReceiptPart) : receipt.invalidReceiptPart == null);
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit time into an int by XORing its upper and lower halves, matching
        // Long.hashCode.
        int result = (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        result = 31 * result + (availableIssues != null ? availableIssues.hashCode() : 0);
        result = 31 * result + (invalidReceiptPart != null ? invalidReceiptPart.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeLong(startDate);
        out.writeLong(endDate);
        out.writeList(availableIssues);
        out.writeString(invalidReceiptPart);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild instances
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(final Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(final int size) {
            return new Receipt[size];
        }
    };
}
