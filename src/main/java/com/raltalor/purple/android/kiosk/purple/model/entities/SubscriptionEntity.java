/*
 * Holds one subscription row. Room maps it to the subscriptions table, and the ContentValues
 * constructor and putValues copy the same columns in and out. toJson renders it, with the
 * inherited fields, as a JSON object. Each row belongs to a publication through publication_id,
 * and deleting that publication deletes its subscriptions by cascade. The linked Publication
 * object and the property list live only in memory; they are neither stored nor compared in
 * equals.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;
import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subscription offered for a publication, stored in the subscriptions table.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
@Entity(tableName = "subscriptions", foreignKeys = {
        @ForeignKey(entity = Publication.class,
                onDelete = ForeignKey.CASCADE,
                parentColumns = "id",
                childColumns = "publication_id"
        )
})
public class SubscriptionEntity extends SubscriptionBase {

    // Primary key. The no-argument constructor fills it with a random UUID, and equals and
    // hashCode dereference it, so it must not be null.
    @NonNull
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @PrimaryKey
    private String id;

    // Ignored by Room, so only setPublication sets it and it is not restored when the row is
    // loaded.
    @Ignore
    private Publication publication;

    // Ignored by Room; it is held only in memory and written out by toJson as the properties
    // array.
    @Ignore
    private List<PropertyEntity> properties = new ArrayList<>();

    @ColumnInfo(name = "period", typeAffinity = ColumnInfo.TEXT)
    private SubscriptionPeriod period;

    // Written as 1 or 0 by putValues and false until set.
    @ColumnInfo(name = "unlocks_all_content_during_period")
    private Boolean unlocksAllContentDuringPeriod = false;

    @ColumnInfo(name = "hidden")
    private Boolean hidden = false;

    // toJson writes this under the key index, not sort_index.
    @ColumnInfo(name = "sort_index", typeAffinity = ColumnInfo.INTEGER)
    private Integer sortIndex = 0;

    // Indexed because it is the child column of the foreign key, so lookups by publication,
    // including cascading deletes, need not scan the whole table.
    @ColumnInfo(index = true, name = "publication_id", typeAffinity = ColumnInfo.TEXT)
    private String publicationId;

    // Gives each new subscription its own random id, so it can be inserted without assigning one.
    public SubscriptionEntity() {
        super();
        id = UUID.randomUUID().toString();
    }

    // Rebuilds an entity from a ContentValues map using the same keys putValues writes, so the two
    // round-trip. The two flags and the sort index are read through ContentValuesReader with
    // defaults of false and 0.
    public SubscriptionEntity(ContentValues values) {
        super(values);
        id = values.getAsString("id");
        period = SubscriptionPeriod.fromValue(values.getAsString("period"));
        unlocksAllContentDuringPeriod = ContentValuesReader.getBooleanOrDefault(values, "unlocks_all_content_during_period", false);
        hidden = ContentValuesReader.getBooleanOrDefault(values, "hidden", false);
        sortIndex = ContentValuesReader.getIntOrDefault(values, "sort_index", 0);
        publicationId = values.getAsString("publication_id");
    }

    // Calls the base class first so its columns go into the same map, then adds this class's
    // columns. period must be set, since its text form comes from getPeriod. Booleans are stored
    // as integers; for example, hidden true becomes 1.
    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("id", id);
        values.put("period", period.getPeriod());
        values.put("unlocks_all_content_during_period", unlocksAllContentDuringPeriod ? 1 : 0);
        values.put("hidden", hidden ? 1 : 0);
        values.put("sort_index", sortIndex);
        values.put("publication_id", publicationId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SubscriptionPeriod getPeriod() {
        return period;
    }

    public void setPeriod(SubscriptionPeriod period) {
        this.period = period;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isUnlocksAllContentDuringPeriod() {
        return unlocksAllContentDuringPeriod;
    }

    public void setUnlocksAllContentDuringPeriod(boolean unlocksAllContentDuringPeriod) {
        this.unlocksAllContentDuringPeriod = unlocksAllContentDuringPeriod;
    }

    // Returns a read-only view. Callers cannot add or remove entries, but later changes to the
    // list passed to setProperties still show through.
    public List<PropertyEntity> getProperties() {
        return Collections.unmodifiableList(properties);
    }

    // Stores the given list itself, not a copy.
    public void setProperties(List<PropertyEntity> properties) {
        this.properties = properties;
    }

    public Publication getPublication() {
        return publication;
    }

    public void setPublication(Publication publication) {
        this.publication = publication;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    // Compares the base class fields first, then id, period and the stored columns. The in-memory
    // publication and properties are left out, so two entities with different property lists can
    // still be equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SubscriptionEntity that = (SubscriptionEntity) o;

        if (!id.equals(that.id)) return false;
        if (period != that.period) return false;
        if (unlocksAllContentDuringPeriod != null ? !unlocksAllContentDuringPeriod.equals(that.unlocksAllContentDuringPeriod) : that.unlocksAllContentDuringPeriod != null)
            return false;
        if (hidden != null ? !hidden.equals(that.hidden) : that.hidden != null) return false;
        if (sortIndex != null ? !sortIndex.equals(that.sortIndex) : that.sortIndex != null)
            return false;
        return publicationId != null ? publicationId.equals(that.publicationId) : that.publicationId == null;

    }

    // Combines the same fields as equals, in the same order, with the usual 31 multiplier, so
    // equal objects get equal hashes.
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + (period != null ? period.hashCode() : 0);
        result = 31 * result + (unlocksAllContentDuringPeriod != null ? unlocksAllContentDuringPeriod.hashCode() : 0);
        result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
        result = 31 * result + (sortIndex != null ? sortIndex.hashCode() : 0);
        result = 31 * result + (publicationId != null ? publicationId.hashCode() : 0);
        return result;
    }

    // Builds the JSON view with renamed keys: period goes out as duration and sortIndex as index.
    // Each property adds its own toJson object, in list order. period must be set. A JSONException
    // is rethrown unchecked, so callers need no checked handling.
    public JSONObject toJson() {
        try {
            JSONObject jObject = new JSONObject();
            JsonObjectUtils.putNullableString(jObject, "name", name);
            JsonObjectUtils.putNullableString(jObject, "productId", productId);
            JsonObjectUtils.putNullableString(jObject, "duration", period.getPeriod());
            jObject.put("hidden", hidden);
            jObject.put("unlocksAllContentDuringPeriod", unlocksAllContentDuringPeriod);
            jObject.put("index", sortIndex);
            JsonObjectUtils.putNullableString(jObject, "formattedPrice", formattedPrice);
            JsonObjectUtils.putNullableDouble(jObject, "price", price);
            JsonObjectUtils.putNullableString(jObject, "currency", currency);
            JSONArray jArray = new JSONArray();
            for (int i = 0, size = properties.size(); i < size; i++) {
                jArray.put(properties.get(i).toJson());
            }
            jObject.put("properties", jArray);
            return jObject;
        } catch (JSONException e) {
            throw new RuntimeException("Error converting subscription to json", e);
        }
    }
}
