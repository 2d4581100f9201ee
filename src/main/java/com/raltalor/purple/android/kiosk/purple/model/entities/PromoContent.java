/*
 * Room entity for the kiosk's own promotional content, stored in promo_contents and handled like
 * an issue. Its path and display name are prefixed with "Kiosk" where an issue would use its
 * publication.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;

import java.util.Date;

@Entity(tableName = "promo_contents")
public class PromoContent extends IssueBase {
    @PrimaryKey
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @NonNull
    private String id;

    /**
     * Every instance built here gets the same fixed id, so all default-built instances share one
     * primary key. The publication date is set to the moment of construction.
     */
    public PromoContent() {
        super();
        this.id = "promoContent";
        setPublicationDate(new Date());
    }

    public PromoContent(ContentValues values) {
        super(values);
        this.id = values.getAsString("id");
    }

    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("id", this.id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PromoContent.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        PromoContent that = (PromoContent) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public String getIssuePath() {
        // The path always starts with "Kiosk", so it never depends on any publication.
        return ContentIdKt.combineIds("Kiosk", getIdentifier());
    }

    @Override
    public String getDisplayName2() {
        // For example, a displayName of "Spring" gives "Kiosk: Spring", and a null displayName
        // gives "Kiosk: null".
        return String.format("%s: %s", "Kiosk", displayName);
    }

    @Override
    public String getIdentifier() {
        return id;
    }
}
