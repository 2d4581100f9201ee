/*
 * Room entity for a kiosk publication, stored in publications with its sort order, version,
 * current issue and free-consumption settings. Its issues, subscriptions, properties and
 * table-of-contents settings are held only in memory. After each load they are empty lists and a
 * fresh TocSettingsEntity until the caller fills them. Rows pass through the ContentValues
 * constructor and putValues, which use matching keys and write the two flags as 1 or 0. compareTo
 * sorts publications by sortIndex, and toJson builds a JSON view whose type is chosen from the
 * properties.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;
import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "publications")
public class Publication extends PublicationBase implements Comparable<Publication> {
    @PrimaryKey
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @NonNull
    private String id;

    /**
     * Defaults to 0 because compareTo unboxes it. setSortIndex accepts a boxed value, so passing
     * null there makes compareTo throw.
     */
    @ColumnInfo(name = "sort_index", typeAffinity = ColumnInfo.INTEGER)
    private Integer sortIndex = 0;

    @ColumnInfo(name = "version", typeAffinity = ColumnInfo.INTEGER)
    private Integer version = 0;

    @ColumnInfo(name = "current_issue_id", typeAffinity = ColumnInfo.TEXT)
    private String currentIssueId;

    /**
     * Both flags default to false and are unboxed by isPrintSubscriptionEnabled, isFreeConsumable
     * and putValues, so they must stay non-null.
     */
    @ColumnInfo(name = "print_subscription_enabled")
    private Boolean printSubscriptionEnabled = false;

    @ColumnInfo(name = "free_consumable")
    private Boolean freeConsumable = false;

    @ColumnInfo(name = "free_consumption_days", typeAffinity = ColumnInfo.INTEGER)
    private Integer freeConsumptionDays = 0;

    /**
     * These four fields are ignored by Room and not persisted. Both constructors start the lists
     * empty, so callers can add to them without a null check.
     */
    @Ignore
    private List<Issue> issues;

    @Ignore
    private List<SubscriptionEntity> subscriptions;

    @Ignore
    private List<PropertyEntity> properties;

    /**
     * Starts as a fresh TocSettingsEntity rather than null, though setTocSettings can replace it
     * with any value.
     */
    @Ignore
    private TocSettingsEntity tocSettings = new TocSettingsEntity();


    /**
     * A new publication gets a random UUID as its id; the ContentValues constructor takes the id
     * from the "id" key instead.
     */
    public Publication() {
        super();
        this.issues = new ArrayList<Issue>();
        this.subscriptions = new ArrayList<SubscriptionEntity>();
        this.properties = new ArrayList<PropertyEntity>();
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Missing keys fall back to 0 or false through ContentValuesReader. The exceptions are id and
     * current_issue_id, which become null when absent.
     */
    public Publication(ContentValues values) {
        super(values);
        this.issues = new ArrayList<Issue>();
        this.subscriptions = new ArrayList<SubscriptionEntity>();
        this.properties = new ArrayList<PropertyEntity>();
        this.id = values.getAsString("id");
        this.sortIndex = ContentValuesReader.getIntOrDefault(values, "sort_index", 0);
        this.version = ContentValuesReader.getIntOrDefault(values, "version", 0);
        this.currentIssueId = values.getAsString("current_issue_id");
        this.printSubscriptionEnabled = ContentValuesReader.getBooleanOrDefault(values, "print_subscription_enabled", false);
        this.freeConsumable = ContentValuesReader.getBooleanOrDefault(values, "free_consumable", false);
        this.freeConsumptionDays = ContentValuesReader.getIntOrDefault(values, "free_consumption_days", 0);
    }

    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("id", this.id);
        values.put("sort_index", this.sortIndex);
        values.put("version", this.version);
        values.put("current_issue_id", this.currentIssueId);
        // The flags are written as 1 or 0, and unboxing them here needs both to be non-null.
        values.put("print_subscription_enabled", this.printSubscriptionEnabled ? 1 : 0);
        values.put("free_consumable", this.freeConsumable ? 1 : 0);
        values.put("free_consumption_days", this.freeConsumptionDays);
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setSubscriptions(List<SubscriptionEntity> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Only persisted columns take part. Issues, subscriptions, properties and table-of-contents
     * settings are left out, so two publications with different issue lists can still be equal. id
     * is compared without a null check, relying on the NonNull primary key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Publication.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        Publication that = (Publication) o;

        if (!id.equals(that.id)) {
            return false;
        }
        if (sortIndex != null ? !sortIndex.equals(that.sortIndex) : that.sortIndex != null) {
            return false;
        }
        if (version != null ? !version.equals(that.version) : that.version != null) {
            return false;
        }
        if (currentIssueId != null ? !currentIssueId.equals(that.currentIssueId) : that.currentIssueId != null) {
            return false;
        }
        if (printSubscriptionEnabled != null ? !printSubscriptionEnabled.equals(that.printSubscriptionEnabled) : that.printSubscriptionEnabled != null) {
            return false;
        }
        if (freeConsumable != null ? !freeConsumable.equals(that.freeConsumable) : that.freeConsumable != null) {
            return false;
        }
        return freeConsumptionDays != null ? freeConsumptionDays.equals(that.freeConsumptionDays) : that.freeConsumptionDays == null;
    }

    public void setCurrentIssueId(String currentIssueId) {
        this.currentIssueId = currentIssueId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Mixes the same fields as equals in the same order, with a null counting as 0, so it stays
     * consistent with equals; id must again be non-null.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + (sortIndex != null ? sortIndex.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (currentIssueId != null ? currentIssueId.hashCode() : 0);
        result = 31 * result + (printSubscriptionEnabled != null ? printSubscriptionEnabled.hashCode() : 0);
        result = 31 * result + (freeConsumable != null ? freeConsumable.hashCode() : 0);
        result = 31 * result + (freeConsumptionDays != null ? freeConsumptionDays.hashCode() : 0);
        return result;
    }

    public String getCurrentIssueId() {
        return currentIssueId;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public List<Issue> getIssues() {
        return issues;
    }

    public List<PropertyEntity> getProperties() {
        return properties;
    }

    public String getId() {
        return id;
    }

    public List<SubscriptionEntity> getSubscriptions() {
        return subscriptions;
    }

    public TocSettingsEntity getTocSettings() {
        return tocSettings;
    }

    public boolean isFreeConsumable() {
        return freeConsumable;
    }

    public boolean isPrintSubscriptionEnabled() {
        return printSubscriptionEnabled;
    }

    /**
     * Orders by sortIndex ascending. For example, 2 against 5 gives -1, 5 against 2 gives 1, and
     * equal indexes give 0. Both indexes are unboxed to int, so neither may be null.
     */
    @Override
    public int compareTo(Publication another) {
        int firstValue = this.getSortIndex();
        int secondValue = another.getSortIndex();

        if (firstValue == secondValue) {
            return 0;
        }
        else if (firstValue > secondValue) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Builds an object with publicationId, displayName, displayDescription, index, type,
     * properties and thumbnails. Any JSONException is wrapped in a RuntimeException, so callers
     * need no checked handling.
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonPublication = new JSONObject();
            JsonObjectUtils.putNullableString(jsonPublication, "publicationId", getId());
            JsonObjectUtils.putNullableString(jsonPublication, "displayName", getDisplayName());
            JsonObjectUtils.putNullableString(jsonPublication, "displayDescription", getDisplayDescription());
            jsonPublication.put("index", getSortIndex());

            // The type is "CHANNEL" when a property named channel has the value true, both
            // compared without case, and "KIOSK" otherwise.
            boolean isMagazine = hasProperty("channel", "true");
            JsonObjectUtils.putNullableString(jsonPublication, "type", isMagazine ? "CHANNEL" : "KIOSK");

            JSONArray propertiesArray = new JSONArray();
            for (int i = 0, size = getProperties().size(); i < size; i++) {
                PropertyEntity propertyItem = getProperties().get(i);
                JSONObject jsonProperty = propertyItem.toJson();
                propertiesArray.put(jsonProperty);
            }
            jsonPublication.put("properties", propertiesArray);

            // Thumbnails are keyed by kind, so a later thumbnail replaces an earlier one of the
            // same kind. The "default" entry is put last and therefore overrides any thumbnail
            // whose kind is "default".
            JSONObject thumbnailObject = new JSONObject();
            for (int i = 0, size = getThumbnails().size(); i < size; i++) {
                ThumbnailEntity thumb = getThumbnails().get(i);
                thumbnailObject.put(thumb.getKind(), thumb.getUrl());
            }

            thumbnailObject.put("default", getThumbnailUrl());
            jsonPublication.put("thumbnails", thumbnailObject);


            return jsonPublication;
        } catch (JSONException e) {
            throw new RuntimeException("Error converting publication to json", e);
        }
    }

    public void setPrintSubscriptionEnabled(boolean printSubscriptionEnabled) {
        this.printSubscriptionEnabled = printSubscriptionEnabled;
    }

    public void setProperties(List<PropertyEntity> properties) {
        this.properties = properties;
    }

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
    }

    public void setFreeConsumable(boolean freeConsumable) {
        this.freeConsumable = freeConsumable;
    }

    public void setFreeConsumptionDays(Integer freeConsumptionDays) {
        this.freeConsumptionDays = freeConsumptionDays;
    }

    public void setTocSettings(TocSettingsEntity tocSettings) {
        this.tocSettings = tocSettings;
    }

    /**
     * Matches name and value case-insensitively and returns true on the first match; a null
     * properties list or no match gives false. name and value must be non-null because their
     * methods are called. A property with a null name or value simply fails to match.
     */
    public boolean hasProperty(String name, String value) {
        if (properties != null) {
            for (PropertyEntity property : properties) {
                boolean hasProperty = name.equalsIgnoreCase(property.getName()) && value.equalsIgnoreCase(property.getValue());
                if (hasProperty) {
                    return true;
                }
            }
        }
        return false;
    }
}
