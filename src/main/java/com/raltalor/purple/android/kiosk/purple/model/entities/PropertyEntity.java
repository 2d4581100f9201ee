/*
 * Room entity for a named string property attached to an issue, a publication or a subscription,
 * with the row removed when its owner is deleted. It converts to and from ContentValues using the
 * same column keys. It exports only name and value as JSON, and it compares by content rather than
 * by id. New properties get a random id, while loaded ones take their id from the stored values.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unique index on the three owner columns allows at most one row per combination of issue,
 * publication and subscription. SQLite treats nulls as distinct, so rows where any of them is null
 * are not held to this.
 */
@Entity(tableName = "properties", indices = {
        @Index(value = {"issue_id", "publication_id", "subscription_id"}, unique = true)
}, foreignKeys = {
        @ForeignKey(entity = Issue.class, parentColumns = "id", childColumns = "issue_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = Publication.class, parentColumns = "id", childColumns = "publication_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = SubscriptionEntity.class, parentColumns = "id", childColumns = "subscription_id", onDelete = ForeignKey.CASCADE)
})
public class PropertyEntity extends ValuesBase {
    // Text primary key, holding either a fresh UUID or the stored "id" value.
    @PrimaryKey
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @NonNull
    private String id;

    @ColumnInfo(name = "name", typeAffinity = ColumnInfo.TEXT)
    private String name;

    @ColumnInfo(name = "value", typeAffinity = ColumnInfo.TEXT)
    private String value;

    // Each owner column has its own index besides the combined unique one, plus a foreign key that
    // cascades deletes from its parent table.
    @ColumnInfo(name = "issue_id", typeAffinity = ColumnInfo.TEXT, index = true)
    private String issueId;

    @ColumnInfo(name = "publication_id", typeAffinity = ColumnInfo.TEXT, index = true)
    private String publicationId;

    @ColumnInfo(name = "subscription_id", typeAffinity = ColumnInfo.TEXT, index = true)
    private String subscriptionId;

    // Gets a random UUID so that the non-null primary key is filled before the first insert.
    public PropertyEntity() {
        super();
        this.id = UUID.randomUUID().toString();
    }

    // The id comes only from the values; if "id" is missing it stays null.
    public PropertyEntity(ContentValues values) {
        super(values);
        this.id = values.getAsString("id");
        this.name = values.getAsString("name");
        this.value = values.getAsString("value");
        this.issueId = values.getAsString("issue_id");
        this.publicationId = values.getAsString("publication_id");
        this.subscriptionId = values.getAsString("subscription_id");
    }

    @Override
    public void putValues(ContentValues values) {
        // The base values go in first, then the six columns of this class under names that must
        // match what the ContentValues constructor reads.
        super.putValues(values);
        values.put("id", this.id);
        values.put("name", this.name);
        values.put("value", this.value);
        values.put("issue_id", this.issueId);
        values.put("publication_id", this.publicationId);
        values.put("subscription_id", this.subscriptionId);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    // Exports only name and value; the id and the owner columns stay out of the JSON.
    public JSONObject toJson() throws JSONException {
        // A new JSONObject is built on each call, so callers can change the result without
        // affecting this entity.
        JSONObject jsonProperty = new JSONObject();
        JsonObjectUtils.putNullableString(jsonProperty, "name", name);
        JsonObjectUtils.putNullableString(jsonProperty, "value", value);
        return jsonProperty;
    }

    // Changing the value changes equals and hashCode, so it must not change while the entity is a
    // key in a hash-based collection.
    public void setValue(String value) {
        this.value = value;
    }

    // The id is left out on purpose here: two properties with the same content and owners are
    // equal even when their UUIDs differ. hashCode matches this.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact class keeps equality symmetric if a subclass instance is ever
        // compared.
        if (o == null || PropertyEntity.class != o.getClass()) {
            return false;
        }

        PropertyEntity property = (PropertyEntity) o;

        // Each field is compared null-safely: two nulls match, but a null and a non-null do not.
        if (name != null ? !name.equals(property.name) : property.name != null) {
            return false;
        }
        if (value != null ? !value.equals(property.value) : property.value != null) {
            return false;
        }
        if (issueId != null ? !issueId.equals(property.issueId) : property.issueId != null) {
            return false;
        }
        if (publicationId != null ? !publicationId.equals(property.publicationId) : property.publicationId != null) {
            return false;
        }
        // For example, two properties named "theme" with value "dark" on the same issue, with no
        // publication or subscription, are equal.
        return subscriptionId != null ? subscriptionId.equals(property.subscriptionId) : property.subscriptionId == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, in the same order, with 0 standing for null.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (issueId != null ? issueId.hashCode() : 0);
        result = 31 * result + (publicationId != null ? publicationId.hashCode() : 0);
        result = 31 * result + (subscriptionId != null ? subscriptionId.hashCode() : 0);
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    // The owner setters fill the foreign key columns that tie the row to its parent and to that
    // parent's cascading delete.
    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    // These bind methods are empty, so calling them leaves the object unchanged.
    public void bindIssue(Issue issue) {
    }

    public void bindPublication(Publication publication) {
    }

    public void bindSubscription(SubscriptionEntity subscription) {
    }
}
