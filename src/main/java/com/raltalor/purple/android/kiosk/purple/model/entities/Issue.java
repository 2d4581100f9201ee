/*
 * Room entity for one issue of a publication, and deleting the publication deletes its issues. On
 * top of the columns from IssueBase it adds ids, paid and locked flags, a share flag and an alias.
 * It also holds the issue's properties, preview issue and parent Publication object, which callers
 * set and which are not stored in this table. Issues are exported as JSON and converted to and
 * from ContentValues. Two issues are ordered first by their publications' sort index, then by the
 * IssueBase order.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;
import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description of an issue of a publication.
 */
@Entity(tableName = "issues",
        foreignKeys = @ForeignKey(
                entity = Publication.class,
                parentColumns = "id",
                childColumns = "publication_id",
                onDelete = ForeignKey.CASCADE))
public class Issue extends IssueBase {

    /**
     * Primary key, a random UUID unless replaced. It also serves as getIdentifier, the JSON
     * "issueId" and half of getIssuePath.
     */
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @PrimaryKey
    @NonNull
    protected String issueId;

    @ColumnInfo(name = "external_id", typeAffinity = ColumnInfo.TEXT)
    protected String externalId;

    /**
     * Boxed, but defaults to false and the setter only takes a primitive, so isPaid can unbox it.
     */
    @ColumnInfo(name = "paid")
    protected Boolean paid = false;

    @ColumnInfo(name = "locked")
    protected Boolean locked = false;

    @ColumnInfo(name = "forceContentPageShareEnabled")
    protected Boolean forceContentPageShareEnabled = false;

    /**
     * Not a column. getProperties returns this live list, and setProperties stores the given list
     * reference without copying it.
     */
    @Ignore
    protected List<PropertyEntity> properties = new ArrayList<>();

    @Ignore
    protected PreviewIssue previewIssue;

    /**
     * Must be set before comparing two Issues, because compareTo reads its sort index.
     */
    @Ignore
    protected Publication publication;

    /**
     * Indexed foreign key to publications.id.
     */
    @ColumnInfo(index = true, name = "publication_id", typeAffinity = ColumnInfo.TEXT)
    protected String publicationId;

    @ColumnInfo(name = "alias", typeAffinity = ColumnInfo.TEXT)
    protected String alias;

    public Issue() {
        issueId = UUID.randomUUID().toString();
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getIssueId() {
        return issueId;
    }

    public PreviewIssue getPreviewIssue() {
        return previewIssue;
    }

    public List<PropertyEntity> getProperties() {
        return properties;
    }

    /**
     * Subscription codes unlock the issue unless it carries the property subscriptionCodes=false
     * (names and values ignore case).
     */
    public boolean allowsSubscriptionCodes() {
        // Any single matching property blocks subscription codes. An empty list allows them. For
        // example ("SubscriptionCodes", "FALSE") gives false, while ("subscriptionCodes", "no")
        // still gives true.
        for (PropertyEntity property : properties) {
            if ("subscriptionCodes".equalsIgnoreCase(property.getName()) && "false".equalsIgnoreCase(property.getValue())) {
                return false;
            }
        }
        return true;
    }

    public Publication getPublication() {
        return publication;
    }

    public String getPublicationId() {
        return publicationId;
    }

    public boolean isForceContentPageShareEnabled() {
        return forceContentPageShareEnabled;
    }

    /**
     * Builds the export object from issue fields, preview details, properties and thumbnails.
     * publicationDate must be set, because its time in epoch milliseconds becomes "pubDate".
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            JsonObjectUtils.putNullableString(json, "issueId", issueId);
            JsonObjectUtils.putNullableString(json, "displayName", displayName);
            JsonObjectUtils.putNullableString(json, "displayDescription", displayDescription);
            json.put("index", sortIndex);
            json.put("pubDate", publicationDate.getTime());
            json.put("contentLength", contentLength);
            json.put("numberOfPages", numberOfPages);
            json.put("comingSoon", comingSoon);
            // Stays null when there is no preview issue and is passed to putNullableObject as
            // null.
            JSONObject previewJson = null;
            if (previewIssue != null) {
                previewJson = new JSONObject();
                previewJson.put("id", previewIssue.getIdentifier());
                previewJson.put("contentLength", previewIssue.getContentLength());
                previewJson.put("numberOfPages", previewIssue.getNumberOfPages());
            }
            JsonObjectUtils.putNullableObject(json, "previewIssue", previewJson);
            JsonObjectUtils.putNullableString(json, "productId", productId);

            JSONArray propertyArray = new JSONArray();
            // Properties are written in list order, each through its own toJson.
            for (int i = 0, size = properties.size(); i < size; i++) {
                PropertyEntity property = properties.get(i);
                propertyArray.put(property.toJson());
            }
            json.put("properties", propertyArray);

            JSONObject thumbnailObject = new JSONObject();
            // Maps each thumbnail kind to its URL. A later thumbnail of the same kind overwrites
            // an earlier one.
            for (int i = 0, size = thumbnails.size(); i < size; i++) {
                ThumbnailEntity thumbnail = thumbnails.get(i);
                thumbnailObject.put(thumbnail.getKind(), thumbnail.getUrl());
            }
            // Put after the loop, so thumbnailUrl replaces any thumbnail whose kind is "default".
            thumbnailObject.put("default", thumbnailUrl);
            json.put("thumbnails", thumbnailObject);
            return json;
        } catch (JSONException e) {
            // JSONException is wrapped as an unchecked exception, so callers have no checked
            // exception to handle.
            throw new RuntimeException("Error converting publication to json", e);
        }

    }

    @Override
    public int compareTo(final IssueBase otherIssue) {
        // A null argument sorts after this issue.
        if (otherIssue == null) {
            return 1;
        }
        if (otherIssue instanceof Issue) {
            final Issue otherIssue2 = (Issue) otherIssue;
            // Ascending publication sort index comes first. For example, an issue of a publication
            // with index 1 sorts before one from index 2, whatever their dates. Equal indexes, or
            // a non-Issue argument, fall back to the IssueBase order.
            int val = publication.getSortIndex().compareTo(otherIssue2.getPublication().getSortIndex());
            if (val != 0) {
                return val;
            }
        }
        return super.compareTo(otherIssue);
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setPaid(final boolean paid) {
        this.paid = paid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Issue.class != o.getClass()) {
            return false;
        }
        // The IssueBase chain compares the inherited columns. Properties, previewIssue and
        // publication never affect equality.
        if (!super.equals(o)) {
            return false;
        }

        final Issue issue = (Issue) o;

        if (!issueId.equals(issue.issueId)) {
            return false;
        }
        if (externalId != null ? !externalId.equals(issue.externalId) : issue.externalId != null) {
            return false;
        }
        if (paid != null ? !paid.equals(issue.paid) : issue.paid != null) {
            return false;
        }
        if (locked != null ? !locked.equals(issue.locked) : issue.locked != null) {
            return false;
        }
        if (publicationId != null ? !publicationId.equals(issue.publicationId) : issue.publicationId != null) {
            return false;
        }
        if (forceContentPageShareEnabled != issue.forceContentPageShareEnabled) {
            return false;
        }
        return alias != null ? alias.equals(issue.alias) : issue.alias == null;

    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with each own field using a multiplier of 31, covering the
        // same fields as equals.
        int result = super.hashCode();
        result = 31 * result + issueId.hashCode();
        result = 31 * result + (externalId != null ? externalId.hashCode() : 0);
        result = 31 * result + (paid != null ? paid.hashCode() : 0);
        result = 31 * result + (locked != null ? locked.hashCode() : 0);
        result = 31 * result + (publicationId != null ? publicationId.hashCode() : 0);
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        result = 31 * result + (forceContentPageShareEnabled ? 1 : 0);
        return result;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public void setExternalId(final String externalId1) {
        this.externalId = externalId1;
    }

    public void setIssueId(final String issueId1) {
        this.issueId = issueId1;
    }

    public void setPublicationId(final String publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    public boolean isDownloadable() {
        return locked;
    }

    /**
     * @return the {@link Issue#alias}
     */
    @Override
    public String getAlias() {
        return alias;
    }

    /**
     * @return combined publicationId and issueId
     */
    @Override
    public String getIssuePath() {
        return ContentIdKt.combineIds(publicationId, issueId);
    }

    @Override
    public String getDisplayName2() {
        // Returns the displayName field.
        return displayName;
    }

    @Override
    public String getIdentifier() {
        return getIssueId();
    }

    public void setProperties(List<PropertyEntity> properties) {
        this.properties = properties;
    }

    @Override
    public void putValues(final ContentValues values) {
        super.putValues(values);
        values.put("id", issueId);
        values.put("external_id", externalId);
        // Booleans are stored as 1 or 0.
        values.put("paid", paid ? 1 : 0);
        values.put("locked", locked ? 1 : 0);
        values.put("publication_id", publicationId);
        values.put("alias", alias);
    }

    public Issue(final ContentValues values) {
        super(values);
        this.issueId = values.getAsString("id");
        this.externalId = values.getAsString("external_id");
        // Missing paid or locked entries default to false.
        this.paid = ContentValuesReader.getBooleanOrDefault(values, "paid", false);
        this.locked = ContentValuesReader.getBooleanOrDefault(values, "locked", false);
        this.publicationId = values.getAsString("publication_id");
        this.alias = values.getAsString("alias");
    }

    public void setPreviewIssue(PreviewIssue previewIssue) {
        this.previewIssue = previewIssue;
    }

    public void setPublication(Publication publication) {
        this.publication = publication;
    }

    public void setForceContentPageShareEnabled(Boolean forceContentPageShareEnabled) {
        this.forceContentPageShareEnabled = forceContentPageShareEnabled;
    }

}
